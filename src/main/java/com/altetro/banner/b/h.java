package com.altetro.banner.b;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer for the banner's pager: the page that leaves fades and shrinks a little.
 */
public class h implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float f = Math.max(0f, 1f - Math.abs(position));
        page.setAlpha(f);
        page.setScaleX(0.9f + 0.1f * f);
        page.setScaleY(0.9f + 0.1f * f);
    }
}
