package com.zalvivio.network.car.ui.activity.stroke;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvivio.network.car.model.EMessageInfo;
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl;
import com.zalvivio.network.car.mvp.model.Order;
import com.zalvivio.network.car.mvp.presenter.OrderPresenter;
import com.zalvivio.network.car.ui.base.BaseActivity;
import com.zalvivio.network.car.ui.fragment.stroke.EvaluationFragment;
import com.zalvivio.network.car.ui.fragment.stroke.GoPayFragment;
import com.zalvivio.network.car.ui.fragment.stroke.StrokingFragment;
import com.zalvivio.network.car.view.MViewPager;
import com.zalvivio.pass.R;
import com.zalvivio.pass.util.JsonUtil;
import com.altetro.zy.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程中: the trip of one order in three pages, 0 driver and car (StrokingFragment), 1 fare and
 * "go pay" (GoPayFragment), 2 evaluation (EvaluationFragment). The order comes as "orderInfo"
 * (Attache, from a push) or is loaded by "orderNumber"/"orderType"; the fare pages are added once
 * the order has its bill.
 */
public class StrokeActivity extends BaseActivity implements OrderPresenter.DetailView {

    private MViewPager viewPager;
    private EMessageInfo.Attache attache;
    private final List<Fragment> pages = new ArrayList<>();
    private OrderPresenter orderPresenter;
    private String orderNumber = "";
    private int orderType = 1;
    private int wantedPage = -1;
    private boolean backEnabled = true;

    @Override
    public int layoutId() {
        return R.layout.activity_stroke;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.strokeViewPager);
        orderPresenter = new OrderPresenterImpl(this);
        if (getIntent().hasExtra("orderInfo")) {
            attache = (EMessageInfo.Attache) getIntent().getSerializableExtra("orderInfo");
            orderNumber = attache.getOrder().getOrderNum();
            orderType = Integer.parseInt(attache.getOrder().getOrderType());
        } else {
            orderNumber = getIntent().getStringExtra("orderNumber");
            orderType = getIntent().getIntExtra("orderType", 1);
        }
    }

    @Override
    protected void processLogic() {
        if (attache != null) {
            showOrder();
        } else {
            loadOrder();
        }
    }

    @Override
    public String getToolBarTitle() {
        return "行程";
    }

    public EMessageInfo.Attache getAttache() {
        return attache;
    }

    /** Shows a page; a fare page the order has no bill for yet reloads the order first. */
    public void showPage(int page) {
        if (page < pages.size()) {
            viewPager.setCurrentItem(page);
        } else {
            wantedPage = page;
            loadOrder();
        }
    }

    public void switchPage(int page) {
        showPage(page);
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) super.onBackPressed();
    }

    private void loadOrder() {
        showLoadingDialog();
        orderPresenter.queryOrderDetail(orderNumber, orderType, 2);
    }

    @Override
    public void queryOrderDetailSuccess(Order order) {
        hideLoadingDialog();
        attache = JsonUtil.parseJson(JsonUtil.toJson(order.getResult()), EMessageInfo.Attache.class);
        showOrder();
    }

    @Override
    public void queryOrderDetailFailed(String errorMsg) {
        hideLoadingDialog();
        ToastUtil.show(errorMsg);
    }

    private void showOrder() {
        String state = attache.getOrderState();
        if (pages.isEmpty()) {
            StrokingFragment stroking = new StrokingFragment();
            stroking.setViewPager(viewPager);
            pages.add(stroking);
        }
        if (attache.getBill() != null && pages.size() == 1) {
            GoPayFragment goPay = new GoPayFragment();
            goPay.setViewPager(viewPager);
            EvaluationFragment evaluation = new EvaluationFragment();
            evaluation.setViewPager(viewPager);
            pages.add(goPay);
            pages.add(evaluation);
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        int page = wantedPage >= 0 ? wantedPage : "2".equals(state) ? 1 : "3".equals(state) || "4".equals(state) ? 2 : 0;
        wantedPage = -1;
        viewPager.setCurrentItem(Math.min(page, pages.size() - 1));
    }
}
