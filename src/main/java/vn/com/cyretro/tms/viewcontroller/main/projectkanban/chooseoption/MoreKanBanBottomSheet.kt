/*
 * Shows a menu of project actions, with each row tagged by one of the companion keys that the
 * click listener switches on. Adding a column opens AddKanBanBottomSheet, seeded with the project
 * id, type 0 and listKanBan. Its save callback posts the AddColumnParam as an AddColumnKanBanEvent
 * on the default EventBus, so subscribers elsewhere apply the change. Project information opens
 * UserInProjectFragment in AloneFragmentActivity. project must be set before either of these rows
 * is tapped, and every tap ends by dismissing this sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.chooseoption

import android.view.View
import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.AddKanBanBottomSheet
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.eventbus.AddColumnKanBanEvent
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.UserInProjectFragment

class MoreKanBanBottomSheet : BaseBottomSheet() {
    lateinit var project: Project
    /**
     * Handed to the add-column sheet as the same list object, not a copy.
     */
    var listKanBan:MutableList<KanbansItem> = arrayListOf()
    companion object{
        // These keys are stored in each row's key argument and matched in getClickListener.
        const val KEY_ADD_COLUMN="KEY_ADD_COLUMN"
        const val KEY_COPY_LINK_PROJECT="KEY_COPPY_LINK_PROJECT"
        const val KEY_INFO="KEY_INFO"

    }

    override fun getIconRightId(): Int {
        return R.drawable.ic_cancel
    }

    override fun initView(rootView: View) {
        try {
            // The sixth constructor argument is the key that getClickListener reads back.
            val listData = arrayListOf(
                BottomSheetModel(getString(R.string.project_information),null,R.drawable.ic_info_gray,null,null,KEY_INFO,false,EBottomSheetType.TEXT_WITH_ICON.code,0),
                BottomSheetModel(getString(R.string.add_column_kanban),null,R.drawable.ic_add_column,null,null,KEY_ADD_COLUMN,false,EBottomSheetType.TEXT_WITH_ICON.code,0),
                BottomSheetModel(getString(R.string.coppy_link_project),null,R.drawable.ic_share_link_project,null,null,KEY_COPY_LINK_PROJECT,false,EBottomSheetType.TEXT_WITH_ICON.code,0),
            )
            adapter.setItems(listData)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getOnClickRight(): (() -> Unit)? {
        return {
            dismissAllowingStateLoss()
        }
    }

    override fun getClickListener(): ((item: BottomSheetModel, position: Int) -> Unit)? {
        // The position argument is ignored; the row's key alone selects the action.
        return {item, _ ->
            when(item.key) {
                KEY_COPY_LINK_PROJECT->{

                }
                KEY_ADD_COLUMN -> {
                    val bottomSheetAddKanBan=AddKanBanBottomSheet()
                    // The !! throws if the project has no id, before the child sheet is shown.
                    bottomSheetAddKanBan.projectId=project.projectID!!
                    bottomSheetAddKanBan.type=0
                    bottomSheetAddKanBan.listKanBan=listKanBan
                    bottomSheetAddKanBan.onClickSave= object : AddKanBanBottomSheet.OnClickSave{
                        override fun onClickSave(body: AddColumnParam) {
                            // The interface's own onClickSave runs first, and then the body is
                            // broadcast.
                            super.onClickSave(body)
                            EventBus.getDefault().post(AddColumnKanBanEvent(body))
                        }

                    }
                    // The child sheet goes on this sheet's fragment manager and is shown before
                    // this sheet is dismissed below.
                    bottomSheetAddKanBan.show(
                        requireFragmentManager(),
                        bottomSheetAddKanBan.tag
                    )
                }
                // The false flag goes into the bundle that UserInProjectFragment builds from this
                // project.
                KEY_INFO-> AloneFragmentActivity.with(mActivity)
                    .parameters(UserInProjectFragment.newBundle(project,false))
                    .start(UserInProjectFragment::class.java)
            }
            // Reached after every branch, including a key that matches no case.
            dismissAllowingStateLoss()
        }
    }
}
