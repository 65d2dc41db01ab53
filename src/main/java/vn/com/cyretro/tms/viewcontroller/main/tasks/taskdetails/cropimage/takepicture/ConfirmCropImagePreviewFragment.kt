/*
 * Shows a just-captured photo full screen and lets the user crop it, keep it uncropped, or retake
 * it. initView sets a black status bar, reads the photo (a Gson-serialised FileModel), the origin
 * screen and the task id from arguments built by newBundle, loads the photo's path into the
 * preview with Glide, then wires the three buttons. Keeping or retaking posts an EventBus event
 * carrying the origin screen and finishes the hosting activity. Cropping opens CropImageFragment
 * either inside the current AloneFragmentActivity or in a new one. The presenter adds no members
 * of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.takepicture

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson

import de.greenrobot.event.EventBus

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCropByTypeScreen
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.eventbus.EvenTakePictureDontCrop
import vn.com.cyretro.tms.eventbus.EventTakePictureAgain
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.CropImageFragment

class ConfirmCropImagePreviewFragment : BaseFragment<IConfirmCropImagePreview.IConfirmCropImagePreviewPresenter>(),
    IConfirmCropImagePreview.IConfirmCropImagePreviewView {
    /**
     * Photo being previewed, filled by getDataBundle; stays null when the fragment has no
     * arguments.
     */
    private var mImages: FileModel? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so once arguments exist this is never null. The
     * ?: fallbacks in navigateCropImageFragment only apply when arguments were absent.
     */
    private var mNavigateScreen: Int? = null
    private var taskID: Int? = null

    companion object {
        const val RECEIVE_IMAGE_PREVIEW_BY_CAMERA = "RECEIVE_IMAGE_PREVIEW_BY_CAMERA"
        const val RECEIVE_NAVIGATE_FROM_SCREEN_V2 = "RECEIVE_NAVIGATE_FROM_SCREEN"
        const val TASK_ID = "TASK_ID"

        /**
         * The FileModel travels as a JSON string, not as a Parcelable, and getDataBundle converts
         * it back. A null taskID is stored as 0.
         */
        fun newBundle(
            entity: FileModel?,
            navigateScreen: Int,
            taskID: Int? = 0
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(
                RECEIVE_IMAGE_PREVIEW_BY_CAMERA,
                Gson().toJson(entity)
            )
            bundle.putInt(RECEIVE_NAVIGATE_FROM_SCREEN_V2, navigateScreen)
            bundle.putInt(TASK_ID, taskID ?: 0)
            return bundle
        }
    }

    private fun getDataBundle() {
        try {
            val bundle = arguments
            if (bundle != null) {
                val entity = bundle.getString(RECEIVE_IMAGE_PREVIEW_BY_CAMERA)
                // A missing string is passed on as "" rather than null.
                mImages = MISACommon.convertJsonToObject(entity ?: "", FileModel::class.java)
                mNavigateScreen = bundle.getInt(RECEIVE_NAVIGATE_FROM_SCREEN_V2)
                taskID = bundle.getInt(TASK_ID)
            }

            // Glide.with(this) ties the request to the fragment's lifecycle. The no-argument
            // CustomTarget asks for the original size, so the full photo is decoded into a Bitmap
            // and set directly on ivImagePreview.
            Glide.with(this)
                .asBitmap()
                .load(mImages?.path)
                .into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        requireView().findViewById<ImageView>(R.id.ivImagePreview)
                            .setImageBitmap(resource)
                    }

                    // Required by CustomTarget; the preview is left unchanged when the request is
                    // cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initEvents() {
        try {
            // Each button first passes itself to MISACommon.disableView, then acts; the fields are
            // read at click time, not at wiring time.
            requireView().findViewById<AppCompatImageView>(R.id.tvTakeConfirmCrop).setOnClickListener {
                MISACommon.disableView(it)
                navigateCropImageFragment()
            }
            requireView().findViewById<TextView>(R.id.tvTakeDone).setOnClickListener {
                MISACommon.disableView(it)
                // Subscribers get the uncropped photo with its origin screen and task id. The
                // activity is then finished, so control goes back to whatever started it.
                EventBus.getDefault().post(taskID?.let { it1 ->
                    EvenTakePictureDontCrop(
                        mImages,
                        mNavigateScreen,
                        it1
                    )
                })
                mActivity.finish()
            }
            requireView().findViewById<TextView>(R.id.tvTakeAgain).setOnClickListener {
                MISACommon.disableView(it)
                openCamera()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Both branches pass FROM_CAMERA and the origin screen, defaulting to SCREEN_TASK_DETAIL. When
     * already hosted in an AloneFragmentActivity, the crop screen is added to that activity;
     * otherwise a new AloneFragmentActivity is started with the same values as a bundle.
     */
    private fun navigateCropImageFragment() {
        try {
            if (activity is AloneFragmentActivity) {
                val fragment = mImages?.let {
                    CropImageFragment.newInstance(
                        it,
                        EnumCropByTypeScreen.FROM_CAMERA.type,
                        mNavigateScreen ?: EnumImageCropScreen.SCREEN_TASK_DETAIL.navigateScreen
                    )
                }
                // With no photo there is nothing to crop, so the tap does nothing.
                if (fragment != null) {
                    (mActivity as? AloneFragmentActivity)?.addFragment(fragment)
                }
            } else {
                context?.let { context ->
                    mImages?.let {
                        CropImageFragment.newBundle(
                            it,
                            EnumCropByTypeScreen.FROM_CAMERA.type,
                            mNavigateScreen ?: EnumImageCropScreen.SCREEN_TASK_DETAIL.navigateScreen
                        )
                    }?.let {
                        AloneFragmentActivity.with(context)
                            .parameters(
                                it
                            )
                            .start(CropImageFragment::class.java)
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Does not start the camera itself: it only posts EventTakePictureAgain with the origin screen
     * and closes this activity, leaving the retake to whoever receives the event.
     */
    private fun openCamera() {
        try {
            EventBus.getDefault().post(EventTakePictureAgain(mNavigateScreen))
            activity?.finish()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Data is read before the listeners are set, though the listeners only touch the fields when
     * clicked.
     */
    override fun initView(view: View) {
        try {
            activity?.window?.statusBarColor =
                ContextCompat.getColor(requireActivity(), R.color.bg_black)
            getDataBundle()
            initEvents()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getPresenter(): IConfirmCropImagePreview.IConfirmCropImagePreviewPresenter {
        // Each presenter gets its own new CompositeDisposable.
        return ConfirmCropImagePreviewPresenter(this, CompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_confirm_crop_image_preview
    }
}
