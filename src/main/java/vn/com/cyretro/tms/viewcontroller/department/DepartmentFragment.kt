/*
 * Shows one department's screen. The department arrives as JSON in the fragment arguments.
 * initView then runs a fixed order: it registers on the default EventBus, parses the arguments,
 * sets up the toolbar and the pager, sets the title and asks the presenter to load the department
 * by ID. The presenter answers through the view callbacks below, which retitle the screen, warn
 * and go back, or close the screen. EventBus events also retitle the screen, pop the navigator or
 * reload permissions. The registration made in initView is undone in onDestroy.
 */
package vn.com.cyretro.tms.viewcontroller.department

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_department.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.ViewPagerBaseAdapter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.customview.dialog.DialogWarning
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.eventbus.AddProjectSuccess
import vn.com.cyretro.tms.eventbus.ChangeDepartmentNameSuccess
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.LeaveDepartmentEvent
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.MemberInDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.tabdepartment.TabDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.tabproject.TabProjectFragment

class DepartmentFragment : BaseFragment<DepartmentPresenter>(), IDepartmentContact.IDepartmentView {

    /**
     * Created in initViewPager; it stays null until that runs or if pager setup throws.
     */
    var adapter : ViewPagerBaseAdapter? = null
    /**
     * Filled by getDataBundle. It stays null when arguments are missing or parsing fails, so every
     * reader uses safe calls with fallbacks such as ID 0 or an empty name.
     */
    var dataDepartmentEntity: DataDepartmentEntity? = null

