/*
 * Shows a panel for choosing one of the routes held by the hosting MultiRouteActivity, picking a
 * departure time and placing a ride order. A click on a route row asks the activity to select that
 * route. It then parses the route's steps and coordinates into road names, road segments and point
 * strings, and shows the travel time and a fare from Billing. The time controls fetch a server
 * timestamp through the activity before opening a picker, and the chosen time sets bookTime, which
 * decides between an immediate and a booked call. The confirm button may show up to two
 * confirmation dialogs before submitOrder sends the collected data to
 * OrderServiceProvider.createOrder.
 */
package com.zalvivio.pass.ui.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.zalvivio.frame1.widget.ToastUtil;
import com.zalvivio.frame1.util.Strings;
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
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.timeview.picker.TimePickerDialog;
import com.squareup.phrase.Phrase;
import com.umeng.analytics.MobclickAgent;

import com.zalvivio.pass.util.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The view must be created with a MultiRouteActivity context, because init casts to it. Any view
 * passed to onClick must be a LinearLayout whose tag parses as an integer index into
 * activity.routes.
 */
public class MultiRouteMainView extends RelativeLayout implements View.OnClickListener, TimePickerDialog.OnTimeSelectedListener {

    private MultiRouteActivity activity;
    private Context context;

    /**
     * Server time in seconds, set in onRouteTime and used as the reference in onTimeSelected.
     */
    private long timestamp; //记录网络获取时间戳
    private TimePickerDialog timePicker;

    private LinearLayout selectedRouteView;

    /**
     * Null or empty means an immediate call. A non-empty value, in timeFormat's pattern, makes
     * submitOrder send a booked call.
     */
    private String bookTime;//预约时间
    /**
     * Set only by the confirmation dialogs in onCallCar and sent as the booking-discount flag.
     */
    private boolean useBookPrivilege = false;//是否使用预约优惠
    private boolean useTourTips = false;

    /**
     * Replaced as a whole by parseRoute each time a route is selected, and serialized to JSON by
     * submitOrder.
     */
    private ArrayList<String> roadNames = new ArrayList<>();//导航后选穿过的道路名
    private ArrayList<RoadBody> roadBodies = new ArrayList<>();//各段道路信息
    /**
     * Points are "longitude,latitude" strings. If the list is still empty at submit time,
     * submitOrder adds the start and end points to it.
     */
    private ArrayList<String> routePoints = new ArrayList<>();//路线途径点，每个坐标字符串用逗号隔开为经纬度

    /**
     * Whole-yuan fare of the selected route, truncated from Billing's total; submitOrder bases the
     * sent amount on it.
     */
    private int price;
    private double distanceKm;//公里数

    private LoadingDialog loadingDialog;

