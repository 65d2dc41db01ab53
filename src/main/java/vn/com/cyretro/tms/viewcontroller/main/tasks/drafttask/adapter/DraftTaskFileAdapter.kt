/*
 * Shows a draft task's attached files as recycler rows. Each row shows either an image preview or
 * a type icon with the file name, plus an approval badge and a delete button that may be shown or
 * hidden. ExtRecyclerViewAdapter supplies the list handling, this class supplies the row layout
 * and a ViewHolder, and all per-row work happens in onBindContentViewHolder. Taps go out through
 * the consumer callback: false means the file was opened, true means it was deleted, after which
 * the adapter drops the row from its own list. Each bind sets the visibility of every view in
 * every branch, so a recycled row keeps nothing from the file it showed before.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask.adapter

import android.content.Context
import android.view.View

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
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.ViewHolder

/**
 * its may be null, and the delete handler then does nothing. isShowDelete applies to every row
 * alike. A null consumer turns all taps into no-ops, apart from deletions, which still remove the
 * row.
 */
class DraftTaskFileAdapter(
    ctx: Context,
    its: ArrayList<FileModel>?, private var isShowDelete: Boolean,
    private val consumer: ((file: FileModel?, isDelete: Boolean) -> Unit)?
) : ExtRecyclerViewAdapter<FileModel, ViewHolder>(ctx, its) {
    /**
     * The synthetic views used while binding (rlItem, ivDelete, frmApproval, ivApproval, ivIcon,
     * tvFileName, ivBackground) come from this layout.
     */
    override fun getLayoutContentId(): Int = R.layout.item_task_detail_choose_background

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, data: FileModel?, position: Int) {
        holder.itemView.run {
            // The whole row and rlItem send the same open event, so a tap on either reaches
            // consumer with isDelete false.
            setOnClickListener {
                consumer?.invoke(data, false)
            }
            rlItem.setOnClickListener {
                consumer?.invoke(data, false)
            }
            // The index is looked up when the tap happens, not taken from the bound position,
            // because removing an earlier row shifts later rows without rebinding them. With [A,
            // B, C], deleting A moves B from 1 to 0, and indexOf(B) then gives 0.
            ivDelete.setOnClickListener {
                MISACommon.disableView(it)
                // If data is no longer in the list, for example after a second tap on the same
                // row, the index is -1 and the handler stops before calling back.
                val itemList = items ?: return@setOnClickListener
                val index = itemList.indexOf(data)
                if (index < 0) return@setOnClickListener
                // consumer runs before the removal, so while the callback runs the file is still
                // in items at index.
                consumer?.invoke(data, true)
                itemList.removeAt(index)
                notifyItemRemoved(index)
            }
            // Approval badge only for these master types, unless the approval was undone or cancelled
            if (arrayListOf(4, 12).contains(data?.masterType) && !arrayListOf(
                    ETaskApprovalStatus.UNDO.code,
                    ETaskApprovalStatus.CANCEL.code
                ).contains(data?.taskApprovalStatus)
            ) {
                frmApproval.visibility = View.VISIBLE
            } else {
                frmApproval.visibility = View.GONE
            }
            // The badge icon and background are set whether or not frmApproval is visible. Any
            // status other than APPROVED or REJECT_APPROVAL, including null, gets the pending
            // look.
            when (data?.taskApprovalStatus) {
                ETaskApprovalStatus.APPROVED.code -> {
                    ivApproval.setImageResource(R.drawable.ic_accept_approval_attachment)
                    frmApproval.setBackgroundResource(R.drawable.bg_approval_attachment_accept)
                }

                ETaskApprovalStatus.REJECT_APPROVAL.code -> {
                    ivApproval.setImageResource(R.drawable.ic_reject_approval_attachment)
                    frmApproval.setBackgroundResource(R.drawable.bg_approval_attachment_reject)
                }

                else -> {
                    ivApproval.setImageResource(R.drawable.ic_pending_approval_attachment)
                    frmApproval.setBackgroundResource(R.drawable.bg_approval_attachment_pending)
                }
            }
            // Applied on every bind because a recycled row may carry the other state.
            ivDelete.visibility = if (isShowDelete) View.VISIBLE else View.GONE

            // fileType is checked before fileMimeType. IMAGE loads data.file, while CAMERA_IMAGE
            // prefers bitmapImage and falls back to file when bitmapImage is null.
            if (data?.fileType == EFileType.IMAGE.code || data?.fileType == EFileType.CAMERA_IMAGE.code) {
                ivIcon.visibility = View.GONE
                tvFileName.visibility = View.GONE
                ivBackground.visibility = View.VISIBLE
                Glide.with(context)
                    .load(
                        if (data!!.fileType == EFileType.IMAGE.code) data.file
                        else data.bitmapImage ?: data.file
                    )
                    .placeholder(R.drawable.ic_launcher_foreground)
                    .error(R.drawable.ic_launcher_foreground)
                    .into(ivBackground)
            } else {
                // A null data or a mime type not listed below falls to the else branch and gets
                // the unknown icon.
                when (data?.fileMimeType) {
                    FileMimeTypeEnum.IMAGE -> {
                        ivIcon.visibility = View.GONE
                        tvFileName.visibility = View.GONE
                        ivBackground.visibility = View.VISIBLE
                        // A non-empty linkImageComment takes precedence. Without it, a local file
                        // is loaded with Glide, and with no file the picture is fetched by Picasso
                        // from the link that MISACommon.getLinkImage builds from fileId.
                        if (data!!.linkImageComment.isNullOrEmpty()) {
                            if (data!!.file != null) {
                                Glide.with(context).load(
                                    if (data?.file != null) data?.file
                                    else MISACommon.getLinkImage(data!!.fileId)
                                ).transform(CenterCrop())
                                    .placeholder(R.drawable.animation_loading)
                                    .error(R.drawable.ic_error_outline)
                                    .into(ivBackground)
                            } else {
                                // fit() scales to the measured size of ivBackground, and
                                // centerCrop fills it.
                                Picasso.get().load(MISACommon.getLinkImage(data!!.fileId)).centerCrop().fit().into(ivBackground)
                            }
                        } else {
                            // Only this path rounds the corners, using the radius_medium dimension
                            // converted to pixels.
                            Glide.with(context)
                                .load(data!!.linkImageComment)
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(
                                        context.resources.getDimensionPixelSize(
                                            R.dimen.radius_medium
                                        )
                                    )
                                )
                                .placeholder(R.drawable.animation_loading)
                                .error(R.drawable.ic_error_outline)
                                .into(ivBackground)
                        }
                    }

                    // The document-style branches share one pattern: a per-type icon, the file
                    // name shown and the preview hidden. A null fileName shows as empty text.
                    FileMimeTypeEnum.AUDIO -> {
                        ivIcon.setImageResource(R.drawable.ic_file_sound)
                        ivIcon.visibility = View.VISIBLE
                        tvFileName.visibility = View.VISIBLE
                        ivBackground.visibility = View.GONE
                        tvFileName.text = data?.fileName ?: ""
                    }

                    FileMimeTypeEnum.POWERPOINT -> {
                        ivIcon.setImageResource(R.drawable.ic_attachment_powerpoint)
                        ivIcon.visibility = View.VISIBLE
                        tvFileName.visibility = View.VISIBLE
                        ivBackground.visibility = View.GONE
                        tvFileName.text = data?.fileName ?: ""
                    }

                    FileMimeTypeEnum.PDF -> {
                        ivIcon.setImageResource(R.drawable.ic_attachment_pdf)
                        ivIcon.visibility = View.VISIBLE
                        tvFileName.visibility = View.VISIBLE
                        ivBackground.visibility = View.GONE
                        tvFileName.text = data?.fileName ?: ""
                    }

                    FileMimeTypeEnum.EXCEL -> {
                        ivIcon.setImageResource(R.drawable.ic_attachment_exel)
                        ivIcon.visibility = View.VISIBLE
                        tvFileName.visibility = View.VISIBLE
                        ivBackground.visibility = View.GONE
                        tvFileName.text = data?.fileName ?: ""
                    }

                    FileMimeTypeEnum.DOC -> {
                        ivIcon.setImageResource(R.drawable.ic_attachment_doc)
                        ivIcon.visibility = View.VISIBLE
                        tvFileName.visibility = View.VISIBLE
                        ivBackground.visibility = View.GONE
                        tvFileName.text = data?.fileName ?: ""
                    }

                    else -> {
                        // Reached for null data too, so the row still resets all three views.
                        ivIcon.setImageResource(R.drawable.ic_attachment_unknow)
                        ivIcon.visibility = View.VISIBLE
                        tvFileName.visibility = View.VISIBLE
                        ivBackground.visibility = View.GONE
                        tvFileName.text = data?.fileName ?: ""
                    }
                }
            }
        }
    }
}
