/*
 * Sets the shared static crop flag true before calling processOpenCamera(false), so the camera
 * flow sees cropping enabled.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class OpenCameraWithCropAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun openCameraWithCrop() {
        TaskDetailFragment.mCropImageEnableFromCamera = true
        fragment.processOpenCamera(false)
    }

    override fun invoke() {
        openCameraWithCrop();
    }
}
