/*
 * Shows a bottom sheet of project-state choices and reports the chosen one to a consumer supplied
 * by the caller. Callers set enumProjectFilter and itemSelected before the view is built, because
 * initView reads them to pick the option list and to pre-mark a choice. Tapping a row marks it,
 * passes its model to itemCLickConsumer and dismisses the sheet. The left header button only
 * dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom
import vn.com.cyretro.tms.entity.project.EProjectStatus
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject.EFilterProject

/**
 * The title passed in here is written into the header text view when initView runs.
 */
class ProjectStateBottomSheet(val title: String) : BaseBottomSheet() {
    /**
     * PROJECT_TEAM selects the four team options. Any other value, including null, selects All,
     * Active and Stored.
     */
    var enumProjectFilter: EFilterProject? = null
    /**
     * When non-null, it is handed to the adapter after the items are set, so an existing option
     * can be matched by its value code and shown as selected.
     */
    var itemSelected: BottomSheetModel? = null
    override fun initView(rootView: View) {
        try {
            adapter.setItems(initData())
            tvTitle.text = title
            itemSelected?.let {
                adapter.setSelectedItemByValueCode(it)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Builds the option rows. Each row uses the check-mark text type and the PROJECT_STATE custom
     * type, and its title is resolved from the status through the context.
     */
    private fun initData(): ArrayList<BottomSheetModel> {
        try {
            // Without an attached context no titles can be resolved, so the sheet gets an empty
            // list.
            if (context == null) return arrayListOf()

            if (enumProjectFilter == EFilterProject.PROJECT_TEAM) {
                return arrayListOf(
                    BottomSheetModel(
                        title = EProjectStatus.ALL_PROJECT_TEAM.getTitle(context!!),
                        valueCode = EProjectStatus.ALL_PROJECT_TEAM.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    ),
                    BottomSheetModel(
                        title = EProjectStatus.PROJECT_MY_TEAM.getTitle(context!!),
                        valueCode = EProjectStatus.PROJECT_MY_TEAM.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    ),
                    BottomSheetModel(
                        title = EProjectStatus.PROJECT_CREATE.getTitle(context!!),
                        valueCode = EProjectStatus.PROJECT_CREATE.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    ),
                    BottomSheetModel(
                        title = EProjectStatus.PROJECT_SEARCH.getTitle(context!!),
                        valueCode = EProjectStatus.PROJECT_SEARCH.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    )
                )
            } else {
                return arrayListOf(
                    BottomSheetModel(
                        title = EProjectStatus.ALL.getTitle(context!!),
                        valueCode = EProjectStatus.ALL.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    ),
                    BottomSheetModel(
                        title = EProjectStatus.ACTIVE.getTitle(context!!),
                        valueCode = EProjectStatus.ACTIVE.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    ),
                    BottomSheetModel(
                        title = EProjectStatus.STORED.getTitle(context!!),
                        valueCode = EProjectStatus.STORED.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code,
                        typeCustom = ETypeCustom.PROJECT_STATE
                    )
                )
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
        // Reached only when building the list threw, so a failure leaves the sheet with no options
        // instead of crashing.
        return arrayListOf()
    }

    override fun getOnClickLeft(): (() -> Unit)? {
        return fun() {
            // Allowing state loss lets the sheet close even after its host has saved state, at the
            // cost that the dismissal may not be remembered.
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Set by the caller to receive the tapped option. If it is null, a tap still marks the row and
     * closes the sheet.
     */
    var itemCLickConsumer: ((data: BottomSheetModel) -> Unit)? = null

    /**
     * Assigned in init so the base sheet can fetch it through getClickListener.
     */
    private var clickListener: ((item: BottomSheetModel, index: Int) -> Unit)? = null
    override fun getClickListener() = clickListener

    init {
        // Selecting an item marks it, hands it to the consumer and closes the sheet
        clickListener = { item, i ->
            adapter.setSelectedItemByIndex(i)
            itemCLickConsumer?.invoke(item)
            dismissAllowingStateLoss()
        }
    }

    override fun getTitleId(): Int = R.string.project_state

    override fun getIconLeftId(): Int = R.drawable.ic_nav_back
}
