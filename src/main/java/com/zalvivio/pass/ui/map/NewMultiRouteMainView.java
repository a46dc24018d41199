/*
 * A RelativeLayout panel for hailing a ride after route planning. showRoutes passes planned paths
 * to the hosting MultiRouteActivity, and updateRouteInfo turns the first one into time, price and
 * coupon text plus road, step and point lists kept in fields. Radio groups choose solo or shared
 * ride, one or two passengers, and an immediate or booked trip; the booked path fetches server
 * time, fills a DateTimePicker, and onDateTimeSelected stores appointmentTime. submitOrder gathers
 * these fields, the activity's start and end data and device details into one createOrder request,
 * and on success switches the activity to its waiting view.
 */
package com.zalvivio.pass.ui.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.IdRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.frame1.widget.ToastUtil;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.model.Billing;
import com.zalvivio.pass.data.model.CallCar;
import com.zalvivio.pass.data.model.MapLocation;
import com.zalvivio.pass.data.model.RoadBody;
import com.zalvivio.pass.data.model.TimeAmp;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.RouteUtils;
import com.zalvivio.pass.widget.DateTimePicker;
import com.zalvivio.pass.widget.LoadingDialog;
import com.squareup.phrase.Phrase;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zalvivio.pass.util.Logger;

/**
 * 叫车页面
 */


public class NewMultiRouteMainView extends RelativeLayout implements DateTimePicker.OnPickListener {

    /**
     * Set from the constructor's context by a cast, so this view only works when inflated inside a
     * MultiRouteActivity.
     */
    private MultiRouteActivity activity;
    /**
     * Whole-yuan fare before any coupon, truncated from the Billing cost in updateRouteInfo and
     * sent as the order's pathInfo.
     */
    private int estimatedPrice; // 预计费用
    private boolean isSharedRide = false; // 默认单独出行
    /**
     * Kept as a string because it is passed unchanged as a text argument to createOrder.
     */
    private String durationSeconds = "0"; // 预计行驶时间（秒）
    private boolean routeLoaded = false;
    /**
     * Whole kilometres, since updateRouteInfo fills it from integer division: 12500 m gives 12.0.
     */
    private double distanceKm;

    @BindView(R.id.yueyu_money_text)
    TextView yueyu_money_text;
    @BindView(R.id.yuyue_diver_time_text)
    TextView yuyue_diver_time_text;
    @BindView(R.id.yueyue_time_text)
    TextView yueyue_time_text;
    @BindView(R.id.main_layout)
    RelativeLayout idMulilayout;
    @BindView(R.id.yuyue_order_info_layout)
    LinearLayout yuyue_order_info_layout;
    @BindView(R.id.yuyue_order_layout)
    RelativeLayout yuyue_order_layout;
    @BindView(R.id.money_text)
    TextView idRoutePriceMsg;
    @BindView(R.id.time_text)
    TextView idRouteTimeMsg;
    @BindView(R.id.date_picker_layout)
    LinearLayout date_picker_layout;
    @BindView(R.id.yuyue_multi_route_confirm)
    Button yuyue_multi_route_confirm;
    @BindView(R.id.multi_route_confirm)
    Button confirmBtn;
    private ArrayList<String> roadNames = new ArrayList<>();   //规划路径的名字
    private ArrayList<RoadBody> roadBodies = new ArrayList<>();   //规划路径的body
    /**
     * Filled by extractRouteData from RouteUtils, or by submitOrder's fallback when still empty,
     * and serialised to JSON for the order.
     */
    private ArrayList<String> routePoints = new ArrayList<>();
    /**
     * Produces the appointmentTime string sent to the server; the China locale keeps the digits
     * and layout fixed.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Shared by getServerTime, which sets it to server time plus ten minutes, and
     * onDateTimeSelected, which edits it to the picked slot.
     */
    private final Calendar cal = Calendar.getInstance();
    private Context context;
    @BindView(R.id.yuyue_layout)
    LinearLayout yuyueLayout;
    @BindView(R.id.now_order_layout)
    LinearLayout nowLayout;
    @BindView(R.id.now_btn)
    RadioButton now_btn;
    @BindView(R.id.order_type_group)
    RadioGroup orderTypeGroup;
    @BindView(R.id.id_coupen)
    TextView id_coupen;
    @BindView(R.id.id_coupenYu)
    TextView id_coupenYu;
    @BindView(R.id.money_time_layout2)
    LinearLayout money_time_layout2;
    @BindView(R.id.shi_type_group)
    RadioGroup isPcGroup;
    @BindView(R.id.passnum_group)
    RadioGroup isPassNumGroup;
    /**
     * Only 1 or 2, set by the passenger-count radio group.
     */
    private int passengerCount = 1;

