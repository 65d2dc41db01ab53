/*
 * Binds each FileModel to a row with its file name and a thumbnail. Image files get a
 * center-cropped, rounded picture that Glide loads from a link built from the file id. Every other
 * kind gets a fixed icon chosen by MIME type. The base adapter owns the list and inflation; this
 * class only supplies the layout id, the holder and the binding.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.adapters

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.FileModel

class ApprovalFileAdapter(
    ctx: Context,
    its: ArrayList<FileModel>?,
    private val consumer: ((FileModel) -> Unit)?
) : ExtRecyclerViewAdapter<FileModel, ApprovalFileAdapter.ViewHolder>(ctx, its) {
    override fun getLayoutContentId(): Int {
        return R.layout.item_task_approval_file
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, data: FileModel?, position: Int) {
        holder.itemView.apply {
            // A null item shows an empty name instead of failing.
            findViewById<TextView>(R.id.tvFileName).text = data?.fileName ?: ""
            when {
                // A null item fails this test and falls into the icon branch, where it gets the
                // unknown icon.
                data?.fileMimeType == FileMimeTypeEnum.IMAGE -> {
                    // Glide load thumbnail
                    val idImage = data.fileId
                    val linkImage = MISACommon.getLinkImage(idImage)
                    // The corner radius comes from a dimension resource, so it scales with screen
                    // density. The launcher icon is shown while loading and when the load fails.
                    Glide.with(context).load(linkImage).transform(
                        CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.radius_medium))
                    )
                        .placeholder(R.drawable.ic_launcher_foreground)
                        .error(R.drawable.ic_launcher_foreground)
                        .into(findViewById<AppCompatImageView>(R.id.ivThumbnail))
                }
                else -> {
                    // Checks are made in order against the MIME type. Any type not listed, or a
                    // null item, ends at the generic icon.
                    val place = when {
                        data?.fileMimeType== FileMimeTypeEnum.DOC -> R.drawable.ic_attachment_doc
                        data?.fileMimeType== FileMimeTypeEnum.EXCEL -> R.drawable.ic_attachment_exel
                        data?.fileMimeType== FileMimeTypeEnum.PDF -> R.drawable.ic_attachment_pdf
                        data?.fileMimeType== FileMimeTypeEnum.POWERPOINT -> R.drawable.ic_attachment_powerpoint
                        data?.fileMimeType== FileMimeTypeEnum.AUDIO -> R.drawable.ic_file_sound
                        else -> R.drawable.ic_attachment_unknow
                    }
                    this.findViewById<AppCompatImageView>(R.id.ivThumbnail).setImageResource(place)
                }
            }
        }
    }

    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)
}
