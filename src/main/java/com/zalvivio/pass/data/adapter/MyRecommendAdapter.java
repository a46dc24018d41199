/*
 * Feeds an adapter view such as a ListView with one row per recommendation entry, showing its date
 * and phone plus a status label chosen by the mode given at construction. Each row view is
 * inflated once, and its three TextViews are found once and cached in a ViewHolder stored as the
 * view's tag. Recycled views reuse that holder, so getView only rebinds the text.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.MyRecommandEntity;

import java.util.List;

public class MyRecommendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference, so changes to the caller's list show up on the next redraw after the
     * adapter is notified.
     */
    private List<MyRecommandEntity.ResultEntity.ListEntity> items;

    /**
     * 1 selects the registered label for every row; any other value, 0 included, selects the
     * first-order-completed label.
     */
    private int mode;

    public MyRecommendAdapter(Context context, List<MyRecommandEntity.ResultEntity.ListEntity> items,int mode) {
        this.context = context;
        this.items = items;
        this.mode=mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow position and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one and cache its views
        // in a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myrecommand, null,false);
            viewHolder = new ViewHolder();
            viewHolder.timeText  =  convertView.findViewById(R.id.tv_time);
            viewHolder.phoneText  =  convertView.findViewById(R.id.tv_phoneNumber);
            viewHolder.statusText  =  convertView.findViewById(R.id.tv_registeredorcompleted);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row's tag is the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyRecommandEntity.ResultEntity.ListEntity item = items.get(position);
        String date=item.date;
        String phone=item.phone;
        // An empty or null date or phone clears the view's current text, so a recycled
        // row does not keep the earlier item's.
        if (!TextUtils.isEmpty(date)){
            viewHolder.timeText.setText(date);
        }else {
            viewHolder.timeText.setText("");
        }
        if (!TextUtils.isEmpty(phone)){
            viewHolder.phoneText.setText(phone);
            }else {
            viewHolder.phoneText.setText("");
        }
        // The label depends only on mode, so every row in one adapter shows the same status.
        if (mode==1){
            viewHolder.statusText.setText("已注册");
        }else {
            viewHolder.statusText.setText("已完成首单");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView timeText;
        TextView phoneText;
        TextView statusText;
    }
}
