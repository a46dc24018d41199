/*
 * Lets the user pick a start or end location by typing. Each non-blank edit starts an asynchronous
 * input-tips lookup, and a reply matching the current text replaces the list shown by the inner
 * adapter. Tapping a row stores that tip in a JSON history cache, returns its name and coordinates
 * to the caller and closes the screen. The list poiTips is shared by the adapter, its row click
 * listeners and the lookup callback; it starts as the cached history, so earlier picks show before
 * anything is typed.
 */
package com.zalvivio.pass.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.util.JsonUtil;
import com.altetro.zy.adpter.decoration.DividerDecoration;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德的poi地址输入框
 * 用于搜索起始位置和终点位置
 */
public class MapPoiSearchActivity extends AppBarActivity implements Inputtips.InputtipsListener {

    @BindView(R.id.common_address)
    RecyclerView recyclerView;

    /**
     * 输入地址位置
     */
    @BindView(R.id.poi_search_address)
    EditText poiSearchAddressView;

    private PoiAdapter poiAdapter;

    /**
     * Rows shown by the adapter. It is replaced by the cached history in initData, and
     * onGetInputtips clears and refills it in place; the adapter reads it through this field every
     * time.
     */
    private List<Tip> poiTips = new ArrayList<>();

    /**
     * 默认是起点
     */
    private int addressFlag;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_map_poi_search);
        hideAppBar();

        // The list is prefilled with previously chosen tips only when the history cache is
        // non-blank; otherwise the empty list stays.
        String poiCache = AppCache.POI_HISTORY.getValue(this);
        if (!Strings.isBlank(poiCache)) {
            poiTips = JsonUtil.fromJson(poiCache, new TypeToken<ArrayList<Tip>>() {
            }.getType());
        }

        poiAdapter = new PoiAdapter();
        recyclerView.setAdapter(poiAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(0xFFE5E5E5, 1));
        setupLoadingDialog();
    }

    /**
     * 根据传入的标志和地址初始化输入框
     */
    private void setupLoadingDialog() {
        // Flag 1, which is also the default when the extra is absent, means start point. Any other
        // value is shown with the end-point hint.
        addressFlag = getIntent().getIntExtra("key_flag", 1);
        CharSequence address = getIntent().getCharSequenceExtra("key_address");

        poiSearchAddressView.setHint(addressFlag == 1
                ? R.string.route_input_start_address : R.string.route_input_end_address);

        poiSearchAddressView.setText(address);
        // This puts the cursor after the prefilled text. setText also notifies attached text
        // watchers, so a non-blank incoming address can start a lookup at once.
        poiSearchAddressView.setSelection(address.length());
    }

    @OnClick(R.id.poi_search_cancel)
    public void onCancelPoiClick(View view) {
        // Clearing passes a blank string to onPoiTextChange, which then does nothing, so the last
        // suggestions stay listed.
        poiSearchAddressView.setText("");
        poiSearchAddressView.requestFocus();
    }

    /**
     * onBackPressed calls this with a null view, which is fine because the parameter is never
     * read.
     */
    @OnClick(R.id.right_arrow)
    public void onLeftArrowClick(View view) {
        // 隐藏键盘
        InputMethodManager mm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mm.hideSoftInputFromWindow(poiSearchAddressView.getWindowToken(), 0);

        final Editable text = poiSearchAddressView.getText();
        // A result is set only when this is the start point and the box is empty: key_name is
        // empty and the launching intent's other extras are kept. In every other case the screen
        // closes without setting a result, so the caller receives RESULT_CANCELED.
        if (addressFlag == 1) {
            if (TextUtils.isEmpty(text)) {
                Intent intent = getIntent();
                intent.putExtra("key_name", "");
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the arrow button, so the empty-start result rule applies
        // here too.
        onLeftArrowClick(null);
    }

    /**
     * 输入地址，地址改变的回调
     */
    @OnTextChanged(value = R.id.poi_search_address,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPoiTextChange(CharSequence s, int start, int before, int count) {
        // The text is trimmed so that surrounding spaces neither start a lookup nor break the
        // comparison made in the reply callback.
        final String newText = s.toString().trim();
        if (!Strings.isBlank(newText)) {
            //提示框类型
            InputtipsQuery inputtipsQuery = new InputtipsQuery(newText, "重庆");
            // Each edit builds its own query with the keyword and a fixed city name, so several
            // requests can be in flight at once. Each listener compares the reply against its own
            // captured newText.
            Inputtips inputtips = new Inputtips(this, inputtipsQuery);
            inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    // Only a reply for the text currently in the box updates the list.
                    if (newText.equals(poiSearchAddressView.getText().toString().trim())) {
                        MapPoiSearchActivity.this.onGetInputtips(tipList, rCode);
                    }
                }
            });
            inputtips.requestInputtipsAsyn();
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Clearing first means a failed lookup leaves an empty list rather than stale rows. For
        // example, a successful reply with three tips, one without a point, gives two rows.
        poiTips.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            List<Tip> results = new ArrayList<>();
            // 排除经纬度为空的地址
            for (Tip tip : tipList) {
                if (tip.getPoint() != null) {
                    results.add(tip);
                }
            }
            poiTips.addAll(results);
        }
        poiAdapter.notifyDataSetChanged();
    }

    final class PoiHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_view)
        LinearLayout rootView;

        @BindView(R.id.road_name)
        TextView roadNameView;

        @BindView(R.id.district_name)
        TextView districtNameView;

        public PoiHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The adapter reads poiTips directly, so any change to that list needs notifyDataSetChanged,
     * as onGetInputtips does.
     */
    final class PoiAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        PoiAdapter() {
            // One inflater is built from app and reused for every row.
            this(LayoutInflater.from(app));
        }

        PoiAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public PoiHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            return createPoiHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     int position) {
            bindPoiHolder((PoiHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return poiTips.size();
        }

        public PoiHolder createPoiHolder(ViewGroup parent,
                                         final int viewType) {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            return new PoiHolder(inflater.inflate(R.layout.layout_item_poi, parent, false));
        }

        public void bindPoiHolder(PoiHolder holder, final int position) {
            Tip tip = poiTips.get(position);

            holder.roadNameView.setText(tip.getName());
            holder.districtNameView.setText(tip.getDistrict());

            // A new listener is made on each bind and holds the position at bind time; it looks
            // the tip up in poiTips again when clicked.
            holder.rootView.setOnClickListener(new PoiClickListener(position));
        }
    }

    /**
     * 选择location的点击事件
     */
    final class PoiClickListener implements View.OnClickListener {
        private int position;

        public PoiClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Tip tip = poiTips.get(position);
            LatLonPoint pois = tip.getPoint();
            // Lookup results are already filtered to tips with a point, but history entries loaded
            // from the cache are not, so this branch can still be reached.
            if (pois == null) {
                showToast(R.string.address_invalid);
            } else {
                String poiCache = AppCache.POI_HISTORY.getValue(MapPoiSearchActivity.this);

                // 缓存当前选中的poi地址位置
                if (Strings.isBlank(poiCache)) {
                    final ArrayList<Tip> tips = new ArrayList<>();
                    tips.add(tip);
                    String poiCacheInJson = JsonUtil.toJson(tips);
                    AppCache.POI_HISTORY.putValue(poiCacheInJson, MapPoiSearchActivity.this);
                } else {
                    ArrayList<Tip> tipList = JsonUtil.fromJson(poiCache, new TypeToken<ArrayList<Tip>>() {
                    }.getType());

                    if (tipList != null) {
                        // Duplicates are judged by name only. A different place with the same name
                        // is not added, and the existing entry keeps its old point.
                        boolean repeat = false;
                        for (Tip t : tipList) {
                            if (t.getName().equals(tip.getName())) {
                                repeat = true;
                            }
                        }
                        if (!repeat) {
                            tipList.add(tip);
                        }
                    }
                    String poiCacheInJson = JsonUtil.toJson(tipList);
                    AppCache.POI_HISTORY.putValue(poiCacheInJson, MapPoiSearchActivity.this);
                }

                Intent intent = getIntent();
                // Every occurrence of the city prefix is removed from the name, so a name made of
                // that prefix plus a street returns only the street part.
                intent.putExtra("key_name", tip.getName().replace("重庆市", ""));
                intent.putExtra("key_point",
                        new NaviLatLng(pois.getLatitude(), pois.getLongitude()));
                setResult(RESULT_OK, intent);
                finish();
                // 隐藏键盘
                InputMethodManager mm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mm.hideSoftInputFromWindow(poiSearchAddressView.getWindowToken(), 0);
            }
        }
    }
}
