/*
 * Save handler for the edit-column sheet. After the interface's default handling, it shows a
 * progress dialog kept in fragment.progressDialog and hands the edited column to the presenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.AddKanBanBottomSheet
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam

class EditColumnSaveHandler(private val fragment: ListFragment) : AddKanBanBottomSheet.OnClickSave {
    override fun onClickSave(body: EditColumnParam) {
        super.onClickSave(body)
        // activity!! throws if the fragment is no longer attached when save is clicked.
        fragment.progressDialog = MISACommon.showProgressDialog(fragment.activity!!)
        fragment.mPresenter.editColumn(body)
    }
}
