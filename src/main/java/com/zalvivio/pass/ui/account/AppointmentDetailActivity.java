/*
 * Shows the details of one appointment trip, loaded by the "id" intent extra, and lets the
 * passenger cancel, start the trip, pay by Alipay or WeChat, rate the driver, phone the driver or
 * call customer service. loadDetail fetches a MyJourneys object and keeps it in journeys.
 * bindJourney then shows or hides panels by appointment_state and stores driverId and
 * appointmentTotal, which later payment and rating requests send. An Alipay result comes back
 * through payHandler and a WeChat result through the WXPayListener method WxPaySucess; a success
 * on either path calls payOrder, which reports the payment and swaps the pay panel for the rating
 * form. Each request shows the loading dialog, and its failure callback or onStop hides it.
 */
package com.zalvivio.pass.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.WXPayListener;
import com.zalvivio.pass.data.model.AlipayModel;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.WxPayModel;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.ui.map.MapReceiveOrderActivity;
import com.zalvivio.pass.ui.map.MapTravelingActivity;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.util.CallUtil;
import com.zalvivio.pass.util.alipay.AlipayPayTask;
import com.zalvivio.pass.util.alipay.PayResult;
import com.zalvivio.pass.util.time.DateStyle;
import com.zalvivio.pass.util.time.DateUtil;
import com.zalvivio.pass.util.wxpay.WxPayUtil;
import com.zalvivio.pass.widget.CircleTransform;
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.OrderCancelDialog;

