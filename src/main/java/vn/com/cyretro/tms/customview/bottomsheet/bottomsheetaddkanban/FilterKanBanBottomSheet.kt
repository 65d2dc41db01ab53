/*
 * Shows a bottom sheet dialog that hosts a ProjectKanBanFilterFragment for a given project, inside
 * the frmContainer view. Before the sheet is first created, the caller assigns project, and
 * optionally the kanban fragment and the custom field filters. onCreate keeps the project in the
 * arguments as JSON, so it can be restored if the sheet is rebuilt. The sheet closes when a
 * CloseBottomSheetKanBan event is posted on the default EventBus. It resets the activity's screen
 * orientation when dismissed.
 */
package vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.common.Navigator
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.eventbus.CloseBottomSheetKanBan
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.ProjectKanBanFilterFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban.KanBanFragment

class FilterKanBanBottomSheet : BottomSheetDialogFragment() {
    lateinit var unBinder: Unbinder
    /**
     * Must be assigned before the first onCreate, because it is serialized from there into the
     * arguments.
     */
    lateinit var project: Project
    var listCustomFieldFilter: ArrayList<CustomFieldFilter>? = null
    var kanbanFragment: KanBanFragment? = null
    /**
     * Read in onDismiss: false locks the activity to portrait, and true returns the orientation to
     * the user's setting.
     */
    var isOrientation = false
    private lateinit var mNavigator: Navigator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_filter_kanban_bottom_sheet, container, false)
        // Paired with unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this)
        mNavigator = Navigator(this)
        unBinder = ButterKnife.bind(this, view!!)
        initView()
        return view
    }

    override fun onDestroyView() {
        unBinder.unbind()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isOrientation) {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        // The first creation writes the caller's project into the arguments. A recreated instance
        // has project uninitialized, so it is read back from that JSON.
        if (::project.isInitialized) arguments = Bundle().apply { putString("project", MISACommon.convertObjectToJson(project)) }
        else project = MISACommon.convertJsonToObject(requireArguments().getString("project"), Project::class.java)
    }

    private fun initView() {
        try {
            val fragment = ProjectKanBanFilterFragment.newInstance(
                kanbanFragment,
                project,
                listCustomFieldFilter
            )
            replaceFragment(fragment, ProjectKanBanFilterFragment::class.java.simpleName)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun replaceFragment(fragment: BaseFragment<*>, tag: String) {
        try {
            // Allowing state loss lets the replace run after the state is saved, but the change
            // may be lost on restore.
            childFragmentManager.beginTransaction().replace(R.id.frmContainer, fragment, tag)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    //region đóng bottomsheet
    @Subscribe
    fun OnCloseBottomSheet(event: CloseBottomSheetKanBan) {
        try {
            // Any posted CloseBottomSheetKanBan closes this sheet, which then runs onDismiss.
            dismiss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    //endregion
}
