/*
 * Drives the route panel that sits under the map, where the passenger picks a start and an end, a
 * departure time and then places an order. Each address EditText carries its coordinates as a
 * NaviLatLng in its view tag. Clicking an address opens the POI search screen, and setting an
 * address opens the multi-route screen. Both are started through the host activity with
 * poiRequestCode or routeRequestCode, and their results come back through setStartAddress,
 * setEndAddress, setRouteInfo or onRouteLinesLoaded, which fill the route lists. onRouteTime and
 * onTimeSelected share one Calendar to build selectedTime, and submitOrder reads all of this
 * state. setActivity and setMapFragment must be called before any click that starts a screen or
 * submits an order.
 */
package com.zalvivio.pass.ui.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.zalvivio.frame1.base.BaseActivity;
import com.zalvivio.frame1.toast.ToastUtils;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.model.CallCar;
import com.zalvivio.pass.data.model.RoadBody;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.RouteUtils;
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.timeview.picker.TimePickerDialog;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.zalvivio.pass.util.Logger;

/**
 * 地图下方的线路面板
 *
 */
public final class MapRouteView extends RelativeLayout implements RouteUtils.RouteCallback, TimePickerDialog.OnTimeSelectedListener {

    // 传值的key
    public static final String keyName = "key_name";
    /**
     * Only keyFlag and keyAddress are written in this class, as extras for the POI search screen.
     */
    public static final String keyPoint = "key_point";
    public static final String keyFlag = "key_flag";
    public static final String keyAddress = "key_address";

    // 起始地址和终点地址的flag标识
    public static final int flagStart = 1;
    /**
     * Sent under keyFlag so the POI search screen knows which address field it is filling.
     */
    public static final int flagEnd = 2;
    // 跳转Poi搜索Activity的请求码
    public static final int poiRequestCode = 550;
    // 跳转规划路线Activity的请求码
    public static final int routeRequestCode = 549;

    private Context context;
    private BaseActivity activity;
    private MapFragment mapFragment;
    private TimePickerDialog timePicker;
    private LoadingDialog loadingDialog;

    /**
     * Formats the chosen booking time into selectedTime, which is sent with the order.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Shared between the two time methods: onRouteTime resets it to now before the picker opens,
     * and onTimeSelected then changes it from that starting point.
     */
    private final Calendar calendar = Calendar.getInstance();
    private boolean routeExpanded = false;// 底部线路面板的展开状态(是否展开)
    @BindView(R.id.route_start_address_tips) TextView routeStartAddressTipView; // 起点虚拟提示图标的容器
    @BindView(R.id.route_end_address_tips) TextView routeEndAddressTipView;     // 终点(目的地)虚拟提示图标的容器
    @BindView(R.id.route_start_address) EditText routeStartAddressView;         // 起点输入框
    @BindView(R.id.route_end_address) EditText routeEndAddressView;       // 终点(目的地)输入框
    @BindView(R.id.route_time) TextView routeTimeView;                    // 预约时间按钮
    @BindView(R.id.route_ext) ImageView routeExtView;                     // 底部展开的按钮
    @BindView(R.id.route_name) TextView routeNameView;                    // 线路名字描述
    @BindView(R.id.route_change) TextView routeChangeView;                // 线路切换按钮
    @BindView(R.id.route_tour_tips) CheckBox routeTourTipsBox;
    @BindView(R.id.route_call_car) Button routeCallCarBtn;                // 叫车和预约时的提交按钮
    /**
     * Empty or null means an immediate order. It is set only when the chosen time is more than ten
     * minutes ahead.
     */
    private String selectedTime;
    // 路线描述的线路组成元素列表
    private ArrayList<String> routeLines = new ArrayList<>();
    // 路线点坐标roads字段列表
    private ArrayList<RoadBody> routeRoads = new ArrayList<>();
    // 路线点集合
    private ArrayList<String> routePoints = new ArrayList<>();
    // 线路总长
    private double routeDistance;
    private double spareDistance;
    // 网络请求部分(叫车和预约的订单请求服务)
    private OrderServiceProvider orderService = new OrderServiceProvider();

