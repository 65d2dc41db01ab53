/*
 * Requests storage read and write permissions for the approval screen and, once they are granted,
 * opens a file picker through the fragment's file launcher. RxPermissions merges both answers into
 * one Permission, which is observed on the main thread.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import android.Manifest

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers

import vn.com.cyretro.tms.common.MISACommon

class ChooseFileLambda(
    private val fragment: ApprovalAddAndEditFragment
) : () -> Unit {

    override fun invoke() {
        this@ChooseFileLambda.requestFilePermission()
    }

    /**
     * Each call starts its own permission request and subscription.
     */
    fun requestFilePermission() {
        RxPermissions(fragment)
            .requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { permission ->
                handlePermissionResult(fragment, permission)
            }
    }

    companion object {
        private fun handlePermissionResult(
            fragment: ApprovalAddAndEditFragment,
            permission: Permission
        ) {
            // A denial does nothing, so the picker opens only when the combined result is granted,
            // and a failed launch is only logged.
            if (permission.granted) {
                val intent = MISACommon.createIntentChooseFile()
                try {
                    fragment.startForResultFile.launch(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
