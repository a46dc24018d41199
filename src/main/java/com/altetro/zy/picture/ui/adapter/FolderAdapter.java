/*
 * Folder list for the picker, with one row per folder showing its name, first image as cover, and
 * a check mark on the selected folder. A tap first calls any outside click listener. If a
 * different folder was tapped, the checked flag moves to it and both rows are redrawn. A
 * FolderSelectEvent is then posted on RxBus for listeners elsewhere.
 */
package com.altetro.zy.picture.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.altetro.zy.R;
import com.altetro.zy.adapter.BaseRecyclerAdapter;
import com.altetro.zy.adapter.CommonViewHolder;
import com.altetro.zy.picture.PicturePickerManager;
import com.altetro.zy.picture.bean.FolderSelectEvent;
import com.altetro.zy.picture.bean.ImageFolder;
import com.altetro.zy.utils.RxBus;

import java.util.List;

/**
 * <p/>
 * 描    述：图片文件夹列表适配器
 */
public class FolderAdapter extends BaseRecyclerAdapter<ImageFolder> {
    /**
     * Index of the checked folder; starting at 0 means the first folder is treated as selected at
     * the outset.
     */
    private int selectedPosition = 0;
    private int imageSize;
    /**
     * Same list the base adapter draws from, so flag changes made here show up when rows are
     * rebound.
     */
    private List<ImageFolder> folders;
    private View.OnClickListener clickListener;

    public FolderAdapter(@NonNull RecyclerView recyclerView, List<ImageFolder> datas, int imageSize) {
        super(recyclerView, datas, R.layout.item_album);
        this.folders = datas;
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(CommonViewHolder holder, final ImageFolder item, final int position) {
        // Each folder must hold at least one image, since the first image's path is used as the
        // cover.
        String path = item.getImages().get(0).getPath();
        holder.setText(R.id.tv_album_name, item.getName());

        ImageView imageView = holder.getView(R.id.iv_preview);
        ImageView checkView = holder.getView(R.id.iv_check);
        PicturePickerManager.getInstance().displayImage(imageView, path, imageSize, imageSize);
        checkView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside listener runs on every tap, even on the already-selected folder.
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                if (selectedPosition != position) {
                    //更改当前选择的文件夹
                    ImageFolder folder = folders.get(position);
                    //取消原来选中文件夹的选择状态
                    folders.get(selectedPosition).setChecked(false);
                    //设置新的选择状态
                    folder.setChecked(true);
                    // Both the old and new rows are refreshed so their check marks swap. For
                    // example, moving from 0 to 2 redraws rows 0 and 2.
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(position);
                    selectedPosition = position;
                    RxBus.getInstance().post(new FolderSelectEvent(position, folder));
                }
            }
        });
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
