/*
 * Lets the user pick device images from albums and hands the picks to a callback when Done is
 * tapped. Earlier picks arrive as a JSON list of paths. onViewCreated reads the chooser type and
 * runs initData, which queries MediaStore, re-marks those paths and builds the albums; it then
 * creates both adapters and opens the first album. selectedImages keeps the picks in tap order,
 * while each FileModel carries isSelected and orderNumber, and onImageClick, renumberSelected and
 * Done all work on that shared state.
 */
package vn.com.cyretro.tms.customview.dialog.chooseimages

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.chooseimages.adapters.ChooseAlbumAdapter
import vn.com.cyretro.tms.customview.dialog.chooseimages.adapters.ChooseImageAdapter
import vn.com.cyretro.tms.customview.dialog.chooseimages.adapters.EChooseImageType
import vn.com.cyretro.tms.entity.files.AlbumModel
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import java.io.File

/**
 * Màn hình chọn ảnh trong máy: lưới ảnh của album đang chọn, danh sách album (nhiều ảnh nhất trước),
 * chọn một ảnh (SINGLE) hoặc nhiều ảnh có đánh số thứ tự (MULTIPLE); nhấn Xong trả danh sách ảnh đã chọn.
 */
class ChooseImageDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_SELECTED_IMAGES = "KEY_SELECTED_IMAGES"
        private const val KEY_TYPE_CHOOSER = "KEY_TYPE_CHOOSER"
        private const val KEY_ENABLE_CROP_IMAGE = "KEY_ENABLE_CROP_IMAGE"
        private const val KEY_NAVIGATE_SCREEN = "KEY_NAVIGATE_SCREEN"
        private const val SPAN_COUNT = 3

        /**
         * @param selectedImages ảnh đã chọn trước đó
         * @param typeChooser chọn một hay nhiều ảnh (mặc định nhiều)
         * @param enableCropImage EnumEnableCropImage.type của màn hình gọi
         * @param navigateScreen EnumImageCropScreen.navigateScreen của màn hình gọi
         */
        fun newInstance(
            selectedImages: ArrayList<FileModel>?,
            typeChooser: EChooseImageType?,
            enableCropImage: Int,
            navigateScreen: Int
        ): ChooseImageDialogFragment {
            return ChooseImageDialogFragment().apply {
                arguments = Bundle().apply {
                    // Only paths travel in the arguments, not the FileModel objects. A null list
                    // becomes an empty JSON array, and initData later matches these paths against
                    // a fresh MediaStore query, so a file that is no longer found is dropped.
                    putString(KEY_SELECTED_IMAGES, Gson().toJson(selectedImages?.map { it.path } ?: emptyList<String>()))
                    putString(KEY_TYPE_CHOOSER, (typeChooser ?: EChooseImageType.MULTIPLE).name)
                    putInt(KEY_ENABLE_CROP_IMAGE, enableCropImage)
                    putInt(KEY_NAVIGATE_SCREEN, navigateScreen)
                }
            }
        }
    }

    /**
     * Receives a copy of selectedImages when Done is tapped; closing with the close icon never
     * calls it.
     */
    private var doneConsumer: ((ArrayList<FileModel>) -> Unit)? = null
    private var typeChooser = EChooseImageType.MULTIPLE
    private val albums = ArrayList<AlbumModel>()
    /**
     * Holds the picks in tap order. They are the same FileModel instances held by every album, so
     * an image picked in one album also shows as picked in the others.
     */
    private val selectedImages = ArrayList<FileModel>()
    private var imageAdapter: ChooseImageAdapter? = null
    private var albumAdapter: ChooseAlbumAdapter? = null
    private var rvAlbums: RecyclerView? = null
    private var tvAlbumName: TextView? = null

    fun setDoneConsumer(consumer: ((ArrayList<FileModel>) -> Unit)?) {
        doneConsumer = consumer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_choose_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            typeChooser = EChooseImageType.valueOf(arguments?.getString(KEY_TYPE_CHOOSER) ?: EChooseImageType.MULTIPLE.name)
            tvAlbumName = view.findViewById(R.id.tvAlbumName)
            rvAlbums = view.findViewById(R.id.rvAlbums)
            view.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { dismissAllowingStateLoss() }
            view.findViewById<TextView>(R.id.tvDone).setOnClickListener {
                doneConsumer?.invoke(ArrayList(selectedImages))
                dismissAllowingStateLoss()
            }
            tvAlbumName?.setOnClickListener {
                rvAlbums?.visibility = if (rvAlbums?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

            // Must run before the adapters below, which are built from albums.
            initData()

            // The grid starts with a copy of the first album's images, or an empty list, and
            // typeChooser is copied onto the adapter right after construction.
            imageAdapter = ChooseImageAdapter(view.context, ArrayList(albums.firstOrNull()?.images ?: arrayListOf()), SPAN_COUNT) { image, position ->
                onImageClick(image, position)
            }.apply { typeChooser = this@ChooseImageDialogFragment.typeChooser }
            view.findViewById<RecyclerView>(R.id.rvImages).apply {
                layoutManager = GridLayoutManager(view.context, SPAN_COUNT)
                adapter = imageAdapter
            }

            albumAdapter = ChooseAlbumAdapter(view.context, albums) { album, _ -> onAlbumClick(album) }
            rvAlbums?.layoutManager = LinearLayoutManager(view.context)
            rvAlbums?.adapter = albumAdapter
            // Opening the first album marks it selected, sets the title and reloads the grid. With
            // no images on the device nothing is opened and the grid stays empty.
            albums.firstOrNull()?.let { onAlbumClick(it) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đọc ảnh trong máy, gom theo album; ảnh đã chọn trước đó được đánh dấu lại theo thứ tự
     */
    private fun initData() {
        // A missing argument parses as an empty array, and malformed JSON or a null result also
        // gives an empty list.
        val previousPaths: List<String> = try {
            Gson().fromJson<List<String>>(
                arguments?.getString(KEY_SELECTED_IMAGES) ?: "[]",
                object : com.google.gson.reflect.TypeToken<List<String>>() {}.type
            ) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        val allImages = getAllImage()
        // Walking previousPaths in order restores the earlier pick order, so the numbering matches
        // what the caller had; paths not found on the device are skipped.
        previousPaths.forEach { path ->
            allImages.firstOrNull { it.path == path }?.let {
                it.isSelected = true
                selectedImages.add(it)
            }
        }
        // albums is still empty at this point, so this only numbers the restored picks 1..n; the
        // reset of unpicked images to -1 touches nothing yet.
        renumberSelected()

        albums.clear()
        if (allImages.isNotEmpty()) {
            albums.add(AlbumModel(getString(R.string.choose_image_all_photos), ArrayList(allImages), allImages.size))
            // LinkedHashMap keeps buckets in first-seen order, which is the order of their newest
            // image. sortedWith is stable, so albums the comparator ranks equal keep that order.
            val byBucket = LinkedHashMap<String, ArrayList<FileModel>>()
            allImages.forEach { image ->
                val bucket = image.description ?: return@forEach
                byBucket.getOrPut(bucket) { ArrayList() }.add(image)
            }
            // Example: images A(Camera), B(Download), C(Camera) give Camera=[A, C] with count 2
            // and Download=[B] with count 1.
            val bucketAlbums = byBucket.map { (name, images) -> AlbumModel(name, images, images.size) }
                .sortedWith(AlbumImageCountDescendingComparator())
            albums.addAll(bucketAlbums)
        }
    }

    /**
     * Ảnh trong bộ nhớ máy, mới nhất trước; description giữ tên album (bucket)
     */
    private fun getAllImage(): ArrayList<FileModel> {
        // Any exception, such as a denied storage permission, goes to handleException, and the
        // rows read so far are returned, possibly none.
        val result = ArrayList<FileModel>()
        try {
            @Suppress("DEPRECATION")
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            requireContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                @Suppress("DEPRECATION")
                val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val path = if (dataIndex >= 0) cursor.getString(dataIndex) else null
                    if (path.isNullOrEmpty()) continue
                    // description is reused here to carry the bucket name that initData groups
                    // albums by.
                    result.add(FileModel(fileType = EFileType.IMAGE.code).apply {
                        this.path = path
                        fileName = File(path).name
                        description = if (bucketIndex >= 0) cursor.getString(bucketIndex) else null
                    })
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return result
    }

    private fun onAlbumClick(album: AlbumModel) {
        albums.forEach { it.isSelected = it === album }
        albumAdapter?.notifyDataSetChanged()
        tvAlbumName?.text = album.name
        rvAlbums?.visibility = View.GONE
        // The grid gets a copy of the album's list. Because the FileModel objects are shared,
        // picks stay marked when switching albums.
        imageAdapter?.setItems(ArrayList(album.images ?: arrayListOf()))
    }

    private fun onImageClick(image: FileModel, position: Int) {
        // SINGLE: tapping the picked image clears the pick, and tapping another image replaces it.
        // With [A] picked, tapping B gives [B]; tapping B again gives [].
        if (typeChooser == EChooseImageType.SINGLE) {
            val wasSelected = image.isSelected
            selectedImages.forEach { it.isSelected = false }
            selectedImages.clear()
            if (!wasSelected) {
                image.isSelected = true
                selectedImages.add(image)
            }
        } else {
            // MULTIPLE: each tap toggles. With [A, B, C] numbered 1, 2, 3, tapping B gives [A, C],
            // and renumbering makes them 1, 2.
            if (image.isSelected) {
                image.isSelected = false
                selectedImages.remove(image)
            } else {
                image.isSelected = true
                selectedImages.add(image)
            }
        }
        renumberSelected()
        imageAdapter?.notifyDataSetChanged()
    }

    /**
     * Số thứ tự (1..n) theo thứ tự chọn; ảnh chưa chọn là -1
     */
    private fun renumberSelected() {
        // First sets every unpicked image in every album to -1, which also clears the number of an
        // image that was just unpicked. Then it numbers selectedImages 1..n in tap order.
        albums.forEach { album -> album.images?.forEach { if (!it.isSelected) it.orderNumber = -1 } }
        selectedImages.forEachIndexed { index, file -> file.orderNumber = index + 1 }
    }
}
