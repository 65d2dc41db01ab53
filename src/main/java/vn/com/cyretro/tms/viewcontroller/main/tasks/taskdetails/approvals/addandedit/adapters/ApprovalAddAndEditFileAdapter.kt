/*
 * Shows the files attached to an approval as rows with a file name, a delete icon and a thumbnail.
 * The adapter takes a context, an optional list of FileModel and an optional callback, and hands
 * both list and context to ExtRecyclerViewAdapter. Tapping a row's delete icon passes that row's
 * FileModel to the callback; the adapter does not remove anything from its list itself. Thumbnails
 * are chosen in a fixed order: the fileType code first, then the fileMimeType, and only then a
 * fixed icon.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.adapters

import android.content.Context
import android.view.View

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_task_approval_file.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel

/**
 * The callback is nullable, so with null a delete tap does nothing.
 */
class ApprovalAddAndEditFileAdapter(ctx: Context, its: ArrayList<FileModel>?,private val consumer: ((FileModel?) -> Unit)?) :
    ExtRecyclerViewAdapter<FileModel,ApprovalAddAndEditFileAdapter.ViewHolder>(ctx, its) {
    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_approval_file
    }

    /**
     * Data may be null. The name then becomes "" and both safe-call checks fail, so the row falls
     * to the icon branch and shows ic_attachment_unknow. A CAMERA_IMAGE row loads bitmapImage, or
     * file when bitmapImage is null. An IMAGE row always loads file, even when a bitmap exists. A
     * row whose mime type is IMAGE loads file, or the link that MISACommon.getLinkImage builds
     * from fileId when file is null.
     */
    override fun onBindContentViewHolder(holder: ViewHolder, data: FileModel?, position: Int) {
        holder.itemView.tvFileName.text = data?.fileName ?: ""
        // The delete icon is made visible on every bind, whatever the data.
        holder.itemView.ivDelete.isVisible=true
        // The listener is replaced on each bind, so a recycled row reports its current item and
        // not the one it showed before.
        holder.itemView.ivDelete.setOnClickListener {
            consumer?.invoke(data)
        }
        //  set data Thumbnail
        if (data?.fileType == EFileType.IMAGE.code || data?.fileType == EFileType.CAMERA_IMAGE.code) {
            // Nếu EFileType là IMAGE/CAMERA_IMAGE thì hiển thị ảnh từ file hoặc bitmap
            Glide.with(holder.itemView.context)
                .load(if (data.fileType == EFileType.IMAGE.code) data.file
                else data.bitmapImage ?: data.file)
                .transform(
                    CenterCrop(),
                    RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.radius_medium))
                )
                .placeholder(R.drawable.ic_launcher_foreground)
                .error(R.drawable.ic_launcher_foreground)
                .into(holder.itemView.ivThumbnail)
        } else if (data?.fileMimeType == FileMimeTypeEnum.IMAGE) {
            // Nếu FileMimeType là IMAGE thì hiển thị ảnh từ data file hoặc Link
            Glide.with(holder.itemView.context)
                .load(if (data.file != null) data.file else MISACommon.getLinkImage(data.fileId))
                .transform(
                    CenterCrop(),
                    RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.radius_medium))
                )
                .placeholder(R.drawable.ic_launcher_foreground)
                .error(R.drawable.ic_launcher_foreground)
                .into(holder.itemView.ivThumbnail)
        } else {
            // Nếu không phải IMAGE thì hiển thị icon dựa trên FileMimeType
            val resId = when (data?.fileMimeType) {
                // Only these five mime types get their own icon; every other value, and null, gets
                // ic_attachment_unknow.
                FileMimeTypeEnum.DOC -> R.drawable.ic_attachment_doc
                FileMimeTypeEnum.EXCEL -> R.drawable.ic_attachment_exel
                FileMimeTypeEnum.PDF -> R.drawable.ic_attachment_pdf
                FileMimeTypeEnum.POWERPOINT -> R.drawable.ic_attachment_powerpoint
                // AUDIO has its own icon in this adapter.
                FileMimeTypeEnum.AUDIO -> R.drawable.ic_file_sound
                else -> R.drawable.ic_attachment_unknow
            }
            // In this branch the icon goes into the same ivThumbnail view that the image branches
            // load through Glide.
            holder.itemView.ivThumbnail.setImageResource(resId)

        }
    }
}
