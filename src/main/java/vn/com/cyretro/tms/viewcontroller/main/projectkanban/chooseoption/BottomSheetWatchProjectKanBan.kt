/*
 * Shows a bottom sheet for choosing how a project is viewed: board, list, calendar and document
 * always appear. Report and activity appear only when the user holds ViewReportDepartmentProject
 * on the project. The caller must assign project, title and onClickItem before the sheet is shown,
 * because initView reads the first two and the click listener calls the third. The row whose title
 * equals title is checked. Tapping a row hands its title to onClickItem and dismisses the sheet,
 * and every dismissal then resets the activity's requested orientation from isOrientation.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.chooseoption

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.project.Project

class BottomSheetWatchProjectKanBan : BaseBottomSheet() {
    var isShowLogScreen = false
    /**
     * Must be set before initView runs; its projectID is passed to both permission checks.
     */
    lateinit var project:Project
    /**
     * Read only on dismissal: false forces portrait, true hands orientation back to the user's
     * setting.
     */
    var isOrientation:Boolean=false

    /**
     * Receives the tapped row's title; being lateinit, a tap before assignment throws.
     */
    lateinit var onClickItem:OnClickItem
    interface OnClickItem{
        fun onClickItem(name:String)
    }
    /**
     * Compared with each row's title to pick the checked row; e.g. a title equal to
     * getString(R.string.calendar) checks only the calendar row.
     */
    lateinit var title:String;

    override fun getTitleId(): Int {
        return R.string.watch
    }
    override fun getIconLeftId(): Int {
        return R.drawable.ic_close_g_24
    }

    override fun initView(rootView: View) {
        try {
            // The true flag on the board row is only a default, since the loop below rewrites
            // isSelected on every row.
            val listData = arrayListOf(
                BottomSheetModel(getString(R.string.board),null,R.drawable.ic_view_table_black_24px,R.drawable.ic_view_table_bue_24px,null,null,true,EBottomSheetType.TEXT_ICON_CHECK.code,0, ETypeCustom.PROJECT_KANBAN),
                BottomSheetModel(getString(R.string.list),null,R.drawable.ic_view_kanban_black_24px,R.drawable.ic_view_kanban_blue_24px,null,null,false,EBottomSheetType.TEXT_ICON_CHECK.code,0,ETypeCustom.PROJECT_KANBAN),
                BottomSheetModel(getString(R.string.calendar),null,R.drawable.ic_view_calendar_black_24px,R.drawable.ic_view_calendar_blue_24px,null,null,false,EBottomSheetType.TEXT_ICON_CHECK.code,0,ETypeCustom.PROJECT_KANBAN),
                BottomSheetModel(getString(R.string.document),null,R.drawable.ic_view_tailieu_inactive_24px,R.drawable.ic_view_tailieu_active_24px,null,null,false,EBottomSheetType.TEXT_ICON_CHECK.code,0,ETypeCustom.PROJECT_KANBAN)
            )
            // Both optional rows are appended after the fixed four, so they always sit at the end
            // of the list.
            if(MISACommon.hasProjectPermission(project.projectID,ProjectPermissionEnum.ViewReportDepartmentProject)){
                listData.add( BottomSheetModel(getString(R.string.report),null,R.drawable.ic_view_report_blue_24px,R.drawable.ic_view_report_un_select,null,null,false,EBottomSheetType.TEXT_ICON_CHECK.code,0,ETypeCustom.PROJECT_KANBAN))
            }
            if(MISACommon.hasProjectPermission(project.projectID,ProjectPermissionEnum.ViewReportDepartmentProject)){
                listData.add( BottomSheetModel(getString(R.string.activity),null,R.drawable.ic_view_report_black_24px,R.drawable.ic_view_report_select,null,null,false,EBottomSheetType.TEXT_ICON_CHECK.code,0,ETypeCustom.PROJECT_KANBAN))
            }
            // Every row is reset, so a title matching no row leaves none checked.
            listData.forEach {
                if(it?.title==title){
                    it?.isSelected=true
                }else{
                    it?.isSelected=false
                }
            }
            adapter.setItems(listData)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getOnClickLeft(): (() -> Unit)? {
        return {
            dismissAllowingStateLoss()
        }
    }

    override fun getClickListener(): ((item: BottomSheetModel, position: Int) -> Unit)? {
        return { item, position ->
            onClickItem.onClickItem(item?.title!!)
            dismissAllowingStateLoss()
        }
    }
    /**
     * Runs on every dismissal path, including the close icon and a row tap.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if(isOrientation==false){
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else{
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }
}
