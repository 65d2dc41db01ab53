/*
 * Shows task attachments of the same kind as a chosen file in a swipeable full-screen pager, with
 * a menu to download, share, delete, crop or open the approval history of the visible file. The
 * companion start functions write the list, the chosen item and the flags as JSON and plain intent
 * extras. initView reads them back through getDataFromIntent, asks the presenter for edit
 * permission and, in document mode, for fresh task detail, then builds the pages in initViews.
 * Page changes update item, position and the title, and each menu action reads item. Downloads are
 * saved as dirPath/fileId, and that same path is checked later as a local copy.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import de.greenrobot.event.EventBus
import java.io.File
import java.net.URLConnection
import kotlinx.android.synthetic.main.activity_view_image_full.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.base.adapter.BaseFragmentPagerAdapter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.enums.EnumCropByTypeScreen
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen
import vn.com.cyretro.tms.entity.enums.FileActionEnum
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.DeleteAttachFileEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.ApprovalDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.CropImageFragment
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.details.ImageFullFragment
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.dialogs.DialogFileAction

/**
 * Serves as the view for the presenter contract. taskDetail is lateinit and gets its value in
 * getDataFromIntent: from the TASK_DETAIL extra, as an empty entity in only-view mode, or later
 * through getDetailSuccess.
 */
