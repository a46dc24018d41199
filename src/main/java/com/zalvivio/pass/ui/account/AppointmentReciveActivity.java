/*
 * Shows a confirmation screen for a received appointment by reading a ReceiveOrder from the
 * launching intent and filling the driver, car, route and departure time views from its attache
 * data. initData sets the layout, reads the order and then populates the views, so the intent
 * extra must be present before setupLoadingDialog runs. The cancel button closes the screen, and
 * the contact image calls the driver directly.
 */
package com.zalvivio.pass.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.ReceiveOrder;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.time.DateUtil;
import com.zalvivio.pass.widget.transform.RoundTransformBuilder;
import com.squareup.picasso.Picasso;

public class AppointmentReciveActivity extends AppBarActivity {

    /**
     * Set once in initData from the intent; every later use reads its attache, so a missing extra
     * or a null attache fails with a NullPointerException.
     */
    private ReceiveOrder order;
    @BindView(R.id.activity_my_journey_detail_iv_cover)
    protected ImageView mCover;
    @BindView(R.id.activity_my_journey_detail_tv_name)
    protected TextView mName;
    @BindView(R.id.activity_my_journey_detail_tv_car_license_tag)
    protected TextView carLicense;
    @BindView(R.id.activity_my_journey_detail_rb)
    protected RatingBar carRb;

    protected TextView statusText;
    @BindView(R.id.activity_my_journey_detail_tv_time_appointment)
    protected TextView appointmentTime;
    @BindView(R.id.activity_my_journey_detail_tv_start_point)
    protected TextView startPoint;
    @BindView(R.id.activity_my_journey_detail_tv_end_point)
    protected TextView endPoint;

    @BindView(R.id.activity_my_journey_detail_iv_contact)
    ImageView contactTel;
    @BindView(R.id.com_info)
    TextView cominfo;
    @BindView(R.id.activity_setting_bt_cancel_order)
    Button cancel;


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Keeps the device screen on while this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.recive_appointment_layout);
        setTitle("预约成功");
        // The extra keyed appointmentNum carries the whole serialized order, not a number; the
        // cast throws ClassCastException if another type is stored under that key.
        order= (ReceiveOrder) getIntent().getSerializableExtra("appointmentNum");
        setupLoadingDialog();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        contactTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without showing the dialer, which Android allows
                // only when the app holds the CALL_PHONE permission.
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                dialIntent.setData(Uri.parse("tel:" + order.attache.driver_phone));//电话
                startActivity(dialIntent);
            }
        });
    }
    private void setupLoadingDialog() {
        // The avatar is requested only for a non-blank URL, otherwise the view keeps the image the
        // layout gives it; tagging the request with this activity lets Picasso pause or cancel it
        // by that tag.
        if (!isBlank(order.attache.driver_cover)) {
            //加载司机头像
            Picasso.with(this).load(order.attache.driver_cover).placeholder(R.drawable.default_cover_dark).error(R.drawable.default_cover_dark).transform(new RoundTransformBuilder().cornerRadius(5.0F).oval(true).build()).centerInside()
                    .resizeDimen(R.dimen.img_targetMyWidth, R.dimen.img_targetMyWidth).tag(this).into(mCover);
        }
        // A fixed suffix is appended to the driver's surname; a null surname would show as the
        // text null, because string concatenation turns null into that word.
        mName.setText(order.attache.driver_surname + "师傅");
        startPoint.setText(order.attache.start_addr);
        endPoint.setText(order.attache.end_addr);
        carLicense.setText(order.attache.number_plate);
        cominfo.setText(order.attache.driver_company);
        // The score arrives as text and, when present, must parse as a float; for example "4.5"
        // sets four and a half stars.
        if (!isBlank(order.attache.driver_server_score)) {
            carRb.setRating(Float.parseFloat(order.attache.driver_server_score));
        }
        // The departure time is shown in the form DateUtil.getFriendlyTime returns, after a fixed
        // label.
        appointmentTime.setText("出发时间：" + DateUtil.getFriendlyTime(order.attache.appointment_time));
    }
}
