/*
 * A loading dialog that spins a car image while it is shown and animates loading dots by toggling
 * the second and third dot once per second. Construction sets the layout, hides the message text,
 * builds the animations and starts a one-second Rx interval that is delivered on the main thread.
 * show() starts a new interval if the current one is null or disposed, then starts the rotation.
 * dismiss() disposes the interval, so no ticks reach the dot views after the dialog closes.
 */
package com.zalvivio.network.car.view.dialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.layout_dialog_loading.*
import java.util.concurrent.TimeUnit

class LoadingDialog constructor(context: Context, themeResId: Int = R.style.DialogStyle) : Dialog(context, themeResId) {
    /**
     * The subscription to the dot interval. It is disposed in dismiss and checked in show to
     * decide whether a new one is needed.
     */
    private var countDownDisposable: Disposable? = null
    private lateinit var runningAnim: Animation
    private lateinit var springAnim: Animation

    init {
        // The layout must be set first because the tick handler started in initAnim touches its dot views.
        init(context)
        initAnim()
    }

    private fun init(context: Context) {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.layout_dialog_loading)
        dialogLoadingMessageTv.visibility = View.GONE
    }

    private fun initAnim() {
        // The pivot sits at 0.5 of the view's own width and height, so the view spins about its
        // centre once every 2000 ms with no end.
        runningAnim = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        runningAnim.repeatCount = ValueAnimator.INFINITE
        runningAnim.duration = 2000

        // Moves from 5 px above to 5 px below. REVERSE with infinite repeats makes it bob back and
        // forth, each leg taking 200 ms.
        springAnim = TranslateAnimation(0f, 0f, -5f, 5f)
        springAnim.repeatCount = ValueAnimator.INFINITE
        springAnim.repeatMode = Animation.REVERSE
        springAnim.duration = 200

        // A linear interpolator keeps the speed constant, with no easing at the start or end of
        // each cycle.
        val interpolator = LinearInterpolator()
        runningAnim.interpolator = interpolator
        springAnim.interpolator = interpolator
        // The interval starts here, before the dialog is shown, so ticks can arrive while it is
        // still hidden.
        startDotTimer()
    }

    private fun startDotTimer() {
        // Cycles the loading dots once per second
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS).compose(RxSchedulers.computationToMainTransformer())
                .subscribeBy(
                        onNext = {
                            when {
                                // Observable.interval emits 0, 1, 2 and so on, with the first
                                // value after one second. Tick 0 matches no branch, so the dots
                                // keep the state set in the layout.
                                it.toInt() == 1 -> {
                                    loadPoint2.visibility = View.INVISIBLE
                                    loadPoint3.visibility = View.INVISIBLE
                                }
                                it.toInt()==2 -> {
                                    loadPoint2.visibility = View.VISIBLE
                                    loadPoint3.visibility = View.INVISIBLE
                                }
                                it.toInt()==3 -> {
                                    loadPoint2.visibility = View.VISIBLE
                                    loadPoint3.visibility = View.VISIBLE
                                }
                                it.toInt() > 3 -> {
                                    // From tick 4 onward the pattern repeats with period 3,
                                    // matching ticks 1 to 3. Tick 4 gives 4 % 3 = 1 (both dots
                                    // hidden), tick 5 gives 2 (second dot only) and tick 6 gives 0
                                    // (both dots shown).
                                    when (it.toInt() % 3) {
                                        0 -> {
                                            loadPoint2.visibility = View.VISIBLE
                                            loadPoint3.visibility = View.VISIBLE
                                        }
                                        1 -> {
                                            loadPoint2.visibility = View.INVISIBLE
                                            loadPoint3.visibility = View.INVISIBLE
                                        }
                                        2 -> {
                                            loadPoint2.visibility = View.VISIBLE
                                            loadPoint3.visibility = View.INVISIBLE
                                        }
                                    }
                                }
                            }
                        }
                )
    }

    override fun show() {
        super.show()
        // isDisposed != false is true when the disposable is null or disposed. So a dialog shown
        // again after dismiss gets a fresh interval, while the first show keeps the one started at
        // construction.
        if (countDownDisposable?.isDisposed != false) startDotTimer()
        // The rotation restarts on every show.
        layout_dialog_loading_running_car.startAnimation(runningAnim)
    }

    override fun dismiss() {
        // Disposing before closing stops ticks from changing the dot views of a dismissed dialog.
        // The next show() starts a new interval.
        countDownDisposable?.dispose()
        super.dismiss()
    }
}