class ViewImageFullActivity : BaseActivity<ViewImageFullActivityPresenter>(),
    IViewImageFullContract.IViewImageFullView {
    /**
     * Filtered in initViews so that its indexes match the pager fragments one to one;
     * onPageSelected relies on that match.
     */
    var images: ArrayList<FileModel>? = null
    /**
     * The file the menu acts on. It starts as the ITEM extra and is replaced by the file on each
     * page the user selects.
     */
    var item: FileModel? = null
    /**
     * Starts as the POSITION extra and is overwritten in initViews by the index of the file whose
     * fileId matches item.
     */
    var position = 0
    /**
     * Read only by onSuccessDeleteFile, where it becomes the id carried by DeleteAttachFileEvent.
     */
    var attachmentId: String? = null
    lateinit var taskDetail: TaskDetailEntity

    /**
     * Set in initView from MISACommon.getRootDirPath. Both the local-copy check and PRDownloader
     * use the path dirPath/fileId, so they must agree on this value.
     */
    private var dirPath: String? = null
    /**
     * When true, the menu button is hidden and taskDetail is replaced with an empty entity.
     */
    private var isOnlyView = false

    /**
     * The TASK_ID extra, or 0 when the caller used the overload that does not send it. It is
     * passed to getHasEditPermission.
     */
    private var taskIDDetail = 0

    /**
     * Holds the action dialog built on each ivMore tap. The crop branch dismisses it from inside
     * its own consumer.
     */
    lateinit var dialogDelete: DialogFileAction

    /**
     * Decodes every extra into fields. The outer try makes sure a failure here is logged and does
     * not abort initView.
     */
    private fun getDataFromIntent() {
        try {

            val imagesIn = intent?.getStringExtra(IMAGES) ?: ""
            val listTypeName = ImageListTypeToken().type
            images = MISACommon.convertJsonToList(imagesIn, listTypeName)
            position = intent?.getIntExtra(POSITION, 0) ?: 0
            taskIDDetail = intent?.getIntExtra(TASK_ID, 0) ?: 0
            // This inner try means a bad ITEM or TASK_DETAIL payload is only logged, and the view
            // flags below are still read.
            try {
                val fileModel = intent.getStringExtra(ITEM)?.let {
                    MISACommon.convertJsonToObject(it, FileModel::class.java)
                }
                item = fileModel
                // The first start overload sends no TASK_DETAIL and has isOnlyView default to
                // true, so the only-view branch below replaces whatever this produces.
                taskDetail = MISACommon.convertJsonToObject(
                    intent?.getStringExtra(TASK_DETAIL) ?: "",
                    TaskDetailEntity::class.java
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
            mIsViewDocument = intent?.getBooleanExtra(IS_VIEW_DOC, false) ?: false
            isOnlyView = intent?.getBooleanExtra(IS_ONLY_VIEW, false) ?: false
            // Only-view mode hides the menu and installs an empty entity so later reads of
            // taskDetail have an object. Document mode with a task id asks the presenter for
            // current detail, and getDetailSuccess swaps it in when it arrives.
            if (isOnlyView) {
                ivMore.visibility = View.GONE
                taskDetail = TaskDetailEntity()
            } else if (mIsViewDocument && taskDetail.taskID != null) {
                mPresenter.getTaskDetail(taskDetail.taskID)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Must run first because tvFileName, the permission request and initViews all read item,
        // images and taskIDDetail.
        getDataFromIntent()
        window.statusBarColor = Color.BLACK
        tvFileName.text = item?.fileName ?: ""
        mPresenter.getHasEditPermission(taskIDDetail)
        initViews()
        dirPath = MISACommon.getRootDirPath(this)
        ivBack.onClick {
            finish()
        }
        // This lambda runs only when the delete dialog is built, so it sees taskDetail as
        // getDetailSuccess may have updated it. It returns true when the user has the
        // DeleteAttachment task permission, owns the task, or assigned it. Otherwise it returns
        // true only when item.userID matches the cached user. Example: a user who is neither owner
        // nor assigner and lacks the permission, but uploaded the file, gets true.
        val hasPermissionToDelete: () -> Boolean = {
            if (MISACommon.hasTaskPermissionV2(
                    taskDetail,
                    TaskPermissionEnum.DeleteAttachment,
                    this
                )
                || taskDetail.ownerID == MISACommon.cacheUser.userID
                || taskDetail.assignerID == MISACommon.cacheUser.userID
            ) {
                true
            } else {
                item?.userID == MISACommon.cacheUser.userID
            }
        }

        ivMore.setOnClickListener {
            MISACommon.disableView(it)
            // The first newInstance argument is true only when the current item's masterType is 4
            // or 12. A null item gives false.
            val items = arrayListOf(4, 12)
            dialogDelete =
                DialogFileAction.newInstance(items.contains(item?.masterType), true, true)
                    .setConsumer {
                        // Download and share both go through downloadFile and differ only in the
                        // intent fired at the end.
                        when (it) {
                            // tải ảnh
                            FileActionEnum.DOWNLOAD -> {
                                downloadFile(false)
                            }
                            // chia se
                            FileActionEnum.SHARE -> {
                                downloadFile(true)
                            }
                            // xoá
                            FileActionEnum.DELETE -> {
                                val dialogMessage = DialogMessage.newInstance(
                                    getString(R.string.delete_attachment_title),
                                    getString(
                                        R.string.delete_attachment_message,
                                        item?.fileName
                                    ),
                                    getString(R.string.cancel),
                                    getString(R.string.delete)
                                )
                                // The accept action gets the dialog, the activity and a
                                // delete-allowed flag, and that flag is computed at the moment the
                                // user taps delete.
                                dialogMessage.onClickAccept = 
                                    DeleteAttachmentAction(
                                        dialogMessage,
                                        this,
                                        hasPermissionToDelete()
                                    )
                                
                                dialogMessage.show(supportFragmentManager)
                            }
                            // crop image
                            FileActionEnum.CROP_IMAGE -> {
                                // The menu is dismissed before the crop fragment is added to
                                // frmCropImage. The branch returns without doing anything when
                                // there is no current item or the fragment factory returns null.
                                dialogDelete.dismiss()
                                val file = this.item ?: return@setConsumer
                                val frgCropImage = CropImageFragment.newInstance(
                                    file,
                                    EnumCropByTypeScreen.FROM_IMAGE_DETAIL.type,
                                    EnumImageCropScreen.SCREEN_IMAGE_PREVIEW.navigateScreen
                                ) ?: return@setConsumer
                                mNavigator.addFragment(R.id.frmCropImage, frgCropImage)
                            }
                            // Lịch sử phê duyệt
                            FileActionEnum.HISTORY_APPROVAL -> {
                                // For masterType 4, the item's sourceID converted to Int is the
                                // approval id, or 0 when it is missing. For any other type, the
                                // entry in taskDetail.approvals_2 whose groupApprovalID equals
                                // sourceID supplies taskApprovalID, which is null when nothing
                                // matches.
                                if (item?.masterType == 4) {
                                    AloneFragmentActivity.with(this)
                                        .parameters(
                                            ApprovalDetailFragment.newBundle(
                                                taskDetail,
                                                TaskApproval(item?.sourceID?.toInt() ?: 0)
                                            )
                                        ).start(
                                            ApprovalDetailFragment::class.java
                                        )
                                } else {
                                    AloneFragmentActivity.with(this)
                                        .parameters(
                                            ApprovalDetailFragment.newBundle(
                                                taskDetail,
                                                TaskApproval(taskDetail.approvals_2?.find { it?.groupApprovalID == item?.sourceID }?.taskApprovalID)
                                            )
                                        )
                                        .start(ApprovalDetailFragment::class.java)
                                }
                            }
                            else -> {}
                        }
                    }
            dialogDelete.show(supportFragmentManager)
        }
    }

    private var mIsViewDocument = false
    /**
     * Keeps only pages that match the chosen file. When item is an image, every non-image is
     * dropped; otherwise only files with item's exact mime type stay. Example: a PDF item in
     * [image, pdf, pdf] leaves two pages.
     */
    private fun initViews() {
        val titles = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        if (item?.fileMimeType == FileMimeTypeEnum.IMAGE)
            images?.removeAll {
                it.fileMimeType != FileMimeTypeEnum.IMAGE
            }
        else images?.removeAll {
            it.fileMimeType != item?.fileMimeType
        }
        // Titles and fragments are filled in the same loop, so titles[i], fragments[i] and
        // images[i] all describe one file.
        images?.forEach {
            titles.add(it.fileName ?: "")
            fragments.add(ImageFullFragment().setImage(it))
        }
        vpViewImageDetails.adapter = BaseFragmentPagerAdapter(
            supportFragmentManager,
            fragments,
            titles
        )

        // Filtering can shift indexes, so position is found again by fileId. If several files
        // match, the last one wins; if none match, the intent position is kept. Example: a target
        // at index 2 of [img, doc, img] ends up at index 1.
        images?.forEachIndexed { index, fileModel ->
            if (fileModel.fileId == item?.fileId) {
                position = index
            }
        }
        vpViewImageDetails.currentItem = position
        // The ViewPager keeps up to five pages on each side of the current one alive instead of
        // recreating them.
        vpViewImageDetails.offscreenPageLimit = 5
        vpViewImageDetails.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps item, the title and position in step with the visible page so menu actions
            // target it. This works because images and the adapter share the same order.
            override fun onPageSelected(position: Int) {

                this@ViewImageFullActivity.item = images?.get(position)
                this@ViewImageFullActivity.tvFileName.text =
                    titles[vpViewImageDetails.currentItem]
                this@ViewImageFullActivity.position = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun getPresenter(): ViewImageFullActivityPresenter {
        return ViewImageFullActivityPresenter(this, getCompositeDisposable())
    }

    /**
     * When dirPath/fileId already exists, the file is opened or shared right away with no network
     * call; otherwise startDownload runs on a background thread. Sharing sends a FileProvider
     * content URI, and the MIME type is guessed from the extension, if any, in the file name,
     * which is the file id.
     */
    private fun downloadFile(isShare: Boolean) {
        try {
            val file: File = File("$dirPath/${item?.fileId}")
            if (MISACommon.isFileExist(file)) {
                try {
                    if (isShare) {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = URLConnection.guessContentTypeFromName(file.name)
                        intent.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                this,
                                "vn.com.cyretro.ml.tms.provider",
                                file
                            )
                        )
                        startActivity(
                            Intent.createChooser(
                                intent,
                                getString(R.string.share)
                            )
                        )
                    } else {
                        val intentViewFile =
                            MISACommon.getIntentViewFile(this@ViewImageFullActivity, file)
                        startActivity(intentViewFile)
                    }
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            } else {
                Thread {
                    try {
                        //Check sdk android 6
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val hasPermission = (checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                                    == PackageManager.PERMISSION_GRANTED)
                            if (hasPermission) {
                                startDownload(isShare)
                            } else {
                                ActivityCompat.requestPermissions(
                                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    REQUEST_DOWNLOAD
                                )
                                startDownload(isShare)
                            }
                        } else {
                            startDownload(isShare)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the download URL from the base URL, the COMPANY_CODE preference (which defaults to
     * "test") and the file id. PRDownloader saves the file under dirPath with the file id as its
     * name, which is the same path downloadFile checks, so a later tap opens the saved copy.
     */
    private fun startDownload(isShare: Boolean) {
        try {
            val url = ("" + ServiceRetrofit.baseUrl
                    + "/APIS/TaskAPI/API/download/file/"
                    + AppPreferences.getString("COMPANY_CODE", "test") + "/50/"
                    + item?.fileId + "/?temp=")

            // down load lên thư mục riêng
            PRDownloader.download(
                url, dirPath,
                item?.fileId
            )
                .build()
                .setOnStartOrResumeListener { showDialogLoading() } // đang down hiện quay quay
                .setOnPauseListener { }
                .setOnCancelListener { }
                .setOnProgressListener { }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        hideDialogLoading() // hide quay quay
                        // Rebuilds the saved path from item at completion time and then repeats
                        // the open-or-share step of downloadFile.
                        val file: File = File("$dirPath/${item?.fileId}")
                        if (isShare) {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = URLConnection.guessContentTypeFromName(file.name)
                            intent.putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    this@ViewImageFullActivity,
                                    "vn.com.cyretro.ml.tms.provider",
                                    file
                                )
                            )
                            startActivity(
                                Intent.createChooser(
                                    intent,
                                    getString(R.string.share)
                                )
                            )
                        } else {
                            val intentViewFile =
                                MISACommon.getIntentViewFile(this@ViewImageFullActivity, file)
                            startActivity(intentViewFile)
                        }
                    }

                    // Any download error hides the loader and shows a generic error toast. No
                    // retry is attempted.
                    override fun onError(error: Error) {
                        hideDialogLoading()
                        showToastError(getString(R.string.ApplicationError))
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view_image_full
    }

    companion object {
        private const val TASK_ID = "TASK_ID"
        /**
         * The request code passed to requestPermissions for the storage permission.
         */
        val REQUEST_DOWNLOAD = 1995
        private const val TASK_DETAIL: String = "TASK_DETAIL"
        private const val IMAGES = "IMAGES"
        private const val ITEM = "ITEM"
        private const val POSITION = "POSITION"
        private const val IS_VIEW_DOC = "IS_VIEW_DOC"
        private const val IS_ONLY_VIEW = "IS_ONLY_VIEW"

        /**
         * @param context
         * @param itemModel
         * @param images: list ảnh
         * @param position: postiong hiện tại
         */
        fun start(
            context: Context,
            itemModel: FileModel?,
            images: ArrayList<FileModel>?,
            position: Int,
            isOnlyView: Boolean = true,
        ) {
            // The only-view overload sends no TASK_ID, TASK_DETAIL or IS_VIEW_DOC, and isOnlyView
            // defaults to true. When images is null, an empty string is serialized in its place.
            val intent = Intent(context, ViewImageFullActivity::class.java)
            val jsonString =
                MISACommon.convertObjectToJsonString(images ?: "")
            val jsonItem = itemModel?.let { MISACommon.convertObjectToJson(it) }
            intent.putExtra(IMAGES, jsonString)
            intent.putExtra(ITEM, jsonItem)
            intent.putExtra(POSITION, position)// position hiện tại
            intent.putExtra(IS_ONLY_VIEW, isOnlyView)
            context.startActivity(intent)

        }

        /**
         * @param context
         * @param itemModel
         * @param images: list ảnh
         * @param position: postiong hiện tại
         */
        fun start(
            context: Context,
            itemModel: FileModel?,
            images: ArrayList<FileModel>?,
            position: Int, taskId: Int,
            taskDetailEntity: String,
            isViewDocument: Boolean = false,
            isOnlyView: Boolean = false,
        ) {
            // The task overload also passes the task id, the task detail as an already serialized
            // JSON string, and the document flag. isOnlyView defaults to false here, so the menu
            // stays visible.
            val intent = Intent(context, ViewImageFullActivity::class.java)
            val jsonString =
                MISACommon.convertObjectToJsonString(images ?: "")
            val jsonItem = itemModel?.let { MISACommon.convertObjectToJson(it) }
            intent.putExtra(IMAGES, jsonString)
            intent.putExtra(ITEM, jsonItem)
            intent.putExtra(POSITION, position)// position hiện tại
            intent.putExtra(TASK_ID, taskId)
            intent.putExtra(TASK_DETAIL, taskDetailEntity)
            intent.putExtra(IS_VIEW_DOC, isViewDocument)
            intent.putExtra(IS_ONLY_VIEW, isOnlyView)
            context.startActivity(intent)
        }
    }

    /**
     * Closes the screen and then broadcasts TaskDetailUpdateEvent so listening screens can reload,
     * then shows the success text through the error-toast helper.
     */
    override fun onSuccessDeleteFile() {
        try {
            finish()
            EventBus.getDefault().post(TaskDetailUpdateEvent())
            // EventBus cannot post a null event, so only post when there is an id
            attachmentId?.let { EventBus.getDefault().post(DeleteAttachFileEvent(it)) }
            MISACommon.showToastError(this, getString(R.string.delete_success), 0)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Every presenter failure reported here shows the same generic service error.
     */
    override fun onFail() {
        try {
            showToastError(getString(R.string.ServiceError))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Replaces the detail loaded from the intent with the presenter's result, so later permission
     * checks and approval history lookups use the newer data.
     */
    override fun getDetailSuccess(taskDetailEntity: TaskDetailEntity) {
        taskDetail = taskDetailEntity
    }

}
