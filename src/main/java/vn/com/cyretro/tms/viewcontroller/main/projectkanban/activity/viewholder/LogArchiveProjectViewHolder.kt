/*
 * Binds one activity-log row about a project being archived or restored. The entry's value JSON is
 * parsed into a Project, whose name fills tvProjectName and whose projectUsers feed a horizontal
 * member list built by initListMember. The icon, padding and tint are set on each bind, and the
 * description and date rows are hidden. Title, time, author avatar and unread dot are filled the
 * same way as in the other log rows.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter.DeleteMemberAdapter

class LogArchiveProjectViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {

    override fun findViewByID(itemView: View) {

    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                val action: Int? = entity.action?.toInt()
                findViewById<TextView>(R.id.tvTitle).text = action?.run { EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(context, this, entity) }.run { Html.fromHtml(this) }

                findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")

                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)

                // A null value skips parsing, so obj is null. The project name is then cleared,
                // and initListMember receives null, which it turns into an empty list.
                val obj = entity.value?.let { MISACommon.convertJsonToObject(it, Project::class.java) }

                findViewById<TextView>(R.id.tvProjectName).text = obj?.projectName

                // The archive icon is chosen only when action equals EActivity.StoreProject.value.
                // Every other code, including a null action, gets the restore icon.
                Glide.with(context).load(
                    if (entity.action?.toInt() == EActivity.StoreProject.value) {
                        R.drawable.ic_archive_task
                    } else {
                        R.drawable.ic_restore
                    }
                ).into(findViewById<AppCompatImageView>(R.id.ivIcon))

                // Padding and tint are reset on every bind, so the icon looks the same whatever a
                // recycled view carried before.
                findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(0, 0, 0, 0)
                findViewById<AppCompatImageView>(R.id.ivIcon).setColorFilter(ContextCompat.getColor(context, R.color.textGray))

                findViewById<TextView>(R.id.tvDescription).gone()
                findViewById<LinearLayout>(R.id.lnDate).gone()

                initListMember(obj?.projectUsers, findViewById(R.id.rvMember))

                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead != null && entity.isRead!!.toInt() == 0) View.VISIBLE else View.INVISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm khởi tạo danh sách thành viên
     */
    private fun initListMember(projectUsers: ArrayList<User>?, rvMember: RecyclerView) {
        try {
            rvMember.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvMember.setHasFixedSize(true)

            val adapter = DeleteMemberAdapter(context)

            if (projectUsers.isNullOrEmpty()) {
                adapter.members = (ArrayList())
            } else {
                adapter.members = (projectUsers)
            }
            rvMember.adapter = adapter

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
