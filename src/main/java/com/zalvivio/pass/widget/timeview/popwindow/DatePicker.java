/*
 * Shows a full-screen popup with wheels for a day, an hour and a minute in 10-minute steps, seeded
 * with a start hour and minute from Builder. initPickerViews rounds the start time up and fills
 * two hour lists and two minute lists. One hour list starts at the start hour and the other holds
 * all 24; one minute list starts at the start step and the other holds all six. The day wheel's
 * listener swaps between them, so the partial lists appear only for the first day. The listeners
 * keep dayPos, hourPos and secondPos as absolute values rather than wheel indexes, and onClick
 * hands them to OnDatePickedListener on confirm.
 */
package com.zalvivio.pass.widget.timeview.popwindow;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.widget.timeview.LoopListener;
import com.zalvivio.pass.widget.timeview.LoopView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DatePicker extends PopupWindow implements View.OnClickListener {

    public static final int DEFAULT_MIN_YEAR = 1900;

    private int minYear; // 最小显示年份
    private int maxYear; // 最大显示年份

    private Context mContext;
    private OnDatePickedListener mListener;
    public  View pickerContainerV;
    public  TextView cancelBtn;
    public  TextView confirmBtn;

    public  LoopView dayLoopView;
    public  LoopView hourLoopView;
    public  LoopView hourLoopView1;
    public  LoopView secondLoopView;
    public  View contentView; // 总视图
    List<String> dayList = new ArrayList<>();
    List<String> hourList = new ArrayList<>();
    List<String> hourList1 = new ArrayList<>();
    List<String> secondList = new ArrayList<>();
    List<String> secondList1 = new ArrayList<>();



    private int colorCancel;
    private int colorConfirm;
    private int btnTextsize; // 按钮文字大小
    private int viewTextSize; // 滚轮显示的文字大小

    /**
     * dayPos is the day wheel index, while hourPos is an absolute hour from 0 to 23 and secondPos
     * an absolute 10-minute step from 0 to 5, whichever list the wheels show, so onClick can
     * report them directly.
     */
    private int dayPos = 0;
    private int hourPos = 0;
    private int secondPos = 0;
    /**
     * Starts as the builder's hour; after initPickerViews it is the first hour of hourList, or 0
     * after a rollover past midnight.
     */
    private int hour;
    /**
     * Starts as the builder's minute; initPickerViews turns it into the first step of secondList,
     * and the listeners then reuse it as the offset added to the minute wheel index.
     */
    private int second;
    /**
     * Number of entries in secondList, from 1 to 6; with 2 entries the first one is step 4.
     */
    private int secItems;

    public DatePicker(DatePicker.Builder builder) {
        this.minYear = builder.minYear;
        this.maxYear = builder.maxYear;
        this.mContext = builder.context;
        this.mListener = builder.listener;

        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.btnTextsize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.hour = builder.hour;
        this.second=builder.second;

        initView();

    }

    /**
     * Receives the picked values on confirm, or onCancel when the content view or cancel button is
     * tapped; dateDesc is built in onClick.
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int day, int hour,int second, String dateDesc);

        void onCancel();
    }

    public static class Builder {

        // 必须设置
        private Context context;
        private DatePicker.OnDatePickedListener listener;
        private int hour;
        private int second;
        /**
         * These have no setters, so the day wheel lists maxYear - minYear values, minYear up to
         * maxYear - 1, which is three entries with these defaults.
         */
        private int minYear = 1900; // 最小显示年份
        private int maxYear = 1903; // 最大显示年份
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#ffab27");
        private int btnTextSize = 18; // 按钮文字大小
        private int viewTextSize = 20; // 滚轮显示的文字大小

        public Builder(Context context, DatePicker.OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }


        public DatePicker.Builder hour(int hour) {
            this.hour = hour;
            return this;
        }

        public DatePicker.Builder second(int second) {
            this.second = second;
            return this;
        }

        public DatePicker.Builder colorCancel(int val) {
            this.colorCancel = val;
            return this;
        }

        public DatePicker.Builder colorConfirm(int val) {
            this.colorConfirm = val;
            return this;
        }

        public DatePicker.Builder btnTextSize(int val) {
            this.btnTextSize = val;
            return this;
        }

        public DatePicker.Builder viewTextSize(int val) {
            this.viewTextSize = val;
            return this;
        }

        public DatePicker build() {
            // Rejects a reversed range, which would give initPickerViews a negative count and an
            // empty day list.
            if (minYear > maxYear) {
                throw new IllegalArgumentException();
            }
            return new DatePicker(this);
        }

    }

    /**
     * Zero-pads single digits, e.g. 7 gives "07"; used for the day wheel labels.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Same padding plus the 点 suffix, e.g. 7 gives "07点"; initPickerViews looks up positions with
     * indexOf on this exact text.
     */
    public static String format2HourStr(int num) {
        return ((num < 10) ? "0" + num : String.valueOf(num))+"点";
    }
    /**
     * Takes a 10-minute step, not minutes: 3 gives "30分", 0 gives "00分".
     */
    public static String format2SecondStr(int num) {
        int i=num*10;
        return ((i < 10) ? "0" + i : String.valueOf(i))+"分";
    }

    private void initView() {

        // Inflated without a parent; the popup receives it as its content view at the end of this
        // method.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_date_picker, null);
        cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.btn_confirm);
        dayLoopView = (LoopView) contentView.findViewById(R.id.picker_year);
        hourLoopView = (LoopView) contentView.findViewById(R.id.picker_month);
        hourLoopView1 = (LoopView) contentView.findViewById(R.id.picker_month1);
        secondLoopView = (LoopView) contentView.findViewById(R.id.picker_day);
        pickerContainerV = contentView.findViewById(R.id.container_picker);


        cancelBtn.setTextColor(colorCancel);
        confirmBtn.setTextColor(colorConfirm);

        cancelBtn.setTextSize(btnTextsize);
        confirmBtn.setTextSize(btnTextsize);

        dayLoopView.setNotLoop();
        hourLoopView.setNotLoop();
        hourLoopView1.setNotLoop();
        secondLoopView.setNotLoop();

        dayLoopView.setTextSize(viewTextSize);
        hourLoopView.setTextSize(viewTextSize);
        hourLoopView1.setTextSize(viewTextSize);
        secondLoopView.setTextSize(viewTextSize);

        // Switching days swaps both the hour and minute wheels, giving the first day the lists
        // that begin at the rounded start time and later days the full lists.
        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
                Timber.e("==========day  " + item);
                // The partial minute list (first day) starts at step 6 - secItems, the full one at 0.
                second = item == 0 ? 6 - secItems : 0;
                if (item==0) {
                    hourLoopView.setVisibility(View.VISIBLE);
                    hourLoopView1.setVisibility(View.GONE);
                    // Back on the first day the selection resets to the earliest allowed time, so
                    // hourPos becomes hour and secondPos the first partial step.
                    hourLoopView.setInitPosition(0);
                    hourPos = hour;
                    secondLoopView.setArrayList((ArrayList<String>) secondList);
                    secondLoopView.setInitPosition(0);
                    secondPos = second;
                }else {
                    hourLoopView.setVisibility(View.GONE);
                    hourLoopView1.setVisibility(View.VISIBLE);
                    // Later days keep the previously picked hour and step; because the full lists
                    // start at 0, those absolute values double as wheel indexes.
                    hourLoopView1.setInitPosition(hourPos);
                    secondLoopView.setArrayList((ArrayList<String>) secondList1);
                    secondLoopView.setInitPosition(secondPos);
                }
            }
        });

        // Only the start hour (item 0) limits minutes to the partial list; any later hour offers
        // all six steps, and secondPos resets to the first step of the list shown.
        hourLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                second = item == 0 ? 6 - secItems : 0;
                if (item==0)  {
                    secondPos = (5-secItems+1);
                    secondLoopView.setArrayList((ArrayList<String>) secondList);
                }else {
                    secondPos = 0;
                    secondLoopView.setArrayList((ArrayList<String>) secondList1);
                }
                // Wheel index plus first hour gives the absolute hour, e.g. hour 14 and item 2
                // give 16.
                hourPos = hour+item;
                Timber.e("==========hour  " + item);
            }
        });
        hourLoopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // The full hour list starts at 0, so item is the hour itself; minutes reset to 00.
                secondPos = 0;
                secondLoopView.setInitPosition(0);
                hourPos = item;
            }
        });

        secondLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Adds the starting step of the shown list, e.g. a partial list from step 4 with
                // item 1 gives 5, shown as 50分.
                secondPos = second+item;
                Timber.e("==========second  " + item);
            }
        });

        initPickerViews(); // init day, hour and minute loop views

        // 添加事件监听
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);

        // 设置可触摸
        this.setTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        this.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.FadeInPopWin);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * init day, hour and minute loop views
     */
    private void initPickerViews() {
        int yearCount = maxYear-minYear;
        // Minutes 51–59 round up to the next hour.
        if (second > 50) {
            hour++;
        }
        // True when rounding pushes 23:51 to 23:59 past midnight; the day wheel then starts on its
        // second entry and every hour is listed.
        boolean isTomo = (hour+0)>=24;

        for (int i= 0;i < yearCount;i++) { // 可以在这定制样式
           dayList.add(format2LenStr(minYear + i));
        }
        dayLoopView.setArrayList((ArrayList<String>) dayList);
        dayPos = isTomo ? dayPos + 1 : dayPos;
        dayLoopView.setInitPosition(dayPos);

        hour=isTomo?0:hour;
        for (int i = hour;i < 24;i++) { // 可以在这定制样式
            hourList.add(format2HourStr(i));
        }
        for (int i = 0;i < 24;i++) { // 可以在这定制样式
            hourList1.add(format2HourStr(i));
        }
        hourLoopView.setArrayList((ArrayList<String>) hourList);
        // hourPos ends as the index in the full list, which equals the absolute hour, while the
        // partial wheel starts at index 0, its first hour.
        hourPos=hourList.indexOf(format2HourStr(hour));
        hourLoopView.setInitPosition(hourPos);
        hourLoopView1.setArrayList((ArrayList<String>) hourList1);
        hourPos=hourList1.indexOf(format2HourStr(hour));
        hourLoopView1.setInitPosition(0);

        // round minutes up to the next 10-minute step
        if (second%10==0){
            second=second/10;
        }else {
            second=(second/10)+1;
            Log.e("picker", "second = " + second);
        }
        // 51–59 round to 6, which wraps to 0, so all six steps are listed. hour was advanced above.
        if (second >= 6) {
            second = 0;
        }

        for (int i = second;i < 6;i++) { // 可以在这定制样式
            secondList.add(format2SecondStr(i));
        }
        for (int i = 0;i < 6;i++) { // 可以在这定制样式
            secondList1.add(format2SecondStr(i));
        }
        secondLoopView.setArrayList((ArrayList<String>) secondList);
        // Must follow the fill of secondList: with start step 4 the list holds 40分 and 50分,
        // secItems is 2 and secondPos is 4.
        secItems=secondList.size();
        secondPos=(5-secItems+1);
        secondLoopView.setInitPosition(0);

    }

    /**
     * Does nothing for a null activity; otherwise shows the popup at the bottom of the decor view,
     * then slides the picker container up from one own height below over 400 ms.
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {

            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0
            );

            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * Slides the container down by its own height and calls dismiss only when the animation ends,
     * so the window stays until then.
     */
    public void dismissPopWin() {

        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );

        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pickerContainerV.startAnimation(trans);

    }

    @Override
    public void onClick(View v) {
                // A tap on the content view itself counts as cancel.
                if (v == contentView || v == cancelBtn) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                } else if (v == confirmBtn) {
                    if (null != mListener) {
                        // day is minYear plus the wheel index, e.g. index 1 gives 1901; its label
                        // text comes from LoopView.getDay.
                        int day = minYear + dayPos;
                        int h= hourPos;
                        int s=secondPos;
                        StringBuffer sb = new StringBuffer();
                        // The hour is not zero-padded and the minute is the step times 10, e.g. h
                        // 9 and s 3 give "9:30"; s itself is passed on as the step.
                        sb.append(dayLoopView.getDay(day)).append(" ").append(h).append(":").append(s==0?"00":s*10);
                        mListener.onDatePickCompleted(day, h, s, sb.toString());
                    }
                }
                // Cancel and confirm close at once, with no slide.
                dismiss();
    }
}
