/*
 * Lists files for the user to pick in the approval dialog. Each row shows a name, a check mark and
 * either a picture or a type icon. Tapping anywhere on a row passes its FileModel to the callback.
 * The check mark only reflects isSelected and the adapter never changes that flag, so the caller
 * must update the model and rebind the row to show a new state. Every bind sets the visibility of
 * ivSelected, ivIcon and ivImage explicitly, so a recycled row never keeps the state of its
 * previous item.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_task_approval_choose_file.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel

/**
 * With a null callback, taps on a row are ignored.
 */
class ChooseFileAdapter(ctx: Context, its: ArrayList<FileModel>?,private val consumer: ((FileModel?) -> Unit)?) :
    ExtRecyclerViewAdapter<FileModel, ChooseFileAdapter.ViewHolder>(ctx, its) {
    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_approval_choose_file
    }

    /**
     * Lint's UseKtx suggestion is silenced here because visibility is set directly instead of
     * through KTX helpers such as isVisible.
     */
    @SuppressLint("UseKtx")
    override fun onBindContentViewHolder(holder: ViewHolder, data: FileModel?, position: Int) {

        // The whole row is clickable, not a separate control, and the lambda captures this bind's
        // data.
        holder.itemView.setOnClickListener {
            consumer?.invoke(data)
        }
        // set name
        holder.itemView.tvFileName.text = data?.fileName ?: ""
        // set select
        if (data?.isSelected == true) {
            // The check mark shows only when isSelected is exactly true; false and a null model
            // both hide it.
            holder.itemView.ivSelected.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the check mark's space in the layout, so the row keeps the same size
            // either way.
            holder.itemView.ivSelected.visibility = View.INVISIBLE
        }
        //  set data Thumbnail
        if (data?.fileType == EFileType.IMAGE.code || data?.fileType == EFileType.CAMERA_IMAGE.code) {
            // When the row is an image, the picture view is shown and the icon view hidden. The
            // picture is loaded just as in the attachment adapter: a camera image prefers
            // bitmapImage, and a gallery image uses file.
            holder.itemView.ivIcon.visibility = View.INVISIBLE
            holder.itemView.ivImage.visibility = View.VISIBLE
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
                .into(holder.itemView.ivImage)

        } else if (data?.fileMimeType == FileMimeTypeEnum.IMAGE) {
            // A file whose mime type is IMAGE falls back to the fileId link only when file is
            // null.
            holder.itemView.ivIcon.visibility = View.INVISIBLE
            holder.itemView.ivImage.visibility = View.VISIBLE
            // Nếu FileMimeType là IMAGE thì hiển thị ảnh từ data file hoặc Link
            Glide.with(holder.itemView.context)
                .load(if (data.file!= null) data.file else MISACommon.getLinkImage(data.fileId))
                .transform(
                    CenterCrop(),
                    RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.radius_medium))
                )
                .placeholder(R.drawable.ic_launcher_foreground)
                .error(R.drawable.ic_launcher_foreground)
                .into(holder.itemView.ivImage)

        } else {
            // Nếu không phải IMAGE thì hiển thị icon dựa trên FileMimeType
            val resId = when (data?.fileMimeType) {
                // AUDIO has no entry here, unlike the attachment adapter, so audio files show
                // ic_attachment_unknow.
                FileMimeTypeEnum.DOC -> R.drawable.ic_attachment_doc
                FileMimeTypeEnum.EXCEL -> R.drawable.ic_attachment_exel
                FileMimeTypeEnum.PDF -> R.drawable.ic_attachment_pdf
                FileMimeTypeEnum.POWERPOINT -> R.drawable.ic_attachment_powerpoint
                else -> R.drawable.ic_attachment_unknow
            }
            holder.itemView.ivIcon.setImageResource(resId)
            // The icon view is shown and the picture view hidden. This undoes the state a recycled
            // image row may have left.
            holder.itemView.ivIcon.visibility = View.VISIBLE
            holder.itemView.ivImage.visibility = View.INVISIBLE

        }

    }
}
