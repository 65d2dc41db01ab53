/*
 * Builds the activity-result handlers and helpers that the add-task screen uses to collect
 * attachments as FileModel lists. A camera result becomes one CAMERA_IMAGE file, taken from the
 * caller's captureImageFile supplier. A document result becomes one FILE entry for each picked URI
 * after copyToCache copies it into the app cache. Gallery images come from
 * ChooseImageDialogFragment through the given consumer. showLicenseRefusal closes the loading
 * state and shows the license message when an upload is refused.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity

/**
 * Kết quả chụp ảnh của màn hình thêm công việc: ảnh vừa chụp thành tệp đính kèm
 */
fun Fragment.registerCaptureImageResult(
    captureImageFile: () -> File?,
    addFiles: (ArrayList<FileModel>) -> Unit
): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val image = captureImageFile()
        // The supplier is read when the result arrives, so the file path must be set before the
        // camera is launched. A cancelled capture or a missing file adds nothing.
        if (result.resultCode == Activity.RESULT_OK && MISACommon.isFileExist(image)) {
            addFiles(arrayListOf(FileModel(fileName = image!!.name, fileType = EFileType.CAMERA_IMAGE.code).apply {
                path = image.absolutePath
            }))
        }
    }

/**
 * Kết quả chọn tệp của màn hình thêm công việc: các tệp đã chọn chép vào cache thành tệp đính kèm
 */
fun Fragment.registerChooseFileResult(addFiles: (ArrayList<FileModel>) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val uris = arrayListOf<Uri>()
            val clipData = data?.clipData
            // A multi-select result carries its URIs in clipData and a single pick only in data;
            // when neither is present the list stays empty.
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) uris.add(clipData.getItemAt(i).uri)
            } else {
                data?.data?.let { uris.add(it) }
            }
            // URIs that fail to copy are dropped, so addFiles can receive fewer files than were
            // picked, or none at all.
            addFiles(ArrayList(uris.mapNotNull { uri ->
                copyToCache(uri)?.let { file ->
                    FileModel(fileName = file.name, fileType = EFileType.FILE.code).apply { path = file.absolutePath }
                }
            }))
        }
    }

/**
 * Mở màn hình chọn ảnh đính kèm cho công việc
 */
fun Fragment.showChooseImage(doneConsumer: (ArrayList<FileModel>) -> Unit) {
    // Opens with no preselected images.
    val dialog = ChooseImageDialogFragment.newInstance(
        ArrayList(),
        null,
        EnumEnableCropImage.IMAGE_NO_COMMENT.type,
        EnumImageCropScreen.SCREEN_ADD_TASK.navigateScreen
    )
    dialog.setDoneConsumer(doneConsumer)
    dialog.show(parentFragmentManager, null)
}

/**
 * Giấy phép không cho tải tệp lên: tắt loading, hiện thông báo của giấy phép
 */
fun BaseFragment<*>.showLicenseRefusal(responseLicense: ResponseLicenseEntity) {
    // Any failure while closing the loading state or showing the message goes to handleException
    // instead of being thrown.
    try {
        hideDialogLoading()
        DialogMessageAlertLicense.newInstance(responseLicense.Data).show(parentFragmentManager)
    } catch (e: Exception) {
        MISACommon.handleException(e)
    }
}

private fun Fragment.copyToCache(uri: Uri): File? {
    return try {
        val activity = requireActivity()
        // Fallback name, used when the provider has no usable display name.
        var name = "file_" + System.currentTimeMillis()
        activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // Only the last path segment of the display name is kept, so a/b.pdf gives b.pdf. An
            // empty result, . or .. falls back to the timestamp name.
            if (index >= 0 && cursor.moveToFirst()) name = File(cursor.getString(index) ?: name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: name
        }
        // The copy lands in the activity cache directory under that name.
        val file = File(activity.cacheDir, name)
        activity.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        file
    } catch (e: Exception) {
        MISACommon.handleException(e)
        null
    }
}
