/*
 * Help menu screen linking to common problems, feedback and a customer-service call. click wires
 * three throttled rows. The first two open another activity and then log a collection point with
 * the passenger phone. The third opens a confirm dialog, and the call and its own collection point
 * happen only once the user confirms there.
 */
package com.zalvivio.network.car.ui.activity.help

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import com.zalvivio.network.car.ui.activity.app.CommonProblemActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.util.ToolsUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class HelpActivity : BaseActivity() {
  override fun init(savedInstanceState: Bundle?) {
  }

  override fun getToolBarTitle(): String? = "帮助"

  override fun click() {
    super.click()
    // The 2-second throttleFirst keeps a double tap from opening CommonProblemActivity twice or
    // logging the point twice.
    RxView.clicks(findViewById<AppCompatTextView>(R.id.helpCommonBtn)).throttleFirst(2, TimeUnit.SECONDS)
        .subscribeBy(
            onNext = {
              forwardActivity(CommonProblemActivity::class.java, null)
              UpdateLog.collectPoint("35", this, passengerApp!!.passengerPhone)
            }
        )
    RxView.clicks(findViewById<AppCompatTextView>(R.id.helpSuggestionBtn)).throttleFirst(2, TimeUnit.SECONDS)
        .subscribeBy(
            onNext = {
              forwardActivity(FeedBackActivity::class.java, null)
              UpdateLog.collectPoint("36", this, passengerApp!!.passengerPhone)

            }
        )
    RxView.clicks(findViewById<AppCompatTextView>(R.id.helpCallServiceBtn)).throttleFirst(2, TimeUnit.SECONDS)
        .subscribeBy(
            onNext = {
              showConfirmDialog()
            }
        )
  }

  private fun showConfirmDialog() {
    val dialog = SweetInfoDialog(this)
    dialog.setHintText("拨打客服热线")
    // Nothing is dialed or logged unless this confirm action runs; it dials, logs, then dismisses
    // the dialog.
    dialog.setConfirmClickListener(object : SweetInfoDialog.ButtonClickListener {
      override fun onAction() {
        // this@HelpActivity is needed because a plain this here refers to the anonymous listener,
        // not the activity.
        ToolsUtils.callPhone(this@HelpActivity, "4000000000")
        UpdateLog.collectPoint("37", this@HelpActivity, passengerApp!!.passengerPhone)
        dialog.dismiss()
      }
    })
    dialog.show()

  }

  override fun processLogic() {
  }

  override fun layoutId(): Int = R.layout.activity_help
}
