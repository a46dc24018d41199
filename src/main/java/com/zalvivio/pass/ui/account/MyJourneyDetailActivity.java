/*
 * Loads one order's details by the "id" intent extra and shows the driver, addresses, fare and a
 * set of panels chosen by order_state. From there the user can pay by Alipay or WeChat, rate the
 * driver, complain, or open the cancel dialog. loadJourneyDetail stores the order number, total
 * and driver id in fields, and showJourney fills the views. click sends each tap to a payment,
 * evaluation, complaint or cancel action. Both payment routes end in payOrder: Alipay through
 * payHandler, and WeChat through the WxPaySucess callback registered in setupLoadingDialog. Server
 * calls go through userService with a success Function and a failure Function, and each path hides
 * the loading indicator.
 */
package com.zalvivio.pass.ui.account;

import android.annotation.SuppressLint;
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

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.api.WXPayListener;
import com.zalvivio.pass.data.model.AlipayModel;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.WxPayModel;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.ui.map.MapFragment;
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

public class MyJourneyDetailActivity extends AppBarActivity implements WXPayListener {
    /**
     * The only message code payHandler acts on; a message with any other what value is ignored.
     */
    private static final int PAY_RESULT_WHAT = 1;
    @BindView(R.id.activity_setting_bt_cancel_order)
    protected Button mCancle;
    @BindView(R.id.activity_my_journey_detail_iv_cover)
    protected ImageView mCover;
    @BindView(R.id.activity_my_journey_detail_tv_name)
    protected TextView mName;
    @BindView(R.id.activity_my_journey_detail_tv_start_point)
    protected TextView startPoint;
    @BindView(R.id.activity_my_journey_detail_tv_end_point)
    protected TextView endPoint;
    @BindView(R.id.activity_my_journey_detail_tv_time_submit)
    protected TextView submitTime;
    @BindView(R.id.activity_my_journey_detail_tv_car_license_tag)
    protected TextView carLicense;
    @BindView(R.id.activity_my_journey_detail_rb)
    protected RatingBar carRb;
    /**
     * 现金支付
     ***/
    @BindView(R.id.activity_my_journey_detail_in_lc)
    protected View cashView;
    /**
     * 车主评价
     **/
    @BindView(R.id.activity_my_journey_detail_in_el)
    protected View toEvaluateView;
    @BindView(R.id.layout_evaluate_rb_big)
    protected RatingBar toEvaluateRb;
    @BindView(R.id.layout_evaluate_ll)
    protected LinearLayout toEvaluateLl;
    @BindView(R.id.layout_evaluate_cb_one)
    protected CheckBox toEvaluateCbOne;
    @BindView(R.id.layout_evaluate_cb_two)
    protected CheckBox toEvaluateCbTwo;
    @BindView(R.id.layout_evaluate_cb_three)
    protected CheckBox toEvaluateCbThree;
    @BindView(R.id.layout_evaluate_tv_other_evaluate)
    TextView otherTvEvalluate;
    @BindView(R.id.com_info)
    TextView cominfo;
    @BindView(R.id.layout_evaluate_et_evaluate)
    protected EditText otherEvaluate;

    @BindView(R.id.layout_cash_tv_money_all)
    protected TextView money_all;
    /**
     * 订单金额
     **/
    @BindView(R.id.layout_cash_tv_money)
    protected TextView allMoney;
    /**
     * 支付
     **/
    @BindView(R.id.activity_my_journey_detail_in_lp)
    protected View payView;
    /**
     * 评价
     **/
    @BindView(R.id.activity_my_journey_detail_in_les)
    protected View evaluateView;
    @BindView(R.id.layout_evaluate_s_rb_s)
    protected RatingBar evaluateRb;
    @BindView(R.id.layout_evaluate_s_cb_one)
    protected TextView evaluateCbOne;
    @BindView(R.id.layout_evaluate_s_cb_two)
    protected TextView evaluateCbTwo;
    @BindView(R.id.layout_evaluate_s_cb_three)
    protected TextView evaluateCbThree;
    @BindView(R.id.layout_evaluate_s_tv_other)
    protected TextView otherEvaluateS;


    @BindView(R.id.cancle_layout)
    protected RelativeLayout cancleLayout;

