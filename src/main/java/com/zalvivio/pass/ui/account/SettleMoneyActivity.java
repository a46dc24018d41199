package com.zalvivio.pass.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.ReceivePayment;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.JsonUtil;

/**
 * Trip settlement after the driver ends a trip that is paid online (push type 9 with type 1): shows
 * the amount and goes on to the order's detail screen, which takes the payment and the rating.
 */
public class SettleMoneyActivity extends AppBarActivity {
    private ReceivePayment payment;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_settle_money);
        setUpIconRes(R.drawable.up_icon);
        setTitle("行程结算");
        payment = JsonUtil.fromJson(getIntent().getStringExtra("payment"), ReceivePayment.class);
        ((TextView) findViewById(R.id.activity_settle_money_tv_money)).setText("¥" + (payment.attache.money + payment.attache.order_tip));
        findViewById(R.id.activity_settle_money_bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrder();
            }
        });
    }

    private void openOrder() {
        // order_type 2 is an appointment, known by its number; a real-time order is known by its id.
        if (payment.attache.orderType == 2) {
            startActivity(new Intent(this, AppointmentDetailActivity.class).putExtra("id", payment.attache.orderNumber));
        } else {
            startActivity(new Intent(this, MyJourneyDetailActivity.class).putExtra("id", payment.attache.orderId));
        }
        finish();
    }
}