    companion object {
        private const val EXTRA_DETAIL_DEPARTMENT_ITEM = "EXTRA_DETAIL_DEPARTMENT_ITEM"
        /**
         * Serializes the entity with Gson under the extra key; getDataBundle reads the same key
         * back, so the returned bundle must be set as this fragment's arguments.
         */
        fun newBundle(dataDepartmentEntity: DataDepartmentEntity): Bundle {
            val bundle = Bundle()
            val dataDepartmentEntityJson = Gson().toJson(dataDepartmentEntity)
            bundle.putString(EXTRA_DETAIL_DEPARTMENT_ITEM, dataDepartmentEntityJson)
            return bundle
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_department
    }

    /**
     * A missing string becomes an empty string before conversion; any exception is passed to the
     * common handler and leaves the entity unchanged.
     */
    private fun getDataBundle() {
        try {
            val bundle = arguments
            if (bundle != null) {
                dataDepartmentEntity =
                    MISACommon.convertJsonToObject(
                        bundle.getString(EXTRA_DETAIL_DEPARTMENT_ITEM) ?: "",
                        DataDepartmentEntity::class.java
                    )
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Blank names are ignored. The cached entity is also renamed, so a member screen opened later
     * from the right button receives the new name.
     */
    @Subscribe
    fun onEvent(eventBus: ChangeDepartmentNameSuccess) {
        try {
            if(eventBus.departmentName.isNotEmpty()) {
                toolbar.setTitle(eventBus.departmentName)
                dataDepartmentEntity?.departmentName = eventBus.departmentName
            }
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Only two toolbar actions do anything beyond the default: the left one finishes the hosting
     * activity and the right one opens the member list.
     */
    private fun initToolBar() {
        try {
            val tvTitle = toolbar.findViewById<AppCompatTextView>(R.id.tvTitle)
            tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
            toolbar.onClickListener = object : CustomToolbar.OnClickListener {
                override fun actionClickChooseOption() {
                    super.actionClickChooseOption()
                }

                override fun actionClickCircle() {
                    super.actionClickCircle()
                }

                override fun actionClickLeft() {
                    super.actionClickLeft()
                    activity?.finish()
                }

                override fun actionClickLeftSecond() {
                    super.actionClickLeftSecond()
                }

                override fun actionClickRight() {
                    super.actionClickRight()
                    // The member screen opens only when both ID and name are present; the ID is
                    // passed through toInt with 0 as fallback, along with the entity JSON and the
                    // type "TYPE_DEPARTMENT".
                    if (dataDepartmentEntity?.departmentID != null) {
                        val bundle = if (dataDepartmentEntity?.departmentName != null) {
                            MemberInDepartmentFragment.newBundle(
                                dataDepartmentEntity?.toJson(),
                                dataDepartmentEntity?.departmentID?.toInt() ?: 0,
                                dataDepartmentEntity?.departmentName ?: "",
                                "TYPE_DEPARTMENT"
                            )
                        } else {
                            null
                        }
                        if (bundle != null) {
                            AloneFragmentActivity.with(mActivity)
                                .parameters(bundle)
                                .start(MemberInDepartmentFragment::class.java)
                        }
                    }
                }

                override fun actionClickRightSecond() {
                    super.actionClickRightSecond()
                }

                override fun actionClickTextRight() {
                    super.actionClickTextRight()
                }

            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Both tab labels are always set, but the tab strip stays hidden unless a second page is
     * added. For example, a system department gets only the project page and no visible tabs; any
     * other department gets two pages and visible tabs.
     */
    private fun initViewPager() {
        try {
            tab.setUpTab(
                arrayListOf(
                    getString(R.string.project),
                    getString(R.string.department),
                )
            )
            tab.gone()
            val listFragment = ArrayList<BaseFragment<*>>()
            listFragment.add(TabProjectFragment(dataDepartmentEntity))
            if(dataDepartmentEntity?.isSysTem() != true) {
                listFragment.add(TabDepartmentFragment(dataDepartmentEntity))
                tab.visible()
            }
            adapter = ViewPagerBaseAdapter(childFragmentManager, listFragment)
            vpContent.adapter = adapter
            tab.setUpWithViewpager(vpContent)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * getDataBundle must run before initToolBar and initViewPager, because both read the entity it
     * fills.
     */
    override fun initView(view: View) {
        try {
            EventBus.getDefault().register(this)
            mActivity.window.statusBarColor = Color.parseColor("#f5f6f8")
            getDataBundle()
            initToolBar()
            initViewPager()
            if (!dataDepartmentEntity?.departmentName.isNullOrEmpty()) {
                toolbar.setTitle(dataDepartmentEntity?.departmentName ?: "")
            }
            // The right icon starts hidden; validateButtonToolbarRight is the only method here
            // that can show it again.
            toolbar.goneIvRight()
            // Sends ID 0 when the entity could not be read.
            mPresenter.getDepartmentByID(dataDepartmentEntity?.departmentID ?: 0)
            Log.e("departmentcode", dataDepartmentEntity?.toJson() ?: "")
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Closing the warning dialog triggers a back press on the activity, so a failed load leaves
     * the screen.
     */
    override fun onErrorGetReport(error: String?) {
        try {
            val dialog = DialogWarning.newInstance(error)
            dialog.onClickClose = object : DialogWarning.OnClickClose {
                override fun onClickClose() {
                    activity?.onBackPressed()
                }
            }
            dialog.show(parentFragmentManager)
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * An empty name is skipped, keeping the title taken from the arguments; the title colour is
     * reapplied after each change.
     */
    override fun setTitleDepartment(department: String) {
        try {
            if (department.isNotEmpty()) {
                toolbar.setTitle(department)
                val tvTitle = toolbar.findViewById<AppCompatTextView>(R.id.tvTitle)
                tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
            }
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A delete event pops the current fragment from the activity's navigator.
     */
    @Subscribe
    fun onDeleteDepartment(delete : DeleteDepartmentEntity) {
        try {
           mActivity.mNavigator.popFragment()
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * An empty result is treated as a deleted department: the activity finishes and an error toast
     * says so.
     */
    override fun onNoData() {
        try {
            activity?.finish()
            showToastError(getString(R.string.department_deleted))
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A leave event pops the current fragment from the activity's navigator, just like a delete.
     */
    @Subscribe
    fun onLeaveDepartmentSuccess(leaveDepartmentEvent: LeaveDepartmentEvent) {
        try {
           mActivity.mNavigator.popFragment()
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    interface ILoadProjectInDepartmentCallback {
        fun onSuccess()
    }

    /**
     * For a department that is not marked system, the icon shows when the presenter's member list
     * is null or empty, or when it contains the cached user's ID. Otherwise it shows only if the
     * permission check passes for the full-permission value and the department is explicitly
     * non-system. That check gets the part of departmentCode before the first "/", so "A/B" gives
     * "A".
     */
    override fun validateButtonToolbarRight() {
        val listMember = mPresenter.listMemberInDepartment
        if ((dataDepartmentEntity?.isSysTem() != true)) {
            if (listMember == null || listMember.isEmpty()) {
                toolbar.visibleIvRight()
                return
            }
            val listUserID = listMember.map { it.userID }
            if (listUserID.contains(AppPreferences.cacheUser?.userID)) {
                toolbar.visibleIvRight()
                return
            }
        }
        // isSysTem() == false is false when the entity is null, so a missing entity always ends
        // with the icon hidden.
        if (MISACommon.hasDepartmentPermissionV2(
                dataDepartmentEntity?.departmentID,
                DepartmentPermissionEnum.FullPermissonAllProjectInDepartment,
                dataDepartmentEntity?.departmentCode.toString().split("/")
                    .firstOrNull()
            ) &&
            dataDepartmentEntity?.isSysTem() == false
        ) {
            toolbar.visibleIvRight()
            return
        }
        toolbar.goneIvRight()
    }

    override fun getPresenter(): DepartmentPresenter {
        return DepartmentPresenter(this,compositeDisposable)
    }

    /**
     * After a project is added, all permissions are fetched again through the activity.
     */
    @Subscribe
    fun onEvent(eventBus : AddProjectSuccess) {
        try {
            MISACommon.getAllPermission(mActivity)
        }
        catch(ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDestroy() {
        // Unregistering first stops the subscriber methods above from running against a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
