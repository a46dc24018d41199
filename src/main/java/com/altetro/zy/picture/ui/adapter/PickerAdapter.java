/*
 * Grid adapter for choosing images, with an optional camera tile in front of the images. Config
 * from PicturePickerManager decides whether that tile exists and whether selection is single or
 * multiple. In single mode, a tap posts the image on RxBus. In multi mode, a tap toggles the image
 * in selectedImages, limited by the configured maximum. getSelectedImages hands that list back to
 * the caller.
 */
package com.altetro.zy.picture.ui.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altetro.zy.R;
import com.altetro.zy.picture.PicturePickerManager;
import com.altetro.zy.picture.PickerConfig;
import com.altetro.zy.picture.bean.ImageItem;
import com.altetro.zy.utils.RxBus;
import com.altetro.zy.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 描    述：图片选择列表适配器
 */
public class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 0x00;
    private static final int TYPE_ITEM = 0x01;
    private PickerConfig config;
    private List<ImageItem> images;
    /**
     * Picked images in tap order; membership is judged by ImageItem equality through contains and
     * remove.
     */
    private List<ImageItem> selectedImages;
    private View.OnClickListener cameraClickListener;
    private int imageSize;

    public PickerAdapter(int imageSize) {
        // The config is read once here, so PicturePickerManager must be configured before the
        // adapter is built.
        config = PicturePickerManager.getInstance().getConfig();
        this.imageSize = imageSize;
        selectedImages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_CAMERA ? new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false))
                : new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            holder.itemView.setOnClickListener(cameraClickListener);
        } else {
            // With the camera tile at position 0, grid positions move one ahead of list indexes;
            // position 3 shows images.get(2).
            int index = position;
            if (config.isShowCamera()) {
                index = position - 1;
            }
            final ImageItem item = images.get(index);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(item);
            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.isSingleSelect()) {
                        //单选直接返回图片
                        RxBus.getInstance().post(item);
                    } else {
                        // Uses the holder's current position at tap time rather than the one
                        // captured at bind time, so the right row is refreshed.
                        switchCheckState(item, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the camera tile; with no image list yet the grid is empty, even with
        // the camera enabled.
        return images == null ? 0 : config.isShowCamera() ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return config.isShowCamera() && position == 0 ? TYPE_CAMERA : TYPE_ITEM;
    }

    /**
     * 切换选中状态
     */
    private void switchCheckState(ImageItem item, int position) {
        int maxCount = config.getMaxCount();
        // When full, only adding is refused; removing still works. With maxCount 9 and 9 picked,
        // tapping a new image just warns, while tapping a picked one unchecks it.
        if (selectedImages.size() == maxCount && !selectedImages.contains(item)) {
            ToastUtil.showWarning("最多选择" + maxCount + "张图片");
        } else {
            if (selectedImages.contains(item)) {
                selectedImages.remove(item);
            } else {
                selectedImages.add(item);
            }
            // Rebinding the row updates its check box from selectedImages.
            notifyItemChanged(position);
        }
    }

    /**
     * Does not notify the adapter itself, so the caller must trigger a refresh after replacing the
     * list.
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public void setCameraClickListener(View.OnClickListener listener) {
        this.cameraClickListener = listener;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return (ArrayList<ImageItem>) selectedImages;
    }

    /**
     * 图片VH
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private AppCompatCheckBox checkBox;

        private ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_check);
        }

        /**
         * Forces the cell to a square of imageSize and loads the thumbnail at that size.
         */
        private void bind(ImageItem item) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            imageView.setLayoutParams(params);
            PicturePickerManager.getInstance().displayImage(imageView, item.getPath(), imageSize, imageSize);

            // Check boxes show only in multi-select mode, and their state comes from
            // selectedImages.
            checkBox.setVisibility(config.isSingleSelect() ? View.GONE : View.VISIBLE);
            checkBox.setChecked(selectedImages.contains(item));
        }
    }

    /**
     * 拍照VH
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        /**
         * Blank holder; its tap handling is the camera listener set in onBindViewHolder.
         */
        private CameraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
