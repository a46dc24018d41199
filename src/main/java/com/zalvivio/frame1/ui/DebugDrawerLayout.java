/*
 * A DrawerLayout that fills itself with the debug_activity_frame layout as soon as it is built,
 * whichever constructor is used, because the shorter constructors chain to the three-argument one.
 */
package com.zalvivio.frame1.ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.zalvivio.pass.R;

public class DebugDrawerLayout extends DrawerLayout {

  public DebugDrawerLayout(Context context) {
    this(context, null);
  }

  public DebugDrawerLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DebugDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateContent(context);
  }

  private void inflateContent(Context context) {
    inflate(context, R.layout.debug_activity_frame, this);
  }
}
