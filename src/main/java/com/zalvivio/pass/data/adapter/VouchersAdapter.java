/*
 * Shows Vouchers.IVouchers items in a BaseAdapter, one row per voucher with its amount, type and
 * expiry. getView reuses a convertView when it is given one and takes that row's ViewHolder from
 * the tag; otherwise it inflates a row and stores a new holder in the tag. Each call then styles
 * the row from coupon_state and fills the texts. The list is kept by reference, so getCount
 * follows its current size.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.Vouchers;

import java.util.List;

public class VouchersAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Vouchers.IVouchers> items;

    public VouchersAdapter(Context context, List<Vouchers.IVouchers> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no position is requested from it.
        return items==null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row slot rather than the voucher when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vouchers.IVouchers item = (Vouchers.IVouchers) getItem(position);

        ViewHolder holder;
        // A new row keeps its holder in the view tag, and a recycled convertView hands it back
        // through getTag, so the views are not looked up again.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_vouchers, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // State 1 gets the normal background with orange text, while 3 and 4 each get their own
        // background with gray text. Any other value changes neither, so the row keeps the style
        // of the last item it showed.
        switch (item.coupon_state){
            case 1:
                holder.itemVouchersLayout.setBackgroundResource(R.mipmap.img_normal_vouchers);
                holder.itemVouchersMoneyTv.setTextColor(context.getResources().getColor(R.color.wallet_orange));
                holder.itemVouchersTypeTv.setTextColor(context.getResources().getColor(R.color.wallet_orange));
                holder.itemVouchersDateTv.setTextColor(context.getResources().getColor(R.color.wallet_orange));
                holder.itemVouchersRmbTv.setTextColor(context.getResources().getColor(R.color.wallet_orange));
                break;
            //已使用
            case 3:
                holder.itemVouchersLayout.setBackgroundResource(R.mipmap.img_used_vouchers);
                holder.itemVouchersMoneyTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                holder.itemVouchersTypeTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                holder.itemVouchersDateTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                holder.itemVouchersRmbTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                break;
            //已过期
            case 4:
                holder.itemVouchersLayout.setBackgroundResource(R.mipmap.img_out_vouchers);
                holder.itemVouchersMoneyTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                holder.itemVouchersTypeTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                holder.itemVouchersDateTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                holder.itemVouchersRmbTv.setTextColor(context.getResources().getColor(R.color.gray_60));
                break;
        }
        // An absent or empty amount reads "0" instead of blank. The rmb TextView gets only a color
        // in this method, never text.
        holder.itemVouchersMoneyTv.setText(TextUtils.isEmpty(item.coupon_amount)?"0":item.coupon_amount);
        holder.itemVouchersTypeTv.setText(TextUtils.isEmpty(item.coupon_type_zh)?"":item.coupon_type_zh);
        // A non-empty expires_at must have at least ten characters. Only its first ten are
        // appended to the validity label, so a nineteen-character value loses its last nine.
        holder.itemVouchersDateTv.setText(TextUtils.isEmpty(item.expires_at)? "" : "有效期至"+item.expires_at.substring(0, 10));
        return convertView;
    }

    /**
     * Keeps the row's views once they are found, so a recycled row skips another lookup;
     * ButterKnife.bind fills the annotated fields.
     */
    static class ViewHolder{
        @BindView(R.id.item_vouchers_money_tv)
        TextView itemVouchersMoneyTv;
        @BindView(R.id.item_vouchers_type_tv)
        TextView itemVouchersTypeTv;
        @BindView(R.id.item_vouchers_date_tv)
        TextView itemVouchersDateTv;
        @BindView(R.id.item_vouchers_rmb_tv)
        TextView itemVouchersRmbTv;
        @BindView(R.id.item_vouchers_layout)
        FrameLayout itemVouchersLayout;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
