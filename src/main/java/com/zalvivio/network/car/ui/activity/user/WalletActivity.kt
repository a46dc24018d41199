/*
 * Sets up the wallet screen. It loads the current passenger's avatar into a round image view, then
 * wires five rows to open the member center, points exchange, pay center, coupon and invoice
 * screens. The overrides supply BaseActivity with the layout, a fixed title and the setup hook.
 */
package com.zalvivio.network.car.ui.activity.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.zalvivio.network.car.ui.activity.coupon.CouponActivity
import com.zalvivio.network.car.ui.activity.invoice.InvoiceActivity
import com.zalvivio.network.car.ui.activity.member.ExchangeGoodsActivity
import com.zalvivio.network.car.ui.activity.member.MemberCenterActivity
import com.zalvivio.network.car.ui.activity.pay.PayCenterActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.view.CircleImageView
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions

class WalletActivity : BaseActivity() {

    /**
     * The avatar view and the five row ids looked up in init must exist in this layout.
     */
    override fun layoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun getToolBarTitle(): String? {
        return "我的钱包"
    }

    override fun init(savedInstanceState: Bundle?) {
        // Requires a logged-in user: a null app instance throws NullPointerException here, before
        // any row is wired. Without a current-user result the avatar stays empty.
        Glide.with(this)
            .load(PassengerApp.instance()!!.passengerInfo.result?.userCover)
            .apply(ImageOptions.avatarOptions())
            .into(findViewById<CircleImageView>(R.id.walletUserAvatar))
        // Each of the five rows maps to exactly one screen class, and all of them pass null as the
        // second argument to forwardActivity.
        ClickUtils.clickView(findViewById<LinearLayoutCompat>(R.id.walletMemberBtn)) {
            forwardActivity(MemberCenterActivity::class.java, null)
        }
        ClickUtils.clickView(findViewById<LinearLayoutCompat>(R.id.walletScoreBtn)) {
            forwardActivity(ExchangeGoodsActivity::class.java, null)
        }
        ClickUtils.clickView(findViewById<LinearLayoutCompat>(R.id.walletPayMethodBtn)) {
            forwardActivity(PayCenterActivity::class.java, null)
        }
        ClickUtils.clickView(findViewById<LinearLayoutCompat>(R.id.walletCouponBtn)) {
            forwardActivity(CouponActivity::class.java, null)
        }
        ClickUtils.clickView(findViewById<LinearLayoutCompat>(R.id.walletInvoiceBtn)) {
            forwardActivity(InvoiceActivity::class.java, null)
        }
    }

    /**
     * Nothing runs here; all of the screen's setup happens in init.
     */
    override fun processLogic() {

    }
}
