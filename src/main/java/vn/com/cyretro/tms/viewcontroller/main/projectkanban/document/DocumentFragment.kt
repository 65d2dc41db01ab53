/*
 * The project's Documents tab. It holds two DocumentListFragment children, common documents and
 * task documents, in two frames, and shows one at a time. The presenter loads documents.
 * getDocumentDone converts them, creates both children on the first load and only replaces their
 * items afterwards, then picks the visible tab and writes counts into the tab titles. Search text
 * and the grid/list toggle go to both children, and the children call back through
 * IDocumentCallback to update counts, open a file or ask for a reload. Camera, gallery and file
 * picks all end in uploadFile, and a successful upload reloads the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showLicenseRefusal
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerCaptureImageResult
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerChooseFileResult
import android.Manifest
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import kotlinx.android.synthetic.main.fragment_document.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen
import vn.com.cyretro.tms.entity.enums.FileUpLoadEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.filter.document.DocumentFilterObject
import vn.com.cyretro.tms.entity.filter.document.EDocumentFilter
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.ViewImageFullActivity

/**
 * Tab Tài liệu của dự án: tài liệu chung của dự án và tài liệu đính kèm trong các công việc,
 * xem dạng danh sách hoặc lưới, tìm kiếm, lọc (ngày tải lên, người tải lên) và tải tài liệu chung lên
 */
class DocumentFragment : BaseFragment<DocumentPresenter>(), IDocumentContact.IDocumentView, IDocumentCallback {
    /**
     * Must be set, normally through newInstance, before initView runs, because every load and
     * upload reads projectID. A null ID is sent as 0.
     */
    lateinit var project: Project

    private var isViewGrid = false
    /**
     * Remembers the user's tab so that a reload with both kinds of documents keeps it.
     */
    private var currentTab = EDocumentScreenType.COMMON
    private var commonDocumentFragment: DocumentListFragment? = null
    private var taskDocumentFragment: DocumentListFragment? = null
    /**
     * Counts shown in the tab titles. They come from the loaded lists and are overwritten by each
     * child's search result count.
     */
    private var commonCount = 0
    private var taskCount = 0
    /**
     * Set just before the camera is launched. The capture launcher reads it through a lambda, so
     * it sees the file of the latest capture.
     */
    private var captureImageFile: File? = null

    private val startForResult: ActivityResultLauncher<android.content.Intent> =
        registerCaptureImageResult({ captureImageFile }) { uploadFiles(it) }

    private val startForResultFile: ActivityResultLauncher<android.content.Intent> = registerChooseFileResult { uploadFiles(it) }

    /**
     * Uploads each picked file separately. A FileModel without a path or a fileName throws here.
     */
    private fun uploadFiles(files: ArrayList<FileModel>) = files.forEach { uploadFile(File(it.path!!), it.fileName!!) }