    @BindView(R.id.order_cancel_reason_text)
    protected TextView cancleText;
    /**
     * A separate dialog that is dismissed by cancelOrder's callbacks; the other requests use
     * showLoading and hideLoading instead.
     */
    private LoadingDialog loadingDialog;
    /**
     * Rating from the previous onRatingChanged call, compared with the new one to detect a move
     * across the 3-star boundary; it starts at 0, so the first rating counts as coming from the
     * low band.
     */
    private float lastRatingScore = 0;
    /**
     * Score picked on toEvaluateRb; it stays 0.0 until the bar reports a change, and click uses
     * that to block an unrated submission.
     */
    private double evaluateScore;
    private OrderCancelDialog cancelDialog;
    /**
     * orderNumber, orderTotal and driverId are copied from the detail response and sent with the
     * payment, evaluation and cancel requests; until the response arrives they hold null and 0.
     */
    private String orderNumber;
    private float orderTotal;
    private int driverId;
    /**
     * Read from the "id" intent extra (0 if absent) and reused to reload the detail after an
     * evaluation is accepted.
     */
    private int journeyId;
    private OrderServiceProvider orderService = new OrderServiceProvider();


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_journey_detail);
        setUpIconRes(R.drawable.up_icon);
        setTitle("行程详情");
        // Called after setContentLayout because it wires a listener on toEvaluateRb and starts the
        // detail request whose callback fills views.
        setupLoadingDialog();
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Registers this activity as the WeChat pay listener, starts the detail request, builds the
     * cancel dialog and wires the rating listener.
     */
    private void setupLoadingDialog() {
        // Routes WxPaySucess callbacks here, which completes the WeChat payment path.
        app2.setWxPayListener(this);
        journeyId = getIntent().getIntExtra("id", 0);
        loadJourneyDetail(journeyId);

        cancelDialog = new OrderCancelDialog(this);
        // After a successful cancel, stores 1 in AppCache and closes this screen.
        cancelDialog.setCancelListener(new OrderCancelDialog.OnCancelListener() {
            @Override
            public void onCancelled() {
                showToast("订单取消成功");
                AppCache.instance.putValue(1, context);
                finish();
            }
        });

        // Keeps the three tag checkboxes in step with the rating. Ratings of 3 or less get the
        // negative labels, and ratings above 3 get the positive ones. The boxes are unticked only
        // when the rating crosses that boundary. Example: going from 4 to 2 unticks all three and
        // swaps the labels, while going from 2 to 1 keeps the ticks.
        toEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                evaluateScore = rating;
                Logger.e("====onRatingChanged===" + rating);
                if (rating <= 3) {
                    if (lastRatingScore > 3) {
                        toEvaluateCbOne.setChecked(false);
                        toEvaluateCbTwo.setChecked(false);
                        toEvaluateCbThree.setChecked(false);
                    }
                    toEvaluateCbOne.setText("态度恶劣");
                    toEvaluateCbTwo.setText("绕路");
                    toEvaluateCbThree.setText("危险驾驶");
                } else {
                    if (lastRatingScore <= 3) {
                        toEvaluateCbOne.setChecked(false);
                        toEvaluateCbTwo.setChecked(false);
                        toEvaluateCbThree.setChecked(false);
                    }
                    toEvaluateCbOne.setText("态度很好");
                    toEvaluateCbTwo.setText("聊得来");
                    toEvaluateCbThree.setText("驾驶平稳");
                }
                // The tag row appears on the first rating and then stays visible.
                toEvaluateLl.setVisibility(View.VISIBLE);
                // Saved last so the next change compares against this rating.
                lastRatingScore = rating;
            }
        });
    }

    /**
     * The first Function handles a response and the second handles a failure; both hide the
     * loader. submitEvaluate calls this again to redraw the panels after an accepted evaluation.
     */
    private void loadJourneyDetail(int journeyId) {
        showLoading();
        userService.getJourneyDetail("user.order.getorderdetail", journeyId, new Function<MyJourneys, Void>() {
            @Override
            public Void apply(@NonNull MyJourneys journeyDetail) throws Exception {
                try {
                    hideLoading();

                    // The fields later sent by the payment and evaluation calls are cached before
                    // rendering, so they are set even if showJourney throws.
                    orderNumber = journeyDetail.result.order_number;
                    orderTotal = journeyDetail.result.order_total;
                    driverId = journeyDetail.result.driver_id;
                    //cancel_reason
                    if (journeyDetail.result.order_state == 0) {
                        // For order_state 0 the cancel-reason row is shown; showJourney skips its
                        // fare block for the same state.
                        cancleLayout.setVisibility(View.VISIBLE);
                        cancleText.setText(journeyDetail.result.cancel_reason);
                    }
                    showJourney(journeyDetail);
                } catch (Exception e) {
                    // Any exception while reading the response or filling views, such as a null
                    // result, ends here with a load-failure toast.
                    Logger.e("====loadJourneyDetail==" + e);
                    showToast("行程详情加载失败");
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
     * Fills the shared views, then uses order_state to choose which of the cash, pay, to-rate,
     * review and cancel sections are visible.
     */
    private void showJourney(MyJourneys myJourneyDetail) {
        orderNumber = myJourneyDetail.result.order_number;
        // The cover is loaded only when a URL is present; it is drawn circular, with the dark
        // default used as placeholder and on error.
        if (!isBlank(myJourneyDetail.result.driver_cover)) {
            picasso
                    .load(myJourneyDetail.result.driver_cover)
                    .placeholder(R.drawable.default_cover_dark)
                    .error(R.drawable.default_cover_dark)
                    .transform(new CircleTransform())
                    .into(mCover);
        }
        startPoint.setText(myJourneyDetail.result.order_start_address);
        endPoint.setText(myJourneyDetail.result.order_end_address);
        carLicense.setText(myJourneyDetail.result.number_plate);
        cominfo.setText(myJourneyDetail.result.driver_company);
        // A positive total shows "¥" plus the total, with either a coupon-deduction note or a
        // plain label. Zero or less shows a cash-paid text and hides the label. Example: a total
        // of 25.0 with preferential_amount 5 shows "¥25.0" and a note that 5 yuan was deducted.
        if (myJourneyDetail.result.order_state != 0) {
            if (myJourneyDetail.result.order_total > 0) {
                money_all.setVisibility(View.VISIBLE);
                allMoney.setText("¥" + myJourneyDetail.result.order_total);
                if (myJourneyDetail.result.preferential_amount > 0) {
                    money_all.setText("(券已抵扣" + myJourneyDetail.result.preferential_amount + "元)");
                } else {
                    money_all.setText("总金额");
                }
            } else {
                allMoney.setText("已现金支付");
                money_all.setVisibility(View.GONE);
            }
        }
        mName.setText(myJourneyDetail.result.driver_surname + "师傅");
        submitTime.setText(DateUtil.convertStyle(myJourneyDetail.result.order_create_time, DateStyle.MM_DD_HH_MM_CN));
        // Any state not listed leaves every panel at its layout default.
        switch (myJourneyDetail.result.order_state) {
            case 2://已接单已等待用户支付
                cashView.setVisibility(View.VISIBLE);
                carRb.setVisibility(View.GONE);
                payView.setVisibility(View.VISIBLE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                evaluateView.setVisibility(View.GONE);
                break;
            case 3://已支付待评价
                cashView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.VISIBLE);
                carRb.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                evaluateView.setVisibility(View.GONE);
                break;
            case 4://终单
                // A finished order shows the driver's score, the stored comment score and the
                // parsed comment tags.
                carRb.setRating(myJourneyDetail.result.driver_server_score);
                carRb.setVisibility(View.VISIBLE);
                cashView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                evaluateView.setVisibility(View.VISIBLE);
                evaluateRb.setRating(myJourneyDetail.result.comment_score);
                String comment_content = myJourneyDetail.result.comment_content;
                if (!isBlank(comment_content)) {
                    // The stored comment is the comma-joined text built in click. lists holds the
                    // tag labels for the score's band, and a piece found there is shown as a tag,
                    // otherwise as free text.
                    String[] split = comment_content.split(",");
                    List<String> lists = new ArrayList<>();
                    if (myJourneyDetail.result.comment_score > 3) {
                        lists.add("态度很好");
                        lists.add("聊得来");
                        lists.add("驾驶平稳");
                    } else {
                        lists.add("态度恶劣");
                        lists.add("绕路");
                        lists.add("危险驾驶");
                    }
                    int length = split.length;
                    // The first piece is always shown as a tag; with 2 or 3 pieces, only the last
                    // one is tested against lists. Example: "A,B,note" with A and B tags fills the
                    // first two tags and puts "note" in otherEvaluateS.
                    if (length == 1) {
                        evaluateCbOne.setText(split[0]);
                        evaluateCbOne.setVisibility(View.VISIBLE);
                    } else if (length == 2) {
                        evaluateCbOne.setText(split[0]);
                        evaluateCbOne.setVisibility(View.VISIBLE);
                        if (lists.contains(split[1])) {
                            evaluateCbTwo.setText(split[1]);
                            evaluateCbTwo.setVisibility(View.VISIBLE);
                        } else {
                            otherEvaluateS.setText(split[1]);
                            otherEvaluateS.setVisibility(View.VISIBLE);
                        }
                    } else if (length == 3) {
                        evaluateCbOne.setText(split[0]);
                        evaluateCbTwo.setText(split[1]);
                        evaluateCbOne.setVisibility(View.VISIBLE);
                        evaluateCbTwo.setVisibility(View.VISIBLE);
                        if (lists.contains(split[2])) {
                            evaluateCbThree.setText(split[2]);
                            evaluateCbThree.setVisibility(View.VISIBLE);
                        } else {
                            otherEvaluateS.setText(split[2]);
                            otherEvaluateS.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With four or more pieces, the first three are shown as tags and the
                        // fourth as free text; pieces after the fourth are not displayed.
                        evaluateCbOne.setText(split[0]);
                        evaluateCbTwo.setText(split[1]);
                        evaluateCbThree.setText(split[2]);
                        otherEvaluateS.setText(split[3]);
                        evaluateCbOne.setVisibility(View.VISIBLE);
                        evaluateCbTwo.setVisibility(View.VISIBLE);
                        evaluateCbThree.setVisibility(View.VISIBLE);
                        otherEvaluateS.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // This state shows only the cancel button, with every other panel hidden.
            case 5:
                cashView.setVisibility(View.GONE);
                carRb.setVisibility(View.GONE);
                payView.setVisibility(View.GONE);
                toEvaluateView.setVisibility(View.GONE);
                mCancle.setVisibility(View.VISIBLE);
                evaluateView.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.activity_my_journey_detail_bt_complain,
            R.id.activity_setting_bt_cancel_order,
            R.id.layout_pay_zfb,
            R.id.layout_pay_wx,
            R.id.layout_evaluate_bt_evaluate,
            R.id.layout_evaluate_tv_other_evaluate})
    public void click(View view) {
        // ButterKnife routes taps on the six ids in the annotation here.
        switch (view.getId()) {
            case R.id.activity_my_journey_detail_bt_complain://投诉
                CallUtil.complain(this,app);
                break;
            case R.id.activity_setting_bt_cancel_order://取消订单
                // The dialog receives the order number as a string, and its OnCancelListener
                // handles the success path.
                cancelDialog.setOrderId("" + orderNumber);
                cancelDialog.show();
                break;
            case R.id.layout_pay_zfb://支付宝
                // The loader is shown before the request and is later hidden by the payment
                // callbacks, a failure callback, or onStop.
                showLoading();
                payByAlipay();
                break;
            case R.id.layout_pay_wx://微信
                showLoading();
                payByWeChat();
                break;
            case R.id.layout_evaluate_tv_other_evaluate://其他评价
                // Swaps the "other" label for the free-text field.
                otherTvEvalluate.setVisibility(View.GONE);
                otherEvaluate.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_evaluate_bt_evaluate://提交评价
                // Blocks submission while evaluateScore is still 0, meaning no rating was chosen.
                if (evaluateScore == 0.0) {
                    showToast("您还没有评分");
                    return;
                }
                // Only ticked boxes contribute, using their current labels, which depend on the
                // rating band.
                List<String> evaluateList = new ArrayList<>();
                if (toEvaluateCbOne.isChecked()) {
                    evaluateList.add(toEvaluateCbOne.getText().toString());
                }
                if (toEvaluateCbTwo.isChecked()) {
                    evaluateList.add(toEvaluateCbTwo.getText().toString());
                }
                if (toEvaluateCbThree.isChecked()) {
                    evaluateList.add(toEvaluateCbThree.getText().toString());
                }
                // Joins the ticked labels with commas and strips the trailing comma. Free text is
                // then appended with a comma only if something precedes it. Example: boxes one and
                // three ticked plus text "x" gives "label1,label3,x"; no boxes and "x" gives "x".
                String content = "";
                for (int i = 0; i < evaluateList.size(); i++) {
                    content += evaluateList.get(i) + ",";
                }
                if (!isBlank(content)) {
                    content = content.substring(0, content.length() - 1);
                }
                if (!isBlank(otherEvaluate.getText().toString())) {
                    content += (isBlank(content) ? "" : ",") + otherEvaluate.getText().toString();
                }

                Logger.e("====content==" + content);
                submitEvaluate(evaluateScore, content);

                break;
        }
    }

    /**
     * Asks the server for WeChat payment parameters for this order and driver, then hands them to
     * WxPayUtil; the final result arrives in WxPaySucess.
     */
    private void payByWeChat() {
        userService.wxPayMethod("user.pay.wxpay", orderNumber, "", "" + driverId, new Function<WxPayModel, Void>() {
            @Override
            public Void apply(@NonNull WxPayModel payMethodModel) throws Exception {
                try {
                    // When success is 1, the loader stays up until WxPaySucess or onStop hides it;
                    // any other value logs the result and reports failure.
                    if (payMethodModel.result.success == 1) {
                        new WxPayUtil(MyJourneyDetailActivity.this, payMethodModel);
                    } else {
                        CallUtil.logError(payMethodModel.result.toString());
                        showToast("支付失败");
                        hideLoading();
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

    /**
     * Sends the score, order number, tag text and driver id.
     */
    private void submitEvaluate(double score, String content) {
        showLoading();
        userService.submitEvaluateNow("user.user.comment", score, orderNumber, content, driverId, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody commonModelBaseBody) throws Exception {
                hideLoading();
                try {
                    showToast(commonModelBaseBody.result.message);
                    // This call treats status 1 as accepted, where payOrder checks success
                    // instead. The reload redraws the panels from the server's state.
                    if (commonModelBaseBody.result.status == 1) {
                        AppCache.instance.putValue(1, context);
                        loadJourneyDetail(journeyId);
                    }
                } catch (Exception e) {

                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                showToast("评价提交失败");
                return null;
            }
        });
    }

    /**
     * The no-argument Handler is created with the activity on the main thread, so it uses the main
     * looper and handleMessage may update views. The Alipay result string arrives in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT:
                    hideLoading();
                    // PayResult parses the raw result string, and only its resultStatus is read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Reports the payment to the server with the cached order number and
                        // total.
                        payOrder(orderNumber, "支付宝", orderTotal);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付失败");
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Fetches Alipay order data for this order number, then starts the payment through
     * AlipayPayTask.
     */
    private void payByAlipay() {

        userService.alipayMethod("user.pay.alipay", orderNumber, new Function<AlipayModel, Void>() {
            @Override
            public Void apply(@NonNull AlipayModel alipayModel) throws Exception {
                try {
                    // AlipayPayTask receives payHandler, through which the result comes back to
                    // handleMessage.
                    new AlipayPayTask().pay(MyJourneyDetailActivity.this, payHandler, alipayModel);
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

    //支付成功后调用
    private void payOrder(String ordernumber, String payway, float money) {
        // Reports a completed payment with the given pay-way label. On success, the pay panel is
        // replaced by the rating panel locally, without a reload, and 1 is stored in AppCache.
        showLoading();
        userService.orderPay("user.order.onlinepayment", ordernumber, payway, money, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody commonModelBaseBody) throws Exception {
                hideLoading();
                try {
                    showToast(commonModelBaseBody.result.message);
                    if (commonModelBaseBody.result.success == 1) {
                        payView.setVisibility(View.GONE);
                        toEvaluateView.setVisibility(View.VISIBLE);
                        AppCache.instance.putValue(1, context);
                    }
                } catch (Exception e) {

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

    private void cancelOrder() {
        if (!isBlank(orderNumber)) {
            orderService.cancelOrder("user.order.cancel", orderNumber, "其他", "1", MapFragment.lastLocation.getAdCode(), new Function<BaseBody, Void>() {
                @Override
                public Void apply(@NonNull BaseBody baseBody) throws Exception {
                    loadingDialog.dismiss();
                    try {
                        showToast(baseBody.result.message);
                        if (baseBody.result.success == 1) {
                            finish();
                        }
                    } catch (Exception e) {

                    }
                    return null;
                }
            }, new Function<Throwable, Void>() {
                @Override
                public Void apply(@NonNull Throwable aVoid) throws Exception {
                    loadingDialog.dismiss();
                    return null;
                }
            });
        }
    }

    /**
     * When isPayed is true, the same server report as the Alipay path is made with the WeChat
     * label; when false, the loader is hidden and a not-supported toast is shown.
     */
    @Override
    public void WxPaySucess(boolean isPayed) {
        if (isPayed) {
            payOrder(orderNumber, "微信", orderTotal);
        } else {
            hideLoading();
            showToast("你的手机不支持微信支付");
        }
        Logger.e("======WxPaySucess========");
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Releases orderService, which is created with this activity.
        super.onDestroy();
        orderService.release();
    }
}
