/*
 * Binds an activity-log entry about a created project. All project data comes from the entry's
 * value_2: the name, an optional description, an optional date range, an icon loaded by Glide over
 * a circle tinted with the project colour, and the member list. binData fills the views top to
 * bottom and then passes the members to initListMember, which installs a fresh horizontal
 * DeleteMemberAdapter on each bind. Exceptions in either method go to MISACommon.handleException.
 * If a failure happens partway through binData, the views after that point keep whatever a
 * previous bind left in them.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chinalwb.are.android.inner.Html
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter.DeleteMemberAdapter

class LogCreateProjectViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {
    override fun findViewByID(itemView: View) {
    }

    /**
     * Sets a new layout manager and adapter each time it runs, so a recycled row never keeps the
     * previous entry's members. A null or empty list gives an adapter holding an empty list rather
     * than a null one.
     */
    private fun initListMember(projectUsers: ArrayList<User>?, rvMember: RecyclerView) {
        try {
            rvMember.run {
                layoutManager = LinearLayoutManager(
                    this@LogCreateProjectViewHolder.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                setHasFixedSize(true)
                val myDeleteMemberAdapter = DeleteMemberAdapter(this@LogCreateProjectViewHolder.context)
                if (projectUsers.isNullOrEmpty()) {
                    myDeleteMemberAdapter.members = (arrayListOf())
                } else {
                    myDeleteMemberAdapter.members = (projectUsers)
                }
                adapter = myDeleteMemberAdapter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(
                    entity.action?.toInt()?.let { action ->
                        EActivity.valueOf(EActivity.CREATE_TASK.name)
                            .getLogAction(context, action, entity)
                    }
                )
                findViewById<TextView>(R.id.tvTime).text =
                    entity.logTime?.toDate("dd/MM/yyyy HH:mm")
                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
                // When value_2 or its icon is null, Glide receives a null model; otherwise the
                // icon name is turned into a URL by MISACommon.getLinkIcon.
                Glide.with(context).load(
                    entity.value_2?.let { value2 ->
                        value2.icon?.let { icon ->
                            MISACommon.getLinkIcon(icon)
                        }
                    }
                ).placeholder(R.drawable.ic_project_24).into(findViewById<AppCompatImageView>(R.id.ivIcon))
                // The circle is tinted with iconColor using SRC_ATOP. Color.parseColor throws
                // IllegalArgumentException on a malformed colour string, which the outer catch
                // handles, so the rest of the bind is skipped.
                val circle = ContextCompat.getDrawable(context, R.drawable.circle_red)
                entity.value_2?.iconColor?.let { color ->
                    circle?.setColorFilter(
                        Color.parseColor(color),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                findViewById<AppCompatImageView>(R.id.ivIcon).background = circle
                findViewById<TextView>(R.id.tvProjectName).text = entity.value_2?.projectName
                // An empty or null description hides the text view with GONE, so it takes no
                // space.
                findViewById<TextView>(R.id.tvDescription).let {
                    it.text = entity.value_2?.decription
                    it.visibility =
                        if (entity.value_2?.decription.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // The date text and its icon are hidden only when both startDate and endDate are
                // null. If either one is present, both views are shown.
                findViewById<TextView>(R.id.tvDate).visibility =
                    if (entity.value_2?.startDate == null && entity.value_2?.endDate == null) View.GONE else View.VISIBLE
                findViewById<AppCompatImageView>(R.id.ivDate).visibility =
                    if (entity.value_2?.startDate == null && entity.value_2?.endDate == null) View.GONE else View.VISIBLE
                // Both ends are converted by DateTimeUtil.convertDateTime, which is given a
                // pattern with milliseconds and a zone offset, and the two ends are joined with "
                // - ".
                findViewById<TextView>(R.id.tvDate).apply {
                    text =
                        "${
                            entity.value_2?.startDate?.let {
                                DateTimeUtil.convertDateTime(it, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                            }
                        } - ${
                            entity.value_2?.endDate?.let {
                                DateTimeUtil.convertDateTime(it, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                            }
                        }"
                }
                val projectUsers = entity.value_2?.projectUsers

                val rvMemberView = findViewById<RecyclerView>(R.id.rvMember)
                initListMember(
                    projectUsers = projectUsers,
                    rvMember = rvMemberView as RecyclerView
                )

                // The unread dot shows only when isRead is 0. Any other value, null included,
                // hides it with INVISIBLE, which still reserves its space in the layout.
                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