    /**
     * Both shorter constructors chain to the three-argument one, so every path ends in initView.
     */
    public MapRouteView(Context context) {
        this(context, null);
    }

    public MapRouteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapRouteView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only available from API 21 on; like the others, it inflates and binds through initView.
     */
    @TargetApi(21) public MapRouteView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * A non-empty start field marks its hint icon as enabled and selected; clearing the field
     * turns both states off again.
     */
    @OnTextChanged(value = R.id.route_start_address, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) public void onStartTextChange(Editable s) {
        this.routeStartAddressTipView.setEnabled(s.length() != 0);
        this.routeStartAddressTipView.setSelected(s.length() != 0);
    }

    @OnTextChanged(value = R.id.route_end_address, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) public void onEndTextChange(Editable s) {
        this.routeEndAddressTipView.setEnabled(s.length() != 0);
        this.routeEndAddressTipView.setSelected(s.length() != 0);
    }

    /**
     * Host used to start the POI and route screens for a result, and to show the time picker.
     */
    public void setActivity(@NonNull BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Used to read the user's phone number and to swap in the call-car view once an order
     * succeeds.
     */
    public void setMapFragment(@NonNull MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * 设置起始地址，地址简称，位置点
     * @param start 起始点地址
     * @param point 起点坐标地址
     */
    public void setStartAddress(String start, NaviLatLng point, boolean keepRoute) {
        // A blank name keeps the old text, but the tag is always replaced, even with null.
        if( !TextUtils.isEmpty(start) ) {
            routeStartAddressView.setText(start);
        }
        routeStartAddressView.setTag(point);
        // When keepRoute is false, the route screen opens, but only if the end point is already
        // set.
        if (keepRoute == false)
        {
            getDefaultRouteLine();
        }
    }

    /**
     * 设置终点(目的地)地址，地址简称，位置点
     * @param end   终点地址
     * @param point 终点坐标地址
     */
    public void setEndAddress(String end, NaviLatLng point) {
        // The end field always takes both the text and the point, then asks for a new route.
        routeEndAddressView.setText(end);
        routeEndAddressView.setTag(point);
        getDefaultRouteLine();
    }

    /**
     * 设置底部线路描述
     * @param name   线路名字
     * @param lines  每段路线的详细描述
     * @param points 由起点-终点的坐标集合
     * @param distance 总长
     * @param roads  每段线路的具体坐标
     */
    public void setRouteInfo(String name, ArrayList<String> lines, ArrayList<String> points, double distance, ArrayList<RoadBody> roads) {
        // The lists are stored by reference, and roads must not be null because the log line calls
        // toString on it.
        routeNameView.setText(name);
        routeLines = lines;
        routePoints = points;
        routeDistance = distance;
        routeRoads = roads;
        Logger.e("====== 线路参数列表 " + roads.toString() + " ========");
    }

    /**
     * 初始化 面板
     */
    public void reset() {
        // Puts the panel back to its collapsed state: no addresses or points, "现在" as the time,
        // the tour box checked and enabled, and empty route lists. Only the time, tour box and
        // call button are hidden here; onRouteExt shows them again.
        routeExpanded = false;
        selectedTime = "";
        routeNameView.setText(R.string.route_default_name);
        routeStartAddressView.setText("");
        routeEndAddressView.setText("");
        routeStartAddressView.setTag(null);
        routeEndAddressView.setTag(null);
        routeTimeView.setText("现在");
        routeTourTipsBox.setVisibility(GONE);
        routeNameView.setVisibility(GONE);
        routeChangeView.setVisibility(GONE);
        routeCallCarBtn.setVisibility(GONE);
        routeTimeView.setVisibility(GONE);
        routeExtView.setImageResource(R.drawable.icon_route_open);
        routeTourTipsBox.setChecked(true);
        routeTourTipsBox.setEnabled(true);
        routeLines = new ArrayList<>();
        routeRoads = new ArrayList<>();
        routePoints = new ArrayList<>();
    }

    public void showLoading() {
        if( loadingDialog != null ) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if( loadingDialog != null ) {
            loadingDialog.dismiss();
        }
    }

    private void getDefaultRouteLine() {
        // 搜索路线信息
        this.getRouteChange();
    }


    /**
     * The layout is inflated into this view before ButterKnife.bind, so every bound id already
     * exists when the binding looks it up.
     */
    private void initView(Context context) {
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        LayoutInflater.from(context).inflate(R.layout.layout_route_view, this);
        ButterKnife.bind(this);
    }

    /**
     * 展开或收起底部线路面板
     */
    @OnClick(R.id.route_layout) public void onRouteExt(View view) {
        // The tour box is toggled only while either address is blank; the time view and the arrow
        // icon always toggle. routeExpanded flips last, so each ternary reads the state from
        // before the click.
        String start = routeStartAddressView.getText().toString();
        String end = routeEndAddressView.getText().toString();
        if (Strings.isBlank(start) || Strings.isBlank(end)) {
            routeTourTipsBox.setVisibility(routeExpanded ? GONE : VISIBLE);
        }
        routeTimeView.setVisibility(routeExpanded ? GONE : VISIBLE);
        routeExtView.setImageResource(routeExpanded ? R.drawable.icon_route_open : R.drawable.icon_route_close);
        routeExpanded = !routeExpanded;
    }

    /**
     * 改变路径
     */
    @OnClick(R.id.route_change) public void onRouteChange(View view) {
        this.getRouteChange();
    }
    /**
     * Does nothing until both address tags hold points. Spaces are stripped from both names before
     * they are passed to MultiRouteActivity.
     */
    private void getRouteChange() {
        // 打开规划路线的Activity (MultiRouteActivity)
        NaviLatLng start = (NaviLatLng) routeStartAddressView.getTag();
        NaviLatLng end = (NaviLatLng) routeEndAddressView.getTag();

        if( start != null && end != null ) {
            Intent intent = new Intent(activity, MultiRouteActivity.class);
            intent.putExtra("key_start", start);
            intent.putExtra("key_end", end);
            intent.putExtra("key_start_str", routeStartAddressView.getText().toString().replaceAll(" ", "").trim());
            intent.putExtra("key_end_str", routeEndAddressView.getText().toString().replaceAll(" ", "").trim());
            activity.startActivityForResult(intent, routeRequestCode);
        }
    }

    /**
     * 叫车
     * @param view 按钮
     */
    @OnClick(R.id.route_call_car) public void onCallCar(View view) {
        // Tapping the call button always submits with apply set to "0".
        this.submitOrder("0");
    }

    /**
     * 提交订单(发送订单给服务器)
     */
    private void submitOrder(String apply) {
        // Both address fields must carry NaviLatLng tags, because their coordinates are read
        // directly below.
        final String start = routeStartAddressView.getText().toString();
        final String end = routeEndAddressView.getText().toString();
        final NaviLatLng startLatLng = ((NaviLatLng) routeStartAddressView.getTag());
        final NaviLatLng endLatLng = ((NaviLatLng) routeEndAddressView.getTag());
        showLoading();

        // 是否预约     0 即时 1 预约
        boolean isTour = routeTourTipsBox.isChecked();
        // enjoy is "1" for a booked time and "0" otherwise. teamMode is "1" only for an immediate
        // order with the tour box checked, and booking a time unchecks that box.
        final String enjoy = TextUtils.isEmpty(selectedTime) ? "0" : "1";
        final String teamMode = TextUtils.isEmpty(selectedTime) && isTour ? "1" : "0";

        // 点坐标
        if (routePoints.size() == 0)
        {
            // With no planned route, the points fall back to two "lng,lat" strings: longitude cut
            // to 8 characters and latitude to 7. For example, 116.397128 becomes "116.3971" and
            // 39.916527 becomes "39.9165".
            routePoints.add(cutCoordinate(startLatLng.getLongitude(), 8) + "," + cutCoordinate(startLatLng.getLatitude(), 7));
            routePoints.add(cutCoordinate(endLatLng.getLongitude(), 8) + "," + cutCoordinate(endLatLng.getLatitude(), 7));
        }

        // Straight-line distance in metres between the two points, cut to an int. It is separate
        // from routeDistance, which comes from the planned route.
        final int distance = (int) AMapUtils.calculateLineDistance(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()));

        // The first road segment's distance is sent when roads exist, otherwise an empty string.
        // The static MapFragment.lastLocation must already hold a location.
        this.orderService.createOrder("user.order.create", enjoy,
            teamMode, start, end,
            JsonUtil.toJson(this.routeLines), apply, this.selectedTime,
            startLatLng.getLongitude(), startLatLng.getLatitude(),
            JsonUtil.toJson(RouteUtils.toPoint(startLatLng)), JsonUtil.toJson(RouteUtils.toPoint(endLatLng)),
            JsonUtil.toJson(routePoints), routeDistance, JsonUtil.toJson(routeRoads),
            distance + "", mapFragment.getUserPhone(), routeRoads.size() > 0 ? routeRoads.get(0).getDistance(): "",
            AppBarActivity.randomInt(1000, 9999) + "",
            AppBarActivity.getIpAddress2(context), AppBarActivity.getMacAddress(context),
            AppBarActivity.getDeviceId2(context), AppBarActivity.getImsi(context),
            ((PassengerApp)PassengerApp.get(context)).getAddress(), MapFragment.lastLocation.getAdCode(),
            1, "0", 0, "", "", 0,
            new Function<CallCar, Void>() {
                // Any reply hides the loading dialog. A success code of 1 replaces the call-car
                // view with one for the new order id, 3 warns about an unfinished order, and any
                // other code only hides the dialog.
                @Override public Void apply(@io.reactivex.annotations.NonNull CallCar callCar) throws Exception {
                    hideLoading();
                    // 叫车成功
                    if( callCar != null && callCar.result != null) {
                        if( callCar.result.success == 1 ) {
                            mapFragment.removeCallCarView();
                            mapFragment.showCallCarView(callCar.result.orderId);
                        }
                        else if (callCar.result.success == 3) {
                            ToastUtils.show("您还有订单未完成哟！");
                        }
                    }
                    return null;
                }
            }, new Function<Void, Void>() {
                // On failure, the loading dialog is the only thing undone; the route state stays
                // as it was for a retry.
                @Override public Void apply(@io.reactivex.annotations.NonNull Void aVoid) throws Exception {
                    hideLoading();
                    return null;
                }
            });
    }

    /**
     * Cuts the decimal string without rounding and returns it unchanged when it is short enough.
     * For example, 39.9 with length 7 stays "39.9".
     */
    private static String cutCoordinate(double value, int length) {
        String text = String.valueOf(value);
        return text.length() > length ? text.substring(0, length) : text;
    }

    // 打开Poi搜索Activity
    @OnClick({R.id.route_start_address, R.id.route_end_address}) public void onAddressClick(View v) {
        // 打开Poi搜索Activity
        Intent intent = new Intent(v.getContext(), MapPoiSearchActivity.class);

        // Ids other than the two address fields add no flag extra, yet the screen is still
        // started.
        switch ( v.getId() ) {
            case R.id.route_start_address:
                intent.putExtra(keyFlag, flagStart);
                break;

            case R.id.route_end_address:
                intent.putExtra(keyFlag, flagEnd);
                break;
        }
        TextView view = (TextView) v;
        // The current field text is passed on so the search screen can start from it.
        intent.putExtra(keyAddress, view.getText());
        activity.startActivityForResult(intent, poiRequestCode);
    }


    /**
     * 路线规划加载完毕
     * @param lines  路线每段的线路名字
     * @param points 路线点坐标
     * @param distance 线路总长
     * @param roads  该线路每段的具体坐标
     */
    @Override public void onRouteLinesLoaded(ArrayList<String> lines,
                                             List<NaviLatLng> points,
                                             double distance,
                                             ArrayList<RoadBody> roads) {
        // 默认规划线路 获取"起点->终点 默认线路"规划线路
        if( lines != null && lines.size() > 0 ) {
            // An empty or null lines list keeps the earlier route data and only logs the failure.
            // The points are converted to strings to match the routePoints format.
            this.routeLines = lines;
            this.routePoints = RouteUtils.toPointStrings(points);
            this.routeDistance = distance;
            this.routeRoads = roads;
        } else {
            Logger.e("==============默认规划线路获取失败");
        }
    }

    /**
     * The picker's values are not used as a date. year minus 1900 is added as a day offset to the
     * calendar's day, month becomes the hour, and day times ten becomes the minutes. For example,
     * 1901, 14, 3 gives the next day at 14:30:00. Nothing happens if no picker was opened.
     */
    @Override public void onTimeSelected(int year, int month, int day, String dateDesc) {
        if(this.timePicker != null) {
            int currentDay = this.calendar.get(Calendar.DAY_OF_MONTH);
            this.calendar.set(Calendar.DAY_OF_MONTH, year - 1900 + currentDay);
            this.calendar.set(Calendar.HOUR_OF_DAY, month);
            this.calendar.set(Calendar.MINUTE, day * 10);
            this.calendar.set(Calendar.SECOND, 0);
            Date date = this.calendar.getTime();
            final long currntTimeMillis = System.currentTimeMillis();
            long subString = date.getTime() - currntTimeMillis;
            // The time must be more than 600000 ms, or ten minutes, after now; otherwise it is
            // rejected below.
            if( subString > 10 * 60 * 1000) {
                this.selectedTime = this.timeFormat.format(date);
                this.timePicker.dismiss();
                this.selectedTime = this.timeFormat.format(date);
                this.timePicker.dismiss();
                // A booked time rules out the tour option, so the box is unchecked and locked.
                routeTourTipsBox.setChecked(false);
                routeTourTipsBox.setEnabled(false);
                if( routeTimeView != null ) {
                    routeTimeView.setText(dateDesc);
                }
            }
            else {
                ToastUtils.show("预约时间必须大于当前时间10分钟");
                // Null, like "", makes submitOrder treat the order as immediate.
                selectedTime = null;
                if( routeTimeView != null ) {
                    routeTimeView.setText("现在");
                }
                routeTourTipsBox.setChecked(true);
                routeTourTipsBox.setEnabled(true);
            }
        }
    }

    /**
     * Clears the booking so the order goes out as immediate again. A picker must exist, because it
     * is dismissed here.
     */
    @Override public void resetTime() {
        routeTimeView.setText("现在");
        selectedTime = "";
        routeTourTipsBox.setChecked(true);
        routeTourTipsBox.setEnabled(true);
        this.timePicker.dismiss();
    }

    /**
     * Here year holds the hour and month holds the minute. The minute is rounded up to the next
     * multiple of ten: 14:37 gives 14:40, and 14:50 stays 14:50.
     */
    @OnClick(R.id.route_time) public void onRouteTime(View v) {
        this.calendar.setTime(new Date());
        int year = this.calendar.get(Calendar.HOUR_OF_DAY);
        int month = this.calendar.get(Calendar.MINUTE);
        if( month > 60 ) {
            if( year < 22 ) {
                year = year + 1;
            }
            month = month - 60;
            if (month >= 10)
            {
                month = 20;
            } else {
                month = 10;
            }
        }
        else if( month > 50 && month <= 60 ) { // 如58分  当前预约为下一个小时
            if( year < 22 ) {
                year = year + 1;
            }
            month = 0;
        }
        else {
            // 分钟向上取整到10的倍数
            if (month % 10 != 0) {
                month = (month / 10 * 10 + 10);
            }
        }

        // This view is the picker's listener, so the picker's choice comes back through
        // onTimeSelected or resetTime.
        this.timePicker = new TimePickerDialog.Builder(this.context, this)
                .setHour(year)
                .setMinute(month)
                .build();
        this.timePicker.show(this.activity);
    }

    /**
     * Releases the order service.
     */
    public void destroy() {
        this.orderService.release();
    }

}
