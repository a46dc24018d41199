/*
 * Shows a saved driver rating: the float score extra fills the rating bar and the content extra
 * fills the text view.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.AppCompatTextView

import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R

/**
 * 显示评价内容的页面
 */
class StrokeEvaluationContentActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_evaluation_content

    override fun init(savedInstanceState: Bundle?) {
        // Without the score extra it returns before touching any view, so the layout defaults
        // stay. The content extra is not checked.
        if (intent == null || !intent.hasExtra(EXTRA_EVALUATION_SCORE)) return
        val evaluationScore = intent.getFloatExtra(EXTRA_EVALUATION_SCORE, 0F)
        val evaluationContent = intent.getStringExtra(EXTRA_EVALUATION_CONTENT)
        findViewById<AppCompatRatingBar>(R.id.evaluationContentRatingBar).rating = evaluationScore
        findViewById<AppCompatTextView>(R.id.evaluationContentTv).text = evaluationContent
    }

    override fun getToolBarTitle(): String? = "评价司机"

    override fun processLogic() {
    }

    /**
     * Keys that callers put on the launching intent.
     */
    companion object {

        /** 评分 */
        val EXTRA_EVALUATION_SCORE = "evaluationScore"
        /** 评价内容 */
        val EXTRA_EVALUATION_CONTENT = "evaluationContent"
    }
}
