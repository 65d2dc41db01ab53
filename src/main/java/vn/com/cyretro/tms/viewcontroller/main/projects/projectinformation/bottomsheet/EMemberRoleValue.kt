/*
 * Enumerates the three member roles, pairing each numeric code with string resource ids for its
 * title and description, and resolves those ids to text through a given Context.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet

import android.content.Context
import vn.com.cyretro.tms.R

enum class EMemberRoleValue(val code: Int, val titleName: Int, val desc: Int) {
    ADMIN(1, R.string.admin_role, R.string.admin_role_desc),
    MEMBER(2, R.string.member_role, R.string.member_role_desc),
    LIMIT(3, R.string.limit_role, R.string.limit_role_desc);

    fun getTitle(context: Context): String {
        return context.resources.getString(this.titleName)
    }

    fun getDesc(context: Context): String {
        return context.resources.getString(this.desc)
    }
}
