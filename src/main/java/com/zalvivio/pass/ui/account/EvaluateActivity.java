/*
 * Shows the driver and payment details of a finished order and lets the rider send a star rating
 * with tag labels and free text. initData sets the layout and then calls setupLoadingDialog. That
 * method reads the order from the intent, either as a JSON payment extra or as plain
 * orderId/orderNum extras, and requests journey detail (type 1) or appointment detail (type 2).
 * Both responses go to showJourneyInfo, which fills the header and reveals the cash and rating
 * panels. The rating listener keeps the rating field and the three check box labels in step, and
 * click() builds the comment text for submitEvaluate. Closing, pressing back or submitting
 * successfully starts HomeActivity.
 */
package com.zalvivio.pass.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.ReceivePayment;
import com.zalvivio.pass.ui.HomeActivity;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.CallUtil;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.widget.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import com.zalvivio.pass.util.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends AppBarActivity {
    /**
     * Intent extra key for the JSON payment. When this extra is present, the orderId and orderNum
     * extras are not read.
     */
    public static final String EXTRA_PAYMENT = "payment";
    /**
     * Compared with 3 in the rating listener to tell when the rating crosses between the low and
     * high label sets. It starts at 0, so a first rating above 3 counts as a crossing.
     */
    private float lastRating = 0; //上次评分

    @BindView(R.id.activity_evaluate_iv_cover) ImageView mCover;
    @BindView(R.id.activity_evaluate_tv_name) TextView mName;
    @BindView(R.id.activity_evaluate_tv_car_license_tag) TextView carLicense;
    @BindView(R.id.activity_evaluate_rb) RatingBar carRb;
    @BindView(R.id.activity_evaluate_in_lc) View cashView;
    @BindView(R.id.layout_cash_tv_money) TextView cashMoney;
    @BindView(R.id.layout_cash_tv_money_all) TextView payMoneyTv;

    @BindView(R.id.activity_evaluate_in_les) View evaluateView;
    @BindView(R.id.layout_evaluate_ll) LinearLayout toEvaluateLl;
    @BindView(R.id.layout_evaluate_s_rb_s) RatingBar evaluateRb;
    @BindView(R.id.layout_evaluate_s_cb_one) TextView evaluateCbOne;
    @BindView(R.id.layout_evaluate_s_cb_two) TextView evaluateCbTwo;
    @BindView(R.id.layout_evaluate_s_cb_three) TextView evaluateCbThree;

    @BindView(R.id.activity_evaluate_in_le) View toEvaluateView;
    @BindView(R.id.layout_evaluate_rb_big) RatingBar toEvaluateRb;
    @BindView(R.id.layout_evaluate_cb_one) protected CheckBox toEvaluateCbOne;
    @BindView(R.id.layout_evaluate_cb_two) protected CheckBox toEvaluateCbTwo;
    @BindView(R.id.layout_evaluate_cb_three) protected CheckBox toEvaluateCbThree;
    @BindView(R.id.layout_evaluate_et_evaluate) protected EditText otherEvaluate;
    @BindView(R.id.layout_evaluate_tv_other_evaluate) TextView otherTvEvalluate;

    private ReceivePayment receivePayment;
    /**
     * driverId is set only from a detail response in showJourneyInfo and is sent with the
     * evaluation. It stays 0 if no detail arrives.
     */
    private int orderId, driverId;
    /**
     * Comes from the payment extra, from the orderNum extra, or from the journey detail response.
     * It is sent with the evaluation and gates loadAppointmentDetail.
     */
    private String orderNumber;
    /**
     * Mirrors the big rating bar. A value of 0 means the rider has not rated yet, and submission
     * is refused.
     */
    private double rating;
    /**
     * 1 means journey and 2 means appointment. It picks which detail request runs and which total
     * showJourneyInfo displays; any other value loads nothing.
     */
    private int orderType = 0;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_evaluate);
        setUpIconRes(R.drawable.up_icon);
        setTitle("评价");
        setupLoadingDialog();
    }

    private void setupLoadingDialog() {
        // Analytics event, logged each time the screen is set up.
        MobclickAgent.onEvent(this, "pass_payafter");

        String payment = getIntent().getStringExtra(EXTRA_PAYMENT);
        if (payment != null) {
            // The parsed payment's attache part supplies id, type and number, so no fallback
            // extras are consulted.
            this.receivePayment = JsonUtil.fromJson(payment, ReceivePayment.class);
            this.orderId = receivePayment.attache.orderId;
            this.orderType = receivePayment.attache.orderType;
            this.orderNumber = receivePayment.attache.orderNumber;
        } else {
            // Fallback when there is no payment extra. For example, orderId 57 gives type 1 with
            // orderNumber still null until the journey detail fills it in; a missing orderId (0)
            // gives type 2 with the orderNum extra.
            this.orderId = getIntent().getIntExtra("orderId", 0);
            if (this.orderId == 0) {
                this.orderNumber = getIntent().getStringExtra("orderNum");
                this.orderType = 2;
            } else {
                this.orderType = 1;
            }
        }

        switch (this.orderType) {
            case 1:
                loadJourneyDetail();
                break;
            case 2:
                loadAppointmentDetail();
                break;
            default:
                break;
        }

        toEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stored in the field so that click() can check it and forward it without reading
                // the bar again.
                EvaluateActivity.this.rating = rating;
                Logger.e("====onRatingChanged===" + rating);

                // switching between low and high ratings swaps the tag set, so clear previous choices
                if (rating <= 3) {
                    // Example: going from 4 to 2 crosses the threshold and clears all three boxes;
                    // going from 2 to 3 stays in the same set and keeps the selections.
                    if (lastRating > 3) {
                        toEvaluateCbOne.setChecked(false);
                        toEvaluateCbTwo.setChecked(false);
                        toEvaluateCbThree.setChecked(false);
                    }
                    // Labels are rewritten on every change, not only on crossings, so they always
                    // match the current rating band.
                    toEvaluateCbOne.setText("态度恶劣");
                    toEvaluateCbTwo.setText("绕路");
                    toEvaluateCbThree.setText("危险驾驶");
                } else {
                    if (lastRating <= 3) {
                        toEvaluateCbOne.setChecked(false);
                        toEvaluateCbTwo.setChecked(false);
                        toEvaluateCbThree.setChecked(false);
                    }
                    toEvaluateCbOne.setText("态度很好");
                    toEvaluateCbTwo.setText("聊得来");
                    toEvaluateCbThree.setText("驾驶平稳");
                }

                // The tag row appears only once a rating has arrived.
                toEvaluateLl.setVisibility(View.VISIBLE);

                // Recorded after the comparison, so the next change is measured against this
                // rating.
                lastRating = rating;
            }
        });
    }

    /**
     * Both detail requests feed this method. The cover is loaded only for a non-blank URL,
     * otherwise the layout's image stays, and the score is cut to an int before it reaches the
     * star bar (4.7 becomes 4).
     */
    private void showJourneyInfo(final MyJourneys journeys) {
        if (!isBlank(journeys.result.driver_cover)) {
            picasso.load(journeys.result.driver_cover)
                    .placeholder(R.drawable.default_cover_dark)
                    .error(R.drawable.default_cover_dark)
                    .transform(new CircleTransform())
                    .into(mCover);
        }
        carRb.setRating((int) journeys.result.driver_server_score);

        carLicense.setText(journeys.result.number_plate);
        this.driverId = journeys.result.driver_id;
        mName.setText(journeys.result.driver_surname + "师傅");

        // orderType picks order_total for journeys and appointment_total for appointments. A total
        // of 0 or less shows the cash-paid text with the label hidden. A positive total shows the
        // amount, plus the coupon text when preferential_amount is positive; for example, total 25
        // and preferential 5 gives "¥25" with a 5 yuan deduction note.
        switch (this.orderType) {
            case 1:
                if (journeys.result.order_total > 0) {
                    payMoneyTv.setVisibility(View.VISIBLE);
                    cashMoney.setText("¥" + journeys.result.order_total);
                    if (journeys.result.preferential_amount > 0) {
                        payMoneyTv.setText("(券已抵扣" + journeys.result.preferential_amount + "元)");
                    } else {
                        payMoneyTv.setText("总金额");
                    }
                } else {
                    payMoneyTv.setVisibility(View.GONE);
                    cashMoney.setText("已现金支付");
                }
                break;
            case 2:
                if (journeys.result.appointment_total > 0) {
                    payMoneyTv.setVisibility(View.VISIBLE);
                    cashMoney.setText("¥" + journeys.result.appointment_total);
                    if (journeys.result.preferential_amount > 0) {
                        payMoneyTv.setText("(券已抵扣" + journeys.result.preferential_amount + "元)");
                    } else {
                        payMoneyTv.setText("总金额");
                    }
                } else {
                    payMoneyTv.setVisibility(View.GONE);
                    cashMoney.setText("已现金支付");
                }
                break;
            default:
                break;
        }

        // The final visibility state: cash and to-evaluate panels shown, driver score bar and
        // evaluateView hidden.
        cashView.setVisibility(View.VISIBLE);
        toEvaluateView.setVisibility(View.VISIBLE);
        carRb.setVisibility(View.GONE);
        evaluateView.setVisibility(View.GONE);
    }

    /**
     * Handles the evaluate button, the complain button and the other-comment prompt.
     */
    @OnClick({R.id.activity_evaluate_bt_complain, R.id.layout_evaluate_bt_evaluate, R.id.layout_evaluate_tv_other_evaluate})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layout_evaluate_bt_evaluate:
                // A rating of 0 means no stars were set, so only the prompt toast is shown.
                if (rating != 0) {
                    List<String> labels = new ArrayList<>();
                    if (toEvaluateCbOne.isChecked()) {
                        labels.add(toEvaluateCbOne.getText().toString());
                    }
                    if (toEvaluateCbTwo.isChecked()) {
                        labels.add(toEvaluateCbTwo.getText().toString());
                    }
                    if (toEvaluateCbThree.isChecked()) {
                        labels.add(toEvaluateCbThree.getText().toString());
                    }
                    // Builds the content string. With tags A and C checked this gives "A,C,", and
                    // the trim turns it into "A,C"; typed text "x" then makes it "A,C,x", or just
                    // "x" when no tag is checked.
                    String content = "";
                    for (int i = 0; i < labels.size(); i++) {
                        content += labels.get(i) + ",";
                    }

                    // The trim runs only when at least one label was appended, so an empty string
                    // is never cut.
                    if (!isBlank(content)) {
                        content = content.substring(0, content.length() - 1);
                    }
                    if (!isBlank(otherEvaluate.getText().toString())) {
                        content += (isBlank(content) ? "" : ",") + otherEvaluate.getText().toString();
                    }
                    Logger.e("====content==" + content);
                    submitEvaluate(rating, content);
                } else {
                    showToast("您还没有评分");
                }
                break;
            case R.id.activity_evaluate_bt_complain:
                CallUtil.callServicePhone(EvaluateActivity.this, app2);
                break;

            case R.id.layout_evaluate_tv_other_evaluate:
                // Swaps the prompt text for the edit box, so the free-text field appears only
                // after this tap.
                otherTvEvalluate.setVisibility(View.GONE);
                otherEvaluate.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The first callback handles a response and the second a failure; both hide the loading view.
     * On a response the server message is shown, and only status 1 leaves for home, so any other
     * status keeps the screen open for another attempt. Errors while reading the result are
     * caught.
     */
    private void submitEvaluate(double rating, String content) {
        showLoading();
        userService.submitEvaluateNow("user.user.comment",
                rating, orderNumber, content, driverId, new Function<BaseBody, Void>() {
                    @Override
                    public Void apply(@NonNull BaseBody baseBody) throws Exception {
                        hideLoading();
                        try {
                            showToast(baseBody.result.message);
                            if (baseBody.result.status == 1) { //成功
                                goHome();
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

    @Override
    public void closeActivity() {
        // After the base close handling, home is started as well.
        super.closeActivity();
        goHome();
    }

    @Override
    public void onBackPressed() {
        // Back also leads to home after the base back handling.
        super.onBackPressed();
        goHome();
    }

    private void goHome() {
        // The "isfinish" extra is set to true on the HomeActivity intent.
        startActivity(new Intent(this, HomeActivity.class).putExtra("isfinish", true));
    }

    /**
     * Requests journey detail by orderId. order_number is copied into orderNumber before display,
     * because the orderId path leaves it unset and submitEvaluate needs it. Exceptions while
     * displaying are logged, and a failure only hides the loading view.
     */
    private void loadJourneyDetail() {
        showLoading();
        userService.getJourneyDetail("user.order.getorderdetail", orderId,
                new Function<MyJourneys, Void>() {
                    @Override
                    public Void apply(@NonNull MyJourneys journeys) throws Exception {
                        hideLoading();
                        try {
                            orderNumber = journeys.result.order_number;
                            showJourneyInfo(journeys);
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


    private void loadAppointmentDetail() {
        // Without an order number, no appointment request is made and no loading is shown.
        if (!isBlank(orderNumber)) {
            showLoading();
            // Unlike the journey path, this path leaves orderNumber as it is; a failure only hides
            // the loading view.
            userService.getAppointmentDetail("user.appointment.orderinfo",orderNumber,
                    new Function<MyJourneys, Void>() {
                        @Override
                        public Void apply(@NonNull MyJourneys journeys) throws Exception {
                            hideLoading();
                            try {
                                showJourneyInfo(journeys);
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
    }
}
