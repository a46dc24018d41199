/*
 * Gives the first row of each run of equal index tags a 28 dp gap above it and draws the tag in
 * that gap in 14 dp grey text. Groups are found by comparing each row's tag with the previous
 * row's, so the list must be sorted by tag for each letter to appear once. The decoration holds
 * the caller's list and reads it at layout and draw time.
 */
package com.altetro.indexlist.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altetro.captivate.view.bean.BaseIndexPinYinBean;

import java.util.List;

/**
 * Draws the index letter above the first row of each letter group.
 */
public class CityHeaderDecoration extends RecyclerView.ItemDecoration {
    private final List<? extends BaseIndexPinYinBean> datas;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CityHeaderDecoration(Context context, List<? extends BaseIndexPinYinBean> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (28 * density);
        paint.setTextSize(14 * density);
        paint.setColor(Color.GRAY);
    }

    private boolean isGroupStart(int p) {
        // The bounds check also covers NO_POSITION (-1), which getChildAdapterPosition returns for
        // a row being removed.
        return p >= 0 && p < datas.size() && (p == 0 || !datas.get(p).getIndexTag().equals(datas.get(p - 1).getIndexTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, isGroupStart(parent.getChildAdapterPosition(view)) ? height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            // The baseline sits a third of the header height above the row's top, inside the gap
            // made by getItemOffsets; the 24 is raw pixels, not scaled by density.
            if (isGroupStart(p)) c.drawText(datas.get(p).getIndexTag(), child.getLeft() + 24, child.getTop() - height / 3f, paint);
        }
    }
}
