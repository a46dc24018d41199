/*
 * Shows the detail page for one member privilege, chosen by a string id in the launching intent.
 * The init method reads that id and matches it against a fixed table of ids "1" to "8". Each match
 * fills in a title, a description, a newline-separated list of eligible member tiers and a
 * background image. The views are then written once from these locals. processLogic does nothing,
 * and the toolbar title is the same for every privilege.
 */
package com.zalvivio.network.car.ui.activity.member

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.pass.R
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_member_privilege.*

class MemberPrivilegeActivity : BaseActivity() {

    companion object {

        /**
         * Intent extra key that callers must set to one of the string ids matched in init.
         */
        val EXTRA_PRIVILEGE_ID = "privilegeId"

    }

    // Stays empty when the extra is absent, which sends init to the else branch.
    private var privilegeId = ""

    override fun layoutId() = R.layout.activity_member_privilege

    override fun init(savedInstanceState: Bundle?) {
        // The status bar is made white and then switched to light mode, so its icons stay visible
        // against the white background.
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // The extra is read only when present, so otherwise privilegeId keeps its empty default.
        if (null != intent && intent.hasExtra(EXTRA_PRIVILEGE_ID)) {
            privilegeId = intent.getStringExtra(EXTRA_PRIVILEGE_ID)
        }
        var privilegeName = ""
        var privilegeIntro = ""
        var privilegeObject = ""
        // 0 names no drawable; for unmatched ids it stays 0, setBackgroundResource(0) clears the
        // frame's background, and every text view is set empty.
        var privilegeImg = 0
        when (privilegeId) {
            "1" -> {
                privilegeName = "会员福袋"
                privilegeIntro = "福袋每月为会员提供合作商家专属优惠，会员可以在积分商城进行兑换。"
                // Each newline puts one tier on its own line in the object view.
                privilegeObject = "普通会员\n银牌会员\n金牌会员\n皇冠会员"
                privilegeImg = R.mipmap.vip_each_child_img
            }
            "2" -> {
                privilegeName = "积分升级"
                privilegeIntro = "会员可享受专属等级的积分倍数。"
                privilegeObject = "银牌会员\u30001.2倍\n金牌会员\u30001.5倍\n皇冠会员\u30002倍"
                privilegeImg = R.mipmap.integral_upgrade_img
            }
            "3" -> {
                privilegeName = "专属兑换"
                // Only this branch changes the name colour, so every other id keeps the colour set
                // in the layout.
                memberPrivilegeNameTv.setTextColor(Color.parseColor("#7A1803"))
                privilegeIntro = "会员可享受专属等级的商品兑换，会员可以使用更低的积分兑换相应的商品。"
                privilegeObject = "金牌会员\n皇冠会员"
                privilegeImg = R.mipmap.exclusive_exchange_img
            }
            "4" -> {
                privilegeName = "打车折扣"
                privilegeIntro = "会员可享受每天第一次打车9折的权益。"
                privilegeObject = "金牌会员\n皇冠会员"
                privilegeImg = R.mipmap.discount_img
            }
            "5" -> {
                privilegeName = "主题车定制"
                privilegeIntro = "会员每月可享受一次主题车定制机会。"
                privilegeObject = "金牌会员\n皇冠会员"
                privilegeImg = R.mipmap.theme_car_customization_img
            }
            "6" -> {
                privilegeName = "生日礼遇"
                privilegeIntro = "会员生日当天第一次坐车5折，且送蛋糕券一张。"
                privilegeObject = "皇冠会员"
                privilegeImg = R.mipmap.birthday_img
            }
            "7" -> {
                privilegeName = "专属等待"
                privilegeIntro = "司机到达上车地后，会员可享受15分钟专程等待。"
                privilegeObject = "皇冠会员"
                privilegeImg = R.mipmap.exclusive_waiting_img
            }
            "8" -> {
                privilegeName = "优先派车"
                privilegeIntro = "会员可享受优先派车的权益。"
                privilegeObject = "皇冠会员"
                privilegeImg = R.mipmap.priority_car_img
            }
            else -> {
            }
        }
        // The views are written only after the when, so each branch just fills locals and every id
        // takes the same update path.
        memberPrivilegeNameTv.text = privilegeName
        memberPrivilegeFrame.setBackgroundResource(privilegeImg)
        memberPrivilegeIntroTv.text = privilegeIntro
        memberPrivilegeObjectTv.text = privilegeObject
    }

    // Left empty because init already fills all the content.
    override fun processLogic() {}

    override fun getToolBarTitle(): String? = "会员权益"

}
