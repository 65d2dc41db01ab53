/*
 * Asks for storage read and write permissions and, once they are granted, opens a file picker
 * through the dialog's file result launcher.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import vn.com.cyretro.tms.common.MISACommon

/**
 * Lambda xin quyền truy cập file.
 */
class RequestFilePermissionAction(
    private val approval: DialogFileApproval
) : () -> Unit {

    override fun invoke() {
        // requestEachCombined emits one merged result for both permissions, so granted is true
        // only when both are allowed; if either is denied, nothing is launched.
        RxPermissions(approval)
            .requestEachCombined(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { permission ->
                if (permission.granted) {
                    val intent = MISACommon.createIntentChooseFile()
                    // A failure to launch the picker is caught and its stack trace printed.
                    try {
                        approval.startForResultFile.launch(intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
    }
}
