/*
 * ViewPager adapter that shows one full image per page for preview. Each page is a new image view
 * added to the pager's container and returned as the page's key. It is removed again when the
 * pager drops that page.
 */
package com.altetro.zy.picture.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.zy.picture.PicturePickerManager;
import com.altetro.zy.picture.bean.ImageItem;
import com.altetro.zy.utils.ScreenUtils;

import java.util.List;

/**
 * <p/>
 * 描    述：预览图片适配器
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private List<ImageItem> items;

    public PreviewPagerAdapter(List<ImageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so matching is plain identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppCompatImageView imageView = new AppCompatImageView(container.getContext());
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        ImageItem item = items.get(position);
        container.addView(imageView);
        // Loads at screen width in both dimensions, so the preview is requested as a square the
        // width of the screen.
        int size = ScreenUtils.getScreenWidth();
        PicturePickerManager.getInstance().displayImage(imageView, item.getPath(), size, size);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view undoes the addView in instantiateItem.
        container.removeView((View) object);
    }
}
