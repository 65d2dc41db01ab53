/*
 * Shows one attached FileModel full screen. Images are drawn into ivImage with Glide. Other types
 * show a type icon and load a server download URL into the embedded web viewer. Tapping the icon
 * of an audio file opens it from a local copy, or downloads it with PRDownloader and then opens
 * it. setImage must run before initView reads image; otherwise the file type is null and the
 * unknown-file icon is shown. initView sets dirPath, and openFile and startDownload build their
 * local paths from it.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls.details

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import java.io.File
import kotlinx.android.synthetic.main.fragment_view_image_full.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.ViewImageFullActivity

class ImageFullFragment : BaseFragment<ImageFullPresenter>(), IImageFullView {
    /**
     * File being shown; set by setImage and read by initView and the icon click handler.
     */
    private var image: FileModel? = null
    /**
     * Local folder from MISACommon.getRootDirPath, or null when there is no activity; downloaded
     * files live at dirPath/fileId.
     */
    private var dirPath: String? = null

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        try {
            // Only the non-image branch assigns this, to the viewer URL it loads.
            var webUrl= ""
            val mime = image?.fileMimeType

            //set data trước khi hiển thị ra màn
            dirPath = activity?.let { MISACommon.getRootDirPath(it) }
            //hiển thị các item hiển thị trên màn hình
            webView.isVisible = mime in listOf(
                FileMimeTypeEnum.EXCEL,
                FileMimeTypeEnum.DOC,
                FileMimeTypeEnum.PDF,
                FileMimeTypeEnum.POWERPOINT
            )
            webView.settings.javaScriptEnabled = true
            when (mime) {
                FileMimeTypeEnum.IMAGE -> {
                    ivImage.isVisible = true
                    ivFile.isInvisible = true
                    tvSize.isInvisible = true
                    // With a server file id, the full image link is fetched as a bitmap and
                    // rescaled; otherwise the first non-null of the local file, the bitmap or the
                    // comment link is loaded.
                    if (image?.fileId != null) {
                        // Read once, before the asynchronous load, so the callback scales to the
                        // width at request time.
                        val widthScreen = resources.displayMetrics.widthPixels
                        Glide.with(this@ImageFullFragment)
                            .asBitmap()
                            .load(MISACommon.getLinkImageFull(image?.fileId))
                            .placeholder(R.drawable.animation_loading)
                            .error(R.drawable.ic_error_outline)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // Keeps the aspect ratio at screen width, using integer math
                                    // with the multiply done first. For example, a 1080-pixel
                                    // screen and a 2000x1500 bitmap give 1080*1500/2000 = 810
                                    // pixels high.
                                    val bitmap =
                                        Bitmap.createScaledBitmap(
                                            resource,
                                            widthScreen,
                                            widthScreen * resource.height / resource.width,
                                            true
                                        )
                                    ivImage.setImageBitmap(bitmap)
                                }

                            })
                    } else {
                        // Bound to the activity's lifecycle rather than the fragment's.
                        Glide.with(mActivity)
                            .load(image?.file ?: image?.bitmapImage ?: image?.linkImageComment)
                            .placeholder(R.drawable.animation_loading)
                            .error(R.drawable.ic_error_outline)
                            .into(ivImage)
                    }
                }
                else -> {
                    // A null or unlisted type falls to the unknown-file icon.
                    val iconRes = when (mime) {
                        FileMimeTypeEnum.DOC -> {
                            R.drawable.ic_attachment_doc
                        }

                        FileMimeTypeEnum.EXCEL -> {
                            R.drawable.ic_attachment_exel
                        }
                        FileMimeTypeEnum.PDF -> {
                            R.drawable.ic_attachment_pdf
                        }
                        FileMimeTypeEnum.POWERPOINT -> {
                            R.drawable.ic_attachment_powerpoint
                        }
                        FileMimeTypeEnum.AUDIO -> {
                            R.drawable.ic_file_sound
                        }
                        else -> R.drawable.ic_attachment_unknow
                    }
                    ivImage.isVisible = false
                    ivFile.isVisible = true
                    ivFile.setImageResource(iconRes)
                    tvSize.isVisible = false
                    // Built from the Retrofit base URL, the stored company code (default "test"),
                    // fixed path segments and the file id.
                    val urlDocLink =ServiceRetrofit.baseUrl + "/APIS/TaskAPI/" + "API/download/file/"+AppPreferences.getString("COMPANY_CODE","test") + "/" + "50" + "/" +image?.fileId+"/?temp=false"
                    webUrl="https://docs.google.com/viewer?embedded=true&url=$urlDocLink"
                    // Runs for every non-image type, including audio and unknown ones, though
                    // webView is visible only for the four document types.
                    webView.loadUrl(webUrl)
                }

            }
            //bắt sự kiện khi click
            ivFile.onClick {
                // Only audio files respond to a tap on the icon.
                if (image?.fileMimeType==FileMimeTypeEnum.AUDIO) openFile(image)
            }

        } catch (e: Exception) {
            // Any setup failure goes to the shared handler, and the view stays as far as it got.
            MISACommon.handleException(e)
        }
    }

    /**
     * mở file đính kèm
     */
    private fun openFile(fileModel: FileModel?) {
        try {
            // Same path that startDownload saves to, so a file downloaded earlier opens without
            // downloading again.
            val file = File("$dirPath/${fileModel?.fileId}")
            if (MISACommon.isFileExist(file)) {
                startActivity(MISACommon.getIntentViewFile(mActivity, file))
            } else {
                try {
                    // With write permission already granted, the download starts at once.
                    if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { //check quyền ở đây
                        fileModel?.apply {
                            startDownload(this)
                        }
                    } else {
                        // requestPermissions returns immediately, so startDownload below runs
                        // before the user answers the prompt.
                        ActivityCompat.requestPermissions(
                            mActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            ViewImageFullActivity.REQUEST_DOWNLOAD
                        )
                        fileModel?.apply {
                            startDownload(this)
                        }
                    }
                } catch (e: Exception) {
                    // Failures in this inner block are only printed and skip the fallback below.
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // For other failures, such as no app able to take the view intent, the default view
            // intent is tried on the same path.
            MISACommon.handleException(e)
            val file = File("$dirPath/${fileModel?.fileId}")
            startActivity(MISACommon.getIntentViewFileDefault(mActivity, file))
        }
    }

    /**
     * dowmload file
     */
    private fun startDownload(item: FileModel) {
        try {
            // Saves under dirPath with the file id as the file name, which matches the path that
            // openFile checks.
            val downloader = PRDownloader.download(
                ServiceRetrofit.baseUrl + "/APIS/TaskAPI/API/download/file/" +
                        AppPreferences.getString("COMPANY_CODE", "test") + "/" + "50" + "/" + item.fileId + "/?temp=",
                dirPath, item.fileId
            ).build()
            // The loading dialog shown on start or resume is hidden by both onDownloadComplete and
            // onError.
            downloader.setOnStartOrResumeListener { showDialogLoading() }
                .setOnPauseListener {
                }
                .setOnCancelListener {
                }
                .setOnProgressListener { }
            downloader.start(object : OnDownloadListener {
                // Opens the new file; if building or starting the typed intent throws, it falls
                // back to the default intent.
                override fun onDownloadComplete() {
                    hideDialogLoading()
                    val file1 = File("$dirPath/${item.fileId}")
                    try {
                        val intent = MISACommon.getIntentViewFile(mActivity, file1)
                        startActivity(intent)
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                        val intent = MISACommon.getIntentViewFileDefault(mActivity, file1)
                        startActivity(intent)
                    }
                }
                override fun onError(error: com.downloader.Error) {
                    hideDialogLoading()
                    // A failed download only shows the generic error toast; nothing is opened.
                    showToastError(getString(R.string.ApplicationError))
                }
            })
        } catch (e: Exception) {
            // A failure while setting up the download still tries to open whatever is at the
            // expected path.
            MISACommon.handleException(e)
            val file = File("$dirPath/${item.fileId}")
            startActivity(MISACommon.getIntentViewFileDefault(mActivity, file))
        }
    }

    /**
     * set image
     */
    fun setImage(image: FileModel?): ImageFullFragment {
        this.image = image
        return this
    }

    /**
     * The fragment serves as the view, sharing its compositeDisposable with the presenter.
     */
    override fun getPresenter(): ImageFullPresenter {
        return ImageFullPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_view_image_full
    }
}
