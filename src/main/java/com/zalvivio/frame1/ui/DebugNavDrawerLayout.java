/*
 * A final RelativeLayout that adds no behaviour: each constructor only passes its arguments to the
 * matching superclass constructor.
 */
package com.zalvivio.frame1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class DebugNavDrawerLayout extends RelativeLayout {
  public DebugNavDrawerLayout(Context context) { super(context); }

  public DebugNavDrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }

  public DebugNavDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
