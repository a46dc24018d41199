/*
 * Shows the user's emergency contacts in a swipeable list and adds new ones picked from the
 * phone's contacts, with an EmergencyPresenter doing the loading and saving. The list loads when
 * the screen starts, on pull-to-refresh and on each RefreshEmergencyEvent, which the activity
 * receives between its EventBus register in init and unregister in onDestroy. Adding runs as a
 * chain: the toolbar button opens the contact picker, onActivityResult hands the picked row to
 * contactBook, contactBookSuccess calls addEmergencyContact, and a successful add queries the list
 * again. emergencyList is the one list the adapter renders, so refills and row deletes both change
 * it in place.
 */
package com.zalvivio.network.car.ui.activity.contact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.event.RefreshEmergencyEvent
import com.zalvivio.network.car.mvp.impl.EmergencyPresenterImpl
import com.zalvivio.network.car.mvp.model.Emergency
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.EmergencyPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_emergency_contact.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class EmergencyContactActivity : BaseActivity()
  , EmergencyPresenter.QueryView, EmergencyPresenter.BookView, EmergencyPresenter.AddView {
  private var presenter: EmergencyPresenter? = null
  private var emergencyList: ArrayList<Emergency.Info>? = null
  private var adapter: EmergencyAdapter? = null

  override fun layoutId(): Int {
    return R.layout.activity_emergency_contact
  }

  override fun init(savedInstanceState: Bundle?) {
    EventBus.getDefault().register(this)
    presenter = EmergencyPresenterImpl(this, this, this)
    // The list must exist before the adapter is built, because the inner adapter passes
    // emergencyList to its superclass at construction.
    emergencyList = ArrayList()
    adapter = EmergencyAdapter()
    emergencyContactRv.layoutManager = LinearLayoutManager(this)
    emergencyContactRv.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, com.altetro.zy.R.color.gray_40), 1))
    emergencyContactRv.adapter = adapter

    emergencyContactSwipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
      override fun onRefresh() {
        // Both the query's success and failure callbacks stop the refresh spinner and hide the
        // dialog shown next.
        presenter!!.queryEmergencyContact(10)
        showLoadingDialog()
      }
    })
    emptyView.text = "请至少添加一位紧急联系人"
  }

  override fun setToolbarRightTitle(): String {
    setToolbarRightTextColor(R.color.orange_bt)
    return "添加"
  }

  override fun getToolBarTitle(): String? {
    return "紧急联系人"
  }

  override fun click() {
    super.click()
    // throttleFirst lets through the first tap and drops any tap in the next 2 seconds, so a quick
    // double tap opens only one picker.
    RxView.clicks(toolbar_right_btn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribeBy (onNext = {
          val intent = Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI)
          startActivityForResult(intent, CONTACT_REQUEST_CODE)
        })
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRefreshEmergencyEvent(event: RefreshEmergencyEvent) {
    presenter!!.queryEmergencyContact(10)
  }

  override fun processLogic() {
    showLoadingDialog()
    presenter!!.queryEmergencyContact(10)
  }

  override fun checkPermission() {
    super.checkPermission()
    // Asks for READ_CONTACTS at runtime. Both the grant and the error handler are empty lambdas,
    // so nothing further happens here either way.
    RxPermissions(this)
        .request(Manifest.permission.READ_CONTACTS)
        .subscribeBy(
            onNext = { },
            onError = { }
        )
  }

  override fun queryEmergencyContactSuccess(emergency: Emergency) {
    hideLoadingDialog()
    if (emergencyContactSwipeLayout.isRefreshing) {
      emergencyContactSwipeLayout.isRefreshing = false
    }

    emergencyList!!.clear()
    // Both result and its list must be non-null, or the !! throws.
    emergencyList!!.addAll(emergency.result!!.list!!)
    adapter!!.notifyDataSetChanged()
    // A reply with zero contacts hides the list and shows the empty layout. One or more contacts
    // does the reverse.
    emergencyContactRv.visibility = if (emergencyList!!.isEmpty()) View.GONE else View.VISIBLE
    emptyLayout.visibility = if (emergencyList!!.isEmpty()) View.VISIBLE else View.GONE
  }

  override fun queryEmergencyContactFailed(errorMsg: String) {
    hideLoadingDialog()
    ToastUtil.error(errorMsg)
    if (emergencyContactSwipeLayout.isRefreshing) {
      emergencyContactSwipeLayout.isRefreshing = false
    }
    emergencyContactRv.visibility = View.GONE
    emptyLayout.visibility = View.VISIBLE
  }

  override fun contactBookSuccess(emergency: Emergency.Info) {
    // This dialog stays up across the add and the query that follows it. Only the query callbacks
    // or addEmergencyContactFailed hide it.
    showLoadingDialog()
    presenter!!.addEmergencyContact("add", emergency.contactName, emergency.contactPhone, 10)
  }

  override fun contactBookFailed(errorMsg: String) {

  }

  override fun addEmergencyContactSuccess(result: Result) {
    presenter!!.queryEmergencyContact(10)
  }

  override fun addEmergencyContactFailed(errorMsg: String) {
    hideLoadingDialog()
    ToastUtil.error(errorMsg)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == CONTACT_REQUEST_CODE) {
      when(resultCode) {
        Activity.RESULT_OK -> {
          // data is asserted non-null on RESULT_OK. The cursor is moved to its first row, so it is
          // on the picked contact before the presenter receives it.
          val cursor = contentResolver.query(data!!.data, null, null, null, null)
          cursor.moveToFirst()
          presenter!!.contactBook(this, cursor)
        }
        else -> {

        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  inner class EmergencyAdapter : ZYRecyclerViewAdapter<Emergency.Info> (
      emergencyContactRv, emergencyList, R.layout.item_emergency) {
    /**
     * Holds the rows now swiped open. It is shared by every row this adapter binds.
     */
    private val swipeList = ArrayList<SwipeLayout>()

    override fun bindData(holder: ZYViewHolder?, data: Emergency.Info?, position: Int) {
      // A contact name or phone that StringUtil reports as empty is shown as "".
      holder!!.setText(R.id.itemEmergencyNameTv, if (StringUtil.isEmpty(data!!.contactName)) "" else data.contactName)
          .setText(R.id.itemEmergencyPhoneTv, if (StringUtil.isEmpty(data.contactPhone)) "" else data.contactPhone)

      // The casts throw if these ids refer to other view types in item_emergency.
      val swipeLayout: SwipeLayout = holder.getView(R.id.itemEmergencySwipe) as SwipeLayout
      val deleteBtn: AppCompatTextView = holder.getView(R.id.itemEmergencyDeleteBtn) as AppCompatTextView
      swipeLayout.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener{
        override fun onOpen(mSwipeLayout: SwipeLayout) {
          // Records the row once it is fully open, so the next row that starts opening can close
          // it.
          swipeList.add(mSwipeLayout)
        }

        override fun onStartOpen(mSwipeLayout: SwipeLayout) {
          // close every row that is still open before another one opens
          for (layout in swipeList) {
            layout.close()
          }
          // Cleared after closing, so each open row is closed only once.
          swipeList.clear()
        }
      })

      RxView.clicks(deleteBtn)
          .throttleFirst(2, TimeUnit.SECONDS)
          .subscribeBy {
            swipeLayout.close()
            // Removes the first element equal to data from the shared list, then redraws every
            // row.
            emergencyList!!.remove(data)
            notifyDataSetChanged()
          }
    }
  }

  companion object {
    /**
     * onActivityResult matches this value to know a result came from the contact picker.
     */
    val CONTACT_REQUEST_CODE = 1113
  }
}
