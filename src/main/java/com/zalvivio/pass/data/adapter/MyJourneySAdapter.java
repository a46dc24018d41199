/*
 * Fills a list with one row per MyJourney.Body, using its appointment fields. Each row shows the
 * driver's round cover and either a state label or, for active appointments, a friendly start time
 * with a call button. It also shows the creation time and the addresses, and in selection mode a
 * delete checkbox. Checked flags are kept per position in checkedStates, which starts empty and is
 * filled only when a caller runs resetCheckedStates; getView reads it but never writes it. The
 * call button carries the driver's phone number as its tag, and the holder's click method dials
 * it.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.util.time.DateStyle;
import com.zalvivio.pass.util.time.DateUtil;
import com.zalvivio.pass.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 行程适配器Adapter
 */
public class MyJourneySAdapter extends BaseAdapter {
    private Context context;
    private List<MyJourney.Body> journeys;
    private LayoutInflater inflater;
    /**
     * Stays empty until resetCheckedStates is called, because the constructor does not fill it.
     */
    private HashMap<Integer, Boolean> checkedStates;

    //是否为管理状态  
    private boolean selectionMode = false;

    public MyJourneySAdapter(Context context, List<MyJourney.Body> journeys){
        this.context = context;
        this.journeys = journeys;
        checkedStates = new HashMap<>();
        // journeys is not read here, so a null list is accepted, and getCount then reports zero
        // rows.
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * 获取数据Map
     */
    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * 重置Map
     */
    public void resetCheckedStates() {
        // Clears first so keys from a longer earlier list do not remain; for 2 journeys the map
        // becomes {0=false, 1=false}.
        checkedStates.clear();
        for (int i = 0; i < this.journeys.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * 获取选择模式
     */
    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * 设置选择模式
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return journeys == null ? 0 : journeys.size();
    }

    @Override
    public Object getItem(int position) {
        return journeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different journey once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyJourneySAdapterHolder myJourneyHolder;
        // The holder is kept as the view's tag and reused when the row view is recycled, so the
        // binding's lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_my_journey_s, parent, false);
            myJourneyHolder = new MyJourneySAdapterHolder(convertView);
            convertView.setTag(myJourneyHolder);
        } else {
            myJourneyHolder = (MyJourneySAdapterHolder) convertView.getTag();
        }

        MyJourney.Body myJourney = journeys.get(position);

        //数据绑定
        if (myJourney != null) {

            // Every row loads through Picasso into the same ImageView, which replaces any pending
            // request from the view's previous row; a blank driver_cover gets the default drawable
            // with the same circle crop.
            if (!Strings.isBlank(myJourney.driver_cover)) {
                Picasso.with(context).load(myJourney.driver_cover).
                        placeholder(R.drawable.default_cover_dark).
                        error(R.drawable.default_cover_dark).
                        transform(new CircleTransform()).
                        into(myJourneyHolder.mCover);
            } else {
                Picasso.with(context).load(R.drawable.default_cover_dark).
                        placeholder(R.drawable.default_cover_dark).
                        error(R.drawable.default_cover_dark).
                        transform(new CircleTransform()).
                        into(myJourneyHolder.mCover);
            }
            if(selectionMode){
                // States 0, 3, 4 and 6 may be deleted; INVISIBLE rather than GONE keeps the
                // checkbox's space in the other rows.
                if ((myJourney.appointment_state == 3) || (myJourney.appointment_state == 4) ||
                        (myJourney.appointment_state == 6) ||(myJourney.appointment_state == 0)) {
                    myJourneyHolder.deleteCb.setVisibility(View.VISIBLE);
                } else {
                    myJourneyHolder.deleteCb.setVisibility(View.INVISIBLE);
                }
                // While the map is still empty, which holds until resetCheckedStates runs, the box
                // keeps whatever check state the recycled view had.
                if (!getCheckedStates().isEmpty()) {
                    myJourneyHolder.deleteCb.setChecked(getCheckedStates().get(position));
                }
                myJourneyHolder.rlCbView.setVisibility(View.VISIBLE);
            }else{
                myJourneyHolder.rlCbView.setVisibility(View.GONE);
            }


            // Only states 1 and 5 show the start time from getFriendlyTime, the phone icon and its
            // divider. Each branch sets both visibilities, because the view may come from a row of
            // the other kind. Any value not listed, such as 6, falls to the 已过期 label.
            if (myJourney.appointment_state == 1 || myJourney.appointment_state == 5) {
                myJourneyHolder.appointmentState.setText(DateUtil.getFriendlyTime(myJourney.appointment_start_time));
                myJourneyHolder.telPhone.setVisibility(View.VISIBLE);
                myJourneyHolder.hLine.setVisibility(View.VISIBLE);
            } else if (myJourney.appointment_state == 2) {
                myJourneyHolder.appointmentState.setText("待支付");
                myJourneyHolder.telPhone.setVisibility(View.GONE);
                myJourneyHolder.hLine.setVisibility(View.GONE);
            } else if (myJourney.appointment_state == 3) {
                myJourneyHolder.appointmentState.setText("待评价");
                myJourneyHolder.telPhone.setVisibility(View.GONE);
                myJourneyHolder.hLine.setVisibility(View.GONE);
            } else if (myJourney.appointment_state == 4) {
                myJourneyHolder.appointmentState.setText("已完成");
                myJourneyHolder.telPhone.setVisibility(View.GONE);
                myJourneyHolder.hLine.setVisibility(View.GONE);
            } else if (myJourney.appointment_state == 0) {
                myJourneyHolder.appointmentState.setText("已取消");
                myJourneyHolder.telPhone.setVisibility(View.GONE);
                myJourneyHolder.hLine.setVisibility(View.GONE);
            }  else {
                myJourneyHolder.appointmentState.setText("已过期");
                myJourneyHolder.telPhone.setVisibility(View.GONE);
                myJourneyHolder.hLine.setVisibility(View.GONE);
            }

            // Set on every bind, even when the icon is hidden, so the tag never keeps a number
            // from the row this view showed before; click reads it.
            myJourneyHolder.telPhone.setTag(myJourney.driver_phone);

            myJourneyHolder.orderTime.setText(DateUtil.convertStyle(myJourney.appointment_create_time,
                    DateStyle.MM_DD_HH_MM_CN));

            // A null address clears the field, so a recycled row does not keep its earlier text.
            if (myJourney.appointment_start_address != null) {
                myJourneyHolder.startPoint.setText(myJourney.appointment_start_address);
            } else {
                myJourneyHolder.startPoint.setText("");
            }

            if (myJourney.appointment_end_address != null) {
                myJourneyHolder.endPoint.setText(myJourney.appointment_end_address);
            } else {
                myJourneyHolder.endPoint.setText("");
            }
        }

        return convertView;
    }


    /**
     * 视图缓存类
     */
    class MyJourneySAdapterHolder {

        @BindView(R.id.adapter_my_journey_s_iv_cover)
        ImageView mCover;

        @BindView(R.id.adapter_my_journey_s_tv_order_state)
        TextView appointmentState;

        @BindView(R.id.adapter_my_journey_s_tv_time)
        TextView orderTime;

        @BindView(R.id.adapter_my_journey_s_iv_tel_phone)
        ImageView telPhone;

        @BindView(R.id.adapter_my_journey_s_view)
        View hLine;

        @BindView(R.id.adapter_my_journey_tv_start_point)
        TextView startPoint;

        @BindView(R.id.adapter_my_journey_s_tv_end_point)
        TextView endPoint;


        @BindView(R.id.adapter_my_journey_s_rl_cb_view)
        RelativeLayout rlCbView;

        @BindView(R.id.adapter_my_journey_S_cb_delete)
        CheckBox deleteCb;


        public MyJourneySAdapterHolder(View view) {
            ButterKnife.bind(this, view);
        }


        @OnClick({R.id.adapter_my_journey_s_iv_tel_phone})
        public void click(View view) {

            Intent intent = new Intent(
                    Intent.ACTION_CALL);
            // Nothing happens when the tag is null. Otherwise the number goes into a tel: URI with
            // ACTION_CALL, which places the call directly and needs the CALL_PHONE permission.
            // context is the adapter's, reachable because the holder is an inner class.
            if(view.getTag() != null){
                intent.setData(Uri.parse("tel:" + view.getTag().toString()));
                context.startActivity(intent);
            }

        }
    }
}
