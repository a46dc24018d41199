/*
 * Hides, shows and toggles the soft keyboard through InputMethodManager, and copies text to the
 * clipboard, as stateless helpers on one object. Both closeKeyboard overloads hide the keyboard
 * using the window token of the decor view. handleAutoCloseKeyboard sends a touch outside the
 * focused EditText to the overload that matches its host. openKeyboard delays its work by 300 ms
 * on a Handler, so it must be called on a thread with a Looper.
 */
package com.zalvivio.network.car.util

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.ClipboardManager
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 隐藏键盘和显示键盘工具类
 */
object KeyboardUtils {

    /**
     * Same as closeKeyboard(activity), under another name.
     */
    fun hideKeyboard(activity: Activity) = closeKeyboard(activity)

    // 隐藏键盘
    fun closeKeyboard(activity: Activity) {
        // 获取窗口的根视图，尚未创建时直接返回
        val windowToken = activity.window.peekDecorView() ?:
                return
        // peekDecorView returns null until the window has a decor view, so the method returns
        // without hiding anything. Otherwise the decor view's window token picks the window to
        // hide the keyboard from.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏软键盘
        imm.hideSoftInputFromWindow(windowToken.windowToken, 0)
    }

    // 隐藏键盘
    fun closeKeyboard(dialog: Dialog) {
        // 获取窗口的根视图，尚未创建时直接返回
        val windowToken = dialog.window!!.peekDecorView() ?:
                return
        val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏软键盘
        imm.hideSoftInputFromWindow(windowToken.windowToken, 0)
    }

    //显示键盘
    fun openKeyboard(context: Context, editText: EditText) {
        // Handler() binds to the calling thread's Looper and throws if that thread has none; the
        // Runnable runs there 300 ms later.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                editText.requestFocus()
                // Places the cursor after the last character of the current text.
                editText.setSelection(editText.text.toString().length)
                val inputManager = context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(editText, 2)
            }
        }, 300)
    }

    /**
     * 复制内容到剪贴板
     */
    fun clip(context: Context, text: String) {
        // Below API 11 only the older android.text.ClipboardManager exists, which takes plain
        // text; later versions store a ClipData labelled "content".
        if (Build.VERSION.SDK_INT < 11) {
            val clip = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clip.text = text
        } else {
            val clip = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            val clipData = ClipData.newPlainText("content", text)
            clip.setPrimaryClip(clipData)
        }
    }


    /**
     * 打开或关闭软键盘
     *
     * @param activity
     */
    fun toggleKeyboard(activity: Activity) {
        val keyboard = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // toggleSoftInput hides a shown keyboard and shows a hidden one, but here it is reached
        // only while the input method is active.
        if (keyboard.isActive) {
            keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Acts only when the flag is true, the event is ACTION_DOWN, the focused view is an EditText
     * and a host is given; in every other case it does nothing.
     */
    fun handleAutoCloseKeyboard(isAutoCloseKeyboard: Boolean, currentFocusView: View?, motionEvent: MotionEvent, dialogOrActivity: Any?) {
        if (isAutoCloseKeyboard) {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (currentFocusView != null && currentFocusView is EditText) { //当前获取焦点的是EdiText，
                    if (dialogOrActivity != null) {
                        // getLocationInWindow gives the EditText's corner in window coordinates,
                        // which are then compared with the event's x and y.
                        val localLocation = IntArray(2)
                        currentFocusView.getLocationInWindow(localLocation)
                        val left = localLocation[0]
                        val top = localLocation[1]
                        val bottom = top + currentFocusView.height
                        val right = left + currentFocusView.width
                        // The bounds are strict, so a touch on the edge counts as outside.
                        // Example: an EditText at (100, 200) that is 300 by 50 spans x 100 to 400
                        // and y 200 to 250, so a touch at (50, 220) closes the keyboard.
                        if (!(motionEvent.x > left && motionEvent.x < right && motionEvent.y > top && motionEvent.y < bottom)) { //不在范围内，关闭软键盘
                            // Hosts that are neither a Dialog nor an Activity are ignored.
                            if (dialogOrActivity is Dialog) {
                                KeyboardUtils.closeKeyboard(dialogOrActivity)
                            } else if (dialogOrActivity is Activity) {
                                KeyboardUtils.closeKeyboard(dialogOrActivity)
                            }
                        }
                    }
                }
            }
        }
    }
	
}
