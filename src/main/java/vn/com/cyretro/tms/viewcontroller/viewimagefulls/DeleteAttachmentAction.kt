/*
 * Runs when the user accepts the delete-attachment dialog. It closes the dialog and checks the
 * presenter's pending-approval flag, the task's DeleteAttachment permission and whether the task
 * is in a system project. If these pass and isDeleteFile is true, it asks activity.mPresenter to
 * delete the attachment shown in activity.item and keeps its id in activity.attachmentId.
 * Otherwise it shows an error toast.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

class DeleteAttachmentAction(
    val dialog: DialogMessage,
    val activity: ViewImageFullActivity,
    val isDeleteFile: Boolean
) : DialogMessage.OnClickAccept {
    override fun onClickAccept() {
        dialog.dismissAllowingStateLoss()
        val deleteFiles: ArrayList<DataUploadFileEntity> = ArrayList()
        activity.images?.forEachIndexed { index, _ ->
            if (index == activity.position) {
                deleteFiles.add(
                    DataUploadFileEntity(
                        fileName = activity.item?.fileName,
                        fileID = activity.item?.fileId,
                        State = 3,
                    )
                )
            }
            else {
                deleteFiles.add(
                    DataUploadFileEntity(
                        fileName = activity.item?.fileName,
                        fileID = activity.item?.fileId,
                        State = 2,
                    )
                )
            }

        }
        val item = activity.item
        // Passes when the pending-approval flag is true, or when the user has the DeleteAttachment
        // permission on the task.
        if (activity.mPresenter.hasPermissionPendingApproval == true || MISACommon.hasTaskPermissionV2(
                activity.taskDetail, TaskPermissionEnum.DeleteAttachment, activity
            )
        ) {
            // Passes when the flag is true or null, or when the task is in a system project.
            // Example: flag false on a non-system project shows the pending-approval message.
            if (activity.mPresenter.hasPermissionPendingApproval != false || MISACommon.hasSystemProject(activity.taskDetail)) {
                // When isDeleteFile is false, the user gets the no_permission toast and nothing is
                // deleted.
                if (this.isDeleteFile) {
                    // Sends one SaveFileObject built from the shown item; fileType is "." plus the
                    // text after the last dot, so "report.pdf" gives ".pdf" and a name with no dot
                    // gives ".".
                    activity.mPresenter.deleteAttachment(
                        arrayListOf(SaveFileObject(
                            fileID = item?.fileId,
                            fileName = item?.fileName,
                            fileType = "." + item?.fileName?.substringAfterLast(".", ""),
                            fileSize = item?.fileSize,
                            MasterID = item?.masterID,
                            masterType = item?.masterType,
                            createdBy = MISACommon.cacheUser.fullName,
                            editVersion = item?.editVersion,
                            EnumTypeFile = 3,
                            UserID = MISACommon.cacheUser.userID,
                        ))
                    )
                    // Keeps the id of the attachment whose deletion was requested.
                    activity.attachmentId = activity.item?.fileId
                } else {
                    activity.showToastError(activity.getString(R.string.no_permission))
                }
            } else {
                activity.showToastError(activity.getString(R.string.permission_has_pending_approval))
            }
        }
        else {
            // Reached when neither the pending-approval flag nor the DeleteAttachment permission
            // allows the delete.
            activity.showToastError(activity.getString(R.string.permission_has_pending_approval))
        }
    }
}
