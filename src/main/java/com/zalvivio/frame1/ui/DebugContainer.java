/*
 * Supplies an activity's content root by installing a DebugDrawerLayout as the whole content view
 * and then finding the root container by id.
 */
package com.zalvivio.frame1.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalvivio.frame1.base.BaseContainer;
import com.zalvivio.pass.R;

public class DebugContainer implements BaseContainer {
	public ViewGroup bindView(Activity activity) {
		activity.setContentView(new DebugDrawerLayout(activity));
		// Runs after setContentView so the lookup searches the newly installed layout.
		return ButterKnife.findById(activity, R.id.root_container);
	}
}
