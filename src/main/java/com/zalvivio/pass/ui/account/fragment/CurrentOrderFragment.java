/*
 * Shows the user's current orders in a swipeable list with paging and two delete paths, calling
 * the order endpoints. initListView wires the adapter over the journeys list and requests page 1.
 * onScroll requests later pages and shares pageIndex and loadingMore with loadOrders, so only one
 * further page is in flight. Tapping a row either toggles its checkbox in delete mode or builds a
 * ReceiveOrder from the row and opens one of three screens chosen by order_state. A successful
 * delete reloads from page 1, and a failed load leaves noWifyView as the empty view when no rows
 * remain.
 */
package com.zalvivio.pass.ui.account.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.frame1.base.BaseFragment;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.adapter.MyJourneyAdapter;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.data.model.ReceiveOrder;
import com.zalvivio.pass.ui.account.MyJourneyDetailActivity;
import com.zalvivio.pass.ui.map.MapReceiveOrderActivity;
import com.zalvivio.pass.ui.map.MapTravelingActivity;
import com.zalvivio.pass.util.DensityUtil;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.sdlv.Menu;
import com.zalvivio.pass.widget.sdlv.MenuItem;
import com.zalvivio.pass.widget.sdlv.SlideAndDragListView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import com.zalvivio.pass.util.Logger;

/**
 * 当前行程界面
 */
public class CurrentOrderFragment extends BaseFragment implements SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListScrollListener {

    /**
     * Filled in by ButterKnife.bind in onViewCreated. emptyView is registered after an empty
     * successful load, and noWifyView when a load fails and no rows are left.
     */
    @BindView(R.id.fragment_current_order_sdlv_lv)
    SlideAndDragListView<MyJourney> slideAndDragListView;
    @BindView(R.id.fragment_current_order__in_let)
    View emptyView;
    @BindView(R.id.fragment_current_order__in_lnw)
    View noWifyView;


    /**
     * Created once in initListView and handed to the adapter there; afterwards it is only cleared
     * or appended to, and each change is followed by notifyDataSetChanged.
     */
    private List<MyJourney.Body> journeys;
    private LoadingDialog loadingDialog;
    /**
     * One-based page last requested. A reset sets it to 1; paging raises it before the request and
     * lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * First visible row from the previous onScroll call, used to tell a downward scroll from an
     * upward one.
     */
    private int lastFirstVisibleItem;
    /**
     * True while a further page is being requested, so scrolling does not start another one.
     */
    private boolean loadingMore;

