/*
 * Lists Wallet.IWallet items in a BaseAdapter, each row showing one text. getView reuses a
 * recycled convertView with the ViewHolder stored in its tag, or inflates a new row and tags it.
 * It then writes the item's name with a yuan sign in front.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.Wallet;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Wallet.IWallet> items;

    public WalletAdapter(Context context, List<Wallet.IWallet> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is not reached for it.
        return items==null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Wallet.IWallet item = (Wallet.IWallet) getItem(position);

        ViewHolder holder;
        // Storing the holder in the tag lets a recycled row skip the view lookup on later calls.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_wallet, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty name leaves the row blank rather than showing a lone sign; a name of
        // "100" shows as "¥100".
        holder.itemWalletNameTv.setText(TextUtils.isEmpty(item.name)?"":"¥"+item.name);
        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.item_wallet_name_tv)
        TextView itemWalletNameTv;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
