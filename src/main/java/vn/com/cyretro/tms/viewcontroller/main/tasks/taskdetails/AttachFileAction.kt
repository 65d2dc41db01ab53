/*
 * When invoked, stores on the fragment whether this attachment is for a comment, then asks for
 * read and write external storage together. Once both are granted, it opens the fragment's
 * file-chooser launcher on the main thread. If either is denied, nothing happens.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.Manifest
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import vn.com.cyretro.tms.common.MISACommon

class AttachFileAction(
    private val fragment: TaskDetailFragment,
    private val attachComment: Boolean
) : () -> Unit {

    override fun invoke() {
        requestFilePermission()
    }

    private fun requestFilePermission() {
        // Set before the request, so the flag is already in place when the chooser result comes
        // back.
        fragment.isAttachComment = attachComment
        // requestEachCombined emits one Permission for both names, and its granted flag is true
        // only if every name was granted.
        RxPermissions(fragment)
            .requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { permission: Permission -> onPermissionResult(fragment, permission) }
    }

    companion object {
        // Opens the file chooser once the storage permissions are granted.
        fun onPermissionResult(fragment: TaskDetailFragment, permission: Permission) {
            // On a denial the chooser just doesn't open; no message is shown here.
            if (permission.granted) {
                val intent = MISACommon.createIntentChooseFile()
                try {
                    fragment.startForResultFile.launch(intent)
                } catch (e: Exception) {
                    // A failed launch is only printed, so the action ends silently.
                    e.printStackTrace()
                }
            }
        }
    }
}