    private OrderServiceProvider orderService = new OrderServiceProvider();
    private LoadingDialog loadingDialog;
    private DateTimePicker datePickerDialog;
    private View datePickerView;

    public NewMultiRouteMainView(Context context) {
        this(context, null);
    }

    public NewMultiRouteMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMultiRouteMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public NewMultiRouteMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflation must come before ButterKnife.bind so the bound ids exist in this view's tree; the
     * radio listeners below then depend on those bound fields.
     */
    private void initView(final Context context) {
        this.context = context;
        this.activity = (MultiRouteActivity) context;
        loadingDialog = new LoadingDialog(context);
        LayoutInflater.from(context).inflate(R.layout.layout_new_multi_route_main, this);
        ButterKnife.bind(this);
        isPcGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than single_car_btn counts as a shared ride and reveals the extra
                // options layout.
                if (checkedId == R.id.single_car_btn) {
                    yuyueLayout.setVisibility(GONE);
                    isSharedRide = false;
                } else {
                    isSharedRide = true;
                    yuyueLayout.setVisibility(VISIBLE);
                }
            }
        });

        isPassNumGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Every choice other than num_btn_1 is treated as two passengers.
                if (checkedId == R.id.num_btn_1) {
                    passengerCount = 1;
                } else {
                    passengerCount = 2;
                }
            }
        });

        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.now_btn) {
                    yuyue_order_layout.setVisibility(GONE);
                    nowLayout.setVisibility(VISIBLE);
                    date_picker_layout.setVisibility(VISIBLE);
                    yuyue_order_info_layout.setVisibility(GONE);
                    // Clearing the appointment makes submitOrder send the order as immediate,
                    // since that flag comes from whether appointmentTime is empty.
                    appointmentTime = null;
                } else {
                    // Switching to booking fetches server time first so the picker starts at a
                    // slot at least ten minutes ahead.
                    getServerTime();
                    nowLayout.setVisibility(GONE);
                    yuyue_order_layout.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * 格式化价格
     *
     * @param price 原始价格
     * @return 格式化后的价格字符串
     */
    private String formatPrice(String price) {
        // Returns one decimal place, e.g. "12.345" gives "12.3"; if parsing or formatting throws,
        // the "0.00" default is returned.
        String priceString = "0.00";
        try {
            priceString = String.format(Locale.CHINESE, "%.1f", Strings.parseDouble(price));
        } catch (Exception ex) {
        }
        return priceString;
    }

    public void showRoutes(Context context, Map<Integer, AMapNaviPath> res, int[] paths, double youhui) {
        int count = 0;
        // At most three paths are used: five path ids give count 3, two give 2.
        if (paths.length <= 3) {
            count = paths.length;
        } else {
            count = 3;
        }
        try {
            if (null != res) {
                if (res.size() > 0) {
                    Logger.e("=====  " + res.size() + "  条数 === ");
                    // Route 0 is selected on the activity before any route is added here.
                    activity.selectRoute(0);
                    idMulilayout.setVisibility(VISIBLE);
                    for (int i = 0; i < count; i++) {
                        // Each chosen id is looked up in res and appended to the activity's shared
                        // routes list, which updateRouteInfo then reads.
                        AMapNaviPath route = res.get(paths[i]);
                        activity.routes.add(route);
                        // Called once per added route, but it always reads entry 0 of
                        // activity.routes, so the displayed figures come from that first entry.
                        updateRouteInfo(youhui);
                    }
                } else {
                    ToastUtil.show("线路规划失败,请重新选择起止位置");
                    idMulilayout.setVisibility(GONE);
                }

            } else {
                ToastUtil.show("线路规划失败,请重新选择起止位置");
                idMulilayout.setVisibility(GONE);
            }
        } catch (Exception ex) {
            // Any exception in this block is only printed; the panel stays in whatever state it
            // reached.
            ex.printStackTrace();
        }
    }

    public void updateRouteInfo(double youhui) {
        int index = 0;
        activity.selectRoute(index);
        // Reads the first stored route and refreshes roadNames, roadBodies and routePoints from it
        // before computing the text.
        AMapNaviPath route = activity.routes.get(index);
        extractRouteData(route);
        int sec = route.getAllTime();//返回的时间是秒
        int dis = route.getAllLength();//返回的距离是米
        durationSeconds = sec + "";
        // Seconds become whole minutes, then hours split off below: 5400 s gives 90 min, h = 1 and
        // 30 min; 3600 s gives h = 1 and 0 min, using the hour-only string; 45 s gives 0 min,
        // using the minute string with 0.
        sec = sec / 60;   //变成了分钟

        long distacn = dis / 1000;

        String finalFen = "";
        //小时
        final int h = (sec >= 60) ? (sec / 60) : 0;

        //分钟
        if (h > 0) {
            sec = (sec % 60);
        }
        SpannableString msp = null;
        if (h > 0 && sec > 0) {
            String route_time_msg = "约" + Phrase.from(activity, R.string.route_view_hour_minute)
                    .put("hour", h)
                    .put("minute", sec)
                    .format();
            msp = new SpannableString(route_time_msg);
            //设置字体的大小
            msp.setSpan(new AbsoluteSizeSpan(25, true), 1, route_time_msg.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (h > 0) {
            String route_time_msg = "约" + Phrase.from(activity, R.string.route_view_hour).put("hour", h).format();

            msp = new SpannableString(route_time_msg);
            //设置字体的大小
            msp.setSpan(new AbsoluteSizeSpan(25, true), 1, route_time_msg.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (sec > 0) {
                String route_time_msg = "约" + Phrase.from(activity, R.string.route_view_minute).put("minute", sec).format();
                msp = new SpannableString(route_time_msg);
                //设置字体的大小
                msp.setSpan(new AbsoluteSizeSpan(25, true), 1, route_time_msg.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String route_time_msg = "约" + Phrase.from(activity, R.string.route_view_minute).put("minute", 0).format();
                msp = new SpannableString(route_time_msg);
                //设置字体的大小
                msp.setSpan(new AbsoluteSizeSpan(25, true), 1, route_time_msg.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The same duration text is shown in both the immediate and the booked layouts.
        idRouteTimeMsg.setText(msp);
        yuyue_diver_time_text.setText(msp);
        final int t = route.getAllTime();
        long td = System.currentTimeMillis() / 1000L;
        Billing billing = new Billing();
        billing.totalTravelDistance = dis;
        // The first 3000 m are excluded from normalDistance; Billing.getTotalCost works from these
        // two fields.
        billing.normalDistance = dis - 3000;
        // The cost is truncated to whole yuan, e.g. 35.8 gives 35.
        estimatedPrice = (int) Double.parseDouble(String.valueOf(billing.getTotalCost()));
        // The coupon is also truncated before subtraction: cost 35.8 and coupon 5.5 give 35 − 5 =
        // 30.
        int priceBtnMsg = estimatedPrice - (int) youhui;
        String route_price_msg = "约" + priceBtnMsg + "元";
        SpannableString ssp = new SpannableString(route_price_msg);
        // Enlarges only the number: for "约30元" the span runs from 1 to 3, covering "30".
        ssp.setSpan(new AbsoluteSizeSpan(25, true), 1, route_price_msg.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        idRoutePriceMsg.setText(ssp);
        yueyu_money_text.setText(ssp);
        String discount = "";
        // A zero coupon hides the discount row; any other value is shown with its full double text
        // in both layouts.
        if (youhui != 0) {
            discount = "(券已抵扣" + youhui + "元)";
            money_time_layout2.setVisibility(VISIBLE);
            id_coupen.setText(discount);
            id_coupenYu.setText(discount);
        } else {
            money_time_layout2.setVisibility(GONE);
        }
        Logger.e("=====  " + dis / 1000 + "  公里");
        // Integer division happens before the widening to double, so the fraction of a kilometre
        // is dropped.
        distanceKm = dis / 1000;
    }

    private void extractRouteData(AMapNaviPath route_go_pass) {
        // Lists are built locally and assigned to the fields only at the end, so the fields are
        // replaced whole, never appended to.
        ArrayList<String> roadnames = new ArrayList<>();
        ArrayList<RoadBody> roadbodys = new ArrayList<>();
        for (AMapNaviStep step : route_go_pass.getSteps()) {
            // Only the first link of each step supplies its road name; roadNames keeps a null name
            // as null, while the RoadBody below stores "" instead.
            roadnames.add(step.getLinks().get(0).getRoadName());
            RoadBody roadBody = new RoadBody();
            if (step.getLinks().get(0).getRoadName() == null) {
                roadBody.setRoadname("");
            } else {
                roadBody.setRoadname(step.getLinks().get(0).getRoadName());
            }
            roadBody.setDistance("" + step.getLength());
            roadBody.setDirect("");
            roadbodys.add(roadBody);
        }
        // Every coordinate is copied into a new NaviLatLng before RouteUtils turns the list into
        // point strings.
        List<NaviLatLng> coordlist = route_go_pass.getCoordList();//得到路线的所有点
        List<NaviLatLng> routeCoords = new ArrayList<>();
        for (NaviLatLng naviLatLng : coordlist) {
            double lat = naviLatLng.getLatitude();
            double lng = naviLatLng.getLongitude();
            naviLatLng = new NaviLatLng(lat, lng);
            routeCoords.add(naviLatLng);
        }
        ArrayList<String> routePoints = RouteUtils.toPointStrings(routeCoords);
        this.roadNames = roadnames;
        this.roadBodies = roadbodys;
        this.routePoints = routePoints;
    }

    /**
     * The empty id list binds this handler to no view; it asks the activity for server time and
     * neither callback changes any state.
     */
    @OnClick({})
    public void onRouteTime(View view) {
        activity.requestTimeAmp(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                TimeAmp timeAmp = (TimeAmp) o;
                return null;
            }
        }, new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return null;
            }
        });
    }

    /**
     * Both loading methods do nothing when no dialog exists.
     */
    public void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.show();
        }

    }

    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

    }

    /**
     * One handler serves the immediate-call button, the booked-time text and the booked-call
     * button.
     */
    @OnClick({R.id.multi_route_confirm, R.id.yueyue_time_text, R.id.yuyue_multi_route_confirm})
    public void onCallCar(View view) {
        switch (view.getId()) {
            case R.id.multi_route_confirm:   //点击立即叫车
                // Both call buttons pass "0" as callType; whether the order is booked comes from
                // appointmentTime instead.
                submitOrder("0");
                break;
            case R.id.yueyue_time_text:    //点击选择预约时间
                // Tapping the time text refetches server time and reopens the picker in place of
                // the booking summary.
                getServerTime();
                date_picker_layout.setVisibility(VISIBLE);
                yuyue_order_info_layout.setVisibility(GONE);
                break;
            case R.id.yuyue_multi_route_confirm:  //点击确认预约叫车
                submitOrder("0");
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first n characters when s is longer, else s unchanged: cutTo("29.563145", 7)
     * gives "29.5631".
     */
    private static String cutTo(String s, int n) {
        return s.length() > n ? s.substring(0, n) : s;
    }

    /**
     * Null or empty means an immediate order; set only by onDateTimeSelected after a valid pick
     * and cleared when now_btn is chosen or a pick is rejected.
     */
    private String appointmentTime;//预约时间

    private void submitOrder(String callType) {
        String startAddress = activity.startAddress;
        String endAddress = activity.endAddress;
        NaviLatLng start = activity.startLatLng;
        NaviLatLng end = activity.endLatLng;
        // The destination is cached as "lat,lng" before the request is sent, whatever its outcome.
        AppCache.DESTINATION.putValue(end.getLatitude() + "," + end.getLongitude(), context);
        showLoading();

        // Both flags become "1" or "0" strings in the createOrder call.
        boolean isAppointment = !TextUtils.isEmpty(appointmentTime);
        boolean isPinche = isSharedRide;
        int pathInfo = estimatedPrice;
        // With no planned points, start and end are sent as "lng,lat", cut to 8 and 7 characters,
        // e.g. "106.5512,29.5631". Shorter string forms are sent whole.
        if (routePoints.size() == 0) {
            routePoints.add(cutTo(String.valueOf(start.getLongitude()), 8) + "," + cutTo(String.valueOf(start.getLatitude()), 7));
            routePoints.add(cutTo(String.valueOf(end.getLongitude()), 8) + "," + cutTo(String.valueOf(end.getLatitude()), 7));
        }
        // Straight-line distance in metres between start and end, truncated to an int before being
        // sent as text.
        float strDis = AMapUtils.calculateLineDistance(new LatLng(start.getLatitude(), start.getLongitude()), new LatLng(end.getLatitude(), end.getLongitude()));

        String lineDistance = "" + (int) strDis;
        // The current point must be non-null here, since its longitude and latitude are read
        // directly.
        MapLocation pointLocation = ((PassengerApp) PassengerApp.get(activity)).getCurrentPoint();

        LogUtil.d("-->planRoute string is " + JsonUtil.toJson(routePoints));
        // The ad code falls back to "023" when MapFragment has no last location; routePoints,
        // roadNames, roadBodies and start and end points are all sent as JSON.
        orderService.createOrder("user.order.create", isAppointment ? "1" : "0", isPinche ? "1" : "0", startAddress, endAddress, JsonUtil.toJson(roadNames),
                callType, appointmentTime, pointLocation.longitude, pointLocation.latitude, JsonUtil.toJson(RouteUtils.toPoint(start)), JsonUtil.toJson(RouteUtils.toPoint(end)),
                JsonUtil.toJson(routePoints), pathInfo, JsonUtil.toJson(roadBodies), lineDistance, activity.setupLoadingDialog(), distanceKm + "", "" + AppBarActivity.randomInt(1000, 9999),
                AppBarActivity.getIpAddress2(context), AppBarActivity.getMacAddress(context), AppBarActivity.getDeviceId2(context),
                AppBarActivity.getImsi(context), ((PassengerApp) PassengerApp.get(context)).getAddress(),
                MapFragment.lastLocation != null ? MapFragment.lastLocation.getAdCode() : "023", passengerCount, durationSeconds, 0, "", "", 0, new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        CallCar c = (CallCar) o;
                        hideLoading();
                        // Success code 1 swaps the calling panel for the waiting view with the new
                        // order id and logs an analytics event.
                        if (c != null && c.result != null) {
                            if (c.result.success == 1) {
                                activity.hideCallCarView(); // 隐藏叫车界面
                                activity.showCallCarView(c.result.orderId); // 显示等待应答界面
                                MobclickAgent.onEvent(activity, "pass_talkcar");
                            } else if (c.result.success == 3) {
                                ToastUtil.show("您还有订单未完成哟！");
                            } else if (c.result.success == 400) {
                                ToastUtil.show("" + c.result.result);
                            }
                        } else if (c != null) {
                            ToastUtil.show(c.errorMsg);
                        }
                        return null;
                    }
                }, new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        // On failure only the loading dialog is closed, leaving the panel ready to
                        // resubmit.
                        hideLoading();
                        return null;
                    }
                });
    }

    /**
     * 服务器时间（秒）
     */
    private long mServerDateTime;

    public void getServerTime() {
        activity.requestTimeAmp(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                TimeAmp timeAmp = (TimeAmp) o;
                mServerDateTime = timeAmp.result.timestamp;
                // The server timestamp is in seconds; ten minutes are added so the earliest slot
                // already meets the ten-minute rule in onDateTimeSelected.
                cal.setTime(new Date(mServerDateTime * 1000L + 10 * 60 * 1000L));
                // Minutes round up to the next multiple of ten: 14:37 plus 10 gives 14:47 and then
                // 14:50; 14:42 gives 14:52 and rolls to 15:00.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minutes = cal.get(Calendar.MINUTE);
                if (minutes > 60) {
                    hour += 1;
                    minutes = minutes - 60;
                    if (minutes >= 10) {
                        minutes = 20;
                    } else {
                        minutes = 10;
                    }
                } else if (minutes > 50 && minutes <= 60) {
                    hour += 1;
                    minutes = 0;
                } else {
                    if (minutes % 10 != 0) {
                        minutes = minutes / 10 * 10 + 10;
                    }
                }

                // The previous picker view is removed before inflating a new one, so the layout
                // holds at most one picker.
                if (datePickerView != null) {
                    date_picker_layout.removeView(datePickerView);
                    datePickerView = LayoutInflater.from(context).inflate(R.layout.layout_new_date_picker, null);
                    date_picker_layout.addView(datePickerView);
                } else {
                    datePickerView = LayoutInflater.from(context).inflate(R.layout.layout_new_date_picker, null);
                    date_picker_layout.addView(datePickerView);
                }
                // A new picker is built each time with the rounded hour and minute, reporting back
                // to this view.
                datePickerDialog = new DateTimePicker(activity, hour, minutes, NewMultiRouteMainView.this);
                return null;
            }
        }, new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return null;
            }
        });
    }

    @Override
    public void onDateTimeSelected(int year, int month, int timeIndex, String time) {       // 日期，小时，时间（分钟的索引值），时间的描述
        SpannableStringBuilder ssb = null;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Starting from cal's current value, the day is shifted by year − 1900, the hour taken
        // from month and the minute from timeIndex × 10.
        cal.set(Calendar.DAY_OF_MONTH, year - 1900 + day);
        cal.set(Calendar.HOUR_OF_DAY, month);
        cal.set(Calendar.MINUTE, timeIndex * 10);
        cal.set(Calendar.SECOND, 0);
        Date days = cal.getTime();
        // Compared in milliseconds against the last fetched server time, not the device clock.
        long dd = mServerDateTime * 1000L;
        long selectTime = days.getTime();
        Logger.e("=====预约时间 " + selectTime);
        long t = selectTime - dd;
        // A pick must be more than ten minutes after server time; exactly ten minutes is rejected
        // and clears appointmentTime.
        if (t > 10 * 60 * 1000L) {
            appointmentTime = dateFormat.format(days);
            String departureText = "出发时间：" + time;
            ssb = new SpannableStringBuilder(departureText);
            // Colours only the first four characters, the label before the colon.
            ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_1)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yueyue_time_text.setText(ssb);
            date_picker_layout.setVisibility(GONE);
            yuyue_order_info_layout.setVisibility(VISIBLE);
        } else {
            ToastUtil.show("预约时间必须大于当前时间10分钟");
            appointmentTime = null;
        }
    }

    @Override
    public void onDatePickerCancel() {
        // Cancelling reopens the picker layout and hides the booking summary.
        date_picker_layout.setVisibility(VISIBLE);
        yuyue_order_info_layout.setVisibility(GONE);
        // Checking now_btn fires the order-type listener when it changes state, which switches to
        // immediate mode and clears appointmentTime.
        now_btn.setChecked(true);
    }

    /**
     * Releases the order service; expected to be called by the owner when the view is done.
     */
    public void releaseService(){orderService.release();}
}
