/*
 * Provides a base for activities, whose onCreate runs a fixed order of steps. It sets the layout
 * from layoutId and registers the activity with the PassengerApp container. It then creates the
 * loading dialog, calls init, and builds the toolbar only if hasToolbar is true. After that it
 * calls processLogic, click and checkPermission. Subclasses shape the toolbar through overridable
 * hooks. The navigation helpers hide the keyboard and play custom transition animations. The back
 * key and the toolbar arrow both go through backward. getResources keeps the font scale at its
 * default.
 */
package com.zalvivio.network.car.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import com.zalvivio.network.car.util.KeyboardUtils
import com.zalvivio.network.car.view.dialog.LoadingDialog
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.layout_toolbar.*

abstract class BaseActivity : AppCompatActivity() {
    var context: Context? = null
    var activity: Activity? = null
    var passengerApp: PassengerApp? = null
    // The dialog is created in onCreate before init runs, so showLoadingDialog and
    // hideLoadingDialog throw if called before super.onCreate.
    private var loadingDialog: LoadingDialog? = null


    // This runs after init, so the toolbar views are configured only after init returns. The right
    // button appears only when setToolbarRightTitle() returns non-empty text.
    private fun initAppToolBar() {
        if (hasToolbarTitle()) {
            tv_titleTextView!!.text = getToolBarTitle()
            tv_titleTextView.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(setToolbarRightTitle())) {
            toolbar_right_btn.text = setToolbarRightTitle()
            toolbar_right_btn.visibility = View.VISIBLE
        }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(isSupportBack())
        // The built-in action bar title is cleared so that only tv_titleTextView shows a title.
        supportActionBar!!.title = ""
        if (isSupportBack()) {
            toolbar!!.setNavigationOnClickListener { backward() }
        }
    }

    /**
     * 设置toolbar标题
     * @param title
     */
    protected fun setTitle(title:String){
        tv_titleTextView!!.text = title
        tv_titleTextView.visibility = View.VISIBLE
    }
    abstract fun layoutId(): Int
    protected abstract fun processLogic()
    /**
     * 显示加载对话框
     */
    fun showLoadingDialog() {
        // The isShowing check stops a repeated call from showing the dialog twice.
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    /**
     * 隐藏加载对话框
     */
    fun hideLoadingDialog() {
        if (loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * 初始化界面、参数、数据
     * @param savedInstanceState
     */
    abstract fun init(savedInstanceState: Bundle?)

    /**
     * 设置监听事件
     */
    protected open fun click() {}

    /**
     * 在初始化之后做的事情
     */
    protected open fun checkPermission() {}

    /**
     * 获取toolBar的标题
     * @return 标题title
     */
    abstract fun getToolBarTitle(): String?

    protected open fun setToolbarRightTitle(): String {
        // With this default empty text, initAppToolBar leaves the right button hidden.
        return ""
    }

    /**
     * 设置toolbar右侧标题
     * @param rightText  标题
     */
    protected fun setToolbarRightTitle(rightText:String) {
        toolbar_right_btn.text = rightText
        toolbar_right_btn.visibility = View.VISIBLE
    }

    /**
     * 隐藏toolbar右侧标题
     */
    fun hideToolbarRightTitle() {
        toolbar_right_btn.visibility = View.GONE
    }

    /**
     * 设置toolbar右侧标题的颜色
     */
    open fun setToolbarRightTextColor(@ColorRes colorId: Int) {
        toolbar_right_btn.setTextColor(ContextCompat.getColor(this,colorId))
    }
    /**
     * 判断toolbar是否显示标题
     * @return
     */
    protected open fun hasToolbarTitle(): Boolean {
        return true
    }

    /**
     * 判断是否有toolBar
     * @return
     */
    protected open fun hasToolbar(): Boolean {
        return true
    }

    /**
     * 判断activity是否支持后退操作
     * @return
     */
    protected open fun isSupportBack(): Boolean {
        return true
    }

    // This calls supportActionBar!!, which is set only when initAppToolBar ran, so it needs
    // hasToolbar() to be true.
    protected fun setIsSupportBack(support:Boolean){
        supportActionBar!!.setDisplayHomeAsUpEnabled(support)
        if (support) {
            toolbar!!.setNavigationOnClickListener { backward() }
        }
    }
    /**
     * 跳转到其他页面，但不关闭当前页面
     * @param cls     目标activity
     */
    fun forwardActivity(cls: Class<*>, bundle: Bundle?) {
        KeyboardUtils.hideKeyboard(this@BaseActivity)
        val intent = Intent(this@BaseActivity, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        // overridePendingTransition must be called right after startActivity to replace the
        // default animation for this transition.
        executeForwardAnim()
    }

    /**
     * 跳转到其他页面，但不关闭当前页面
     * @param cls  目标activity
     */
    fun forwardActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        KeyboardUtils.hideKeyboard(this@BaseActivity)
        val intent = Intent(this@BaseActivity, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
        executeForwardAnim()
    }

    /**
     * 跳转时的动画
     */
    private fun executeForwardAnim() {
        overridePendingTransition(R.anim.activity_forward_enter, R.anim.activity_forward_exit)
    }

    /**
     * 后退
     */
    private fun backward() {
        // The keyboard is hidden before finish, and the backward animation is applied right after
        // finish so it covers this exit.
        KeyboardUtils.hideKeyboard(this@BaseActivity)
        finish()
        executeBackwardAnim()
    }

    /**
     * 后退时的动画
     */
    private fun executeBackwardAnim() {
        overridePendingTransition(R.anim.activity_backward_enter, R.anim.activity_backward_exit)
    }

    /**
     * 此方法可以禁止APP跟随系统字体大小的改变
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Reading resources calls the getResources override below, which resets the configuration
        // whenever the new fontScale is not 1.
        if (newConfig!!.fontScale.compareTo(1f) != 0) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 此方法可以禁止APP跟随系统字体大小的改变
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // For example, a system fontScale of 1.3 gives compareTo(1f) = 1, which is not 0.
        // setToDefaults then builds a configuration whose fontScale is 1. setToDefaults resets
        // every field, not only fontScale.
        if (resources.configuration.fontScale.compareTo(1f) != 0) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    /**
     * 点击后退按钮
     */
    override fun onBackPressed() {
        backward()
    }

    override fun onDestroy() {
        // The safe calls allow for loadingDialog being null. A dialog that is still showing is
        // dismissed before the activity is destroyed.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        super.onDestroy()
        // This removes the activity that onCreate added to the container.
        PassengerApp.getInstance()!!.removeActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //绑定布局
        setContentView(layoutId())
        //添加到Activity容器中
        PassengerApp.getInstance()!!.addActivity(this@BaseActivity)
        loadingDialog = LoadingDialog(this@BaseActivity)
        passengerApp = PassengerApp.getInstance()
        // setContentView has already run, so layout views are available in init. The toolbar is
        // not configured yet at this point.
        init(savedInstanceState)
        //判断是否引入toolBar
        if (hasToolbar()) {
            initAppToolBar()
        }
        // These three hooks run in this fixed order after any toolbar setup, and each defaults to
        // doing nothing except processLogic, which every subclass must implement.
        processLogic()
        click()
        checkPermission()
    }

}
