/*
 * Shows one image in a CropImageView, lets the user rotate it and, on confirm, saves the cropped
 * result to a new file and announces it over EventBus. The inputs are the image, a source type and
 * the screen that opened the crop. They arrive either through fields set by newInstance or through
 * arguments built by newBundle, which getDataBundle reads back. The source type decides where the
 * image loads from and what Cancel does. The opening screen decides which event class carries the
 * new file. initView must read the inputs before loading the image, because loading depends on
 * them. The presenter adds no logic.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImageView

import de.greenrobot.event.EventBus

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.UUID

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCropByTypeScreen
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.eventbus.EvenCropImageSuccess
import vn.com.cyretro.tms.eventbus.EventCropImageByAddTaskScreen
import vn.com.cyretro.tms.eventbus.EventCropImageByApprovalRequestScreen
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.ViewImageFullActivity

class CropImageFragment : BaseFragment<ICropImage.ICropImagePresenter>(), ICropImage.IICropImageView {
    /**
     * Image to crop; its fileId or path is the load source, depending on mTypeScreen.
     */
    private var mImages: FileModel? = null
    /**
     * Source type, compared with EnumCropByTypeScreen; the default 1 stays only when neither
     * newInstance nor arguments set it.
     */
    private var mTypeScreen = 1
    /**
     * Destination of the cropped image, set just before the async save and read back in the
     * completion listener.
     */
    private var mCropImageFile: File? = null
    /**
     * Opening screen, compared with EnumImageCropScreen to choose which event is posted.
     */
    private var mNavigateFromScreen: Int? = null

    companion object {
        // viết 1 hàm để khởi tạo fragment
        fun newInstance(
            image: FileModel, typeScreen: Int, navigateFromScreen: Int
        ): CropImageFragment {
            // These values live only in fields of this instance; getDataBundle replaces them only
            // when arguments are present.
            val fragment = CropImageFragment()
            fragment.mImages = image
            fragment.mTypeScreen = typeScreen
            fragment.mNavigateFromScreen = navigateFromScreen
            return fragment
        }

        const val RECEIVE_IMAGE_CROP = "RECEIVE_IMAGE_CROP"
        const val RECEIVE_NAVIGATE_SCREEN = "RECEIVE_NAVIGATE_SCREEN"
        const val RECEIVE_TYPE_SCREEN = "RECEIVE_TYPE_SCREEN"
        /**
         * FileModel travels as Gson JSON under RECEIVE_IMAGE_CROP; the keys match the ones read in
         * getDataBundle.
         */
        fun newBundle(entity: FileModel, typeScreen: Int, navigateFromScreen: Int): Bundle {
            //Khởi tạo
            val bundle = Bundle()
            val json = Gson().toJson(entity)
            //put data vào trong bundle đề truyền đi
            bundle.putString(RECEIVE_IMAGE_CROP, json)
            bundle.putInt(RECEIVE_TYPE_SCREEN, typeScreen)
            bundle.putInt(RECEIVE_NAVIGATE_SCREEN, navigateFromScreen)
            return bundle
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_crop_image
    }

    override fun initView(view: View) {
        try {
            activity?.window?.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.bg_black)
            // Order matters: setCropImageView reads mTypeScreen and mImages, which getDataBundle
            // fills.
            getDataBundle()
            setCropImageView()
            initEvents()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * init event
     */
    private fun initEvents() {
        try {
            requireView().findViewById<ImageView>(R.id.ivImageRotate).setOnClickListener {
                MISACommon.disableView(it)
                processImageRotate()
            }

            requireView().findViewById<TextView>(R.id.tvCancelCrop).setOnClickListener {
                MISACommon.disableView(it)
                // Inside ViewImageFullActivity, Cancel only pops this fragment. Elsewhere the
                // camera source pops the fragment and other sources close the whole activity.
                if (activity is ViewImageFullActivity) {
                    this.mActivity.mNavigator?.popFragment()
                } else {
                    if (mTypeScreen == EnumCropByTypeScreen.FROM_CAMERA.type) {
                        this.mActivity.mNavigator?.popFragment()
                    } else {
                        this.activity?.finish()
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.tvCropConfirm).setOnClickListener {
                MISACommon.disableView(it)
                onCropImage()
            }

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun onCropImage() {
        try {
            val newFileModel = FileModel()
            val mCropImageView = requireView().findViewById<CropImageView>(R.id.ivCropImage)
            // The listener is registered before saveCroppedImageAsync starts, so the async result
            // is caught; it reads mCropImageFile, which is assigned below before the save.
            mCropImageView.setOnCropImageCompleteListener { _, result ->
                if (result.isSuccessful) {
                    // The file name is a random UUID plus ".jpg" and does not come from the saved
                    // file's path.
                    newFileModel.fileName = UUID.randomUUID().toString() + ".jpg"
                    newFileModel.path = mCropImageFile?.absolutePath
                    newFileModel.fileType = EFileType.CAMERA_IMAGE.code
                    newFileModel.file = mCropImageFile
                    // Only the matching event is posted; if mNavigateFromScreen matches none of
                    // the three screens, no event is sent, but the activity still finishes.
                    if (mNavigateFromScreen == EnumImageCropScreen.SCREEN_TASK_DETAIL.navigateScreen ||
                        mNavigateFromScreen == EnumImageCropScreen.SCREEN_IMAGE_PREVIEW.navigateScreen
                    ) {
                        EventBus.getDefault()
                            .post(EvenCropImageSuccess(arrayListOf(newFileModel), mTypeScreen))
                    } else if (mNavigateFromScreen == EnumImageCropScreen.SCREEN_ADD_TASK.navigateScreen) {
                        EventBus.getDefault().post(
                            EventCropImageByAddTaskScreen(
                                arrayListOf(newFileModel),
                                mTypeScreen
                            )
                        )
                    } else if (mNavigateFromScreen == EnumImageCropScreen.SCREEN_APPROVAL_REQUEST.navigateScreen) {
                        EventBus.getDefault().post(
                            EventCropImageByApprovalRequestScreen(
                                arrayListOf(newFileModel),
                                mTypeScreen
                            )
                        )
                    }
                    // Runs only for a successful crop; a failed crop leaves the screen open.
                    this.mActivity.finish()
                }
            }
            mCropImageFile = MISACommon.getImageUrlPng()
            // If getImageUrlPng returns null, the library gets a null Uri.
            mCropImageView.saveCroppedImageAsync(if (mCropImageFile == null) null else Uri.fromFile(
                mCropImageFile
            )
            )
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * xử lí xoay ảnh
     */
    private fun processImageRotate() {
        try {
            // Each tap turns the image another 90 degrees, so turns add up.
            requireView().findViewById<CropImageView>(R.id.ivCropImage).rotateImage(90)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * lấy dữ liệu từ bundle
     */
    private fun getDataBundle() {
        try {
            val bundle = arguments
            if (bundle != null) {
                val infoJson = bundle.getString(RECEIVE_IMAGE_CROP, "")
                mImages = MISACommon.convertJsonToObject(infoJson, FileModel::class.java)
                // getInt gives 0 when a key is missing, which overwrites the field defaults.
                mTypeScreen = bundle.getInt(RECEIVE_TYPE_SCREEN)
                mNavigateFromScreen = bundle.getInt(RECEIVE_NAVIGATE_SCREEN)
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * set image to edit in screen
     */
    private fun setCropImageView() {
        try {
            // Image-detail sources load the full image link built from fileId, gallery and camera
            // sources load the local path, and any other type loads nothing.
            if (mTypeScreen == EnumCropByTypeScreen.FROM_IMAGE_DETAIL.type) {
                mImages?.fileId?.let { setImageToCrop(MISACommon.getLinkImageFull(it)) }
            } else if (mTypeScreen == EnumCropByTypeScreen.FROM_GALLERY.type) {
                setImageToCrop(mImages?.path.toString())
            }else if (mTypeScreen == EnumCropByTypeScreen.FROM_CAMERA.type) {
                setImageToCrop(mImages?.path.toString())
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setImageToCrop(url: String) {
        try {
            Glide.with(this)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // Scales to width 1016 and keeps the aspect ratio with integer math. For
                        // example, 3000x4000 gives height 4000*1016/3000 = 1354 after truncation,
                        // and 2032x1524 gives 1016x762.
                        val target = Bitmap.createScaledBitmap(
                            resource, 1016,
                            resource.height * 1016 / resource.width, true
                        )
                        requireView().findViewById<CropImageView>(R.id.ivCropImage)
                            .setImageBitmap(target)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    
    /**
     * Each presenter gets its own new CompositeDisposable.
     */
    override fun getPresenter(): ICropImage.ICropImagePresenter {
        return CropImagePresenter(this, CompositeDisposable())
    }

}
