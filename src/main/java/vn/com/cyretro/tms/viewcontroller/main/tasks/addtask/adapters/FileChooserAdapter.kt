/*
 * Shows a task's chosen attachments in a list, either as file rows with a type icon and name or as
 * rounded image thumbnails loaded with Glide. Each item's fileType code is its view type. That
 * code picks the layout and holder in onCreateViewHolder and the holder cast in onBindViewHolder.
 * Tapping a row passes the item to consumer. Tapping its clear icon calls removeConsumer, then
 * takes the item out of the shared items list and notifies the removal. Errors while creating or
 * binding rows go to MISACommon.handleException instead of being thrown.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel

/**
 * Công việc - Chọn file, hình ảnh duyệt
 */
class FileChooserAdapter constructor(
    ctx: Context,
    its: ArrayList<FileModel>?,
    private val consumer: ((data: FileModel) -> Unit)? = null,
    private val removeConsumer: ((data: FileModel) -> Unit)? = null
) : ExtRecyclerViewAdapter<FileModel, ExtRecyclerViewHolder>(ctx, its) {
    /**
     * A missing item or a null fileType falls back to the FILE code, so such rows get the file
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.fileType?:EFileType.FILE.code
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ExtRecyclerViewHolder {
        return FileHolder(view)
    }

    override fun onBindContentViewHolder(
        holder: ExtRecyclerViewHolder,
        data: FileModel?,
        position: Int
    ) {
        try {
            if (data != null) {
                // Only the FILE code takes the file row here; image and camera image items go to
                // the ImageHolder branch.
                if (data.fileType == EFileType.FILE.code) {
                    (holder as FileHolder).bindData(data)
                    holder.itemView.setOnClickListener {
                        consumer?.invoke(data)
                    }
                    val ivClear = holder.itemView.findViewById<AppCompatImageView>(R.id.ivClearFile)
                    ivClear.setOnClickListener {
                        // The index is looked up at click time instead of using the bound
                        // position, which can be stale after earlier removals. indexOf matches by
                        // equality, so the first equal item is the one removed.
                        items?.let { list ->
                            val index = list.indexOf(data)
                            if(index>=0){
                                // removeConsumer sees the item while it is still in the list,
                                // before removeAt and the notify.
                                removeConsumer?.invoke(data)
                                list.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                    }
                } else{
                    (holder as ImageHolder).bindData(data)
                    holder.itemView.setOnClickListener {
                        consumer?.invoke(data)
                    }
                    // The same removal as the file branch, wired to the image layout's own clear
                    // icon.
                    val ivClear = holder.itemView.findViewById<AppCompatImageView>(R.id.ivClearImage)
                    ivClear.setOnClickListener {
                        items?.let { list ->
                            val index = list.indexOf(data)
                            if(index>=0){
                                removeConsumer?.invoke(data)
                                list.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onBindViewHolder(holder: ExtRecyclerViewHolder, position: Int) {
        try {
            val item = getItem(position)
            // The cast must match the holder that onCreateViewHolder built for this view type.
            if(getItemViewType(position) == EFileType.FILE.code){
                onBindContentViewHolder(holder as FileHolder, item, position)
            } else{
                onBindContentViewHolder(holder as ImageHolder, item, position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtRecyclerViewHolder {
        try{
            // IMAGE and CAMERA_IMAGE share the image layout, while FILE and any other code get the
            // file layout.
            return if(viewType == EFileType.FILE.code){
                FileHolder(layoutInflater.inflate(R.layout.item_file, parent, false))
            } else if(viewType == EFileType.IMAGE.code){
                ImageHolder(layoutInflater.inflate(R.layout.item_image, parent, false))
            } else if(viewType == EFileType.CAMERA_IMAGE.code){
                ImageHolder(layoutInflater.inflate(R.layout.item_image, parent, false))
            } else{
                FileHolder(layoutInflater.inflate(R.layout.item_file, parent, false))
            }
        } catch (e: Exception) {
            // A file row is still returned after a failure, since this method must hand back a
            // holder.
            MISACommon.handleException(e)
            return FileHolder(layoutInflater.inflate(R.layout.item_file, parent, false))
        }
    }

    /**
     * Layouts are inflated per view type in onCreateViewHolder, so there is no single content
     * layout id.
     */
    override fun getLayoutContentId(): Int = 0

    class FileHolder constructor(itemView:View): ExtRecyclerViewHolder(itemView){
        fun bindData(item: FileModel){
            itemView.apply {
                // Anything but the four listed MIME types, null included, shows the unknown icon.
                findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(when(item.fileMimeType){
                    FileMimeTypeEnum.DOC -> R.drawable.ic_attachment_doc
                    FileMimeTypeEnum.EXCEL -> R.drawable.ic_attachment_exel
                    FileMimeTypeEnum.PDF -> R.drawable.ic_attachment_pdf
                    FileMimeTypeEnum.POWERPOINT -> R.drawable.ic_attachment_powerpoint
                    else -> R.drawable.ic_attachment_unknow
                })
                findViewById<AppCompatImageView>(R.id.ivIcon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvFileName).visibility = View.VISIBLE
                // A null fileName shows as empty text.
                findViewById<TextView>(R.id.tvFileName).text = item.fileName ?: ""
            }
        }
    }

    class ImageHolder constructor(itemView:View): ExtRecyclerViewHolder(itemView){
        fun bindData(item: FileModel){
            itemView.apply {
                try {
                    // IMAGE items load from file, while other types prefer the in-memory
                    // bitmapImage and fall back to file when it is null. For example, a camera
                    // image with no bitmap loads its file. Thumbnails are center-cropped, then
                    // rounded by radius_medium in pixels.
                    Glide.with(context)
                        .load(if(item.fileType == EFileType.IMAGE.code) item.file else item.bitmapImage ?: item.file)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.radius_medium))
                        )
                        .into(findViewById<AppCompatImageView>(R.id.ivImage))
                } catch (e: java.lang.Exception) {
                    MISACommon.handleException(e)
                }
            }
        }
    }
}
