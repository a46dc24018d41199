/*
 * Shows a list of recommendation records fetched from a coupon server, with two tabs that switch
 * between type 1 (registered) and type 2 (completed). init creates the CouponServerProvider and
 * loads type 1, and click wires the two tab layouts to restyle the headers and reload with their
 * own type. Each successful response replaces the ListView adapter and refreshes both header
 * counters. A non-10000 status or the error callback clears the list and shows a toast, and the
 * provider is released in onDestroy.
 */
package com.zalvivio.network.car.ui.activity.recommend

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.zalvivio.pass.data.adapter.MyRecommendAdapter
import com.zalvivio.pass.data.api.CouponServerProvider
import com.zalvivio.pass.data.model.MyRecommandEntity
import io.reactivex.functions.Function

class UserRecommendActivity : BaseActivity() {
    private var myRecommendAdapter: MyRecommendAdapter? = null
    /**
     * Must be created in init before any request, because requestRecommandData dereferences it
     * with !!. It is released in onDestroy.
     */
    private var couponServerProvider: CouponServerProvider? = null

    override fun getToolBarTitle(): String? {
        return "我的推荐"
    }

    override fun init(savedInstanceState: Bundle?) {
        couponServerProvider = CouponServerProvider()
        // The first load uses type 1, so the registered tab's data is what appears when the screen
        // opens.
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_recommend
    }

    override fun processLogic() {

    }

    private fun initData() {
        requestRecommandData(mMethod, RECION_REGISTERED)
    }

    /**
     * No selection flag is kept. Each handler sets the chosen header to #000000 and the other to
     * #9099a6, shows only the chosen tab's indicator image, then requests that tab's type.
     */
    override fun click() {
        super.click()
        /* 已完成 */
        ClickUtils.clickView(findViewById<View>(R.id.ll_completed) as LinearLayout
        ) { v ->
            val tvRegistered = findViewById<View>(R.id.tv_registered) as TextView
            tvRegistered.setTextColor(Color.parseColor("#9099a6"))

            val tvRegisteredPersons = findViewById<View>(R.id.tv_registered_persons) as TextView
            tvRegisteredPersons.setTextColor(Color.parseColor("#9099a6"))


            val ivRegistered = findViewById<View>(R.id.iv_registered) as ImageView
            ivRegistered.setVisibility(View.GONE)

            val tvCompleted = findViewById<View>(R.id.tv_completed) as TextView
            tvCompleted.setTextColor(Color.parseColor("#000000"))

            val tvCompletedPersons = findViewById<View>(R.id.tv_completed_persons) as TextView
            tvCompletedPersons.setTextColor(Color.parseColor("#000000"))

            val ivCompleted = findViewById<View>(R.id.iv_completed) as ImageView
            ivCompleted.setVisibility(View.VISIBLE)
            // Requests type 2, so the adapter built from this response is created for the
            // completed category.
            requestRecommandData(
                mMethod,
                RECION_COMPLETED
            )
        }


        /* 已注册 */
        ClickUtils.clickView(
            findViewById<View>(R.id.ll_registered) as LinearLayout
        ) { v ->
            val tvRegistered = findViewById<View>(R.id.tv_registered) as TextView
            tvRegistered.setTextColor(Color.parseColor("#000000"))

            val tvRegisteredPersons = findViewById<View>(R.id.tv_registered_persons) as TextView
            tvRegisteredPersons.setTextColor(Color.parseColor("#000000"))

            val ivRegistered = findViewById<View>(R.id.iv_registered) as ImageView
            ivRegistered.setVisibility(View.VISIBLE)


            val tvCompleted = findViewById<View>(R.id.tv_completed) as TextView
            tvCompleted.setTextColor(Color.parseColor("#9099a6"))

            val tvCompletedPersons = findViewById<View>(R.id.tv_completed_persons) as TextView
            tvCompletedPersons.setTextColor(Color.parseColor("#9099a6"))

            val ivCompleted = findViewById<View>(R.id.iv_completed) as ImageView
            ivCompleted.setVisibility(View.GONE)


            // Requests type 1, the same category that initData loads.
            requestRecommandData(
                mMethod,
                RECION_REGISTERED
            )
        }


    }

    @SuppressLint("SetTextI18n")
    private fun requestRecommandData(method: String, type: Int) {
        // Takes two callbacks: the first receives the parsed entity, and the second runs when the
        // request itself fails.
        couponServerProvider!!.getRecommandInfo(method, type,
            Function<MyRecommandEntity, Void?> { myRecommandEntity ->
                if (myRecommandEntity.status == 10000) {
                    val lists: List<MyRecommandEntity.ResultEntity.ListEntity?> =
                        myRecommandEntity.result.list
                    // A new adapter is built on every successful response. It is given the
                    // requested type, so the rows match the category that was asked for.
                    myRecommendAdapter = MyRecommendAdapter(
                        this@UserRecommendActivity,
                        lists,
                        type
                    )
                    val lvRecommand =
                        findViewById<View>(R.id.lv_recommand) as ListView
                    lvRecommand.setAdapter(myRecommendAdapter)

                    // Both counters are refreshed on every successful response, whichever tab made
                    // the request. For example, totalRegister 5 and totalOver 2 display as "5人"
                    // and "2人".
                    val totalRegister: Int = myRecommandEntity.result.totalRegister
                    val tvRegisteredPersons =
                        findViewById<View>(R.id.tv_registered_persons) as TextView
                    tvRegisteredPersons.setText(totalRegister.toString() + "人")

                    val totalOver: Int = myRecommandEntity.result.totalOver
                    val tvCompletedPersons =
                        findViewById<View>(R.id.tv_completed_persons) as TextView
                    tvCompletedPersons.setText(totalOver.toString() + "人")
                } else {
                    showLoadError()
                }
                // The callbacks return Void?, so null is the only possible result. Errors clear
                // the list and show a message.
                null
            }, Function<Void?, Void?> {
                showLoadError()
                null
            })
    }

    /**
     * Setting a null adapter empties the ListView. The header counters keep the values from the
     * last successful response.
     */
    private fun showLoadError() {
        val lvRecommand = findViewById<View>(R.id.lv_recommand) as ListView
        lvRecommand.setAdapter(null)
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The null check means release only runs when init created a provider.
        if (couponServerProvider != null) {
            couponServerProvider!!.release()
        }
    }

    companion object {
        val TAG = "UserRecommendActivity"
        /**
         * Every request sends the same method name, and only the type argument differs between the
         * tabs.
         */
        private val mMethod = "user.user.newRecommendList"
        private val RECION_COMPLETED = 2
        private val RECION_REGISTERED = 1
    }
}
