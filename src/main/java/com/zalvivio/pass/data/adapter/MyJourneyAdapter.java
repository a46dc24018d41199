/*
 * Fills a list with one row per MyJourney.Body. Each row shows the driver's round cover, an
 * order-state label, the creation time, the start and end addresses and, in selection mode, a
 * delete checkbox. Checked flags live in checkedStates, a map from list position to flag. Callers
 * read and write it through getCheckedStates and rebuild it with resetCheckedStates, while getView
 * only reads it. selectionMode and the map affect a row only when getView next draws it, such as
 * after the list is refreshed.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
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

import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.util.time.DateStyle;
import com.zalvivio.pass.util.time.DateUtil;
import com.zalvivio.pass.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import com.zalvivio.pass.util.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 行程适配器Adapter
 */
public class MyJourneyAdapter extends BaseAdapter {
    Context context;
    List<MyJourney.Body> journeys;
    LayoutInflater inflater;
    /**
     * Keyed by position, not by journey, so it matches the rows only while journeys keeps the same
     * order and size; resetCheckedStates rebuilds it.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private boolean selectionMode = false;

     public MyJourneyAdapter(Context context, List<MyJourney.Body> journeys){
         this.context = context;
         this.journeys = journeys;
         checkedStates = new HashMap<>();
         // Runs in the constructor, so journeys must not be null here even though getCount
         // tolerates null; every position starts unchecked.
         resetCheckedStates();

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
        // Clears first so keys from a longer earlier list do not remain; for 3 journeys the map
        // becomes {0=false, 1=false, 2=false}.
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
        // A null list counts as empty, so getItem and getView are not asked for any position.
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

        MyJourneyHolder myJourneyHolder;
        // The holder is stored as the view's tag on first inflate and read back when the view is
        // recycled, so the view lookups in the binding run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_my_journey, parent, false);
            myJourneyHolder = new MyJourneyHolder(convertView);
            convertView.setTag(myJourneyHolder);
        } else {
            myJourneyHolder = (MyJourneyHolder) convertView.getTag();
        }

        MyJourney.Body myJourney = journeys.get(position);
        //数据绑定
        if (myJourney != null) {
            Logger.e("==myJourney==" + myJourney.order_state);

            // Both branches load through Picasso into the same ImageView, so a pending request
            // from the view's previous row is replaced and cannot later draw the wrong cover; a
            // blank driver_cover gets the default drawable with the same circle crop.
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


            if (selectionMode) {
                // Only states 0, 3 and 4 (labelled 已取消, 待评价 and 已完成 below) show the checkbox;
                // INVISIBLE rather than GONE keeps its space so rows stay aligned.
                if (myJourney.order_state == 3 || myJourney.order_state == 4 || myJourney.order_state == 0) {
                    myJourneyHolder.deleteCb.setVisibility(View.VISIBLE);
                } else {
                    myJourneyHolder.deleteCb.setVisibility(View.INVISIBLE);
                }
                // Skipped while the map is empty; otherwise the box shows the flag stored for this
                // position.
                if (!getCheckedStates().isEmpty()) {
                    myJourneyHolder.deleteCb.setChecked(getCheckedStates().get(position));

                }
                myJourneyHolder.rlCbView.setVisibility(View.VISIBLE);
            } else {
                myJourneyHolder.rlCbView.setVisibility(View.GONE);
            }


            // Values outside 0 to 5 set no label, so the text stays as the recycled view last
            // showed it.
            if (myJourney.order_state == 1) {
                myJourneyHolder.mOrderState.setText("进行中");
            } else if (myJourney.order_state == 2) {
                myJourneyHolder.mOrderState.setText("待支付");
            } else if (myJourney.order_state == 3) {
                myJourneyHolder.mOrderState.setText("待评价");
            } else if (myJourney.order_state == 4) {
                myJourneyHolder.mOrderState.setText("已完成");
            } else if (myJourney.order_state == 5) {
                myJourneyHolder.mOrderState.setText("已接单");
            } else if (myJourney.order_state == 0) {
                myJourneyHolder.mOrderState.setText("已取消");
            }
            myJourneyHolder.mTime.setText(DateUtil.convertStyle(myJourney.order_create_time,
                    DateStyle.MM_DD_HH_MM_CN));

            // A null address clears the field, so the recycled row does not keep its earlier text.
            if (myJourney.order_start_address != null) {
                myJourneyHolder.startPoint.setText(myJourney.order_start_address);
            } else {
                myJourneyHolder.startPoint.setText("");
            }

            if (myJourney.order_end_address != null) {
                myJourneyHolder.endPoint.setText(myJourney.order_end_address);
            } else {
                myJourneyHolder.endPoint.setText("");
            }

        }

        return convertView;
    }

    /**
     * 视图缓存类
     */
    class MyJourneyHolder {

        @BindView(R.id.adapter_my_journey_iv_cover)
        ImageView mCover;

        @BindView(R.id.adapter_my_journey_tv_order_state)
        TextView mOrderState;

        @BindView(R.id.adapter_my_journey_tv_time)
        TextView mTime;

        @BindView(R.id.adapter_my_journey_tv_start_point)
        TextView startPoint;

        @BindView(R.id.adapter_my_journey_tv_end_point)
        TextView endPoint;


        @BindView(R.id.adapter_my_journey_rl_cb_view)
        RelativeLayout rlCbView;


        @BindView(R.id.adapter_my_journey_cb_delete)
        CheckBox deleteCb;


        public MyJourneyHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
