/*
 * Accept handler for the delete-column confirmation: it asks the presenter to delete the column,
 * then closes the dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.kanban.KanbansItem

class DeleteColumnAction(
    private val entity: KanbansItem?,
    private val dialog: DialogMessage,
    private val fragment: ListFragment
) : DialogMessage.OnClickAccept {
    override fun onClickAccept() {
        // A null column skips the delete request, but the dialog is still dismissed below.
        entity?.let { fragment.mPresenter.deleteColumn(it) }
        dialog.dismiss()
    }
}
