/*
 * Wraps each subclass page under a shared title bar, a loading dialog and a listener for IM
 * messages, and adds static helpers for network and device details. The final onCreate starts the
 * network service, inflates the shared container, registers an EMMessageReceiver that feeds
 * MessageHandler, and then calls initData, where a subclass supplies its content through
 * setContentLayout or addContent, which bind the title bar views. MessageHandler acts only for the
 * page stored in the static frontPage by onResume. For each text message it sends a receipt, then
 * chooses by type code between dialogs, an EventBus event and the overridable hooks. onDestroy
 * unregisters the receiver and releases the user service.
 */
package com.zalvivio.pass.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.frame1.base.BaseActivity;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.api.service.NetworkStateService;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseEaseMobBody;
import com.zalvivio.pass.data.model.ReceivePayment;
import com.zalvivio.pass.data.model.SendEmMessageBody;
import com.zalvivio.pass.data.model.Traveling;
import com.zalvivio.pass.receiver.EMMessageReceiver;
import com.zalvivio.pass.ui.account.EvaluateActivity;
import com.zalvivio.pass.ui.account.MyJourneyActivity;
import com.zalvivio.pass.ui.account.SettleMoneyActivity;
import com.zalvivio.pass.util.CallUtil;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.event.OrderStatusEvent;
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.dialog.MessageDialog;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import com.zalvivio.pass.util.Logger;

/**
 * 带标题栏的Activity基类，标题栏包含标题以及左右两侧的图标和文字。
 */
public abstract class AppBarActivity extends BaseActivity {

    @BindView(R.id.app_bar)
    protected RelativeLayout appBarLayout;
    @BindView(R.id.title)
    protected TextView titleView;
    @BindView(R.id.up_icon)
    protected ImageView upIconView;
    @BindView(R.id.up_text)
    protected TextView upTextView;
    @BindView(R.id.down_icon)
    protected ImageView downIconView;
    @BindView(R.id.down_text)
    protected TextView downTextView;
    /**
     * The subclass content is placed in contentContainer, the FrameLayout with id container from
     * layout_app_container. The title bar comes from that same layout.
     */
    protected LayoutInflater inflater;
    private FrameLayout contentContainer;

    public PassengerApp app2;
    public Context context;
    private LoadingDialog loadingDialog;
    /**
     * The handler holds the page only through a weak reference. The receiver below gets this
     * handler and passes it the received message lists.
     */
    private MessageHandler handler = new MessageHandler(this);
    private EMMessageReceiver messageReceiver = new EMMessageReceiver(handler);
    // The page resumed last handles IM messages; the pages below it in the back stack ignore them.
    private static WeakReference<AppBarActivity> frontPage;
    /**
     * One builder serves every message dialog on this page: it is created lazily and refilled for
     * each message. onResume dismisses a dialog that is still showing.
     */
    private MessageDialog.MessageDialogBuilder messageDialog = null;
    protected UserServiceProvider userService = new UserServiceProvider();

    /**
     * Subclasses can't override this method, so the order here holds for every page: the container
     * is inflated, the loading dialog is created and the receiver is registered, then initData
     * runs, then the loading dialog's key handling is attached.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app2 = (PassengerApp) PassengerApp.get(this);
        context = this;
        startService(new Intent(context, NetworkStateService.class));//网络监听服务
        inflater = getLayoutInflater();
        // The shared layout goes into the inherited container first, so the title bar and the
        // content frame exist before initData adds content.
        inflater.inflate(R.layout.layout_app_container, container);
        contentContainer = (FrameLayout) container.findViewById(R.id.container);
        loadingDialog = new LoadingDialog(this);
        IntentFilter intentFilter = new IntentFilter(EMMessageReceiver.Companion.getKEY_MESSAGE_ACTION());
        registerReceiver(this.messageReceiver, intentFilter);

        initData(savedInstanceState);
        // This runs after initData. Its listener only sets up the back key handling for the
        // loadingDialog created above.
        setupLoadingDialog();
    }

    /**
     * 子类在此初始化页面。
     *
     * @param savedInstanceState
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 给Activity设置内容布局。
     *
     * @param layoutResId 内容布局Id.
     */
    protected void setContentLayout(@LayoutRes int layoutResId) {
        // Binding runs against the whole container after the inflate. This resolves both the title
        // bar fields and any @BindView fields of the subclass that live in the new content. Before
        // this call the title bar fields are null.
        inflater.inflate(layoutResId, contentContainer);
        ButterKnife.bind(this, container);
    }

