/*
 * Shows the user's appointment trips in a swipeable list. The list pages through results, deletes
 * a single row from a swipe menu, and deletes several rows from a checkbox selection mode.
 * onViewCreated binds the views and calls initListView, which wires the list to an adapter over
 * the journeys list and asks for page 1. loadAppointments fetches a page through
 * UserServiceProvider and applies it, and onScroll asks for the next page at the bottom; they
 * share pageIndex and loadingMore so only one further page is in flight. Both delete paths end in
 * deleteAppointment, which reloads from page 1 when the server reports success.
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
import com.zalvivio.pass.data.adapter.MyJourneySAdapter;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.ui.account.AppointmentDetailActivity;
import com.zalvivio.pass.ui.map.MapTravelingActivity;
import com.zalvivio.pass.util.DensityUtil;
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
 * 预约行程界面
 */

public class AppointmentFragment extends BaseFragment implements SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListScrollListener {
    /**
     * Filled in by ButterKnife.bind in onViewCreated from the fragment_current_order layout, so
     * these fields are null before that call and after the bindings are cleared.
     */
    @BindView(R.id.fragment_current_order_sdlv_lv)
    SlideAndDragListView<MyJourney> slideAndDragListView;
    @BindView(R.id.fragment_current_order__in_let)
    View emptyView;
    @BindView(R.id.fragment_current_order__in_lnw)
    View noWifyView;


    /**
     * Rows shown by the list. Created once in initListView and handed to the adapter there;
     * afterwards it is only cleared or appended to, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<MyJourney.Body> journeys;
    private LoadingDialog loadingDialog;
    /**
     * One-based number of the last page asked for. A reset sets it to 1; paging raises it before
     * the request and lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * First visible row from the previous onScroll call, compared with the new one to tell a
     * downward scroll from an upward one.
     */
    private int lastFirstVisibleItem;
    /**
     * True while a further page is being requested, so scrolling does not start another one.
     */
    private boolean loadingMore;

    private MyJourneySAdapter adapter;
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
        // Built from the base class's context field; showLoading and hideLoading check it for null
        // before using it.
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
        // A single swipe button whose width is 70dp, converted to pixels for the current screen
        // density.
        MenuItem deleteItem = new MenuItem
                .Builder()
                .setBackground(getResources().getDrawable(R.color.color_1))
                .setWidth(DensityUtil.dp2px(getContext(), 70f))
                .setText("删除")
                .setTextSize(15)
                .setTextColor(Color.WHITE)
                .build();
        deleteMenu.addItem(deleteItem);

        slideAndDragListView.setMenu(deleteMenu);
        journeys = new ArrayList<>();
        adapter = new MyJourneySAdapter(getContext(), journeys);
        slideAndDragListView.setAdapter(adapter);
        slideAndDragListView.setOnListItemClickListener(this);
        slideAndDragListView.setOnMenuItemClickListener(this);
        slideAndDragListView.setOnListScrollListener(this);

