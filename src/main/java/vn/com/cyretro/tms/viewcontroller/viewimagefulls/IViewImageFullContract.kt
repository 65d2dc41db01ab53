/*
 * Links the full-screen image view and its presenter. The presenter loads task details, deletes
 * attachments and checks edit permission for a task. The view gets callbacks for loaded details, a
 * successful file deletion and a failure.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

interface IViewImageFullContract {
    interface IViewImageFullView : IBaseView {
        fun getDetailSuccess(taskDetailEntity: TaskDetailEntity)
        fun onSuccessDeleteFile()
        fun onFail()
    }

    interface IViewImageFullPresenter : IBasePresenter {
        fun getTaskDetail(id: Int?)
        fun deleteAttachment(bodyAttachmentDelete: java.util.ArrayList<SaveFileObject>?)
        fun getHasEditPermission(taskID: Int?)
    }
}