    /**
     * Pattern of bookTime as sent with the order. The calendar below holds the picker's default
     * time between onRouteTime and onTimeSelected.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final Calendar calendar = Calendar.getInstance();

    private OrderServiceProvider orderProvider;

    @BindView(R.id.id_mulilayout)
    RelativeLayout idMulilayout;
    @BindView(R.id.multi_route)
    LinearLayout multiRouteLayout;
    @BindView(R.id.id_route_timeMsg)
    TextView idRouteTimeMsg;
    @BindView(R.id.id_route_priceMsg)
    TextView idRoutePriceMsg;
    @BindView(R.id.id_route_beginMsg)
    TextView routeTimeView;
    @BindView(R.id.book_order_text)
    TextView bookOrderText;
    @BindView(R.id.route_tour_tips)
    CheckBox routeTourTipsBox;
    @BindView(R.id.multi_route_confirm)
    Button confirmBtn;

    public MultiRouteMainView(Context context) {
        this(context, null);
    }

    public MultiRouteMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiRouteMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiRouteMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this view and then binds the annotated fields. The bind must follow
     * the inflate, or the required views are not found.
     */
    private void init(Context context) {
        this.context = context;
        orderProvider = new OrderServiceProvider();
        activity = (MultiRouteActivity) context;
        loadingDialog = new LoadingDialog(context);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_route_main, this);
        ButterKnife.bind(this);
    }

    private String formatPrice(String numberString) {
        String s = "0.00";
        try {
            double d = Strings.parseDouble(numberString);
            s = String.format(Locale.CHINESE, "%.1f", d);
        } catch (Exception ignore) {
        }
        return s;
    }

    @Override
    public void onClick(View view) {
        LinearLayout currentSelectedLayout = (LinearLayout) view;
        // 切换为未选状态的路面
        if (selectedRouteView != null) {
            selectedRouteView.setSelected(false);
            for (int i = 0; i < selectedRouteView.getChildCount(); i++) {
                selectedRouteView.getChildAt(i).setSelected(false);
            }
            TextView strategyView = (TextView) selectedRouteView.findViewById(R.id.route_strategy);
            strategyView.setTextSize(13.0f);
        }
        // 切换路面显示的状态
        if (currentSelectedLayout != null) {
            Object tag = currentSelectedLayout.getTag();
            // The tag is converted through its string form, so it may be an Integer or a numeric
            // String. The same index selects the route in the activity and in activity.routes.
            activity.selectRoute(Integer.valueOf(String.valueOf(tag)));
            AMapNaviPath route = activity.routes.get(Integer.valueOf(String.valueOf(tag)));
            int courseSeconds;
            // Refreshes roadNames, roadBodies and routePoints for a later submitOrder.
            parseRoute(route);// 解析路面相应的数据
            courseSeconds = route.getAllTime();// 返回路线所需时间,单位秒s

            int courseMeters = route.getAllLength(); //路线行驶距离，单位米m
            // Example: 4500 s gives mins 75, which becomes hour 1 and mins 15. Leftover seconds
            // below a minute are dropped.
            int hour = 0;
            int mins = courseSeconds / 60;
            float distance = courseMeters / 1000;
            if (mins >= 60) {
                hour = mins / 60;
                mins = mins % 60;
            }
            // If both hour and mins are 0, as for a route under a minute, totalTime stays null and
            // the label is shown empty.
            CharSequence totalTime = null;
            if (hour > 0 && mins > 0) {
                totalTime = Phrase.from(activity, R.string.route_view_hour_minute)
                        .put("hour", hour)
                        .put("minute", mins)
                        .format();
            } else if (hour > 0) {
                totalTime = Phrase.from(activity, R.string.route_view_hour)
                        .put("hour", hour)
                        .format();
            } else if (mins > 0) {
                totalTime = Phrase.from(activity, R.string.route_view_minute)
                        .put("minute", mins)
                        .format();
            }
            idRouteTimeMsg.setText(totalTime);

            int routeTime = route.getAllTime();
            long s = System.currentTimeMillis() / 1000;

            // Distance beyond the first 3000 m goes in normalDistance; for example, a 5200 m route
            // gives 2200.
            Billing billing = new Billing();
            billing.totalTravelDistance = courseMeters;
            billing.normalDistance = courseMeters - 3000;
            // The total is truncated to whole yuan, so 23.8 becomes 23.
            price = (int) (Double.parseDouble(String.valueOf(billing.getTotalCost())));
            idRoutePriceMsg.setText(price + "元");

            Logger.e("=====  " + courseMeters / 1000 + "  公里");
            distanceKm = courseMeters / 1000;
            // 切换为选中的路面
            currentSelectedLayout.setSelected(true);
            TextView strategyView = (TextView) currentSelectedLayout.findViewById(R.id.route_strategy);
            strategyView.setTextSize(16.0f);
            for (int i = 0; i < currentSelectedLayout.getChildCount(); i++) {
                currentSelectedLayout.getChildAt(i).setSelected(true);
            }
            selectedRouteView = currentSelectedLayout;
        }
    }

    // 解析路面数据
    private void parseRoute(AMapNaviPath route) {
        // Fresh lists are built and assigned to the fields only after every step and coordinate
        // has been read. Each step is described by the road name of its first link. A null name
        // stays null in roadNames but is stored as an empty string in the RoadBody.
        ArrayList<String> roadNames = new ArrayList<>();
        ArrayList<RoadBody> roadBodies = new ArrayList<>();

        for (AMapNaviStep strategy : route.getSteps()) {
            roadNames.add(strategy.getLinks().get(0).getRoadName());
            RoadBody roadBody = new RoadBody();
            if (strategy.getLinks().get(0).getRoadName() == null) {
                roadBody.setRoadname("");
            } else {
                roadBody.setRoadname(strategy.getLinks().get(0).getRoadName());
            }
            // Step length is stored as text, and the direction is left empty.
            roadBody.setDistance(strategy.getLength() + "");

            roadBody.setDirect("");
            roadBodies.add(roadBody);
        }

        // Copies each coordinate into a new NaviLatLng before RouteUtils turns the list into point
        // strings.
        List<NaviLatLng> points = new ArrayList<>();
        for (NaviLatLng point : route.getCoordList()) {
            double lat = point.getLatitude();
            double lng = point.getLongitude();
            points.add(new NaviLatLng(lat, lng));
        }

        ArrayList<String> routePoints = RouteUtils.toPointList(points);

        this.roadNames = roadNames;
        this.roadBodies = roadBodies;
        this.routePoints = routePoints;
    }

    //选择 预计上车时间
    @OnClick({R.id.id_route_beginMsg, R.id.book_order_text})
    public void onRouteTime(View view) {
        // The picker opens only after the server timestamp arrives. The second callback does
        // nothing, so no picker appears on that path.
        activity.requestTimeAmp(new Function<TimeAmp, Void>() {
                       @Override
                       public Void apply(@NonNull TimeAmp timeAmp) throws Exception {
                           timestamp = timeAmp.result.timestamp;

                           // The default picker time is server time plus ten minutes, rounded up
                           // to the next ten-minute mark. For example, 14:23 gives 14:30, 14:40
                           // stays 14:40, and 14:55 gives 15:00.
                           calendar.setTime(new Date(timestamp * 1000L + 10 * 60 * 1000L));
                           int hour = calendar.get(Calendar.HOUR_OF_DAY);
                           int min = calendar.get(Calendar.MINUTE);

                           if (min > 60) {
                               hour = hour + 1;
                               min = min - 60;
                               if (min >= 10) {
                                   min = 20;
                               } else {
                                   min = 10;
                               }
                           } else if (min > 50 && min <= 60) {
                               hour = hour + 1;
                               min = 0;
                           } else {
                               if (min % 10 == 0) {
                                   min = min;
                               } else {
                                   min = min / 10 * 10 + 10;
                               }
                           }

                           // This view is passed as the listener, so the choice comes back through
                           // onTimeSelected or onNowSelected. The dialog is kept in timePicker so
                           // those methods can dismiss it.
                           timePicker = new TimePickerDialog.Builder(context, MultiRouteMainView.this)
                                   .setHour(hour)
                                   .setMinute(min)
                                   .build();
                           timePicker.show(activity);
                           return null;
                       }
                   },
                new Function<Void, Void>() {
                    @Override
                    public Void apply(@NonNull Void aVoid) throws Exception {
                        return null;
                    }
                });
    }

    @Override
    public void onTimeSelected(int year, int month, int day, String timeString) {
        // Ignores callbacks that arrive before onRouteTime has built a picker.
        if (timePicker == null)
            return;

        int date = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, year + date - 1900);
        calendar.set(Calendar.HOUR_OF_DAY, month);
        calendar.set(Calendar.MINUTE, day * 10);
        calendar.set(Calendar.SECOND, 0);
        Date selectDate = calendar.getTime();

        // A choice more than ten minutes after server time becomes a booking; anything else falls
        // back to an immediate call. For example, server time 14:00:00 and choice 14:10:00 differ
        // by exactly 600000 ms, so the choice is rejected.
        long currentTimestamp = timestamp * 1000L;
        long selectTimestamp = selectDate.getTime();
        Logger.e("=====预约时间 " + selectTimestamp);
        if (selectTimestamp - currentTimestamp > 10 * 60 * 1000L) {
            bookTime = timeFormat.format(selectDate);
            timePicker.dismiss();
            bookTime = timeFormat.format(selectDate);
            timePicker.dismiss();
            // A booking unchecks and locks the tour-tips box, so submitOrder sends the discounted
            // amount.
            routeTourTipsBox.setChecked(false);
            routeTourTipsBox.setEnabled(false);
            if (routeTimeView != null) {
                routeTimeView.setText(timeString);
            }
            confirmBtn.setText(R.string.book_order);
            bookOrderText.setText("出发时间：" + timeString);
        } else {
            ToastUtil.show("预约时间必须大于当前时间10分钟");
            // A rejected choice clears bookTime, so the order is immediate, and unlocks and checks
            // the tour-tips box again.
            bookTime = null;
            if (routeTimeView != null) {
                routeTimeView.setText("现在");
            }
            routeTourTipsBox.setChecked(true);
            routeTourTipsBox.setEnabled(true);
        }
    }

    @Override
    public void onNowSelected() {
        routeTimeView.setText("现在");
        bookTime = "";
        routeTourTipsBox.setChecked(true);
        routeTourTipsBox.setEnabled(true);
        timePicker.dismiss();
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.multi_route_confirm)
    public void onCallCar(View view) {
        // Without a booking time the user is asked up to twice before ordering; with one, the
        // order goes out at once. Every submitOrder call in this method passes gratuity "0".
        if (TextUtils.isEmpty(bookTime)) {
            //如果没有预约，则再进行一次询问
            final Dialog bookOrderDialog = new Dialog(context, R.style.BookDialog);
            // The dialog is shown first, then stretched to the full display width and height and
            // given its content.
            bookOrderDialog.show();

            View bookdialog = LayoutInflater.from(context).inflate(R.layout.dailog_book_order, null);
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = bookOrderDialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.height = display.getHeight();
            bookOrderDialog.getWindow().setAttributes(lp);
            bookOrderDialog.setContentView(bookdialog);

            Button y_book_btn = (Button) bookdialog.findViewById(R.id.y_pc_btn);
            Button n_book_btn = (Button) bookdialog.findViewById(R.id.n_pc_btn);

            y_book_btn.setOnClickListener(new View.OnClickListener() {
                //再次确认是否使用预约优惠
                @Override
                public void onClick(View v) {
                    bookOrderDialog.dismiss();

                    final Dialog secBookOrderDialog = new Dialog(context, R.style.BookDialog);
                    secBookOrderDialog.show();

                    View bookdialog = LayoutInflater.from(context).inflate(R.layout.dailog_sec_book_order, null);
                    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = bookOrderDialog.getWindow().getAttributes();
                    lp.width = display.getWidth();
                    lp.height = display.getHeight();
                    secBookOrderDialog.getWindow().setAttributes(lp);
                    secBookOrderDialog.setContentView(bookdialog);

                    Button y_bookpc_btn = (Button) secBookOrderDialog.findViewById(R.id.y_pc_btn);
                    Button n_bookpc_btn = (Button) secBookOrderDialog.findViewById(R.id.n_pc_btn);


                    y_bookpc_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Either answer in the second dialog submits the order; the answer
                            // only sets the booking-discount flag.
                            useBookPrivilege = true;
                            submitOrder("0");
                            secBookOrderDialog.dismiss();
                        }
                    });

                    n_bookpc_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            useBookPrivilege = false;
                            submitOrder("0");
                            secBookOrderDialog.dismiss();
                        }
                    });
                }
            });

            n_book_btn.setOnClickListener(new View.OnClickListener() {
                //如果未预约，还是立即乘车
                @Override
                public void onClick(View v) {
                    bookOrderDialog.dismiss();
                    useBookPrivilege = false;
                    submitOrder("0");
                }
            });
        } else {
            submitOrder("0");
        }
    }

    /**
     * Truncates to at most len characters without rounding, so cut("113.2645617", 8) gives
     * "113.2645".
     */
    private static String cut(String s, int len) {
        return s.length() > len ? s.substring(0, len) : s;
    }

    /**
     * Reads the addresses and coordinates from the activity, caches the destination and shows the
     * loading dialog. Both callbacks hide the loading dialog again.
     */
    private void submitOrder(String gratuity) {
        String startAddress = activity.startAddress;
        String destAddress = activity.endAddress;
        NaviLatLng startNaviLatLng = activity.startLatLng;
        NaviLatLng endNaviLatLng = activity.endLatLng;

        // Cached as "latitude,longitude", the reverse of the order used for routePoints.
        AppCache.DESTINATION.putValue(endNaviLatLng.getLatitude() + "," + endNaviLatLng.getLongitude(), context);

        showLoading();

        boolean tourTipsChecked = routeTourTipsBox.isChecked();

        // calltype is 1 (booked) when bookTime is non-empty, and 0 otherwise.
        int calltype = 0;
        if (!TextUtils.isEmpty(bookTime))
            calltype = 1;

        boolean book_Act = useBookPrivilege;//预约优惠券使用

        // A checked tour-tips box keeps the full price. Otherwise half the price is charged in
        // full and the other half at 80%. Price 30 gives div 15 and money 15 + 12 = 27; price 31
        // also gives 27, because div is truncated.
        int money = price;
        if (tourTipsChecked) {
            money = price;
        } else {
            //计算金额
            int div = price / 2;
            money = (int) (div + div * 0.8);
        }

        // These points are added to the field itself, so a later submit will not add them again.
        // Longitude is cut to 8 characters and latitude to 7, so 22.12345678 becomes 22.1234.
        if (routePoints.size() == 0) {
            //没有路线点时，用起点和终点代替
            routePoints.add(cut(String.valueOf(startNaviLatLng.getLongitude()), 8) + "," + cut(String.valueOf(startNaviLatLng.getLatitude()), 7));
            routePoints.add(cut(String.valueOf(endNaviLatLng.getLongitude()), 8) + "," + cut(String.valueOf(endNaviLatLng.getLatitude()), 7));
        }

        // Straight-line distance from start to end in whole metres. It is sent as text beside the
        // selected route's kilometre value.
        int distanceMetres = (int) AMapUtils.calculateLineDistance(new LatLng(startNaviLatLng.getLatitude(), startNaviLatLng.getLongitude()), new LatLng(endNaviLatLng.getLatitude(), endNaviLatLng.getLongitude()));
        String distance = "" + distanceMetres;

        // The order carries this location's longitude and latitude as the caller's current
        // position.
        MapLocation currentLocation = ((PassengerApp) PassengerApp.get(activity)).getCurrentPoint();

        orderProvider.createOrder("user.order.create",
                calltype == 0 ? "0" : "1", //呼车调度标志 0：为立即呼车 1：为预约派车
                book_Act ? "1" : "0",//预约优惠
                startAddress,
                destAddress,
                JsonUtil.toJson(roadNames),
                gratuity,
                bookTime,
                currentLocation.longitude,
                currentLocation.latitude,
                JsonUtil.toJson(RouteUtils.toPoint(startNaviLatLng)),
                JsonUtil.toJson(RouteUtils.toPoint(endNaviLatLng)),
                JsonUtil.toJson(routePoints),
                money,
                JsonUtil.toJson(roadBodies),
                distance,
                activity.setupLoadingDialog(),
                distanceKm + "",
                AppBarActivity.randomInt(1000, 9999) + "",
                AppBarActivity.getIpAddress2(context),
                AppBarActivity.getMacAddress(context),
                AppBarActivity.getDeviceId2(context),
                AppBarActivity.getImsi(context), ((PassengerApp) PassengerApp.get(context)).getAddress(),
                MapFragment.lastLocation.getAdCode(), 1,
                "0", 0, "", "", 0,
                new Function<CallCar, Void>() {
                    @Override
                    public Void apply(@NonNull CallCar callCar) throws Exception {
                        hideLoading();
                        // success 1 replaces the call-car view with one for the new order id and
                        // logs an analytics event. success 3 shows a notice about an unfinished
                        // order. Any other value, or a null result, only hides the loading dialog.
                        if (callCar != null && callCar.result != null) {
                            if (callCar.result.success == 1) {
                                activity.hideCallCarView();
                                activity.showCallCarView(callCar.result.orderId);
                                MobclickAgent.onEvent(activity, "pass_talkcar");
                            } else if (callCar.result.success == 3) {
                                ToastUtil.show("您还有订单未完成哟！");
                            }
                        }
                        return null;
                    }
                },
                new Function<Void, Void>() {
                    @Override
                    public Void apply(@NonNull Void aVoid) throws Exception {
                        // This callback only hides the loading dialog, so no message is shown on
                        // this path.
                        hideLoading();
                        return null;
                    }
                });
    }
}
