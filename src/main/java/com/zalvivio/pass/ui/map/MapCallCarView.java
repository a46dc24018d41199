/*
 * Shows a waiting panel while an order is out: it counts seconds, pushes the order again every 30
 * seconds, and runs a 90-second countdown that then cancels the order as overtime. Attaching to
 * the window registers the message receiver and starts the ripple, the timer and the one-second
 * tick, and detaching stops each of these. Messages reach CallCarHandler through the receiver, and
 * a matching one opens the next order screen. Cancel, tip and overtime requests share one
 * OrderServiceProvider, and their callbacks call routeActivity, so setRouteActivity and setOrderId
 * are needed before the view is attached or clicked.
 */
package com.zalvivio.pass.ui.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.frame1.data.DataController;
import com.zalvivio.frame1.toast.ToastUtil;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseEaseMobBody;
import com.zalvivio.pass.data.model.ReceiveOrder;
import com.zalvivio.pass.receiver.EMMessageReceiver;
import com.zalvivio.pass.ui.account.AppointmentReciveActivity;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.RippleView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MapCallCarView extends RelativeLayout {

    @BindView(R.id.call_car_count_time)
    TextView countTimeView;
    @BindView(R.id.ripple_view)
    RippleView rippleView;

    /**
     * Created with the field, so it exists before any attach; it holds this view only weakly.
     */
    private CallCarTimer timer = new CallCarTimer(this);
    /**
     * Shared by the tick and the timer's onTick, which both display it; nothing in this class sets
     * it back to 1 when the view is attached again.
     */
    private int elapsedSeconds = 1;
    /**
     * Created on the constructing thread's looper, so the ticks run on that thread.
     */
    private Handler uiHandler = new Handler();
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The count goes up before it is shown: the first run from onAttachedToWindow turns 1
            // into 2 and replaces the "1s" just set.
            elapsedSeconds++;
            // Once the views are unbound, nothing is rescheduled, so the tick stops here.
            if (countTimeView != null) {
                countTimeView.setText(elapsedSeconds + "s");
                //每30秒重新推送一次订单
                if (elapsedSeconds % 30 == 0) {

                    // The push count is the number of 30-second periods passed; for example 60
                    // seconds gives "2" and 90 gives "3".
                    String tip = elapsedSeconds / 30 + "";
                    if (!Strings.isBlank(tip)) {
                        orderService.pushOrder("user.order.pushorder", orderId, tip, new Function<BaseBody, Void>() {
                            @Override
                            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                                // Both failure branches hide the panel; only a status other than
                                // "9998" also shows the server's error message.
                                if (baseBody.isSuccess()) {
                                    com.zalvivio.pass.util.Logger.e("==========叫车后推送订单成功============");
                                } else {
                                    if (baseBody.statusCode.equals("9998")) {
                                        //当前没有订单
                                        routeActivity.hideCallCarView();
                                        Log.i("tqh", "继续推送订单 9998");
                                    } else {
                                        //显示其它错误
                                        routeActivity.hideCallCarView();
                                        Log.i("tqh", "继续推送订单 " + baseBody.statusCode);
                                        ToastUtil.show(baseBody.errorMsg);
                                    }
                                }
                                return null;
                            }
                        }, new Function<Void, Void>() {
                            @Override
                            public Void apply(@NonNull Void aVoid) throws Exception {
                                return null;
                            }
                        });
                    }
                }
                // Reschedules itself one second later on the main thread. Reset, a successful
                // cancel or detaching from the window removes it.
                uiHandler.postDelayed(this, 1000);
            }
        }
    };

    private Context context;
    private MultiRouteActivity mapActivity;
    private DataController dataController;

    /**
     * One provider serves the push, cancel, tip and overtime requests, and release passes on to
     * it.
     */
    private OrderServiceProvider orderService = new OrderServiceProvider();

    private MapFragment mapFragment;
    private MultiRouteActivity routeActivity;
    private String orderId;
    private LoadingDialog loadingDialog;
    private CallCarHandler messageHandler = new CallCarHandler(this);
    /**
     * Must come after messageHandler: field initializers run top to bottom, so an earlier position
     * would hand the receiver a null handler.
     */
    private EMMessageReceiver messageReceiver = new EMMessageReceiver(messageHandler);

    public MapCallCarView(Context context) {
        this(context, null);
    }

    public MapCallCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMapFragment(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public void setRouteActivity(MultiRouteActivity routeActivity) {
        this.routeActivity = routeActivity;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Both shorter constructors chain here; this one and the four-argument one each call init.
     */
    public MapCallCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(21)
    public MapCallCarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        dataController = PassengerApp.get(context).getDataController();
        // The layout is inflated with this view as parent, so ButterKnife.bind(this) finds its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_call_car_view, this);
        ButterKnife.bind(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter(EMMessageReceiver.Companion.getKEY_MESSAGE_ACTION());
        // Registered on the constructor's context; onDetachedFromWindow unregisters the same
        // receiver, so each attach must be matched by a detach.
        context.registerReceiver(messageReceiver, intentFilter);
        rippleView.start();
        timer.start();
        countTimeView.setText("1s");
        // Null after reset or a successful cancel, so a later attach shows the count but does not
        // start ticking again.
        if (tickRunnable != null) {
            // Runs once at once; the runnable then reschedules itself every second.
            tickRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops tickRunnable; attaching to the window runs it again.
        super.onDetachedFromWindow();
        uiHandler.removeCallbacks(tickRunnable);
        // This pairs with the registration in onAttachedToWindow; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context.unregisterReceiver(messageReceiver);
        rippleView.stop();
        timer.cancel();
        com.zalvivio.pass.util.Logger.e("=============onDetachedFromWindow================");
    }

    @OnClick(R.id.cancel_call_car)
    public void onCancelCallCar() {
        // The loading dialog is dismissed in both callbacks, so it does not stay up whichever one
        // runs.
        loadingDialog.show();
        orderService.cancelCallCar("user.order.cancelredisorder", orderId, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                loadingDialog.dismiss();
                // On success the tick is stopped and disabled and orderId cleared, the same steps
                // as reset, before the panel is hidden.
                if (baseBody.result.success == 1) {
                    uiHandler.removeCallbacks(tickRunnable);
                    orderId = "";
                    tickRunnable = null;
                    routeActivity.hideCallCarView();
                    ToastUtil.show("取消成功");
                } else {
                    ToastUtil.show(baseBody.result.message);
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                loadingDialog.dismiss();
                return null;
            }
        });
    }

    /**
     * Stops the tick without a network call; with tickRunnable null, a later attach no longer
     * starts it, and orderId becomes empty.
     */
    public void reset() {
        uiHandler.removeCallbacks(tickRunnable);
        orderId = "";
        tickRunnable = null;
    }

    @OnClick(R.id.call_car_add_money)
    void onAddMoney() {
        // Only asks routeActivity to show its tip view; no request is made here.
        routeActivity.showTipView();
    }

    public void addTip(String amount) {
        // The tip view is hidden before the request, and a failed result shows nothing to the
        // user.
        routeActivity.hideTipView();
        orderService.orderAddTip("user.order.addgratuity", orderId, amount, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                if (baseBody.result.success == 1) {
                    ToastUtil.show("添加小费成功，请耐心等待");
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                return null;
            }
        });
    }

    /**
     * 90-second countdown in 1-second steps. The order is pushed again by tickRunnable every 30 s,
     * not here; the countdown cancels the order as overtime when it finishes. The weak reference
     * keeps a pending timer from holding the view.
     */
    static class CallCarTimer extends CountDownTimer {

        private WeakReference<MapCallCarView> viewRef;

        public CallCarTimer(MapCallCarView view) {
            super(90000, 1000);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MapCallCarView view = viewRef.get();
            if (view != null) {
                // Shows elapsedSeconds instead of millisUntilFinished, so the text matches the
                // count kept by tickRunnable.
                view.countTimeView.setText(view.elapsedSeconds + "s");
            }
        }

        @Override
        public void onFinish() {
            MapCallCarView view = viewRef.get();
            if (view != null) {
                // The loading dialog shown here is dismissed by either callback of
                // cancelOrderOvertime.
                view.loadingDialog.show();
                MapCallCarView callCarView = viewRef.get();
                if (callCarView != null) {
                    callCarView.cancelOrderOvertime(view);
                }
            }
        }
    }

    private void cancelOrderOvertime(final MapCallCarView view) {
        // Overtime cancellation reuses cancelCallCar with a different method name, and it reads
        // orderId, loadingDialog and routeActivity from the view passed in.
        orderService.cancelCallCar("user.order.overtime", view.orderId, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                view.loadingDialog.dismiss();
                // Only on success are the no-driver toast shown and the panel hidden; otherwise
                // the panel stays.
                if (baseBody.isSuccess()) {
                    ToastUtil.show("暂无司机接单");
                    view.routeActivity.hideCallCarView();
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                view.loadingDialog.dismiss();
                return null;
            }
        });
    }

    public void release() {
        orderService.release();
    }

    /**
     * Receives the messages that messageReceiver passes on and acts only on the first one in the
     * bundle.
     */
    private class CallCarHandler extends Handler {

        private WeakReference<MapCallCarView> viewRef;

        public CallCarHandler(MapCallCarView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MapCallCarView view = viewRef.get();
            if (view != null) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // The receiver's bundle carries a list under "message_body"; a missing or
                    // empty list is ignored.
                    ArrayList<EMMessage> messages = bundle.getParcelableArrayList("message_body");
                    if (messages != null && messages.size() > 0) {
                        EMMessage message = messages.get(0);
                        if (message.getType() == EMMessage.Type.TXT) {
                            String content = ((EMTextMessageBody) message.getBody()).getMessage();
                            // The text body is parsed as JSON, and only a body whose type is 11
                            // leads on to the next screen.
                            BaseEaseMobBody body = JsonUtil.fromJson(content, BaseEaseMobBody.class);
                            if (body != null && body.type == 11) {
                                ((MultiRouteActivity) context).finish();
                                ReceiveOrder order = JsonUtil.fromJson(content, ReceiveOrder.class);
                                // The same JSON is parsed again as ReceiveOrder; an is_appointment
                                // of "1" sends the parsed order to AppointmentReciveActivity, and
                                // any other value sends the raw JSON string to
                                // MapReceiveOrderActivity.
                                if ("1".equals(order.attache.is_appointment)) {
                                    Intent intent = new Intent(view.context, AppointmentReciveActivity.class);
                                    intent.putExtra("appointmentNum", order);
                                    view.context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(view.context, MapReceiveOrderActivity.class);
                                    intent.putExtra("order_info", content);
                                    view.context.startActivity(intent);
                                }
                                // After the next screen starts, the route activity posts its
                                // cancel event, hides this panel and finishes.
                                view.routeActivity.postCancelEvent();
                                view.routeActivity.hideCallCarView();
                                view.routeActivity.finish();
                                com.zalvivio.pass.util.Logger.log("=handleMessage==content====" + content);
                            }
                        }
                    }
                }
            }
        }
    }
}
