/*
 * Shows a list of UserRecommend.Content entries in a RecyclerView, one row per entry with a title
 * and a description. onCreateViewHolder inflates a row and wraps it in a ViewHolder whose TextView
 * fields ButterKnife binds. onBindViewHolder then copies the entry at that position into those
 * fields. The list is kept by reference, so getItemCount reports its current size on each call.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.UserRecommend;

import java.util.List;

public class RecommendContentAdapter extends RecyclerView.Adapter<RecommendContentAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<UserRecommend.Content> contents;

    public RecommendContentAdapter(Context context, List<UserRecommend.Content> contents){
        this.context = context;
        this.contents = contents;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView, which attaches the row itself.
        View view = inflater.inflate(R.layout.item_recommend_content_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindContent(holder, position);
    }

    public void bindContent(ViewHolder holder, int position){
        UserRecommend.Content content = contents.get(position);
        // A null or empty title or description is shown as an empty string, so each bind
        // overwrites the text a recycled row still holds.
        holder.itemRecommendTitleTv.setText(TextUtils.isEmpty(content.activeTitle)?"":content.activeTitle);
        holder.itemRecommendContentTv.setText(TextUtils.isEmpty(content.activeDesc)?"":content.activeDesc);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // it.
        return contents==null?0:contents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_recommend_title_tv)
        TextView itemRecommendTitleTv;
        @BindView(R.id.item_recommend_content_tv)
        TextView itemRecommendContentTv;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