        // The first page is requested without showing the loading dialog, unlike paging from
        // onScroll.
        loadAppointments(true);
    }


    /**
     * Valid only after onViewCreated, since journeys is created in initListView; before that this
     * call throws a NullPointerException.
     */
    public boolean isListEmpty() {
        return journeys.isEmpty();
    }

    /**
     * 设置删除模式
     */
    public void setDeleteMode(boolean selectionMode) {
        // While rows are being checked the swipe menu is turned off, and it is turned back on when
        // selection mode ends.
        adapter.setSelectionMode(selectionMode);
        adapter.notifyDataSetChanged();
        if (adapter.isSelectionMode())
            slideAndDragListView.setSlide(false);
        else
            slideAndDragListView.setSlide(true);
    }

    /**
     * Delete mode is held by the adapter, not by this fragment.
     */
    public boolean isDeleteMode() {
        return adapter.isSelectionMode();

    }

    /**
     * 删除选中的item
     */
    public void deleteSelected() {
        Logger.e("==delete==" + adapter.getCheckedStates().toString());
        slideAndDragListView.setSlide(true);
        // Keeps each index below the size of the checked states whose value is true; the indices
        // are row positions, because onListItemClick stores states by position.
        List<Integer> positions = new ArrayList<>();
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
            // Joins the checked rows' appointment ids with commas: checked rows 0 and 2 with ids
            // 15 and 22 give "15,22,", and the trailing comma is cut to send "15,22".
            String content = "";
            for (int i = 0; i < positions.size(); i++) {
                content += journeys.get(positions.get(i)).appointment_id + ",";
            }
            if (content.length() > 0) content = content.substring(0, content.length() - 1);
            Logger.e("==appointment_id=content===" + content);
            // A successful delete reloads page 1, and that reload clears the checks and ends
            // selection mode.
            deleteAppointment(content);
        }
    }

    /**
     * 加载预约行程
     */
    public void loadAppointments(final boolean reset) {
        // Paging moves pageIndex forward before the request, and moves it back if the request
        // fails.
        if (reset) {
            pageIndex = 1;
        } else {
            pageIndex++;
            loadingMore = true;
        }
        userService.getCurrentOrder("user.appointment.orderlist", pageIndex, new Function<MyJourney, Void>() {
            @Override
            public Void apply(@NonNull MyJourney myJourney) throws Exception {

                hideLoading();
                if (!reset) loadingMore = false;
                // An exception while applying the response gives back a paging request's page
                // number. The dialog has already been dismissed above.
                try {
                    // A reset replaces the rows and paging appends to them; in both cases every
                    // check is cleared and selection mode ends, even if the user was selecting.
                    if (reset) journeys.clear();
                    journeys.addAll(myJourney.result);
                    // emptyView is registered only when no rows remain after the page is applied.
                    if (journeys.isEmpty())
                        slideAndDragListView.setEmptyView(emptyView);
                    adapter.resetCheckedStates();
                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    if (!reset) pageIndex--;
                }

                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                // On failure the dialog is dismissed and a paging request gives back its page
                // number. The current rows stay as they are.
                hideLoading();
                if (!reset) {
                    loadingMore = false;
                    pageIndex--;
                }
                return null;
            }
        });
    }

    @Override
    public void onListItemClick(View v, int position) {
        // In delete mode a tap toggles the row's checkbox only when the adapter has made it
        // visible, and records the new state under the row position.
        if (isDeleteMode()) {
            CheckBox cb = (CheckBox) v.findViewById(R.id.adapter_my_journey_S_cb_delete);
            Logger.e("============CheckBox==================");
            if (cb.getVisibility() == View.VISIBLE) {
                cb.toggle();
                adapter.getCheckedStates().put(position, cb.isChecked());
            }
        } else {
            //已过期的订单没有详情
            if (journeys.get(position).appointment_state != 6) {
                startActivity(new Intent(getContext(), AppointmentDetailActivity.class)
                        .putExtra("id", journeys.get(position).appointment_number)
                        .putExtra("content", journeys.get(position)));
            } else {
                if (journeys.get(position).appointment_state==1){
                    startActivity(new Intent(getContext(), MapTravelingActivity.class)
                            .putExtra("driverId",""+journeys.get(position).driver_id)
                            .putExtra("journey",journeys.get(position)));
                }else {
                    showToast("已过期订单没有详情");
                }

            }
        }
        Logger.e("==onListItemClick===position====" + position);
    }

    /**
     *  删除
     */
    @Override
    public int onMenuItemClick(View view, int position, int buttonPosition, int direction) {
        // Swipe delete is sent only for states 0, 3, 4 and 6; other states get a toast and no
        // request.
        if (journeys.get(position).appointment_state == 3 || journeys.get(position).appointment_state == 4 ||
                journeys.get(position).appointment_state == 6 || journeys.get(position).appointment_state == 0) {
            deleteAppointment("" + journeys.get(position).appointment_id);
        } else {
            showToast("不能删除");
        }
        return 1;
    }

    /**
     * 删除预约订单
     */
    private void deleteAppointment(String id) {
        // After a successful delete the dialog stays up through the reload and is dismissed by
        // loadAppointments' callbacks; every other outcome dismisses it in this method.
        showLoading();
        userService.deleteAppointmentOrder("user.appointment.delete", id, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {

                try {
                    // If the response has no result this line throws, and the catch only dismisses
                    // the dialog.
                    showToast(baseBody.result.message);
                    if (baseBody.result.success == 1) {
                        loadAppointments(true);
                    } else {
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only on a downward scroll with the last row visible and a row count
        // that is a multiple of 10. With 20 rows, first visible 14 and 6 visible, 14 + 6 = 20
        // triggers a request; with 17 rows the check fails and nothing is sent.
        if (firstVisibleItem > lastFirstVisibleItem) {
            Log.e("result", "==下滑==");
            if (totalItemCount % 10 == 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                Log.e("result", "==加载==");
                // Paging is held back in delete mode and while a further page is still in flight;
                // this path shows the loading dialog itself.
                if (!isDeleteMode() && !loadingMore) {
                    showLoading();
                    loadAppointments(false);
                }
            }
        }
        // Stored on every call, upward scrolls included, so the next call compares against the
        // latest position.
        lastFirstVisibleItem = firstVisibleItem;
    }


}
