/*
 * Binds task attachments into a recycler list, with each row showing either an image preview or a
 * type icon with the file name. Taps go to one consumer, with a flag that tells a delete-icon tap
 * apart from an ordinary tap. Rows for master types 4 and 12 also show an approval badge that is
 * coloured by approval status.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.content.Context
import android.view.View

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_task_detail_choose_background.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus

/**
 * isShowDelete applies to every row alike, and consumer may be null, in which case taps do
 * nothing.
 */
class TaskDetailFileAdapter(
    ctx: Context,
    its: ArrayList<FileModel>?,
    private var isShowDelete: Boolean,
    private val consumer: ((FileModel?, delete: Boolean) -> Unit)?
) : ExtRecyclerViewAdapter<FileModel, ViewHolder>(
    ctx,
    its
) {
    /**
     * Each branch below sets the visibility of ivIcon, tvFileName and ivBackground, so a recycled
     * row never keeps the layout of the item it showed before.
     */
    override fun onBindContentViewHolder(
        holder: ViewHolder,
        data: FileModel?,
        position: Int
    ) {
        holder.itemView.setOnClickListener {
            consumer?.invoke(data,false)
        }
        // rlItem gets its own listener because a clickable child takes taps in its area, so the
        // row listener alone would miss them.
        holder.itemView.rlItem.setOnClickListener {
            consumer?.invoke(data,false)
        }
        // The tapped view goes to MISACommon.disableView before the consumer is told with delete =
        // true.
        holder.itemView.ivDelete.setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(data,true)
        }
        // Example: masterType 12 with status APPROVED shows the badge, while masterType 12 with
        // CANCEL, or a null item, hides it.
        holder.itemView.frmApproval.isVisible = arrayListOf(4, 12).contains(data?.masterType)
                && !arrayListOf(ETaskApprovalStatus.UNDO.code, ETaskApprovalStatus.CANCEL.code).contains(data?.taskApprovalStatus)
        // Only APPROVED and REJECT_APPROVAL get their own icon and background; every other status,
        // null included, falls back to the pending look, even when the badge is hidden.
        when(data?.taskApprovalStatus){
            ETaskApprovalStatus.APPROVED.code -> {
                holder.itemView.ivApproval.setImageResource(R.drawable.ic_accept_approval_attachment)
                holder.itemView.frmApproval.setBackgroundResource(R.drawable.bg_approval_attachment_accept)
            }
            ETaskApprovalStatus.REJECT_APPROVAL.code -> {
                holder.itemView.ivApproval.setImageResource(R.drawable.ic_reject_approval_attachment)
                holder.itemView.frmApproval.setBackgroundResource(R.drawable.bg_approval_attachment_reject)
            }
            else -> {
                holder.itemView.ivApproval.setImageResource(R.drawable.ic_pending_approval_attachment)
                holder.itemView.frmApproval.setBackgroundResource(R.drawable.bg_approval_attachment_pending)
            }
        }
        if (this.isShowDelete){
            holder.itemView.ivDelete.visibility = View.VISIBLE
        }else{
            holder.itemView.ivDelete.visibility = View.GONE
        }
        // For these file types data is known to be non-null inside the branch, because a null item
        // fails both comparisons.
        if (data?.fileType == EFileType.IMAGE.code || data?.fileType == EFileType.CAMERA_IMAGE.code) {
            holder.itemView.ivIcon.visibility = View.GONE
            holder.itemView.tvFileName.visibility = View.GONE
            holder.itemView.ivBackground.visibility = View.VISIBLE
            // Camera images prefer the in-memory bitmap when it is available
            Glide.with(holder.itemView.context)
                .load(if (data.fileType == EFileType.IMAGE.code) data.file else data.bitmapImage ?: data.file)
                .placeholder(R.drawable.ic_launcher_foreground)
                .error(R.drawable.ic_launcher_foreground)
                .into(holder.itemView.ivBackground)
        } else if (data?.fileMimeType == FileMimeTypeEnum.IMAGE) {
            holder.itemView.ivIcon.visibility = View.GONE
            holder.itemView.tvFileName.visibility = View.GONE
            holder.itemView.ivBackground.visibility = View.VISIBLE
            // A missing or empty linkImageComment means the preview comes from the local file if
            // there is one, or else from the link that MISACommon.getLinkImage builds from fileId.
            if (data.linkImageComment.isNullOrEmpty()) {
                if (data.file != null) {
                    Glide.with(holder.itemView.context)
                        .load(if (data.file != null) data.file else MISACommon.getLinkImage(data.fileId))
                        .transform(CenterCrop())
                        .placeholder(R.drawable.animation_loading)
                        .error(R.drawable.ic_error_outline)
                        .into(holder.itemView.ivBackground)
                } else {
                    // Picasso loads only the server image and fits it to the view with a center
                    // crop.
                    Picasso.get()
                        .load(MISACommon.getLinkImage(data.fileId))
                        .centerCrop()
                        .fit()
                        .into(holder.itemView.ivBackground)
                }
            } else {
                // A comment image link is shown with a center crop and corners rounded to the
                // radius_medium dimension.
                Glide.with(holder.itemView.context)
                    .load(data.linkImageComment)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.radius_medium))
                    )
                    .placeholder(R.drawable.animation_loading)
                    .error(R.drawable.ic_error_outline)
                    .into(holder.itemView.ivBackground)
            }
        } else {
            // Files that are not images show an icon chosen by MIME type, and unknown, null or
            // image-less types get the generic icon.
            when (data?.fileMimeType) {
                FileMimeTypeEnum.DOC -> holder.itemView.ivIcon.setImageResource(R.drawable.ic_attachment_doc)
                FileMimeTypeEnum.EXCEL -> holder.itemView.ivIcon.setImageResource(R.drawable.ic_attachment_exel)
                FileMimeTypeEnum.PDF -> holder.itemView.ivIcon.setImageResource(R.drawable.ic_attachment_pdf)
                FileMimeTypeEnum.POWERPOINT -> holder.itemView.ivIcon.setImageResource(R.drawable.ic_attachment_powerpoint)
                FileMimeTypeEnum.AUDIO -> holder.itemView.ivIcon.setImageResource(R.drawable.ic_file_sound)
                else -> holder.itemView.ivIcon.setImageResource(R.drawable.ic_attachment_unknow)
            }
            holder.itemView.ivIcon.visibility = View.VISIBLE
            holder.itemView.tvFileName.visibility = View.VISIBLE
            holder.itemView.ivBackground.visibility = View.GONE
            // A null item or a null name shows an empty label instead of keeping the previous
            // row's text.
            holder.itemView.tvFileName.text = data?.fileName ?: ""
        }

    }

    override fun onCreateContentViewHolder(
        view: View,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Every row uses this one layout, and the holder created above wraps the view inflated from
     * it.
     */
    override fun getLayoutContentId(): Int {
        return R.layout.item_task_detail_choose_background
    }

}