    companion object {
        fun newInstance(project: Project): DocumentFragment {
            val fragment = DocumentFragment()
            fragment.project = project
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_document
    }

    override fun getPresenter(): DocumentPresenter {
        return DocumentPresenter(this, compositeDisposable)
    }

    override fun initView(view: View) {
        try {
            tvCommonDocument.onClick { selectTab(EDocumentScreenType.COMMON) }
            tvTaskDocument.onClick { selectTab(EDocumentScreenType.TASK) }
            // Both children receive the new mode, so switching tabs shows the same layout.
            ivViewType.onClick {
                isViewGrid = !isViewGrid
                setViewTypeIcon()
                commonDocumentFragment?.setViewDocType(isViewGrid)
                taskDocumentFragment?.setViewDocType(isViewGrid)
            }
            ivUpload.onClick { showDialogUpload() }
            edSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Every edit re-filters both lists with the trimmed text. Each child reports its
                // match count back through search().
                override fun afterTextChanged(s: Editable?) {
                    val keyWord = getSearchKey()
                    commonDocumentFragment?.searchFile(keyWord)
                    taskDocumentFragment?.searchFile(keyWord)
                }
            })
            setViewTypeIcon()
            // The first load passes true. Reloads after an upload or a refresh pass false.
            mPresenter.getDocuments(project.projectID ?: 0, true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lọc tài liệu theo bộ lọc chọn ở màn dự án (null: bỏ lọc) rồi tải lại
     */
    fun clickFilter(filterDocument: ArrayList<DocumentFilterObject>?) {
        try {
            // All three filters are cleared first, so a type missing from the list is removed. A
            // list holding only DATE drops an earlier uploader filter, and null clears everything.
            // If a type appears twice, the later entry wins.
            mPresenter.startDate = null
            mPresenter.endDate = null
            mPresenter.members = null
            filterDocument?.forEach {
                when (it.type) {
                    EDocumentFilter.DATE -> {
                        mPresenter.startDate = it.date?.startDate
                        mPresenter.endDate = it.date?.endDate
                    }
                    EDocumentFilter.UPLOADER -> mPresenter.members = it.member
                }
            }
            mPresenter.getDocuments(project.projectID ?: 0, true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            if (isVisible) pbLoading.visible() else pbLoading.gone()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getDocumentDone() {
        try {
            // A null result or null entries become an empty list, so the counts are never negative
            // or null.
            val commonDocuments = ArrayList(mPresenter.convertFileModel(mPresenter.commonDocument)?.filterNotNull() ?: listOf())
            val taskDocuments = ArrayList(mPresenter.convertFileModel(mPresenter.taskDocument)?.filterNotNull() ?: listOf())
            commonCount = commonDocuments.size
            taskCount = taskDocuments.size
            // The first load creates both children with the current view mode and search key, and
            // commits at once so the frames hold them before selectTab shows one. Later loads only
            // replace items.
            if (commonDocumentFragment == null || taskDocumentFragment == null) {
                commonDocumentFragment = DocumentListFragment.newInstance(
                    EDocumentScreenType.COMMON, isViewGrid, commonDocuments, getSearchKey(), this
                )
                taskDocumentFragment = DocumentListFragment.newInstance(
                    EDocumentScreenType.TASK, isViewGrid, taskDocuments, getSearchKey(), this
                )
                childFragmentManager.beginTransaction()
                    .replace(R.id.frmCommonDocument, commonDocumentFragment!!)
                    .replace(R.id.frmTaskDocument, taskDocumentFragment!!)
                    .commitNowAllowingStateLoss()
            } else {
                commonDocumentFragment?.setItems(commonDocuments, getSearchKey())
                taskDocumentFragment?.setItems(taskDocuments, getSearchKey())
            }
            // Which tabs have content is decided from the presenter's pageData, not from the
            // converted lists.
            showDocumentType(getTypeDocumentProjectHas())
            setTabTitles()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun uploadDocumentDone(isSuccess: Boolean) {
        try {
            if (isSuccess) {
                mPresenter.getDocuments(project.projectID ?: 0, false)
            } else {
                showToastError(getString(R.string.ServiceError))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) = showLicenseRefusal(responseLicense)

    override fun select(item: FileModel, listItem: ArrayList<FileModel?>?) {
        try {
            val files = ArrayList(listItem?.filterNotNull() ?: listOf())
            // Opens the viewer at the tapped item's position in the non-null list. If the item is
            // not found, indexOf gives -1, which is raised to 0, the first file.
            ViewImageFullActivity.start(mActivity, item, files, files.indexOf(item).coerceAtLeast(0))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun search(typeScreen: EDocumentScreenType, itemCount: Int) {
        try {
            // Only the reporting tab's count changes. The other tab keeps its last value.
            if (typeScreen == EDocumentScreenType.COMMON) commonCount = itemCount else taskCount = itemCount
            setTabTitles()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun refresh() {
        mPresenter.getDocuments(project.projectID ?: 0, false)
    }

    private fun getSearchKey(): String {
        // Gives an empty key when the search view is not available.
        return edSearch?.text?.toString()?.trim() ?: ""
    }

    private fun getTypeDocumentProjectHas(): ETypeDocumentProjectHas {
        // Null and empty pageData both count as having no documents of that kind.
        val hasCommon = !mPresenter.commonDocument?.pageData.isNullOrEmpty()
        val hasTask = !mPresenter.taskDocument?.pageData.isNullOrEmpty()
        return when {
            hasCommon && hasTask -> ETypeDocumentProjectHas.BOTH
            hasCommon -> ETypeDocumentProjectHas.COMMON_DOCUMENT
            hasTask -> ETypeDocumentProjectHas.DOCUMENT_PROJECT
            else -> ETypeDocumentProjectHas.NOTHING
        }
    }

    /**
     * Chỉ có một loại tài liệu thì mở sẵn tab đó, không có tài liệu nào thì hiện màn trống
     */
    private fun showDocumentType(type: ETypeDocumentProjectHas) {
        // BOTH keeps currentTab. A single kind forces its own tab, so the user never lands on an
        // empty tab.
        when (type) {
            ETypeDocumentProjectHas.NOTHING -> {
                lnNoDocument.visible()
                lnDocument.gone()
            }
            ETypeDocumentProjectHas.COMMON_DOCUMENT -> {
                lnNoDocument.gone()
                lnDocument.visible()
                selectTab(EDocumentScreenType.COMMON)
            }
            ETypeDocumentProjectHas.DOCUMENT_PROJECT -> {
                lnNoDocument.gone()
                lnDocument.visible()
                selectTab(EDocumentScreenType.TASK)
            }
            ETypeDocumentProjectHas.BOTH -> {
                lnNoDocument.gone()
                lnDocument.visible()
                selectTab(currentTab)
            }
        }
    }

    private fun selectTab(type: EDocumentScreenType) {
        // Stored so that a later BOTH case restores this tab.
        currentTab = type
        val blue = ContextCompat.getColor(mActivity, R.color.textBlue)
        val black = ContextCompat.getColor(mActivity, R.color.textBlack)
        if (type == EDocumentScreenType.COMMON) {
            frmCommonDocument.visible()
            frmTaskDocument.gone()
        } else {
            frmCommonDocument.gone()
            frmTaskDocument.visible()
        }
        tvCommonDocument.setTextColor(if (type == EDocumentScreenType.COMMON) blue else black)
        tvTaskDocument.setTextColor(if (type == EDocumentScreenType.TASK) blue else black)
    }

    private fun setTabTitles() {
        tvCommonDocument.text = "${getString(R.string.common_document)} ($commonCount)"
        tvTaskDocument.text = "${getString(R.string.task_document)} ($taskCount)"
    }

    private fun setViewTypeIcon() {
        ivViewType.setImageResource(if (isViewGrid) R.drawable.ic_layout_list_white else R.drawable.ic_layout_grid_white)
    }

    /**
     * Tải tài liệu chung lên: chụp ảnh, chọn ảnh trong thư viện hoặc chọn tệp
     */
    private fun showDialogUpload() {
        DialogFileUpload(getString(R.string.upload_document)).setConsumer {
            when (it) {
                FileUpLoadEnum.CAMERA -> {
                    // Each capture gets a new file, passed to the camera as a FileProvider URI in
                    // EXTRA_OUTPUT so the camera writes the image there.
                    captureImageFile = MISACommon.getImageUrlPng()
                    val intent = android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, MISACommon.getUriFromFileProvider(mActivity, captureImageFile!!))
                    startForResult.launch(intent)
                }
                FileUpLoadEnum.GALLERY -> {
                    val dialog = ChooseImageDialogFragment.newInstance(
                        ArrayList(), null,
                        EnumEnableCropImage.IMAGE_NO_COMMENT.type,
                        EnumImageCropScreen.SCREEN_IMAGE_PREVIEW.navigateScreen
                    )
                    // Only images that have a file are uploaded, each under the file's own name.
                    dialog.setDoneConsumer { images ->
                        images.forEach { image -> image.file?.let { file -> uploadFile(file, file.name) } }
                    }
                    dialog.show(parentFragmentManager, null)
                }
                // The file picker opens only after the permission check in requestFilePermission.
                FileUpLoadEnum.DOCUMENT -> requestFilePermission(this)
            }
        }.show(parentFragmentManager)
    }

    private fun requestFilePermission(fragment: Fragment) {
        // requestEachCombined emits one combined result, so the picker opens only when both
        // permissions are granted. A denial does nothing.
        RxPermissions(fragment)
            .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { permission ->
                if (permission.granted) {
                    startForResultFile.launch(MISACommon.createIntentChooseFile())
                }
            }
    }

    private fun uploadFile(file: File, fileName: String) {
        // The model carries only the name and the file. The upload goes to the project's common
        // documents, with 0 as the ID when projectID is null.
        val item = FileModel(fileName = fileName)
        item.file = file
        mPresenter.uploadCommonDocument(item, project.projectID ?: 0)
    }
}
