package com.altetro.indexlist.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvivio.network.car.mvp.model.CityBean;

import java.util.List;

/**
 * Draws the group letter (the city's group_name) above the first row of each group.
 */
public class CityHeaderDecoration extends RecyclerView.ItemDecoration {
    private final List<CityBean.City> datas;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CityHeaderDecoration(Context context, List<CityBean.City> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (28 * density);
        paint.setTextSize(14 * density);
        paint.setColor(Color.GRAY);
    }

    private boolean isGroupStart(int p) {
        return p >= 0 && p < datas.size() && (p == 0 || !datas.get(p).getGroupName().equals(datas.get(p - 1).getGroupName()));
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
            if (isGroupStart(p)) c.drawText(datas.get(p).getGroupName(), child.getLeft() + 24, child.getTop() - height / 3f, paint);
        }
    }
}