import com.zalvivio.pass.util.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDetailActivity extends AppBarActivity implements WXPayListener {
    /**
     * payHandler acts only on messages whose what equals this value; it ignores every other
     * message.
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Cancel button; bindJourney makes it visible in states 1 and 5 and hides it in states 2 to 4.
     */
    @BindView(R.id.activity_setting_bt_cancel_order)
    protected Button mCancle;
    @BindView(R.id.activity_setting_bt_star_order)
    protected Button mStar;
    /**
     * Driver phone icon; in states 1 and 5 bindJourney stores driver_phone in its tag, and click
     * reads that tag to place the call.
     */
    @BindView(R.id.activity_my_journey_detail_iv_contact)
    ImageView contactTel;
    /**
     * Underlined complaint link, shown in states 1 and 5; complainBt is shown in states 2 to 4
     * instead, and both start the same customer-service call.
     */
    @BindView(R.id.activity_my_journey_detail_tv_complain)
    TextView complainTv;
    @BindView(R.id.activity_my_journey_detail_bt_complain)
    TextView complainBt;

    @BindView(R.id.activity_my_journey_detail_iv_cover)
    protected ImageView mCover;
    /**
     * Rating form, shown in state 3 and by payOrder after a successful payment.
     */
    @BindView(R.id.activity_my_journey_detail_in_el)
    protected View toEvaluateView;
    @BindView(R.id.activity_my_journey_detail_tv_time_submit)
    protected TextView submitTime;
    @BindView(R.id.activity_my_journey_detail_tv_start_point)
    protected TextView startPoint;
    @BindView(R.id.activity_my_journey_detail_tv_end_point)
    protected TextView endPoint;
    @BindView(R.id.activity_my_journey_detail_tv_car_license_tag)
    protected TextView carLicense;
    @BindView(R.id.com_info)
    TextView cominfo;
    @BindView(R.id.activity_my_journey_detail_tv_time_appointment)
    protected TextView appointmentTime;
    @BindView(R.id.activity_my_journey_detail_tv_name)
    protected TextView mName;
    /**
     * Fare panel, hidden in states 1 and 5 and shown in states 2 to 4.
     */
    @BindView(R.id.activity_my_journey_detail_in_lc)
    protected View cashView;
    /**
     * Payment method panel; only state 2 shows it, and payOrder hides it again after a successful
     * payment.
     */
    @BindView(R.id.activity_my_journey_detail_in_lp)
    protected View payView;
    /**
     * Read-only driver score (driver_server_score), visible only in state 4.
     */
    @BindView(R.id.activity_my_journey_detail_rb)
    protected RatingBar carRb;
    /**
     * allMoney holds the amount or the cash-payment text; money_all is the caption beside it, and
     * both are set at the end of bindJourney.
     */
    @BindView(R.id.layout_cash_tv_money)
    protected TextView allMoney;
    @BindView(R.id.layout_cash_tv_money_all)
    protected TextView money_all;
    //评价view
    @BindView(R.id.activity_my_journey_detail_in_les)
    protected View evaluateView;
    /**
     * Read-only stars and labels for a rating already submitted; bindJourney fills them in state 4
     * from comment_score and comment_content.
     */
    @BindView(R.id.layout_evaluate_s_rb_s)
    protected RatingBar evaluateRb;
    @BindView(R.id.layout_evaluate_s_cb_one)
    protected TextView evaluateCbOne;
    @BindView(R.id.layout_evaluate_s_cb_two)
    protected TextView evaluateCbTwo;
    @BindView(R.id.layout_evaluate_s_cb_three)
    protected TextView evaluateCbThree;
    /**
     * Shows the free-text part of a saved comment, when that part can be told apart from the stock
     * labels.
     */
    @BindView(R.id.layout_evaluate_s_tv_other)
    protected TextView otherEvaluateS;
    private LoadingDialog loadingDialog;
    /**
     * 评价
     **/
    @BindView(R.id.layout_evaluate_rb_big)
    protected RatingBar toEvaluateRb;
    /**
     * The three option boxes swap between a positive and a negative label set as the rating
     * crosses 3; on submit, the label text of each checked box goes into the comment.
     */
    @BindView(R.id.layout_evaluate_cb_one)
    protected CheckBox toEvaluateCbOne;
    @BindView(R.id.layout_evaluate_cb_two)
    protected CheckBox toEvaluateCbTwo;
    @BindView(R.id.layout_evaluate_cb_three)
    protected CheckBox toEvaluateCbThree;
    /**
     * Free-text comment box, made visible when otherTvEvalluate is tapped; its text is appended
     * after the checked labels.
     */
    @BindView(R.id.layout_evaluate_et_evaluate)
    protected EditText otherEvaluate;
    @BindView(R.id.layout_evaluate_tv_other_evaluate)
    TextView otherTvEvalluate;
    /**
     * Row of option boxes, made visible by the first rating change.
     */
    @BindView(R.id.layout_evaluate_ll)
    protected LinearLayout toEvaluateLl;
    private MyJourney.Body journeyBody;

    /**
     * Rating before the latest change; compared with the new value to detect a crossing of the
     * 3-star line.
     */
    private float lastScore = 0;
    /**
     * Trip id from the "id" extra; every request in this screen (detail, pay, rate, cancel) uses
     * it.
     */
    private String journeyId;

    /**
     * 取消订单
     **/
    private OrderCancelDialog cancelDialog;
    /**
     * Last loaded detail; the start-trip button reads its state and passes it on to the map
     * screens.
     */
    private MyJourneys journeys;
    /**
     * Current rating from toEvaluateRb; it stays 0 until the bar is moved, and a 0 blocks
     * submission.
     */
    private double evaluateScore;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Installs the layout and title, then setupLoadingDialog reads the intent, starts loading
        // and wires the listeners.
        setContentLayout(R.layout.activity_my_journey_detail);
        setUpIconRes(R.drawable.up_icon);
        setTitle("行程详情");
        setupLoadingDialog();
    }

    /**
     * Reads the intent extras, starts the detail request, and builds the cancel dialog and rating
     * listener before any result arrives.
     */
    private void setupLoadingDialog() {
        journeyBody = (MyJourney.Body) getIntent().getSerializableExtra("content");
        // Paint.setFlags replaces every paint flag with underline only, so anti-aliasing has to be
        // turned back on in the next step.
        complainTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        complainTv.getPaint().setAntiAlias(true);
        // Passes this activity, as a WXPayListener, to app2.
        app2.setWxPayListener(this);
        journeyId = getIntent().getStringExtra("id");
        // Asynchronous; the views are filled only when bindJourney runs from the response
        // callback.
        loadDetail(journeyId);
        cancelDialog = new OrderCancelDialog(this);
        // After a successful cancel: a toast, a write to AppCache.store, then the screen closes.
        cancelDialog.setCancelListener(new OrderCancelDialog.OnCancelListener() {
            @Override
            public void onCancelled() {
                showToast("订单取消成功");
                AppCache.store.putValue(2, app);
                finish();
            }
        });
        // Keeps the option boxes in step with the rating; for example, moving from 4 to 2 clears
        // every check and shows the negative labels, while moving from 2 to 1 keeps the checks.
        toEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                evaluateScore = v;
                Logger.e("====onRatingChanged===" + v);
                if (v <= 3) {
                    // Checks are cleared only when the rating crosses the line; a checked box
                    // would otherwise submit the new label text, because submission reads getText
                    // from checked boxes.
                    if (lastScore > 3) {
                        toEvaluateCbOne.setChecked(false);
                        toEvaluateCbTwo.setChecked(false);
                        toEvaluateCbThree.setChecked(false);
                    }
                    toEvaluateCbOne.setText("态度恶劣");
                    toEvaluateCbTwo.setText("绕路");
                    toEvaluateCbThree.setText("危险驾驶");
                } else {
                    if (lastScore <= 3) {
                        toEvaluateCbOne.setChecked(false);
                        toEvaluateCbTwo.setChecked(false);
                        toEvaluateCbThree.setChecked(false);
                    }
                    toEvaluateCbOne.setText("态度很好");
                    toEvaluateCbTwo.setText("聊得来");
                    toEvaluateCbThree.setText("驾驶平稳");

                }
                toEvaluateLl.setVisibility(View.VISIBLE);
                // Must be updated after both comparisons, so the next change is measured against
                // this value.
                lastScore = v;
            }
        });
    }

    @Override
    public void notifyOrderStatus(int orderState) {
        finish();
    }


    /**
     * Draws the detail by state: 1 and 5 are the upcoming layout, 2 pay, 3 rate and 4 rated; any
     * other value leaves the visibilities as they were.
     */
    private void bindJourney(MyJourneys myJourneys) {
        Logger.e("====== 预约单 " + myJourneys.result.appointment_end_address);
        // A blank cover URL skips loading, so mCover keeps whatever image the layout gives it.
        if (!isBlank(myJourneys.result.driver_cover)) {
            picasso.load(myJourneys.result.driver_cover)
                    .placeholder(R.drawable.default_cover_dark)
                    .error(R.drawable.default_cover_dark)
                    .transform(new CircleTransform())
                    .into(mCover);
        }
        startPoint.setText(myJourneys.result.appointment_start_address);
        endPoint.setText(myJourneys.result.appointment_end_address);
        carLicense.setText(myJourneys.result.number_plate);
        cominfo.setText(myJourneys.result.driver_company);
        mName.setText(myJourneys.result.driver_surname + "师傅");
        // Kept for later: the WeChat pay and rating requests send driverId, and payOrder sends
        // appointmentTotal as the amount.
        driverId = myJourneys.result.driver_id;
        appointmentTotal = myJourneys.result.appointment_total;
        submitTime.setText(DateUtil.convertStyle(myJourneys.result.appointment_create_time, DateStyle.MM_DD_HH_MM_CN));
        Logger.e("====== 预约单类型值 " + myJourneys.result.appointment_state);
        switch (myJourneys.result.appointment_state) {
            // States 1 and 5 set up the same views; the only difference is in click, where state 1
            // starts MapTravelingActivity and other states start MapReceiveOrderActivity.
            case 1://取消 开始行程
                cashView.setVisibility(View.GONE);
                carRb.setVisibility(View.GONE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.VISIBLE);
                mStar.setVisibility(View.VISIBLE);
                evaluateView.setVisibility(View.GONE);
                appointmentTime.setText(DateUtil.getFriendlyTime(myJourneys.result.appointment_start_time));
                contactTel.setVisibility(View.VISIBLE);
                contactTel.setTag(myJourneys.result.driver_phone);
                complainBt.setVisibility(View.GONE);
                complainTv.setVisibility(View.VISIBLE);
                appointmentTime.setVisibility(View.VISIBLE);
                break;
            case 2://待支付
                cashView.setVisibility(View.VISIBLE);
                carRb.setVisibility(View.GONE);
                payView.setVisibility(View.VISIBLE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                mStar.setVisibility(View.GONE);
                evaluateView.setVisibility(View.GONE);
                // The time range is written but then hidden with INVISIBLE, which keeps the layout
                // space, unlike GONE.
                appointmentTime.setText(DateUtil.getFriendlyTimeRange(myJourneys.result.appointment_create_time, myJourneys.result.appointment_start_time));
                contactTel.setVisibility(View.GONE);
                complainTv.setVisibility(View.GONE);
                complainBt.setVisibility(View.VISIBLE);
                appointmentTime.setVisibility(View.INVISIBLE);
                break;
            case 3://待评价
                cashView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.VISIBLE);
                carRb.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                mStar.setVisibility(View.GONE);
                evaluateView.setVisibility(View.GONE);
                appointmentTime.setText(DateUtil.getFriendlyTimeRange(myJourneys.result.appointment_create_time, myJourneys.result.appointment_start_time));
                contactTel.setVisibility(View.GONE);
                complainTv.setVisibility(View.GONE);
                complainBt.setVisibility(View.VISIBLE);
                appointmentTime.setVisibility(View.INVISIBLE);
                break;
            // Already rated: shows the driver score, the user's own stars and the saved comment
            // parts.
            case 4:
                contactTel.setVisibility(View.GONE);
                complainTv.setVisibility(View.GONE);
                complainBt.setVisibility(View.VISIBLE);
                carRb.setRating(myJourneys.result.driver_server_score);
                carRb.setVisibility(View.VISIBLE);
                cashView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                mStar.setVisibility(View.GONE);
                evaluateView.setVisibility(View.VISIBLE);//已评价
                evaluateRb.setRating(myJourneys.result.comment_score);
                appointmentTime.setText(DateUtil.getFriendlyTimeRange(myJourneys.result.appointment_create_time, myJourneys.result.appointment_start_time));
                // comment_content is the comma-joined text that click builds: checked labels
                // first, free text last. Only the last part is tested against the label set chosen
                // by comment_score.
                String eval = myJourneys.result.comment_content;
                if (!isBlank(eval)) {
                    String[] evals = eval.split(",");
                    List<String> tempList = new ArrayList<>();
                    if (myJourneys.result.comment_score > 3) {
                        tempList.add("态度很好");
                        tempList.add("聊得来");
                        tempList.add("驾驶平稳");
                    } else {
                        tempList.add("态度恶劣");
                        tempList.add("绕路");
                        tempList.add("危险驾驶");
                    }
                    // For example, "绕路,太慢" with score 2 splits into two parts: "绕路" goes to
                    // evaluateCbOne, and "太慢" is not a negative label, so it goes to
                    // otherEvaluateS. A single part always lands in evaluateCbOne.
                    switch (evals.length) {
                        case 1:
                            evaluateCbOne.setText(evals[0]);
                            evaluateCbOne.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            evaluateCbOne.setText(evals[0]);
                            evaluateCbOne.setVisibility(View.VISIBLE);
                            if (tempList.contains(evals[1])) {
                                evaluateCbTwo.setText(evals[1]);
                                evaluateCbTwo.setVisibility(View.VISIBLE);
                            } else {
                                otherEvaluateS.setText(evals[1]);
                                otherEvaluateS.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            evaluateCbOne.setText(evals[0]);
                            evaluateCbTwo.setText(evals[1]);
                            evaluateCbOne.setVisibility(View.VISIBLE);
                            evaluateCbTwo.setVisibility(View.VISIBLE);
                            if (tempList.contains(evals[2])) {
                                evaluateCbThree.setText(evals[2]);
                                evaluateCbThree.setVisibility(View.VISIBLE);
                            } else {
                                otherEvaluateS.setText(evals[2]);
                                otherEvaluateS.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            // With four or more parts, the first four fill the three labels and
                            // the free-text view, and any further parts are not shown.
                            evaluateCbOne.setText(evals[0]);
                            evaluateCbTwo.setText(evals[1]);
                            evaluateCbThree.setText(evals[2]);
                            otherEvaluateS.setText(evals[3]);
                            evaluateCbOne.setVisibility(View.VISIBLE);
                            evaluateCbTwo.setVisibility(View.VISIBLE);
                            evaluateCbThree.setVisibility(View.VISIBLE);
                            otherEvaluateS.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                appointmentTime.setVisibility(View.INVISIBLE);
                break;
            case 5:
                cashView.setVisibility(View.GONE);
                carRb.setVisibility(View.GONE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.VISIBLE);
                mStar.setVisibility(View.VISIBLE);
                evaluateView.setVisibility(View.GONE);
                appointmentTime.setText(DateUtil.getFriendlyTime(myJourneys.result.appointment_start_time));
                contactTel.setVisibility(View.VISIBLE);
                contactTel.setTag(myJourneys.result.driver_phone);
                complainBt.setVisibility(View.GONE);
                complainTv.setVisibility(View.VISIBLE);
                appointmentTime.setVisibility(View.VISIBLE);
                break;
        }
        // A positive total shows "¥" plus the amount, with a coupon note when preferential_amount
        // is above 0, or else "总金额". A total of 0 or less shows the cash-paid text and hides the
        // caption.
        if (myJourneys.result.appointment_total > 0) {
            money_all.setVisibility(View.VISIBLE);
            allMoney.setText("¥" + myJourneys.result.appointment_total);
            if (myJourneys.result.preferential_amount > 0) {
                money_all.setText("(券已抵扣" + myJourneys.result.preferential_amount + "元)");
            } else {
                money_all.setText("总金额");
            }
        } else {
            allMoney.setText("已现金支付");
            money_all.setVisibility(View.GONE);
        }
    }

    //支付宝支付回调handler
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    hideLoading();
                    // PayResult parses the result string carried in msg.obj; only its status is
                    // used for the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Logger.e("=====resultInfo======" + payResult.getResultInfo());
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" reports the payment through payOrder, "8000" shows a
                    // pending-confirmation toast, and anything else shows a failure toast. No
                    // panel changes happen here.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payOrder(journeyId, "支付宝", appointmentTotal);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付失败");

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Both are 0 until bindJourney runs.
     */
    private int driverId;
    private float appointmentTotal;

    @OnClick({R.id.layout_evaluate_tv_other_evaluate, R.id.layout_evaluate_bt_evaluate, R.id.activity_my_journey_detail_iv_contact,
            R.id.activity_my_journey_detail_tv_complain, R.id.activity_my_journey_detail_bt_complain, R.id.layout_pay_zfb, R.id.layout_pay_wx, R.id.activity_setting_bt_star_order, R.id.activity_setting_bt_cancel_order})
    public void click(View view) {
        // Single click dispatcher for every view listed in the OnClick annotation.
        switch (view.getId()) {
            case R.id.layout_pay_zfb:
                // The pay buttons show the loading dialog here; payByAlipay and payByWechat hide
                // it on their failure paths.
                showLoading();
                payByAlipay();
                break;
            case R.id.layout_pay_wx:
                showLoading();
                payByWechat();
                break;
            case R.id.layout_evaluate_bt_evaluate: //提交评价
                // A score of 0 means the rating bar was never moved, so nothing is sent.
                if (evaluateScore == 0) {
                    showToast("您还没有评分");
                    break;
                }
                // Builds the comment text. For example, checked "态度很好" and "驾驶平稳" plus typed "准时"
                // give "态度很好,驾驶平稳" after the trailing comma is cut, then "态度很好,驾驶平稳,准时". With no
                // box checked the result is just "准时", with no leading comma.
                List<String> datas = new ArrayList<>();
                if (toEvaluateCbOne.isChecked())
                    datas.add(toEvaluateCbOne.getText().toString());
                if (toEvaluateCbTwo.isChecked())
                    datas.add(toEvaluateCbTwo.getText().toString());
                if (toEvaluateCbThree.isChecked())
                    datas.add(toEvaluateCbThree.getText().toString());
                String content = "";
                for (int i = 0; i < datas.size(); i++) {
                    content = content + datas.get(i) + ",";
                }
                if (!isBlank(content))
                    content = content.substring(0, content.length() - 1);
                if (!isBlank(otherEvaluate.getText().toString())) {
                    content = content + (isBlank(content) ? "" : ",") + otherEvaluate.getText().toString();
                }
                Logger.e("====content==" + content);
                submitEvaluate(evaluateScore, content);
                break;
            case R.id.layout_evaluate_tv_other_evaluate: //其他
                otherTvEvalluate.setVisibility(View.GONE);
                otherEvaluate.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_my_journey_detail_tv_complain:  //投诉
                CallUtil.callCustomerService(this, app2);
                break;
            case R.id.activity_my_journey_detail_iv_contact:  //师傅联系电话
                // The tag is set only in states 1 and 5, the only states where this icon is shown.
                if (!isBlank(contactTel.getTag().toString()))
                    sendReceipt(contactTel.getTag().toString());
                break;
            case R.id.activity_my_journey_detail_bt_complain://投诉
                CallUtil.callCustomerService(this, app2);
                break;
            case R.id.activity_setting_bt_star_order://开始行程|相约出行
                // Reads journeys, so it relies on loadDetail having stored a response. State 1
                // opens MapTravelingActivity with the driver id as a string; any other state opens
                // MapReceiveOrderActivity.
                if (journeys.result.appointment_state == 1) {
                    startActivity(new Intent(this, MapTravelingActivity.class)
                            .putExtra("driverId", "" + journeys.result.driver_id)
                            .putExtra("journey", journeys));
                } else {
                    Intent intent = new Intent(this, MapReceiveOrderActivity.class);
                    intent.putExtra("MyJourneys_info", journeys);
                    startActivity(intent);
                }
                break;
            case R.id.activity_setting_bt_cancel_order://取消订单
                // The dialog is given the trip id as a string and the cancel type "2" before each
                // show; its OnCancelListener above handles the success case.
                cancelDialog.setOrderId("" + journeyId);
                cancelDialog.setCancelType("2");
                cancelDialog.show();
                break;
        }
    }

    /**
     * ACTION_CALL dials at once, without a dialer confirmation, and needs the CALL_PHONE
     * permission.
     */
    private void sendReceipt(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    //微信支付
    private void payByWechat() {
        // Asks the server for WeChat pay parameters. When success is 1, a WxPayUtil is built with
        // this activity and the model, and the loading dialog stays up. A different success value,
        // an exception or the failure callback hides it.
        userService.wxPayMethod("user.pay.wxpay", journeyId, "", driverId + "", new Function<WxPayModel, Void>() {
            @Override
            public Void apply(@NonNull WxPayModel wxPayModel) throws Exception {
                try {
                    if (wxPayModel.result.success == 1) {
                        new WxPayUtil(AppointmentDetailActivity.this, wxPayModel);
                    } else {
                        hideLoading();
                        showToast("支付失败");
                    }
                } catch (Exception e) {
                    hideLoading();
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }

    //微信验证
    @Override
    public void WxPaySucess(boolean isInstall) {
        // When isInstall is true the payment is reported with the "微信" source and
        // appointmentTotal; otherwise the dialog is hidden and an unsupported-device toast is
        // shown.
        if (isInstall) {
            payOrder(journeyId, "微信", appointmentTotal);
        } else {
            hideLoading();
            showToast("你的手机不支持微信支付");
        }
    }

    /**
     * 提交付款信息
     */
    private void payOrder(String journeyId, String paySource, float payMoney) {
        showLoading();
        userService.orderPay("user.order.onlinepaymentappointment", journeyId, paySource, payMoney, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseResponse) throws Exception {
                hideLoading();
                try {
                    showToast(baseResponse.result.message);
                    if (baseResponse.result.success == 1) {
                        payView.setVisibility(View.GONE);
                        toEvaluateView.setVisibility(View.VISIBLE);
                        AppCache.store.putValue(2, app);
                    }
                } catch (Exception e) {
                    LogUtil.e("-->e is " + e.getMessage());
                    showToast("支付结果提交失败");
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }

    /**
     * @param evaluateStar 评星
     * @param content      评价
     */
    private void submitEvaluate(double evaluateStar, String content) {
        showLoading();
        userService.submitEvaluateNow("user.user.comment", evaluateStar, journeyId, content, driverId, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseResponse) throws Exception {
                hideLoading();
                try {
                    showToast(baseResponse.result.message);
                    if (baseResponse.result.status == 1) {
                        AppCache.store.putValue(2, app);
                        loadDetail(journeyId);
                    }
                } catch (Exception e) {
                    LogUtil.e("-->e is " + e.getMessage());
                    showToast("评价提交失败");
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }

    private void payByAlipay() {
        // Requests Alipay order data and passes it, with payHandler, to AlipayPayTask.
        // payHandler's MSG_PAY_RESULT branch parses a result string; an exception from pay hides
        // the dialog and shows a failure toast.
        userService.alipayMethod("user.pay.alipay", journeyId, new Function<AlipayModel, Void>() {
            @Override
            public Void apply(@NonNull AlipayModel alipayModel) throws Exception {
                try {
                    new AlipayPayTask().pay(AppointmentDetailActivity.this, payHandler, alipayModel);
                } catch (Exception e) {
                    hideLoading();
                    showToast("支付失败");
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }

    /**
     * Shows the loading dialog, then requests the detail only for a non-blank id. Both
     * submitEvaluate and setup call this.
     */
    private void loadDetail(String journeyId) {
        showLoading();
        if (!isBlank(journeyId)) {
            userService.getAppointmentDetail("user.appointment.orderinfo", journeyId, new Function<MyJourneys, Void>() {
                @Override
                public Void apply(@NonNull MyJourneys myJourneys) throws Exception {
                    hideLoading();
                    // Stored before the try block, so the start-trip button can read it even if
                    // binding throws.
                    journeys = myJourneys;
                    try {

                        // State 0 shows the cancel reason panel; bindJourney still runs but has no
                        // case for 0.
                        if (myJourneys.result.appointment_state == 0) {
                            cancleLayout.setVisibility(View.VISIBLE);
                            cancleText.setText(myJourneys.result.cancel_reason);
                        }
                        bindJourney(myJourneys);
                    } catch (Exception e) {
                        LogUtil.e("-->e is " + e.getMessage());
                    }
                    return null;
                }
            }, new Function<Void, Void>() {
                @Override
                public Void apply(@NonNull Void aVoid) throws Exception {
                    hideLoading();
                    return null;
                }
            });
        }
    }

    /**
     * Panel and text for the cancel reason, used only when appointment_state is 0.
     */
    @BindView(R.id.cancle_layout)
    protected RelativeLayout cancleLayout;
    @BindView(R.id.order_cancel_reason_text)
    protected TextView cancleText;

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when another screen, such as a map or the dialer, covers this one, so
        // the dialog is not left showing.
        hideLoading();
    }
}
