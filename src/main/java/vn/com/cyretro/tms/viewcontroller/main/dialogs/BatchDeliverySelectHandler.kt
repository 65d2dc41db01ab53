/*
 * Relays batch-delivery picks back to ImplementAndRelateDialog. A chosen member list replaces the
 * data of the dialog's batch-delivery adapter, and both picking and going back hide the keyboard.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.BatchDeliveryFragment

class BatchDeliverySelectHandler(
    val dialog: ImplementAndRelateDialog
)
    : BatchDeliveryFragment.OnClickItem {
    override fun onBack() {
        dialog.hideKeyboard()
    }

    override fun onClickItem(members: ArrayList<Member>) {
        dialog.adapterBatchDelivery?.setNewData(members)
        dialog.hideKeyboard()
    }
}
