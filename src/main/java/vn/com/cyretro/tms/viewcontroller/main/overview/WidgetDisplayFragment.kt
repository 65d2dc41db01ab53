/*
 * Shows the user's home widgets as a list of switches, built from widget settings stored as JSON
 * in the cached user's options, and sends each toggle to the presenter. initView reads the cached
 * user. If the widget JSON is absent, it asks the presenter for user info and finishes setup in
 * onSuccessUserInfo; otherwise it parses the JSON and fills the list at once. addData and
 * addChildItem flatten a MobileWidget into listData, which the adapter and the sort screen share.
 * initRcv must run before addData, because addData hands the list to the adapter.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_widget_display.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.MobileWidget
import vn.com.cyretro.tms.entity.login.MobileWidgetItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.login.UserOptions
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.WidgetDisplayAdapter

class WidgetDisplayFragment : BaseFragment<IWidgetDisplayContract.IWidgetDisplayPresenter>() , IWidgetDisplayContract.IWidgetDisplayView {

    private lateinit var user: User
    override fun getLayoutId(): Int = R.layout.fragment_widget_display
    private var userOption: UserOptions?  = null
    private lateinit var mobileWidget : MobileWidget
    /**
     * Set only in initRcv; addData reads it, so calling addData first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: WidgetDisplayAdapter
    override fun initView(view: View) {
        try {
            user = MISACommon.getCacheUser()
            userOption = user.userOptions
            // With no widget JSON, nothing is drawn yet; onSuccessUserInfo repeats the
            // parse-and-fill steps from the else branch.
            if(userOption?.mobileWidget  == null) {
                mPresenter?.getUserInfo()
            } else {
                val gson = Gson()
                mobileWidget =  gson.fromJson(userOption?.mobileWidget,MobileWidget::class.java)
                initRcv()
                addData(mobileWidget)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rereads the cached user rather than taking data from the callback, then parses the widget
     * JSON and builds the list.
     */
    override fun onSuccessUserInfo() {
        try {
            user = MISACommon.getCacheUser()
            userOption = user.userOptions
            val gson = Gson()
            mobileWidget =  gson.fromJson(userOption?.mobileWidget,MobileWidget::class.java)
            initRcv()
            addData(mobileWidget)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rows are appended in a fixed order: quotations, personal, projects, departments. Each group
     * header appears only when its group is non-empty. The third constructor argument is read back
     * as isHide, the inverse of visibility. A null isShowQuotations gives false, so the row shows;
     * a null to-do isVisible gives true, so that row hides.
     */
    private fun addData(mobileWidget: MobileWidget) {
        /**
         * Thêm id đặc biệt = -1
         */

        listData.add(WidgetDisplaySortEntity(-1,getString(R.string.inspirational_greetings_and_quotations), userOption!!.isShowQuotations?.not() ?: false, isDepartment = false, isTitle = true))
        // The to-do row takes its state from the first personal entry only and has a null ID,
        // which onSwitch maps back to the personal item.
        if(mobileWidget.personal?.isNotEmpty() == true) {
            listData.add(WidgetDisplaySortEntity(null, getString(R.string.personal), false, true))
            listData.add(WidgetDisplaySortEntity(null, getString(R.string.To_do_list_today), !(mobileWidget.personal?.get(0)?.isVisible ?: false), isDepartment = false, isTitle = true))
        }
        if (mobileWidget.project?.isNotEmpty() == true) {
            listData.add(WidgetDisplaySortEntity(null, getString(R.string.project), false, true))
            addChildItem(mobileWidget.project, false)
        }
        if (mobileWidget.department?.isNotEmpty() == true) {
            listData.add(WidgetDisplaySortEntity(null, getString(R.string.department), false, true))
            addChildItem(mobileWidget.department, true)
        }
        adapter.setNewData(listData)
    }

    /**
     * addData only appends, so a rebuild needs a clear first, as onDone does.
     */
    val listData = ArrayList<WidgetDisplaySortEntity>()

    private fun addChildItem(list : List<MobileWidgetItem>, isDepartment : Boolean) {
        try {
            for (item in list) {
                // The ID is projectID when set, else departmentID; a null isVisible counts as
                // hidden. The last argument records which group the row belongs to.
                val entity = WidgetDisplaySortEntity(
                    item.projectID ?: item.departmentID,
                    getName(item),
                    item.isVisible?.not() ?: true,
                    false,
                    isDepartment)
                listData.add(entity)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Personal items and items with no ID get an empty name. Otherwise the name comes from the
     * first ID that is set, checked in the order project, then department.
     */
    private fun getName(item: MobileWidgetItem): String {
        return if (item.personalID != null) {
            ""
        } else if (item.projectID != null) {
            item.projectName ?: ""
        } else if (item.departmentID != null) {
            item.departmentName ?: ""
        } else {
            ""
        }
    }

    private fun initRcv() {
        try {
            rcvData.layoutManager = LinearLayoutManager(context)
            adapter = WidgetDisplayAdapter(mActivity,object : WidgetDisplayAdapter.IWidgetCallback{
                override fun onSwitch(item: WidgetDisplaySortEntity) {
                    // Maps a toggled row back to a MobileWidgetItem. Department rows fill the
                    // first two slots, project rows the third and fourth, and the null-ID to-do
                    // row sets only the sixth slot, to 1. The last slot is visibility, the inverse
                    // of isHide. A non-department row with ID -1 yields null.
                    val widgetItem = if (item.widgetID != null) {
                        if (item.isDepartment) {
                            MobileWidgetItem(
                                item.widgetID,
                                item.widgetName,
                                null,
                                null,
                                0,
                                null,
                                item.isHide.not())
                        } else if(item.widgetID != -1){
                            MobileWidgetItem(
                                null,
                                null,
                                item.widgetID,
                                item.widgetName,
                                0,
                                null,
                                item.isHide.not())
                        } else {
                            null
                        }

                    } else { MobileWidgetItem(null, null, null, null, 0, 1, item.isHide.not()) }
                    // Null marks the quotations row, which is stored as the IsShowQuotations user
                    // option rather than as a widget item.
                    if(widgetItem != null) {
                        mPresenter?.setVisibleItem(widgetItem)
                    } else {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("IsShowQuotations",item.isHide.not())
                        mPresenter?.updateUserOption(jsonObject)
                    }

                }
            })

            // Starts empty; addData later supplies the rows through setNewData.
            adapter.setData(ArrayList())
            rcvData.adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @OnClick(R.id.img_Cancel)
    fun cancel() {
        mActivity.finish()
    }

    @OnClick(R.id.tv_Sort)
    fun sort() {
        MISACommon.disableView(tvSort)
        // The sort screen opens only when the host is an AloneFragmentActivity. It receives
        // listData and returns the new order through onDone, which clears the list and rebuilds
        // it.
        if (activity is AloneFragmentActivity) {
            (activity as AloneFragmentActivity).addFragment(
                WidgetSortFragment.newInstance(listData,object : WidgetSortFragment.IDoneCallback {
                    override fun onDone(mobileWidget: MobileWidget) {
                        listData.clear()
                        addData(mobileWidget)
                    }

                }))
        }
    }

    /**
     * Gives the presenter this view and the fragment's compositeDisposable for its subscriptions.
     */
    override fun getPresenter(): IWidgetDisplayContract.IWidgetDisplayPresenter {
        return WidgetDisplayPresenter(this,compositeDisposable)
    }


    companion object {
        fun newInstance(): WidgetDisplayFragment {
            return WidgetDisplayFragment()
        }
    }
}
