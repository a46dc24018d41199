/*
 * A vertical strip of letter TextViews used to jump through a list of BaseIndexPinYinBean entries.
 * setDatas builds the letters, either one per distinct index tag in data order or the fixed A-Z
 * plus #, and it reads needRealIndex, so setNeedRealIndex must come first. A touch maps its y
 * position to a letter by dividing the bar's height evenly. It shows the letter in the hint view
 * while the finger is down and scrolls the layout manager so the first entry with that tag is at
 * the top.
 */
package com.altetro.indexlist.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.captivate.view.bean.BaseIndexPinYinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Side bar of index letters: touching a letter shows it in the hint view and scrolls the list to
 * the first entry filed under it.
 */
public class IndexBar extends LinearLayout {
    private TextView hintTextView;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private final List<String> tags = new ArrayList<>();
    private List<? extends BaseIndexPinYinBean> datas = new ArrayList<>();

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    /** true: only the letters that the data has; false: A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setDatas(List<? extends BaseIndexPinYinBean> datas) {
        this.datas = datas;
        tags.clear();
        if (needRealIndex) {
            // Keeps first-seen order, so letters appear in list order; duplicates are skipped by a
            // linear contains check.
            for (BaseIndexPinYinBean b : datas) if (!tags.contains(b.getIndexTag())) tags.add(b.getIndexTag());
        } else {
            for (char c = 'A'; c <= 'Z'; c++) tags.add(String.valueOf(c));
            tags.add("#");
        }
        // Old letter views are dropped so that repeated calls do not stack letters.
        removeAllViews();
        for (final String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            addView(tv);
        }
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without letters, or before layout when the height is zero, the division below has no
        // meaning, so the event goes to the default handling.
        if (tags.isEmpty() || getHeight() == 0) return super.onTouchEvent(event);
        // Equal slices per letter, clamped for touches above or below the bar: with 27 letters on
        // a 540 px bar, y = 100 gives 100 / 540 * 27 = 5.0, so index 5, which is F; y = -10 clamps
        // to 0.
        int i = Math.max(0, Math.min(tags.size() - 1, (int) (event.getY() / getHeight() * tags.size())));
        String tag = tags.get(i);
        // The hint hides when the finger lifts or the gesture is cancelled, and shows on any other
        // action.
        boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (hintTextView != null) {
            hintTextView.setText(tag);
            hintTextView.setVisibility(up ? View.GONE : View.VISIBLE);
        }
        // If no entry has the tag, nothing scrolls.
        for (int p = 0; p < datas.size() && layoutManager != null; p++) {
            if (tag.equals(datas.get(p).getIndexTag())) {
                // Offset 0 puts the matched entry at the very top of the list rather than just
                // bringing it into view.
                layoutManager.scrollToPositionWithOffset(p, 0);
                break;
            }
        }
        return true;
    }
}
