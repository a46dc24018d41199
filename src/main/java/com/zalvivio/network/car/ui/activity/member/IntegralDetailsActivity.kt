/*
 * Shows a member's points history in three tabs (all, earned, spent), each keeping its own cache
 * list, page counter and first-visit flag, while the adapter renders one shared list,
 * integralList. Switching tabs either requests page 1 on a tab's first visit or copies that tab's
 * cache into integralList. Pull-to-refresh resets the tab's page to 1, and the adapter's load-more
 * callback increments it before requesting. The presenter answers through
 * obtainUserIntegralSuccess or obtainUserIntegralFailed, which fill the cache, rebuild the visible
 * list and decide whether more pages can be loaded.
 */
package com.zalvivio.network.car.ui.activity.member

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.RadioGroup
import com.zalvivio.network.car.mvp.impl.MemberPresenterImpl
import com.zalvivio.network.car.mvp.model.IntegralInfo
import com.zalvivio.network.car.mvp.presenter.MemberPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.pass.R
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.activity_integral_details.*

class IntegralDetailsActivity : BaseActivity(), MemberPresenter.IntegralView {


    private var integralAdapter: IntegralAdapter? = null


    // Points total passed in by the caller; it stays 0 when the extra is absent, and it is only
    // displayed, never refreshed here.
    private var userIntegral = 0


    // Created in init before initView runs; every listener dereferences it with !!, so that order
    // must hold.
    private var memberPresenter: MemberPresenter? = null
    /**
     * @type 积分类型：0.全部 1.获取 2.消费
     */
    private var currentIntegralType = 0

    /**
     * 是否加载更多
     */
    private var isLoadMore = false

    /**
     * 显示到列表的全部数据
     */
    private var integralList: ArrayList<IntegralInfo.Integral> = arrayListOf()

    // First-visit flags, one per tab. Each is cleared when its first request is sent, not when the
    // request succeeds, so later visits to that tab read its cache instead of fetching again.
    private var allFirst = true
    private var incomeFirst = true
    private var expenditureFirst = true

    /**
     * 全部数据页数
     */
    private var allPage = 1

    /**
     * 收入数据页数
     */
    private var incomePage = 1

    /**
     * 消费数据页数
     */
    private var expenditurePage = 1

    /**
     * 全部积分数据
     */
    private var allList: ArrayList<IntegralInfo.Integral> = arrayListOf()

    /**
     * 积分收入
     */
    private var incomeList: ArrayList<IntegralInfo.Integral> = arrayListOf()

    /**
     * 支出数据
     */
    private var expenditureList: ArrayList<IntegralInfo.Integral> = arrayListOf()

    companion object {
        // Intent key for the Int points total read in init.
        val EXTRA_USER_INTEGRAL = "userIntegral"
    }

    override fun layoutId(): Int {
        return R.layout.activity_integral_details
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Without the extra, the field keeps its default of 0 rather than reading a fallback
        // value.
        if (intent != null && intent.hasExtra(EXTRA_USER_INTEGRAL))
            userIntegral = intent.getIntExtra(EXTRA_USER_INTEGRAL, 0)
        // Must come before initView, because checking the first radio button there can fire a
        // request through this presenter straight away.
        memberPresenter = MemberPresenterImpl(this@IntegralDetailsActivity)

        initView()

    }

    override fun getToolBarTitle(): String? {
        return "积分明细"
    }

    override fun setToolbarRightTitle(): String {
        setToolbarRightTextColor(com.altetro.zy.R.color.black)
        return "积分规则"
    }

    override fun processLogic() {

    }

    override fun click() {
        super.click()
        val rightBtn = findViewById<AppCompatTextView>(R.id.toolbar_right_btn)

        ClickUtils.clickView(rightBtn) {
            forwardActivity(IntegralRuleActivity::class.java, null)
        }
    }

