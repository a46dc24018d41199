/*
 * A RelativeLayout that shows a row of route cards built from navigation paths, tracks which card
 * is selected and reports choices to the hosting MultiRouteActivity. Every constructor ends in
 * init, which casts the context to that activity, inflates the layout and binds the card container
 * and confirm button. showRoutes adds one card per strategy, up to three, to multiRouteLayout and
 * to routes in the same order. Each card is tagged with its index, so onClick can find the
 * matching path and pass that index to the activity. The confirm button asks the activity to
 * return the result.
 */
package com.zalvivio.pass.ui.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.model.AMapNaviPath;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.Billing;
import com.zalvivio.pass.util.RouteUtils;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zalvivio.pass.util.Logger;

/**
 * Shows up to three alternative routes and lets the user choose one.
 */

public class MultiRouteView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Host taken from the constructor context; receives selectRoute and returnRouteResult calls.
	 */
	private MultiRouteActivity activity;

	@BindView(R.id.multi_route)
	LinearLayout multiRouteLayout;

	/**
	 * Card currently highlighted; null until the first card is clicked, so onClick skips clearing
	 * it.
	 */
	private LinearLayout selectedRouteView;
	/**
	 * Paths in card order: entry i belongs to the card whose tag is i.
	 */
	private List<AMapNaviPath> routes;

	public MultiRouteView(Context context) {
		this(context, null);
	}

	public MultiRouteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MultiRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		// Throws ClassCastException unless the view is created with a MultiRouteActivity as its
		// context.
		this.activity = (MultiRouteActivity)context;
		LayoutInflater.from(context).inflate(R.layout.layout_multi_route_view, this);
		// Binding has to follow inflation, because multi_route and multi_route_confirm exist only
		// once the layout is attached to this view.
		ButterKnife.bind(this);
		this.routes = new ArrayList<>();
	}

	@OnClick(R.id.multi_route_confirm)
	void onRouteConfirmClick(View view) {
		activity.returnRouteResult();
	}

	/**
	 * format double to decimal place of one
	 */
	private String formatOneDecimal(String value) {
		String result = "0.00";
		try {
			// Example: "12.345" becomes "12.3"; if parsing throws, the initial "0.00" is returned.
			result = String.format(Locale.CHINESE, "%.1f", Strings.parseDouble(value));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * displays up to three of the given routes
	 * @param routesMap routes keyed by strategy
	 */
	public void showRoutes(Context context, Map<Integer, AMapNaviPath> routesMap, int[] strategies) {
		// Caps the card count at three: five strategies give 3, two give 2.
		int startIndex = strategies.length <= 3 ? strategies.length : 3;
		// Index 0 is selected in the activity before any card exists.
		activity.selectRoute(0);

		try {
			if (routesMap != null && routesMap.size() > 0) {
				for (int i=0; i<startIndex; i++) {
					// A strategy with no entry gives null, so the next calls throw; the catch
					// below then ends the loop and keeps the cards already added.
					AMapNaviPath routeResult = routesMap.get(strategies[i]);
					routes.add(routeResult);

					LinearLayout routeItemLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_child_route_view, null);
					TextView routeStrategy = (TextView) routeItemLayout.findViewById(R.id.route_strategy);
					TextView routeTime = (TextView) routeItemLayout.findViewById(R.id.route_time);
					TextView routeDistance = (TextView) routeItemLayout.findViewById(R.id.route_distance);

					int time = routeResult.getAllTime();
					int distance = routeResult.getAllLength();

					routeStrategy.setText(RouteUtils.getStrategyName(context, routeResult.getStrategy()));

					// Example: 4500 s gives 75 minutes, then hour 1 and minute 15; 12345 m gives
					// 12.345 km.
					int minute = time / 60;
					float kmDistance = distance / 1000f;
					int hour = 0;
					if (minute >= 60) {
						hour = minute / 60;
						minute = minute % 60;
					}

					// Under 60 s both hour and minute are 0, so title stays null and the time text
					// is cleared.
					CharSequence title = null;
					if (hour > 0 && minute > 0) {
						title = Phrase.from(activity, R.string.route_view_hour_minute)
								.put("hour", hour)
								.put("minute", minute)
								.format();
					} else if (hour > 0) {
						title = Phrase.from(activity, R.string.route_view_hour)
								.put("hour", hour)
								.format();
					} else if (minute > 0) {
						title = Phrase.from(activity, R.string.route_view_minute)
								.put("minute", minute)
								.format();
					}

					routeTime.setText(title);
					routeDistance.setText(Phrase.from(activity, R.string.route_view_distance)
							.put("distance", formatOneDecimal(String.valueOf(kmDistance)))
							.format());

					routeResult.getAllTime();
					long pickupTime = System.currentTimeMillis() / 1000;
					Billing billing = new Billing();
					billing.totalTravelDistance = distance;
					billing.normalDistance = distance;
					Double.parseDouble(String.valueOf(billing.getTotalCost()).substring(0, Math.min(5, String.valueOf(billing.getTotalCost()).length())));

					routeItemLayout.setOnClickListener(this);
					// The index tag is read back in onClick to look up routes and to tell the
					// activity which route is chosen.
					routeItemLayout.setTag(i);
					// Zero width with weight 1 splits the row's width equally among the cards.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					routeItemLayout.setLayoutParams(params);
					multiRouteLayout.addView(routeItemLayout);

					// Going through onClick highlights the first card and syncs the activity the
					// same way a tap would.
					if (i == 0) {
						onClick(routeItemLayout);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Assumes v is a card LinearLayout added by showRoutes.
		LinearLayout currentRouteView = (LinearLayout) v;
		// Children are deselected too, so their selected-state styling follows the card.
		if (selectedRouteView != null) {
			selectedRouteView.setSelected(false);
			for (int i=0; i<selectedRouteView.getChildCount(); i++) {
				selectedRouteView.getChildAt(i).setSelected(false);
			}
		}

		if (currentRouteView != null) {
			Object tag = currentRouteView.getTag();
			// The tag goes through String.valueOf and Integer.valueOf, so int tag 2 becomes "2"
			// and then 2.
			activity.selectRoute(Integer.valueOf(String.valueOf(tag)));
			int routeType = routes.get(Integer.valueOf(String.valueOf(tag))).getStrategy();
			Logger.e("==========================   " + RouteUtils.getStrategyName(activity, routeType));
			currentRouteView.setSelected(true);
			for (int i=0; i<currentRouteView.getChildCount(); i++) {
				currentRouteView.getChildAt(i).setSelected(true);
			}
			selectedRouteView = currentRouteView;
		}
	}
}
