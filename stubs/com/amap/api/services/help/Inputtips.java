// Stand-in for AMap search SDK com.amap.api.services.help.Inputtips: input tips by keyword from the
// stand-in place data (Places), answered on the main looper.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Matches Places data on the calling thread and always reports success; AMap searches online
     * and can report failures.
     */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place p : Places.find(query.keyword, query.city)) tips.add(new Tip(p));
        final InputtipsListener l = listener;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