    private fun initView() {

        // The adapter is given the integralList instance itself, so the screen updates by clearing
        // and refilling that same list and calling notifyDataSetChanged; assigning a new list to
        // the field would not reach the adapter.
        integralAdapter = IntegralAdapter()
        integralDetailsRv.layoutManager = LinearLayoutManager(this@IntegralDetailsActivity)
        integralDetailsRv.adapter = integralAdapter

        integralDetailsUserIntegralTv.text = userIntegral.toString()


        /**
         * 列表切换
         */
        val radioGroup: RadioGroup = integralDetailsRg
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Turns the checked id into a child index; indexes 0, 1 and 2 double as the query
                // types 0 (all), 1 (earned) and 2 (spent), and any further children are ignored.
                for (i in 0 until group.childCount) {
                    val id = group.getChildAt(i).id
                    if (id == checkedId) {
                        when (i) {
                            0 -> {
                                currentIntegralType = 0
                                // First visit: for example, allPage is still 1, so page 1 with 20
                                // rows is requested, and the response fills allList and
                                // integralList.
                                if (allFirst) {
                                    memberPresenter!!.obtainUserIntegral(0, allPage, 20)
                                    allFirst = false
                                } else {
                                    // Later visit: no request is made. The cache is shown as it
                                    // is, and the page counter keeps its value, so load-more
                                    // continues from the next page.
                                    integralList.clear()
                                    integralList.addAll(allList)
                                    integralAdapter!!.notifyDataSetChanged()
                                }
                            }
                            1 -> {
                                currentIntegralType = 1
                                if (incomeFirst) {
                                    memberPresenter!!.obtainUserIntegral(1, incomePage, 20)
                                    incomeFirst = false
                                } else {
                                    integralList.clear()
                                    integralList.addAll(incomeList)
                                    integralAdapter!!.notifyDataSetChanged()
                                }
                            }
                            2 -> {
                                currentIntegralType = 2
                                if (expenditureFirst) {
                                    memberPresenter!!.obtainUserIntegral(2, expenditurePage, 20)
                                    expenditureFirst = false
                                } else {
                                    integralList.clear()
                                    integralList.addAll(expenditureList)
                                    integralAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        })
        // Checking the first button fires the listener above when it was not already checked,
        // which starts the initial load of the "all" tab.
        radioGroup.check(radioGroup.getChildAt(0).id)

        /**
         * 刷新
         */
        integralDetailsRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Only the page number is reset here; the tab's cache is emptied later in
                // obtainUserIntegralSuccess while the refresh indicator is still showing, so page
                // 1 replaces the old rows instead of being appended.
                when (currentIntegralType) {
                    0 -> {
                        allPage = 1
                        memberPresenter!!.obtainUserIntegral(0, allPage, 20)
                    }
                    1 -> {
                        incomePage = 1
                        memberPresenter!!.obtainUserIntegral(1, incomePage, 20)
                    }
                    2 -> {
                        expenditurePage = 1
                        memberPresenter!!.obtainUserIntegral(2, expenditurePage, 20)
                    }
                }
            }
        })

        /**
         * 分页加载
         */
        integralAdapter!!.setOnLoadMoreListener(object : ZYRecyclerViewAdapter.OnLoadMoreListener {
            override fun onRetry() {}

            override fun onLoadMore() {
                // Marks the request as a page load, so a failure can roll the page counter back.
                isLoadMore = true
                when (currentIntegralType) {
                    0 -> {
                        // The counter is incremented before the request. For example, allPage goes
                        // from 1 to 2 and page 2 is requested; if that fails,
                        // obtainUserIntegralFailed brings it back to 1.
                        memberPresenter!!.obtainUserIntegral(0, ++allPage, 20)
                    }
                    1 -> {
                        memberPresenter!!.obtainUserIntegral(1, ++incomePage, 20)
                    }
                    2 -> {
                        memberPresenter!!.obtainUserIntegral(2, ++expenditurePage, 20)
                    }
                }
            }

        })
    }

