/*
 * Shows the post-trip rating screen. It fills the driver and fare details from the activity's
 * attache, lets the user pick a star rating that swaps in a six-label grid of tags, and submits
 * the rating with the checked labels through FeedbackService. Three lists hold the shared state:
 * evaluationList holds the labels shown, selectEvaluationList holds the checked label texts, and
 * chooseList holds the checked boxes so they can be reset. setViewPager must be called before
 * initView, which also stores attache for the call, submit and cost handlers to use later.
 * Whenever the shown labels change, the selections are wiped.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import android.os.Bundle
import android.text.TextUtils
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.RatingBar
import android.widget.Toast
import com.bumptech.glide.Glide
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.FeedbackService
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.ui.activity.order.CostDetailsActivity
import com.zalvivio.network.car.ui.activity.stroke.StrokeActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.view.MViewPager
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.rx.RxUtils
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.ToolsUtils
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.fragment_evaluation.*
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random
import java.util.concurrent.TimeUnit

@Suppress("NAME_SHADOWING")
class EvaluationFragment : BaseFragment(){

    /**
     * mInstance is a single static reference. getInstance creates it lazily, initView overwrites
     * it with whichever instance builds a view, and onDestroy clears it only while it still points
     * at that instance.
     */
    companion object {
        var mInstance: EvaluationFragment? = null
        val TGA: String = "EvaluationFragment"

        /**
         * The lock on the companion stops two concurrent callers from both seeing null and each
         * creating a fragment.
         */
        @Synchronized
        fun getInstance(): EvaluationFragment {
            if (null == mInstance) {
                mInstance = EvaluationFragment()
            }
            return mInstance!!
        }

    }

    /**
     * This must be set through setViewPager before initView runs, or the !! there throws.
     */
    private var viewPager: MViewPager? = null

    fun setViewPager(viewPager: MViewPager) {
        this.viewPager = viewPager
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_evaluation
    }

    override fun initView(savedInstanceState: Bundle?) {
        mInstance = this
        viewPager!!.setup(view!!, 2)
        initDriverInfo()

        // The grid starts on level4 to match the five-star default set in initDriverInfo. That
        // rating was assigned before this listener existed, so the listener never filled the list.
        evaluationList.addAll(level4)
        mAdapter = GridViewAdapter()
        evaluationSatisfactionGv.adapter = mAdapter
        evaluationSatisfactionGv.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> }
        // Whole-star ratings pick a label set: 1 gives level1, 2 gives level2, 3 and 4 both give
        // level3, and 5 gives level4. Any other value, such as 0 or a half step like 3.5, keeps
        // the current labels but still clears the selections below.
        evaluationRatingBar.onRatingBarChangeListener = object :RatingBar.OnRatingBarChangeListener{
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                if (rating == 1.0f) {
                    evaluationSatisfactionTv.text = "非常不满意"
                    evaluationList.clear()
                    evaluationList.addAll(level1)
                    mAdapter!!.notifyDataSetChanged()
                } else if (rating == 2.0f) {
                    evaluationSatisfactionTv.text = "不满意"
                    evaluationList.clear()
                    evaluationList.addAll(level2)
                    mAdapter!!.notifyDataSetChanged()
                } else if (rating == 3.0f) {
                    evaluationSatisfactionTv.text = "比较满意"
                    evaluationList.clear()
                    evaluationList.addAll(level3)
                    mAdapter!!.notifyDataSetChanged()
                } else if (rating == 4.0f) {
                    evaluationSatisfactionTv.text = "满意"
                    evaluationList.clear()
                    evaluationList.addAll(level3)
                    mAdapter!!.notifyDataSetChanged()
                } else if (rating == 5.0f) {
                    evaluationList.clear()
                    evaluationList.addAll(level4)
                    mAdapter!!.notifyDataSetChanged()
                    evaluationSatisfactionTv.text = "非常满意"
                }

                // Unchecking each box fires its listener, which removes its label. Both lists are
                // then cleared outright, so no box or label carries over to the new set.
                chooseList.toObservable().subscribeBy { box ->
                    box.isChecked = false
                }
                chooseList.clear()
                selectEvaluationList.clear()
            }
        }
        evaluationCallDriverBtn.visibility = View.VISIBLE
    }

    override fun onViewClick() {
        super.onViewClick()

        RxView.clicks(evaluationContactDriverBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = { })

        // Confirming the dialog dials the driver phone from attache. This throws if initDriverInfo
        // found no attache.
        RxView.clicks(evaluationCallDriverBtn).throttleFirst(2,TimeUnit.SECONDS).subscribeBy (onNext = {
            val dialog = SweetInfoDialog(activity!!)
            dialog.setHintText("拨打司机电话")
            dialog.setConfirmClickListener {
                ToolsUtils.callPhone(activity!!,attache!!.order!!.driverPhone)
                dialog.dismiss()
            }
            dialog.show()
        })

        // Refresh is not throttled. A rating below 4 (for example 3.0) draws from randomLevel1,
        // and 4 or above draws from randomLevel2. Selections are reset the same way as in the
        // rating listener.
        RxView.clicks(evaluationRefreshBtn).subscribeBy (onNext = {
            evaluationList.clear()
            evaluationList.addAll(randomGetSixLevel(if (evaluationRatingBar.rating < 4) 1 else 2))
            mAdapter!!.notifyDataSetChanged()
            chooseList.toObservable().subscribeBy(onNext = { box -> box.isChecked = false })
            chooseList.clear()
            selectEvaluationList.clear()
        })

        RxView.clicks(evaluationCancelBtn).throttleFirst(2,TimeUnit.SECONDS).subscribeBy (onNext = {
            (activity as StrokeActivity).finish()
        })


        // The request body is {"content": [...checked labels]}. If nothing is checked, the array
        // is empty, since verify only requires a rating.
        RxView.clicks(evaluationSubmitBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (verify()) {
                val content = JSONObject()
                content.put("content", JSONArray(selectEvaluationList))
                submitEvaluation(content)
            }
        })

        // This builds the extras for CostDetailsActivity: the bill as JSON, the distance (0.0 when
        // factDistance is empty), and the duration as factTime divided by 60 with integer
        // division. For example, "150" gives 2, and an empty value gives 1.
        ClickUtils.clickView(evaluationMoneyTv) {
            val bundle = Bundle()
            val order = (activity as StrokeActivity).attache!!.order!!
            bundle.putString("cost", JsonUtil.toJson((activity as StrokeActivity).attache!!.bill))
            bundle.putDouble("costDistance",if (TextUtils.isEmpty(order.factDistance)) 0.0
                else
                    order.factDistance!!.toDouble())
            bundle.putInt("strokeDuration", if (TextUtils.isEmpty(order.factTime)) 1 else (order.factTime!!.toInt() / 60))
            // startPoint is parsed as a JSON array; element 0 is stored as latitude and element 1
            // as longitude.
            val array = JSONArray(order.startPoint)
            bundle.putDouble("costStartLat", array[0].toString().toDouble())
            bundle.putDouble("costStartLon", array[1].toString().toDouble())
            bundle.putString("adCode", order.startDistrictId)
            bundle.putInt("orderCarType", 2)
            forwardActivity(CostDetailsActivity::class.java, bundle)
        }

    }

    /**
     * A rating of zero is the only case that blocks submission; it shows a toast and returns
     * false.
     */
    private fun verify() : Boolean {

        return if(evaluationRatingBar.rating == 0F) {
            ToastUtil.show("请给司机评分")
            false
        }else {
            true
        }
    }

    /**
     * The request sends the method name, the rating as a double, the order number, the label JSON
     * and the driver id, scheduled by RxUtils.defaultSchedulers. A failed request and an
     * unsuccessful response show the same toast and leave the screen open. Only a successful
     * response finishes StrokeActivity.
     */
    private fun submitEvaluation(content: JSONObject) {
        showLoadingDialog()
        val w = RetrofitManager.get().apiService(FeedbackService::class.java).submitComment("user.user.comment",
            evaluationRatingBar.rating.toDouble(),
            attache!!.order!!.orderNum,
            content,
            attache!!.order!!.driverId).compose(RxUtils.defaultSchedulers())

        w.subscribeBy (onError = {
            hideLoadingDialog()
            ToastUtil.show("网络错误，请稍后再试")
        }, onNext = {
            hideLoadingDialog()
            LogUtils.log("评价:${JsonUtil.toJson(it)}")
            if(it.isSuccess) {
                (activity as StrokeActivity).finish()
            } else {
                ToastUtil.show("网络错误，请稍后再试")
            }
        })
    }

    /**
     * This stays null until initDriverInfo copies it from StrokeActivity. Later handlers
     * dereference it with !!.
     */
    var attache: EMessageInfo.Attache? = null

    /**
     * Empty text fields show as blank, and an empty orderAmount shows as 0.00 with its unit. A
     * present attache with a null bill or order throws on !!. A missing attache only shows a
     * toast, and the rating is still set to five.
     */
    private fun initDriverInfo() {

        attache = (activity as StrokeActivity).attache
        if (null != attache) {
            val bill = attache!!.bill!!
            evaluationMoneyTv.text = if (bill.orderAmount.isEmpty()) "0.00元" else "${bill.orderAmount}元"
            val order = attache!!.order!!
            evaluationPlateTv.text = if (order.plateNumber.isEmpty()) "" else order.plateNumber
            evaluationCarModelTv.text = if (order.carModel.isEmpty()) "" else order.carModel
            evaluationDriverNameTv.text = if (order.driverName.isEmpty()) "" else order.driverName
            evaluationDriverScoreTv.text = if (order.driverServerScore.isEmpty()) "" else order.driverServerScore
            Glide.with(activity!!).load(order.driverCover).apply(ImageOptions.avatarOptions()).into(evaluationDriverAvatarIv)
        } else {
            Toast.makeText(activity, "获取司机信息失败", Toast.LENGTH_SHORT).show()
        }
        evaluationRatingBar.rating = 5F
        evaluationSatisfactionTv.text = "非常满意"
    }


    /**
     * These are fixed label sets for star ratings; level3 serves both three and four stars.
     */
    private val level1 = arrayListOf("着装随便","危险驾驶","不开关车门","车辆脏乱","绕路","态度恶劣")
    private val level2 = arrayListOf("不提行李","不提前联系","不开关车门","车辆脏乱","车内异味","道路不熟")
    private val level3 = arrayListOf("车内整洁","物品齐全","态度亲和","开门服务","规范专业","车技娴熟")
    private val level4 = arrayListOf("车内整洁","提拿行李","开门服务","服务热情","活地图","驾驶平稳")

    /**
     * These are the pools for the refresh button. Each must hold at least six labels, or
     * randomGetSixLevel's nextInt gets a zero bound and throws.
     */
    private val randomLevel1 = arrayListOf("道路不熟","危险驾驶","急刹车","路口不减速",
            "绕路","接驾不及时","严重晚点","未到终点",
            "车内脏乱","车内破旧","车内异味","导航不精准","车辆破旧",
            "延缓行程结束","态度恶劣","抽烟","满口脏话","衣着邋遢",
            "索要好评","未坐好开车","接打电话","开车玩手机","未系安全带",
            "聒噪","人车不符")

    private val randomLevel2 = arrayListOf("活地图","导航精准","驾驶平衡","车技娴熟",
            "态度好","服务棒","提拿行李","主动开关门",
            "安全提醒","提醒拿物品","准时到","车内整洁","车辆干净",
            "专业规范","询问路线","确认终点","提前联系","耐性十足",
            "颜值爆表","文明友善","无打扰","耐心等待")

    private var evaluationList = ArrayList<String>()
    private var chooseList = ArrayList<AppCompatCheckBox>()

    /**
     * The chosen pool is copied, and six random entries are removed from the copy, so no label
     * repeats and the pools stay intact. With 22 entries, the first pick is from 22 and the sixth
     * from 17. roundList is a plain copy of newList.
     */
    private fun randomGetSixLevel(level: Int): ArrayList<String> {
        val list = ArrayList<String>()
        list.addAll(if (level == 1) randomLevel1 else randomLevel2)
        val newList = ArrayList<String>()
        for (j in 0 until 6) newList.add(list.removeAt(Random().nextInt(list.size)))
        val roundList = ArrayList<String>()
        for (n in newList) roundList.add(n)
        return roundList
    }

    override fun processLogic() {
    }

    /**
     * The static reference is released only if no newer instance has replaced it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mInstance === this) {
            mInstance = null
        }
    }



    private var mAdapter: GridViewAdapter? = null

    /**
     * The adapter reads evaluationList directly, so every change to that list must be followed by
     * notifyDataSetChanged, as the callers do.
     */
    inner class GridViewAdapter : BaseAdapter() {

        override fun getItem(position: Int): Any {
            return evaluationList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return evaluationList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val label = evaluationList[position]
            val view: View
            val holder: ViewHolder

            // Rows are recycled by keeping the ViewHolder in the view's tag instead of inflating
            // again.
            if (null == convertView) {
                view = activity!!.layoutInflater.inflate(R.layout.item_evaluation_grid_view, null, false)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            holder.box.text = label
            // The listener is replaced on each bind, so a recycled box reports for its current
            // label. Checking adds the label once and records the box. Unchecking removes the
            // label but leaves the box in chooseList until the next reset clears it.
            holder.box.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked) {
                    if(!selectEvaluationList.contains(label)) {
                        selectEvaluationList.add(label)
                        chooseList.add(holder.box)
                    }
                }
                if(!isChecked) {
                    if(selectEvaluationList.contains(label)) {
                        selectEvaluationList.remove(label)
                    }
                }
            }

            return view
        }

        inner class ViewHolder(itemView: View) {
            var box: AppCompatCheckBox = itemView.findViewById(R.id.itemEvaluationBox)
        }
    }

    /**
     * This holds the checked labels in the order they were checked. It is sent as the submission
     * content and cleared whenever the label set changes.
     */
    private var selectEvaluationList = ArrayList<String>()
}
