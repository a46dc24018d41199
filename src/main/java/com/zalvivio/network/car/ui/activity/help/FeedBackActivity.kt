/*
 * Collects free-text feedback from the user and submits it. init attaches a watcher that updates a
 * character counter against a 500-character limit. click, after the base class wiring, binds
 * throttled submit and call-service buttons. On submit, verify rejects blank text, then the
 * trimmed text goes to FeedbackService on a background thread, and the result is handled on the
 * main thread.
 */
package com.zalvivio.network.car.ui.activity.help

import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.TextWatcher
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.FeedbackService
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.ToolsUtils
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class FeedBackActivity : BaseActivity() {
  override fun getToolBarTitle(): String? = "意见反馈"

  override fun click() {
    super.click()
    // throttleFirst passes the first tap and drops any further taps within 3 seconds, so a quick
    // double tap sends one request, not two.
    RxView.clicks(findViewById<AppCompatButton>(R.id.feedBackCommitBtn))
        .throttleFirst(3, TimeUnit.SECONDS)
        .subscribeBy(
            onNext = {
              if (verify()) {
                // The text is read and trimmed again here, after verify passed, and sent with
                // "user.base.feedback". onError handles stream errors such as a failed call, while
                // a delivered but unsuccessful result goes to the else branch below.
                RetrofitManager.getInstance().create(FeedbackService::class.java)
                    .resultFeedBack("user.base.feedback",
                        (findViewById<AppCompatEditText>(R.id.feedBackContentEt)).text.toString().trim())
                    .compose(RxSchedulers.backgroundToMainTransformer())
                    .subscribeBy(
                        onError = {
                          ToastUtil.showError("网络错误，请稍后再试")
                        },
                        onNext = {
                          LogUtils.log("提交评价:" + JsonUtil.toJson(it))
                          if (it.isSuccess) {
                            ToastUtil.showInfo("提交成功")
                            // The screen closes only on success, so after a failed submission the
                            // typed text stays for another try.
                            finish()
                          } else {
                            // The server-supplied error message is shown as it is.
                            ToastUtil.showError(it.errorMsg)
                          }
                        }
                    )
              }
            }
        )
    RxView.clicks(findViewById<AppCompatTextView>(R.id.feedBackCallServiceBtn))
        .throttleFirst(3, TimeUnit.SECONDS)
        .subscribeBy(
            onNext = {
              ToolsUtils.callPhone(this, "4000000000")
            }
        )
  }

  override fun init(savedInstanceState: Bundle?) {
    findViewById<AppCompatEditText>(R.id.feedBackContentEt).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        // Counts the characters of the whole text, so 12 characters shows "12/500". At 501 or
        // more, the counter keeps its last value and only the toast appears.
        if (editable.toString().length <= 500) {
          findViewById<AppCompatTextView>(R.id.feedBackContentHintTv).text = "${editable.toString().length}/500"
        } else {
          ToastUtil.showInfo("您输入的内容太多啦")
        }
      }

      override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

      }

      override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

      }
    })
  }

  override fun processLogic() {
  }

  override fun layoutId(): Int = R.layout.activity_net_car_feed_back

  private fun verify(): Boolean {
    val issuesDetailEdittext = findViewById<AppCompatEditText>(R.id.feedBackContentEt)
    // Trimming first means text made only of spaces counts as empty and blocks the request.
    return if (StringUtil.isEmpty(issuesDetailEdittext.text.toString().trim())) {
      ToastUtil.showInfo("意见内容不能为空")
      false
    } else {
      true
    }
  }
}
