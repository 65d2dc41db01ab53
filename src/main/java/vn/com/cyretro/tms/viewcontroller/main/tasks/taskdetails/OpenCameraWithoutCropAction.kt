/*
 * Sets the shared static crop flag false before calling processOpenCamera(true), so the camera
 * flow sees cropping disabled.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class OpenCameraWithoutCropAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun openCameraWithoutCrop() {
        TaskDetailFragment.mCropImageEnableFromCamera = false
        fragment.processOpenCamera(true)
    }

    override fun invoke() {
        openCameraWithoutCrop();
    }
}
