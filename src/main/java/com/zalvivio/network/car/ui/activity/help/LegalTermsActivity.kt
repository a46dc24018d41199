/*
 * Shows a list of legal terms that the presenter loads, and opens the chosen term in a web page.
 * init creates the presenter and wires the RecyclerView, its adapter and the click listener, and
 * processLogic then asks the presenter for the menu. The presenter answers through
 * obtainLawMenuSuccess, which refills lawList. The adapter renders that same list, and the click
 * listener reads it by position, so a clicked row always maps to the entry shown.
 */
package com.zalvivio.network.car.ui.activity.help

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalvivio.network.car.mvp.impl.AppPresenterImpl
import com.zalvivio.network.car.mvp.model.Law
import com.zalvivio.network.car.mvp.presenter.AppPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.adpter.decoration.DividerDecoration
import kotlinx.android.synthetic.main.activity_legal_terms.*

/**
 * 法律条款
 */
class LegalTermsActivity : BaseActivity(), AppPresenter.MenuView {

    /*appPresenter*/
    private var appPresenter: AppPresenter? = null
    /*数据集合*/
    private val lawList = ArrayList<Law.L>()
    /*适配器*/
    private var lawAdapter: LawAdapter? = null

    override fun layoutId(): Int = R.layout.activity_legal_terms

    override fun init(savedInstanceState: Bundle?) {
        // The activity passes itself as the MenuView, so the presenter's results come back through
        // obtainLawMenuSuccess or obtainLawMenuFailed.
        appPresenter = AppPresenterImpl(this)

        lawAdapter = LawAdapter()
        legalTermsRv.layoutManager = LinearLayoutManager(this)
        legalTermsRv.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, com.altetro.zy.R.color.gray_40), 1))
        legalTermsRv.adapter = lawAdapter

        // The position indexes lawList directly, which holds because the adapter was built on this
        // same list instance.
        lawAdapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val bundle = Bundle()
                bundle.putString("lawTitle", lawList[position].title)
                bundle.putString("lawUrl", lawList[position].linkUrl)

                // WebActivity receives the entry's title and link under the keys "lawTitle" and
                // "lawUrl".
                forwardActivity(WebActivity::class.java, bundle)
            }
        })
    }

    override fun getToolBarTitle(): String? = "法律条款"

    override fun processLogic() {
        // This depends on init having set appPresenter first, because the !! throws a
        // NullPointerException if it is still null.
        appPresenter!!.obtainLawMenu()
    }

    override fun obtainLawMenuSuccess(menu: ArrayList<Law.L>) {
        // The code mutates the list in place instead of replacing it, because the adapter holds
        // this exact instance; an empty menu leaves the list empty.
        lawList.clear()
        lawList.addAll(menu)
        lawAdapter!!.notifyDataSetChanged()
    }

    override fun obtainLawMenuFailed(errorMsg: String) {

    }

    // It is an inner class so it can hand the outer lawList and legalTermsRv to the base adapter.
    inner class LawAdapter : ZYRecyclerViewAdapter<Law.L>(legalTermsRv, lawList, R.layout.item_law_menu) {

        override fun bindData(holder: ZYViewHolder?, data: Law.L?, position: Int) {
            holder!!.setText(R.id.itemLawMenuTitleTv, data!!.title)
        }
    }
}
