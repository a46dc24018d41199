/*
 * Shows a list of legal clauses and opens the text of the clause the user taps. The list and its
 * adapter share one ArrayList. The single request to userService.getLawClause fills that list and
 * then tells the adapter to refresh. A tap starts ServiceDealActivity with type 1 and the tapped
 * item's law_id.
 */
package com.zalvivio.pass.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.adapter.LawClauseAdapter;
import com.zalvivio.pass.data.model.LawModel;
import com.zalvivio.pass.ui.base.AppBarActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律条文
 */
public class LawClauseActivity extends AppBarActivity {


    @BindView(R.id.activity_law_clause_lv_law)
    protected ListView lawLv;

    /**
     * This is the same list instance the adapter displays, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the screen.
     */
    private List<LawModel.Body> lawItems;
    private LawClauseAdapter lawAdapter;


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_law_clause);
        setTitle("");
        setUpIconRes(R.drawable.up_icon);
        setupLoadingDialog();
    }

    /**
     * The adapter and click listener are set up before loadLawClause, so items arriving from the
     * request have a place to appear.
     */
    private void setupLoadingDialog() {
        lawItems = new ArrayList<>();
        lawAdapter = new LawClauseAdapter(this, lawItems);
        lawLv.setAdapter(lawAdapter);
        lawLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at position -1 is ignored.
                if (position != -1) {
                    startActivity(new Intent(LawClauseActivity.this,ServiceDealActivity.class)
                            .putExtra("type",1)
                            .putExtra("id",lawItems.get(position).law_id));
                }
            }
        });

        loadLawClause();
    }

    private void loadLawClause() {

        showLoading();
        userService.getLawClause(
                "user.common.law",
                new Function<LawModel, Void>() {
                    @Override
                    public Void apply(@NonNull LawModel carModel) throws Exception {

                        // The dialog is hidden before the items are added. Any exception here,
                        // such as a null result, is swallowed and leaves the list as it was.
                        hideLoading();
                        try {

                            // Items are appended, not replaced. This gives no duplicates only
                            // because the load runs once during setup.
                            lawItems.addAll(carModel.result);
                            lawAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }

                        return null;
                    }
                },
                new Function<Void, Void>() {
                    @Override public Void apply(@NonNull Void aVoid) throws Exception {
                        hideLoading();

                        return null;
                    }
                });


    }


}