    private MyJourneyAdapter adapter;
    private Menu deleteMenu;
    private UserServiceProvider userService = new UserServiceProvider();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // showLoading and hideLoading check this for null before using it.
        loadingDialog = new LoadingDialog(context);
        initListView();
    }

    private void showLoading() {
        if (null != loadingDialog) loadingDialog.show();
    }

    private void hideLoading() {
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    private void initListView() {
        deleteMenu = new Menu(true, true);
        // A single swipe button whose width is 70dp, converted to pixels for the screen density.
        MenuItem deleteItem = new MenuItem
                .Builder()
                .setBackground(getResources().getDrawable(R.color.color_1))
                .setWidth(DensityUtil.dp2px(getContext(), 70f))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .build();
        deleteMenu.addItem(deleteItem);
        slideAndDragListView.setMenu(deleteMenu);
        journeys = new ArrayList<>();
        adapter = new MyJourneyAdapter(getContext(), journeys);
        slideAndDragListView.setAdapter(adapter);

        slideAndDragListView.setOnListItemClickListener(this);
        slideAndDragListView.setOnMenuItemClickListener(this);
        slideAndDragListView.setOnListScrollListener(this);


        // loadOrders shows the loading dialog for this first page as well.
        loadOrders(true);
    }

    /**
     * 设置是否可以删除
     */
    public void setDeleteMode(boolean selectionMode) {
        // Swipe menus are off while rows are being checked and are turned back on once selection
        // mode ends.
        adapter.setSelectionMode(selectionMode);
        adapter.notifyDataSetChanged();

        if (adapter.isSelectionMode())
            slideAndDragListView.setSlide(false);
        else
            slideAndDragListView.setSlide(true);
    }

    /**
     * 判断是否是删除模式
     */
    public boolean isDeleteMode() {
        return adapter.isSelectionMode();
    }

    /**
     * Valid only after onViewCreated, since journeys is created in initListView.
     */
    public boolean isListEmpty() {
        return journeys.isEmpty();
    }

    /**
     * 删除选中的item
     */
    public void deleteSelected() {
        Logger.e("==delete==" + adapter.getCheckedStates().toString());
        slideAndDragListView.setSlide(true);
        List<Integer> positions = new ArrayList<>();
        // Keeps each index below the size of the checked states whose value is true; the indices
        // are row positions, because onListItemClick stores states by position.
        for (int i = 0; i < adapter.getCheckedStates().size(); i++) {
            if (adapter.getCheckedStates().get(i)) positions.add(i);
        }
        // With nothing checked, the checks are cleared and selection mode ends without any server
        // call.
        if (positions.isEmpty()) {
            showToast("你没有选择要删除的对象");
            adapter.resetCheckedStates();
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        } else {
            // Checked rows 1 and 3 with order ids 40 and 41 give "40,41,", and the trailing comma
            // is cut to send "40,41".
            String content = "";
            for (int i = 0; i < positions.size(); i++) {
                content += journeys.get(positions.get(i)).order_id + ",";
            }
            if (content.length() > 0) content = content.substring(0, content.length() - 1);
            // Only a successful delete reloads page 1, and that reload clears the checks and ends
            // selection mode.
            deleteOrder(content);
        }
    }

    /**
     * listItem点击事件
     */
    @Override
    public void onListItemClick(View v, int position) {

        // A tap toggles the checkbox only when the adapter has made it visible, and stores the new
        // state under the row position.
        if (isDeleteMode()) {
            CheckBox cb = (CheckBox) v.findViewById(R.id.adapter_my_journey_cb_delete);

            if (cb.getVisibility() == View.VISIBLE) {
                cb.toggle();
                adapter.getCheckedStates().put(position, cb.isChecked());
            }

            Logger.e(adapter.getCheckedStates() + "======getCbSelection=====" + (null == cb));
        } else {

            // Builds the order object the map screens read by copying the row's order number and
            // driver details; is_appointment is always "0" here.
            ReceiveOrder order = new ReceiveOrder();
            ReceiveOrder.Body attache = new ReceiveOrder.Body();
            order.attache = attache;

            attache.order_num = journeys.get(position).order_number;
            attache.is_appointment = "0";
            attache.driver_surname = journeys.get(position).driver_surname;
            attache.driver_id = "" + journeys.get(position).driver_id;
            attache.driver_phone = journeys.get(position).driver_phone;
            attache.driver_cover = journeys.get(position).driver_cover;
            attache.driver_name = journeys.get(position).driver_name;
            attache.number_plate = journeys.get(position).number_plate;
            attache.driver_score = journeys.get(position).driver_score;
            attache.driver_company = journeys.get(position).driver_company;
            attache.driver_server_score = journeys.get(position).driver_server_score;

            // State 1 opens MapTravelingActivity with the driver id and the object. State 5 passes
            // the object as JSON to MapReceiveOrderActivity with isRefresh set. Any other state
            // opens MyJourneyDetailActivity by order id.
            if (journeys.get(position).order_state == 1) {
                startActivity(new Intent(getContext(), MapTravelingActivity.class)
                        .putExtra("driverId", "" + journeys.get(position).driver_id)
                        .putExtra("order", order));
            } else if (journeys.get(position).order_state == 5) {

                String toJson = JsonUtil.toJson(order);

                Log.i("dev", "传之前的数据 " + toJson);

                startActivity(new Intent(getContext(), MapReceiveOrderActivity.class)
                        .putExtra("order_info", toJson)
                        .putExtra("isRefresh", true));
            } else {
                Intent intent = new Intent(getContext(), MyJourneyDetailActivity.class);
                intent.putExtra("id", journeys.get(position).order_id);
                startActivity(intent);
            }

        }

        Logger.e("==onListItemClick==" + position + "");

    }


    /**
     * 删除item点击事件
     */
    @Override
    public int onMenuItemClick(View view, int position, int buttonPosition, int direction) {
        Logger.e("==itemPosition==" + position + "==buttonPosition==" + buttonPosition + "==direction==" + direction);
        // Swipe delete is sent only for order states 0, 3 and 4; other states get a toast and no
        // request.
        if (journeys.get(position).order_state == 3 || journeys.get(position).order_state == 4 || journeys.get(position).order_state == 0) {
            deleteOrder("" + journeys.get(position).order_id);
        } else {
            showToast("不能删除");
        }
        return 1;
    }

    /**
     * 删除订单
     */
    private void deleteOrder(String ids) {
        // On success the callback dismisses this dialog before loadOrders shows it again for the
        // reload.
        showLoading();
        userService.deleteOrder("user.order.orderdelete", ids, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                hideLoading();
                try {
                    // If the response has no result this line throws and is caught; the dialog has
                    // already been dismissed above.
                    showToast(baseBody.result.message);
                    if (baseBody.result.success == 1) {
                        loadOrders(true);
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
     * 加载订单
     */
    public void loadOrders(final boolean reset) {
        // Shown for resets and paging alike; both callbacks dismiss it before doing anything else.
        showLoading();
        // Paging moves pageIndex forward before the request, and moves it back if the request
        // fails.
        if (reset) {
            pageIndex = 1;
        } else {
            pageIndex++;
            loadingMore = true;
        }
        userService.getCurrentOrder("user.order.getorder", pageIndex, new Function<MyJourney, Void>() {
            @Override
            public Void apply(@NonNull MyJourney myJourney) throws Exception {

                hideLoading();
                if (!reset) loadingMore = false;
                try {
                    // A reset replaces the rows and paging appends to them; either way every check
                    // is cleared and selection mode ends.
                    if (reset) journeys.clear();
                    journeys.addAll(myJourney.result);
                    if (journeys.isEmpty())
                        slideAndDragListView.setEmptyView(emptyView);
                    adapter.resetCheckedStates();
                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // If applying the page throws, a paging request gives back its page number,
                    // and noWifyView becomes the empty view when no rows are left.
                    if (!reset) pageIndex--;
                    adapter.notifyDataSetChanged();
                    if (journeys.isEmpty())
                        slideAndDragListView.setEmptyView(noWifyView);
                }

                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                // On failure a paging request clears loadingMore and gives back its page number;
                // the current rows stay as they are.
                hideLoading();
                if (!reset) {
                    loadingMore = false;
                    pageIndex--;
                }
                if (journeys.isEmpty()) {
                    slideAndDragListView.setEmptyView(noWifyView);
                    Logger.e("==============slideAndDragListView.setEmptyView(noWifyView);==============");
                }
                return null;
            }
        });
    }

    /**
     * 滚动状态改变接口
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.e("==scrollState==" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.e("==firstVisibleItem==" + firstVisibleItem + "==visibleItemCount==" + visibleItemCount + "==totalItemCount==" + totalItemCount + "");

        // Loads the next page only on a downward scroll with the last row visible and a row count
        // that is a multiple of 10. With 30 rows, first visible 24 and 6 visible, 24 + 6 = 30
        // triggers a request; a count of 25 never does.
        if (firstVisibleItem > lastFirstVisibleItem) {
            Log.e("result", "==下滑==");
            if (totalItemCount % 10 == 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                Log.e("result", "==加载==");
                // No paging in delete mode or while another page is still in flight.
                if (!isDeleteMode() && !loadingMore) loadOrders(false);
            }
        }
        // Stored on every call so the next call compares against the latest position.
        lastFirstVisibleItem = firstVisibleItem;
    }

}