    // Inner class so it can pass the activity's RecyclerView and the shared integralList to the
    // base adapter.
    inner class IntegralAdapter : ZYRecyclerViewAdapter<IntegralInfo.Integral>(integralDetailsRv, integralList, R.layout.item_integral) {
        override fun bindData(holder: ZYViewHolder?, item: IntegralInfo.Integral?, position: Int) {
            // A null or empty point value, remark or time is shown as "-". The item itself is
            // dereferenced with !!, so a null item throws.
            holder!!.setText(R.id.itemIntegralPointTv, if (TextUtils.isEmpty(item!!.memberPoint)) {
                "-"
            } else {
                item.memberPoint
            }).setText(R.id.itemIntegralSourceTv, if (TextUtils.isEmpty(item.remarks)) {
                "-"
            } else {
                item.remarks
            }).setText(R.id.itemIntegralTimeTv, if (TextUtils.isEmpty(item.createdAt)) {
                "-"
            } else {
                item.createdAt
            })
        }
    }

    // The response goes to the cache of the tab that asked for it. A tab left meanwhile only keeps
    // it in its cache; for the tab on screen integralList is cleared and rebuilt from that cache,
    // so pages accumulate in the cache and not in the visible list.
    override fun obtainUserIntegralSuccess(queryType: Int, integral: IntegralInfo.Page) {
        if (queryType != currentIntegralType) {
            (when (queryType) { 0 -> allList; 1 -> incomeList; else -> expenditureList }).addAll(integral.list!!)
            return
        }
        // The load-more mark is reset only when the response belongs to the tab on screen; the
        // early return above leaves it as it was.
        isLoadMore = false
        integralList.clear()
        // Clearing the cache only during a refresh makes page 1 replace the old rows. Otherwise
        // each page is appended to what the cache already holds.
        if (integralDetailsRefreshLayout.isRefreshing) {
            integralDetailsRefreshLayout.isRefreshing = false
            when (currentIntegralType) {
                0 -> {
                    allList.clear()
                }
                1 -> {
                    incomeList.clear()
                }
                2 -> {
                    expenditureList.clear()
                }
            }
        }
        when (currentIntegralType) {
            0 -> {
                allList.addAll(integral.list!!)
                integralList.addAll(allList)
                // For example, with totalPage 3, pages 1 and 2 keep load-more enabled, and page 3
                // calls loadMoreEnd so no further request is made.
                if (integral.totalPage > allPage) {
                    integralAdapter!!.setLoadMoreEnabled(true)
                } else {
                    integralAdapter!!.loadMoreEnd()
                }
            }
            1 -> {
                incomeList.addAll(integral.list!!)
                integralList.addAll(incomeList)
                if (integral.totalPage > incomePage) {
                    integralAdapter!!.setLoadMoreEnabled(true)
                } else {
                    integralAdapter!!.loadMoreEnd()
                }
            }
            2 -> {
                expenditureList.addAll(integral.list!!)
                integralList.addAll(expenditureList)
                if (integral.totalPage > expenditurePage) {
                    integralAdapter!!.setLoadMoreEnabled(true)
                } else {
                    integralAdapter!!.loadMoreEnd()
                }
            }
        }
        // A single full refresh after integralList has been rebuilt from the cache.
        integralAdapter!!.notifyDataSetChanged()
    }

    // A message is shown, the refresh indicator stops, and a failed load-more page is requested again next time.
    override fun obtainUserIntegralFailed(queryType: Int, errorMsg: String) {
        // The indicator is stopped for any failure, whether it came from a refresh, a first visit
        // or a page load.
        integralDetailsRefreshLayout.isRefreshing = false
        if (isLoadMore) {
            isLoadMore = false
            // Rolls back the counter of the tab that made the request, which may differ from the
            // tab now on screen.
            when (queryType) {
                0 -> allPage--
                1 -> incomePage--
                2 -> expenditurePage--
            }
            // Ends the adapter's load-more state for this attempt, so the footer is not left in
            // its loading state.
            integralAdapter!!.loadFinished()
        }
        ToastUtil.show(errorMsg)
    }

}