    /**
     * 给Activity添加内容View。
     *
     * @param view 需要添加的View
     */
    protected void addContent(@NonNull View view) {
        // This binds again after adding the view, for the same reason as setContentLayout.
        contentContainer.addView(view);
        ButterKnife.bind(this, container);
    }

    /**
     * 隐藏标题栏
     */
    protected void hideAppBar() {
        appBarLayout.setVisibility(View.GONE);
    }

    /**
     * 点击标题栏左侧时关闭当前Activity，子类可重写。
     */
    public void closeActivity() {
        finish();//默认的退出事件
    }

    public void onDownClicked() {//点击标题栏右侧，子类重写
    }

    /**
     * 通过字符串资源设置标题栏左侧文字。
     *
     * @param resTxt The string resource ID.
     * @see #setUpText(CharSequence)
     */
    public void setUpTextRes(int resTxt) {
        setUpText(this.getResources().getText(resTxt));
    }

    /**
     * 设置标题栏左侧文字，为空时隐藏。
     *
     * @param title 左侧文字
     */
    public void setUpText(CharSequence title) {
        // upTextView is null when no content has been bound yet, and the call is then ignored. The
        // text and the icon on one side exclude each other: showing the text hides the icon.
        // Passing empty text only hides the text and leaves the icon as it is.
        if (upTextView == null) return;
        if (TextUtils.isEmpty(title)) {
            upTextView.setVisibility(View.GONE);
        } else {
            upTextView.setText(title);
            upTextView.setVisibility(View.VISIBLE);
            upIconView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过资源设置标题栏左侧图标。
     *
     * @param resIcon 图标资源ID.
     * @see #setUpIcon(Drawable)
     */
    public void setUpIconRes(int resIcon) {
        setUpIcon(ContextCompat.getDrawable(this, resIcon));
    }

    /**
     * 设置标题栏左侧图标，为null时隐藏。
     *
     * @param icon 图标 Drawable or null for no icon.
     */
    public void setUpIcon(Drawable icon) {
        // This is the same pattern as setUpText with the roles swapped. A non-null icon hides the
        // up text, and null hides only the icon.
        if (upIconView == null) return;

        if (icon == null) {
            upIconView.setVisibility(View.GONE);
        } else {
            upIconView.setImageDrawable(icon);
            upIconView.setVisibility(View.VISIBLE);
            upTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏标题。
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Unlike the side setters, this has no null check, so it needs the binding from
        // setContentLayout or addContent first.
        titleView.setText(title);
    }

    /**
     * 通过字符串资源设置标题栏标题。
     *
     * @param titleId The desired resource identifier.
     * @see #setTitle(CharSequence)
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * 通过资源设置标题栏右侧图标。
     *
     * @param resId The desired resource identifier.
     * @see #setDownIcon(Drawable)
     */
    public void setDownIconRes(int resId) {
        setDownIcon(ContextCompat.getDrawable(this, resId));
    }

    /**
     * 设置标题栏右侧图标，为null时隐藏。
     *
     * @param icon The Drawable to set, or null to hide the icon.
     */
    public void setDownIcon(Drawable icon) {
        // Showing a right-side icon hides the right-side text. null hides only the icon, and the
        // call is ignored before binding.
        if (downIconView == null) return;

        if (icon == null) {
            downIconView.setVisibility(View.GONE);
        } else {
            downIconView.setImageDrawable(icon);
            downIconView.setVisibility(View.VISIBLE);
            downTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过字符串资源设置标题栏右侧文字。
     *
     * @param resText The resource ID of the text.
     * @see #setDownText(CharSequence)
     */
    public void setDownTextRes(int resText) {
        setDownText(getString(resText));
    }

    /**
     * 设置标题栏右侧文字，为空时隐藏。
     *
     * @param text 右侧文字
     */
    public void setDownText(CharSequence text) {
        // Showing a non-empty right-side text hides the right-side icon. Empty text hides only the
        // text view.
        if (downTextView == null) return;

        if (TextUtils.isEmpty(text)) {
            downTextView.setVisibility(View.GONE);
        } else {
            downTextView.setText(text);
            downTextView.setVisibility(View.VISIBLE);
            downIconView.setVisibility(View.GONE);
        }
    }

    private void setupLoadingDialog() {
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first press of back counts, because held-key repeats have a count above
                // zero. Back closes the dialog if it is showing, and otherwise finishes the page.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    if (loadingDialog.isShowing())
                        hideLoading();
                    else
                        finish();
                }
                // Returning false leaves the key event unconsumed, so the dialog's own back
                // handling still runs.
                return false;
            }
        });
    }

    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public String getResString(int resId) {
        return this.getResources().getString(resId);
    }

    /**
     * 去除文本中的所有空格。
     *
     * @param editText 参数。
     * @return EditText中实际文本值（无空格）。
     */
    public String getTrimmedText(EditText editText) {
        // replaceAll removes every space character, and trim then strips other leading or trailing
        // characters up to ' ', such as tabs and newlines. For example, " a b\n" becomes "ab\n"
        // and then "ab".
        return editText.getText().toString().replaceAll(" ", "").trim();
    }

    /**
     * 去除文本中的所有空格。
     *
     * @param textView 参数。
     * @return TextView中实际文本值（无空格）。
     */
    public String getTrimmedText(TextView textView) {
        return textView.getText().toString().replaceAll(" ", "").trim();
    }

    /**
     * 将光标移到文本末尾。
     *
     * @param editText 参数。
     */
    public void moveCursorToEnd(EditText editText) {
        Editable etext = editText.getText();
        Selection.setSelection(etext, etext.length());
    }

    /**
     * This returns true for null, for the empty string, or for a string made only of spaces, tabs,
     * CR and LF. Any other character, including other Unicode whitespace, makes it false. For
     * example, "\t \n" gives true and " x " gives false.
     */
    public boolean isBlank(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch != ' '
                    && ch != '\t'
                    && ch != '\r'
                    && ch != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * The binding class routes clicks on exactly these four views here. The left pair closes the
     * page and the right pair calls the subclass hook.
     */
    @OnClick({R.id.up_text, R.id.up_icon, R.id.down_icon, R.id.down_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.up_text:
            case R.id.up_icon:
                closeActivity();
                break;
            case R.id.down_icon:
            case R.id.down_text:
                onDownClicked();
                break;
            default:
                showLongToast("Invalid click event!Please check your code.");
                break;
        }
    }

    /**
     * 判断任务栈顶部的Activity名称是否包含指定名称
     * @param activityName Activity名称。
     */
    protected boolean isTopActivity(String activityName) {
        // At most one task is requested. The match is a substring test on the text of the top
        // activity's ComponentName, so the caller passes a fragment of the class name.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runnings = am.getRunningTasks(1);
        String topActivityName = null;
        if (null != runnings) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runnings.get(0);
            topActivityName = runningTaskInfo.topActivity.toString();
            Logger.e("===cmpNameTemp===" + topActivityName);
        }
        if (null != topActivityName) {
            if (topActivityName.contains(activityName)) {
                return true;
            }
        }
        return false;
    }

    public void onPassengerBoarded() {//子类完成
    }

    public void onTravelingReceived(Traveling tra) {
    }

    public void handlePayment(String message) {
        // A null result means the message did not parse, and then nothing opens. The raw JSON is
        // passed on under "payment", so the target page reads the whole message itself.
        ReceivePayment p = JsonUtil.fromJson(message, ReceivePayment.class);
        if (p == null) return;
        Intent intent = new Intent();
        if (p.attache.type == 1) {//type=1 进入结算页面，否则进入评价页面
            intent.setClass(AppBarActivity.this, SettleMoneyActivity.class);
            intent.putExtra("payment", message);
            startActivity(intent);
        } else {
            intent.setClass(AppBarActivity.this, EvaluateActivity.class);
            intent.putExtra("payment", message);
            startActivity(intent);
        }
    }

    /**
     * 发布订单状态事件，不在首页时关闭当前页面
     *
     * @param status 0：实时单被取消  1：预约单被取消
     */
    public void notifyOrderStatus(int status) {
        // Subscribers to OrderStatusEvent get the status first. getLocalClassName gives the name
        // relative to the app package, so only the page whose local name is "ui.HomeActivity"
        // stays open.
        EventBus.getDefault().post(new OrderStatusEvent(status));
        if (!((Activity) context).getLocalClassName().equals("ui.HomeActivity"))
            finish();
    }

    private void sendReceipt(String msgId) {
        // Both callbacks discard their input, so the receipt is sent without any follow-up on
        // success or failure. The msgId argument holds the JSON receipt list built in
        // MessageHandler.
        userService.sendEmMessage(msgId, new Function<BaseBody, Void>() {
                    @Override
                    public Void apply(BaseBody passengerInfo) throws Exception {
                        return null;
                    }
                }, new Function<Void, Void>() {
                    @Override
                    public Void apply(Void aVoid) throws Exception {
                        return null;
                    }
                }

        );

    }

    /**
     * MessageHandler is an inner class, so besides the weakly held page it also uses that page's
     * messageDialog, context and app2 fields.
     */
    private class MessageHandler extends Handler {
        private WeakReference<AppBarActivity> activityRef;

        public MessageHandler(AppBarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AppBarActivity activity = activityRef.get();
            // The message is dropped when the page has been collected, or when another page was
            // resumed more recently. So among several open pages only the front one reacts to a
            // message.
            if (null == activity || frontPage == null || frontPage.get() != activity) {
                return;
            }
            Bundle data = msg.getData();
            if (null == data) {
                return;
            }
            // The receiver's message list is read from the "message_body" key. A missing or empty
            // list ends the handling.
            ArrayList<EMMessage> msgList = data.getParcelableArrayList("message_body");
            if (null == msgList || msgList.size() <= 0) {
                return;
            }
            for (EMMessage message : msgList) {
                // Messages that are not TXT are skipped. A text body is parsed as BaseEaseMobBody,
                // and if that fails, the return also stops the rest of the list.
                if (message.getType() == EMMessage.Type.TXT) {
                    String mString = ((EMTextMessageBody) message.getBody()).getMessage();
                    BaseEaseMobBody emessageBody = JsonUtil.fromJson(mString, BaseEaseMobBody.class);
                    SendEmMessageBody sendEmMessageBody = new SendEmMessageBody();
                    if (null == emessageBody) {
                        return;
                    }
                    // The receipt carries the server _id (empty when absent), the message id, the
                    // current time in milliseconds as text, and the original recipient. It is
                    // wrapped in a one-element JSON list.
                    if (TextUtils.isEmpty(emessageBody._id)) {
                        sendEmMessageBody._id = "";
                    } else {
                        sendEmMessageBody._id = emessageBody._id;//_id
                    }
                    sendEmMessageBody.msgId = message.getMsgId();//回执  消息id
                    sendEmMessageBody.time = System.currentTimeMillis() + "";//回执发送时间
                    sendEmMessageBody.idTo = message.getTo();//接收人
                    List<SendEmMessageBody> list = new ArrayList<>();
                    list.add(sendEmMessageBody);
                    String text = JsonUtil.toJson(list);
                    sendReceipt(text);

                    if (null != emessageBody) {
                        // Type 3 posts status 0 to the order listeners. The shared builder is then
                        // refilled with this prompt and two buttons that only dismiss, before its
                        // dialog is shown.
                        if (emessageBody.type == 3) {//3：司机取消实时单
                            activity.notifyOrderStatus(0);
                            if (null == messageDialog) {
                                messageDialog = new MessageDialog.MessageDialogBuilder(context);
                            }
                            messageDialog.setTitle("提示")
                                    .setMessage("司机已取消实时单");
                            messageDialog.setInsureButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            messageDialog.setCancelButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            MessageDialog alertDialog = messageDialog.getDialog();
                            alertDialog.show();
                        }
                        // Type 4 follows the same steps as type 3, but with status 1 and a prompt
                        // about the reserved order.
                        if (emessageBody.type == 4) {//4：司机取消预约单
                            activity.notifyOrderStatus(1);
                            String passOrderIdTui = (String) data.get("message");
                            if (null == messageDialog) {
                                messageDialog = new MessageDialog.MessageDialogBuilder(context);
                            }
                            messageDialog.setTitle("提示")
                                    .setMessage("司机已取消预约单");
                            messageDialog.setInsureButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            messageDialog.setCancelButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            MessageDialog alertDialog = messageDialog.getDialog();
                            alertDialog.show();
                        }

                        // Type 6 only logs and calls the hook, which is empty here and left to
                        // subclasses.
                        if (emessageBody.type == 6) {//6：乘客上车
                            Log.i("wyl", "乘客上车 " + mString);
                            activity.onPassengerBoarded();
                        }
                        // Type 8 parses the same text again as Traveling and passes it on. A parse
                        // failure arrives at the hook as whatever JsonUtil returns.
                        if (emessageBody.type == 8) {//8：行程状态
                            Traveling traveling = JsonUtil.fromJson(mString, Traveling.class);
                            activity.onTravelingReceived(traveling);
                        }
                        // Type 9 passes the raw JSON to handlePayment, which opens the settle page
                        // or the evaluate page.
                        if (emessageBody.type == 9) {//9：结束行程，跳转到结算或评价页面
                            activity.handlePayment(mString);

                        }
                        // Type 106 shows a toast and also a dialog. Its second button opens
                        // MyJourneyActivity with isyu set to true before dismissing.
                        if (emessageBody.type == 106) {//106：预约单即将开始
                            CallUtil.showToast("您有预约单即将开始", 1, app2);
                            if (null == messageDialog) {
                                messageDialog = new MessageDialog.MessageDialogBuilder(context);
                            }
                            messageDialog.setTitle("您有预约单即将开始")
                                    .setMessage("");
                            messageDialog.setInsureButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            messageDialog.setCancelButton("前往开始", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(AppBarActivity.this, MyJourneyActivity.class).putExtra("isyu", true));
                                    dialog.dismiss();
                                }
                            });
                            MessageDialog alertDialog = messageDialog.getDialog();
                            alertDialog.show();

                        }
                    }
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before destruction so that its window does not stay
        // attached to a destroyed page.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // This pairs with registerReceiver in onCreate. release ends the work of the user service
        // for this page.
        unregisterReceiver(this.messageReceiver);
        userService.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog left showing from an earlier message is closed when the page comes back.
        if (messageDialog != null && messageDialog.getDialog().isShowing()) {
            messageDialog.getDialog().dismiss();
        }
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // This page becomes the target for MessageHandler. onPause doesn't clear it, so a page
        // stays front until another AppBarActivity resumes.
        frontPage = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * 获取手机IP地址
     *
     * @param ctx
     * @return IP地址，未联网时为null
     */
    public static String getIpAddress2(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // It returns null when there is no active network or it isn't connected, when the type is
        // neither mobile nor Wi-Fi, or when no mobile address is found.
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//手机网络
                try {
                    // On mobile data the first non-loopback IPv4 address over all interfaces is
                    // returned. A SocketException falls through to null.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();

                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress().toString();
                            }

                        }
                    }
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//wifi网络

                WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo gives the address as an int, which formatIp turns into dotted text.
                int ipAddress = wifiInfo.getIpAddress();
                return formatIp(ipAddress);
            }
        }
        return null;

    }

    public static String formatIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取手机的MAC地址
     *
     * @param ctx
     * @return MAC地址，获取不到时为"000000000000"
     */
    public static String getMacAddress(Context ctx) {
        // The all-zero default stays when there is no WifiManager or WifiInfo, when the MAC
        // address is empty, or when any exception is thrown.
        String macAddress = "000000000000";
        try {

            WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiMan == null ? null : wifiMan.getConnectionInfo();

            if (wifiInfo != null) {
                if (!TextUtils.isEmpty(wifiInfo.getMacAddress()))
                    macAddress = wifiInfo.getMacAddress();
            } else {
                macAddress = "000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /*** 获取手机ID
     */
    public static String getDeviceId2(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty device id is replaced by the text "无SIM卡", so callers never get null
        // back.
        String devId = tm.getDeviceId();
        if (devId == null || devId.equals("")) devId = "无SIM卡";
        return devId;
    }

    /***
     * 获取IMSI
     */
    public static String getImsi(Context ctx) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // The same placeholder text replaces a null or empty subscriber id.
        String imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null || imsi.equals("")) imsi = "无SIM卡";
        return imsi;
    }

    /**
     * 获取随机整数
     *
     * @param min //最小值
     * @param max //最大值
     * @return
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        // max must not be less than min, or nextInt throws IllegalArgumentException. With min 1
        // and max 6, nextInt gives 0–5, and adding 1 gives 1–6.
        return random.nextInt(max - min + 1) + min;

    }


}
