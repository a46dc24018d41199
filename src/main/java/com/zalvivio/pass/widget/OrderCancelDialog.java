/*
 * Shows a centered dialog where the user picks one of five cancellation reasons and confirms,
 * which sends a cancel request for the order and, on success, closes the dialog and notifies a
 * listener. Tapping a reason records its text and keeps only that view selected. Confirming checks
 * that a reason exists, gathers an area code and calls the order service with one callback for the
 * reply and one for errors. Callers should set the order id, and optionally the cancel type and
 * listener, before the user confirms.
 */
package com.zalvivio.pass.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.frame1.toast.ToastUtil;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.ui.map.MapFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class OrderCancelDialog extends Dialog {

    private OnCancelListener cancelListener;
    private View selectedView;
    private String reason;
    private LoadingDialog loadingDialog;
    private String orderId;
    private OrderServiceProvider orderService = new OrderServiceProvider();
    private Context context;
    /**
     * Sent with every cancel request; stays "1" unless setCancelType is called before confirming.
     */
    private String cancelType = "1";

    public OrderCancelDialog(Context context) {
        this(context, R.style.OrderCancelTheme);
    }

    public void setCancelType(String type){
        cancelType = type;
    }

    public OrderCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    /**
     * ButterKnife.bind runs last, on the inflated view, so the click handlers are attached to the
     * children of this layout.
     */
    private void initDialog(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_order_cancel, null);
        setContentView(dialogView);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        getWindow().setAttributes(attr);
        ButterKnife.bind(this, dialogView);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @OnClick({R.id.order_cancel_not_wait, R.id.order_cancel_change_plan,
            R.id.order_cancel_wrong_info, R.id.order_cancel_consult, R.id.order_cancel_other})
    void onViewClick(View view) {
        // Example: tapping reason A then reason B leaves B selected, A deselected and reason set
        // to B's text. Tapping B again keeps it selected, which is why selectedView != view is
        // checked.
        reason = ((TextView) view).getText().toString();
        view.setSelected(true);
        if (selectedView != null && selectedView != view) {
            selectedView.setSelected(false);
        }
        selectedView = view;
    }

    @OnClick(R.id.order_cancel_reason_confirm)
    void onReasonConfirm() {
        if (Strings.isBlank(reason)) {
            ToastUtil.show(R.string.cancel_reason_title);
            return;
        }
        String adCode;
        // lastLocation is a static field shared with MapFragment; when it is null a fixed code is
        // sent instead.
        if (MapFragment.lastLocation != null) {
            adCode = MapFragment.lastLocation.getAdCode();
        } else {
            adCode = "023";
        }
        orderService.cancelOrder("user.order.cancel",
                orderId, reason, cancelType, adCode, new Function<BaseBody, Void>() {
                    @Override
                    public Void apply(@NonNull BaseBody value) throws Exception {
                        loadingDialog.dismiss();
                        ToastUtil.show(value.result.message);
                        // Only success == 1 closes the dialog and fires the listener; any other
                        // value leaves the dialog open so another reason can be chosen.
                        if (value.result.success == 1) {
                            dismiss();
                            if (cancelListener != null) {
                                cancelListener.onCancelled();
                            }
                        }else{
                            ToastUtil.show(value.result.message);
                        }
                        return null;
                    }
                }, new Function<Throwable, Void>() {
                    @Override
                    public Void apply(@NonNull Throwable aVoid) throws Exception {
                        // A failed request only dismisses the loading dialog and leaves this
                        // dialog open.
                        loadingDialog.dismiss();
                        return null;
                    }
                });
    }

    @OnClick(R.id.order_cancel_reason_cancel)
    void onReasonCancelClick() {
        dismiss();
    }

    public interface OnCancelListener {
        void onCancelled();
    }
}
