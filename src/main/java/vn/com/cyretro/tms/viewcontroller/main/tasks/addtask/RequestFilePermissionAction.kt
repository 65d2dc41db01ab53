/*
 * Asks for storage read and write permissions and, once granted, opens a file chooser whose result
 * comes back through the dialog's startForResultFile launcher.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.Manifest
import android.content.Intent
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import vn.com.cyretro.tms.common.MISACommon

class RequestFilePermissionAction(private val task: DialogAddTask) : () -> Unit {
    override fun invoke() {
        requestFilePermission()
    }

    private fun requestFilePermission() {
        val rxPermissions = RxPermissions(task)
        rxPermissions
            .requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { permission -> onFilePermissionResult(task, permission) }
    }

    companion object {
        private fun onFilePermissionResult(task: DialogAddTask, permission: Permission) {
            // A denial is ignored silently: no chooser opens and nothing is shown.
            if (permission.granted) {
                val chooseFileIntent: Intent = MISACommon.createIntentChooseFile()
                try {
                    task.startForResultFile.launch(chooseFileIntent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
