/*
 * Saves the icon name and color chosen in ChooseIconDialog onto the project, then refreshes the
 * header. Glide loads the icon from the link built by MISACommon.getLinkIcon into ivIcon. The
 * circle_red drawable, tinted with the chosen color, becomes the rlRoundIcon background. Editing
 * is enabled at the end.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.dialog.ChooseIconDialog

class ProjectIconSaveHandler(val fragment: UserInProjectFragment,val view:View) : ChooseIconDialog.OnSaveIcon {

    override fun onSaveIcon(iconName: String, color: String) {
        fragment.project.icon = iconName
        fragment.project.iconColor = color
        // fragment.view!! throws once the fragment's view is gone, so this must run while the view
        // exists.
        Glide.with(view.context!!)
            .load(fragment.project.icon?.let { MISACommon.getLinkIcon(it) })
            .into(fragment.view!!.findViewById<AppCompatImageView>(R.id.ivIcon))

        val drawable = ContextCompat.getDrawable(view.context!!, R.drawable.circle_red)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. SRC_ATOP
        // keeps the circle's shape and paints it in that color.
        drawable?.setColorFilter( Color.parseColor(fragment.project.iconColor), PorterDuff.Mode.SRC_ATOP)

        fragment.view!!.findViewById<RelativeLayout>(R.id.rlRoundIcon).background = drawable
        fragment.enableEdit()
    }

}
