/*
 * Shows the member's level, points and card number, and a four-column grid with the privileges of
 * whichever level ends up first in levelList. processLogic starts the member request behind a
 * loading dialog. requestMemberInfoSuccess fills the header, reorders the levels and rebuilds
 * rules, the list the grid adapter shares. Tapping a privilege opens its detail by rule id, and
 * the mall button passes on the level name and points.
 */
package com.zalvivio.network.car.ui.activity.member

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.MemberPrivilegeAdapter
import com.zalvivio.network.car.mvp.impl.MemberPresenterImpl
import com.zalvivio.network.car.mvp.model.VIPMember
import com.zalvivio.network.car.mvp.presenter.MemberPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_member_center.*

/**
 * 会员中心: the member's level, points and card, the privileges of the level, and the ways to the
 * level rules and the points mall.
 */
class MemberCenterActivity : BaseActivity(), MemberPresenter.MemberView {

    // levelList and rules are cleared and refilled in place, never reassigned, because the adapter
    // holds rules itself.
    private val levelList = arrayListOf<VIPMember.Level>()
    private val rules = arrayListOf<VIPMember.Rule>()
    private var privilegeAdapter: MemberPrivilegeAdapter? = null
    private var memberInfo: VIPMember.Member? = null

    override fun layoutId() = R.layout.activity_member_center

    override fun getToolBarTitle(): String? = "会员中心"

    override fun init(savedInstanceState: Bundle?) {
        privilegeAdapter = MemberPrivilegeAdapter(this, memberCenterPrivilegeRv, rules)
        memberCenterPrivilegeRv.layoutManager = GridLayoutManager(this, 4)
        memberCenterPrivilegeRv.adapter = privilegeAdapter
        privilegeAdapter!!.setOnItemClickListener(ZYRecyclerViewAdapter.OnItemClickListener { _, position ->
            val bundle = Bundle()
            // Indexes rules when the tap happens, so it reads the list as it was last rebuilt.
            bundle.putString(MemberPrivilegeActivity.EXTRA_PRIVILEGE_ID, rules[position].id)
            forwardActivity(MemberPrivilegeActivity::class.java, bundle)
        })
    }

    override fun processLogic() {
        showLoadingDialog()
        MemberPresenterImpl(this).requestMemberInfo()
    }

    override fun click() {
        super.click()
        ClickUtils.clickView(memberCenterLevelRuleBtn) {
            forwardActivity(MemberLevelRuleActivity::class.java, null)
        }
        ClickUtils.clickView(memberCenterMallBtn) {
            val bundle = Bundle()
            bundle.putString(ExchangeGoodsActivity.EXTRA_USER_GRADLE, memberInfo?.levelName ?: "")
            // Points arrive as text; a missing or non-integer value such as "12.5" passes 0.
            bundle.putInt(ExchangeGoodsActivity.EXTRA_USER_INTEGRAL, memberInfo?.memberPoint?.toIntOrNull() ?: 0)
            forwardActivity(ExchangeGoodsActivity::class.java, bundle)
        }
    }

    override fun requestMemberInfoSuccess(memberResult: VIPMember.Result) {
        hideLoadingDialog()
        memberInfo = memberResult.memberInfo
        memberCenterLevelTv.text = memberInfo?.levelName
        memberCenterPointTv.text = memberInfo?.memberPoint
        memberCenterCardTv.text = memberInfo?.cardSn
        levelList.clear()
        // A missing level list becomes empty, which leaves the grid without privileges.
        levelList.addAll(memberResult.levelList ?: arrayListOf())
        // The member's own level goes first; its privileges are the ones shown.
        ArrayList(levelList).toObservable()
                .filter(MemberLevelPredicate(memberResult))
                .map(LevelIndexFunction(levelList))
                .subscribeBy(onError = RequestMemberInfoErrorHandler, onNext = MoveLevelToFront(levelList))
        // The chain above iterates a copy, so levelList can be reordered while the chain runs. The
        // chain finishes before this line because nothing moves it to another thread; rules then
        // take the privileges of whatever level is first, or stay empty when there are no levels.
        rules.clear()
        if (levelList.isNotEmpty()) rules.addAll(levelList[0].ruleList ?: arrayListOf())
        privilegeAdapter!!.notifyDataSetChanged()
        // Made visible only here on success; the failure path leaves its visibility as it was.
        memberCenterContainer.visibility = View.VISIBLE
    }

    override fun requestMemberInfoFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }
}
