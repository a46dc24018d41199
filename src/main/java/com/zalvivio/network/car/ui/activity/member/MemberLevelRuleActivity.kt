/*
 * Shows four member levels as a horizontal row of items, and tapping one redraws both the header
 * area above the list and the row's highlight. A tap first reaches the click listener set up in
 * initView, which sets the header background, the score-panel shape and the score text for that
 * position. It then calls MAdapter.clickView to move the highlight. The adapter's clickViews list
 * is the shared state between binding and clicking: it holds whichever item views are currently
 * styled as selected, so the next click can reset them.
 */
package com.zalvivio.network.car.ui.activity.member

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.pass.R
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.ScreenUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_member_level_rule.*

class MemberLevelRuleActivity : BaseActivity() {
    // Only the size of this list is used, since bindData never reads the values and picks its
    // content by position, so the four entries give exactly positions 0 to 3.
    private var ruleList = arrayListOf<Int>(1, 2, 3, 4)

    override fun layoutId(): Int {
        return R.layout.activity_member_level_rule
    }

    override fun init(savedInstanceState: Bundle?) {
        // The status bar is painted white and then switched to QMUI light mode so that its content
        // contrasts with the white background.
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    private fun initView() {
        val adapter = MAdapter()
        // A horizontal layout combined with the quarter-screen item width set in bindData lets all
        // four levels fit across one screen.
        levelRuleRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        levelRuleRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // Positions 0 to 3 map to the ordinary, silver, gold and crown backgrounds in that
                // order. Position 0 shows a fixed "100", and the others derive their score as
                // position times 1000, so position 2 shows "2000".
                when (position) {
                    0 -> {
                        levelRuleBackgroundLayout.setBackgroundResource(R.mipmap.ordinary_member_img)
                        levelRuleScoreLayout.setBackgroundResource(R.drawable.shape_ordinary_member_level)
                        levelRuleScoreTv.text = "100"
                    }
                    1 -> {
                        levelRuleBackgroundLayout.setBackgroundResource(R.mipmap.silver_member_img)
                        levelRuleScoreLayout.setBackgroundResource(R.drawable.shape_silver_member_level)
                        levelRuleScoreTv.text = position.times(1000).toString()
                    }
                    2 -> {
                        levelRuleBackgroundLayout.setBackgroundResource(R.mipmap.gold_member_img)
                        levelRuleScoreLayout.setBackgroundResource(R.drawable.shape_gold_member_level)
                        levelRuleScoreTv.text = position.times(1000).toString()
                    }
                    3 -> {
                        levelRuleBackgroundLayout.setBackgroundResource(R.mipmap.crown_members_img)
                        levelRuleScoreLayout.setBackgroundResource(R.drawable.shape_crown_member_level)
                        levelRuleScoreTv.text = position.times(1000).toString()
                    }
                }
                // The highlight is moved only after the header has been updated, and this handles
                // every tapped position in the same way.
                adapter.clickView(itemView, position)
            }
        })
    }

    override fun processLogic() {

    }

    override fun getToolBarTitle(): String? {
        return "等级规则"
    }

    // Declared inner so that its constructor can pass the activity's levelRuleRecyclerView and
    // ruleList, and so that its methods can use the activity as the Context for colors.
    inner class MAdapter : ZYRecyclerViewAdapter<Int>(levelRuleRecyclerView, ruleList, R.layout.item_level_rule) {
        /**
         * Holds the item views that are currently styled as selected. bindData seeds it with the
         * position 0 view, which makes the first level look selected before any tap. clickView
         * empties it and leaves just the tapped view.
         */
        val clickViews = ArrayList<View>()

        override fun bindData(holder: ZYViewHolder?, data: Int?, position: Int) {
            val itemLayoutParams = holder!!.convertView.layoutParams
            // Each item takes a quarter of the screen width, so a 1080 px screen gives 270 px
            // items.
            itemLayoutParams.width = ScreenUtils.getScreenWidth()/4
            holder.convertView.layoutParams = itemLayoutParams
            val lineLeft = holder.getView<AppCompatTextView>(R.id.lineLeft)
            val lineRight = holder.getView<AppCompatTextView>(R.id.lineRight)
            val lineBottom = holder.getView<AppCompatTextView>(R.id.lineBottom)
            when (position) {
                0 -> {
                    clickViews.add(holder.convertView)
                    val layoutParams3 = lineRight.layoutParams
                    // Connector lines grow by a sixth of the screen width added to their layout
                    // width, which is 180 px on a 1080 px screen. Only the first item's right line
                    // is extended and its left line is hidden, so the chain starts at this item.
                    layoutParams3.width = layoutParams3.width + ScreenUtils.getScreenWidth() / 6
                    lineRight.layoutParams = layoutParams3
                    lineLeft.visibility = View.INVISIBLE
                    lineRight.visibility = View.VISIBLE
                    // The first item is drawn in the selected style here, with a solid circle, a
                    // solid label background and the ordinary color. This matches what clickView
                    // applies for position 0.
                    holder.setText(R.id.itemLevelRuleScore, "0")
                    holder.setText(R.id.itemLevelRuleNameTv, "普通会员")
                    holder.convertView.findViewById<AppCompatTextView>(R.id.circle).setBackgroundResource(R.drawable.shape_solid_circle)
                    holder.convertView.findViewById<AppCompatTextView>(R.id.itemLevelRuleNameTv).setBackgroundResource(R.drawable.shape_rule_solid_white_text)
                    holder.convertView.findViewById<AppCompatTextView>(R.id.itemLevelRuleNameTv).setTextColor(ContextCompat.getColor(this@MemberLevelRuleActivity, R.color.ordinaryColor))
                }
                1 -> {
                    val layoutParams = lineLeft.layoutParams
                    layoutParams.width = layoutParams.width + ScreenUtils.getScreenWidth() / 6
                    lineLeft.layoutParams = layoutParams
                    val layoutParams2 = lineRight.layoutParams
                    layoutParams2.width = layoutParams2.width + ScreenUtils.getScreenWidth() / 6
                    lineRight.layoutParams = layoutParams2
                    lineLeft.visibility = View.VISIBLE
                    lineRight.visibility = View.VISIBLE
                    // Non-first items hide their bottom line, while position 0 leaves it as the
                    // layout defines it.
                    lineBottom.visibility = View.INVISIBLE
                    holder.setText(R.id.itemLevelRuleScore, "1000")
                    holder.setText(R.id.itemLevelRuleNameTv, "银牌会员")
                }
                2 -> {
                    val layoutParams = lineLeft.layoutParams
                    layoutParams.width = layoutParams.width + ScreenUtils.getScreenWidth() / 6
                    lineLeft.layoutParams = layoutParams
                    val layoutParams2 = lineRight.layoutParams
                    layoutParams2.width = layoutParams2.width + ScreenUtils.getScreenWidth() / 6
                    lineRight.layoutParams = layoutParams2
                    lineLeft.visibility = View.VISIBLE
                    lineRight.visibility = View.VISIBLE
                    lineBottom.visibility = View.INVISIBLE
                    holder.setText(R.id.itemLevelRuleScore, "2000")
                    holder.setText(R.id.itemLevelRuleNameTv, "金牌会员")
                }
                3 -> {
                    val layoutParams = lineLeft.layoutParams
                    layoutParams.width = layoutParams.width + ScreenUtils.getScreenWidth() / 6
                    lineLeft.layoutParams = layoutParams
                    lineLeft.visibility = View.VISIBLE
                    // The last item hides its right line so that the chain of connectors ends
                    // here.
                    lineRight.visibility = View.INVISIBLE
                    lineBottom.visibility = View.INVISIBLE
                    holder.setText(R.id.itemLevelRuleScore, "3000")
                    holder.setText(R.id.itemLevelRuleNameTv, "皇冠会员")
                }
            }
        }

        /**
         * Restyles every view in clickViews as unselected by hiding its bottom line and giving it
         * a hollow circle and a white label on an outline background. It then gives itemView the
         * selected style in the color of its level. The Observable emits the list items one by one
         * on the calling thread, so the reset finishes before the new highlight is applied.
         */
        fun clickView(itemView: View, mapItemsPosition: Int) {
            // Reset the previously highlighted items before highlighting the clicked one
            Observable.fromIterable(clickViews)
                    .subscribeBy(
                            onError = {  },
                            onNext = {
                                val lineBottom = it.findViewById<AppCompatTextView>(R.id.lineBottom)
                                lineBottom.visibility = View.INVISIBLE
                                it.findViewById<AppCompatTextView>(R.id.circle).setBackgroundResource(R.drawable.shape_circle)
                                it.findViewById<AppCompatTextView>(R.id.itemLevelRuleNameTv).setTextColor(ContextCompat.getColor(this@MemberLevelRuleActivity, R.color.white))
                                it.findViewById<AppCompatTextView>(R.id.itemLevelRuleNameTv).setBackgroundResource(R.drawable.shape_rule_white_text)
                            }
                    )
            // Clearing and then adding only itemView keeps at most the one tapped view as the
            // highlight after each click.
            clickViews.clear()
            val lineBottom = itemView.findViewById<AppCompatTextView>(R.id.lineBottom)
            lineBottom.visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.circle).setBackgroundResource(R.drawable.shape_solid_circle)
            itemView.findViewById<AppCompatTextView>(R.id.itemLevelRuleNameTv).setBackgroundResource(R.drawable.shape_rule_solid_white_text)
            // The color is chosen by position: 0 gives ordinary, 1 silver, 2 gold and 3 crown.
            // Only these four positions exist because ruleList has four entries.
            var colorValue = 0
            when (mapItemsPosition) {
                0 -> colorValue = R.color.ordinaryColor
                1 -> colorValue = R.color.silverColor
                2 -> colorValue = R.color.goldColor
                3 -> colorValue = R.color.crownColor
            }
            itemView.findViewById<AppCompatTextView>(R.id.itemLevelRuleNameTv).setTextColor(ContextCompat.getColor(this@MemberLevelRuleActivity, colorValue))
            // This view is remembered so that the next clickView call can reset it.
            clickViews.add(itemView)
        }
    }
}
