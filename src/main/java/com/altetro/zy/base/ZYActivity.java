package com.altetro.zy.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the zy library: sets the layout from getLayoutId, then runs initViews and
 * initData(savedInstanceState) in that order.
 */
public abstract class ZYActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData(Bundle state);
}
