/*
 * Project states with integer codes 0 to 2; getString maps each state to a localized label from
 * string resources.
 */
package vn.com.cyretro.tms.entity.project

import android.content.Context

import vn.com.cyretro.tms.R

enum class ProjectStatus(val code: Int) {
    TODO(0) ,
    DOING(1) ,
    DONE(2);

    fun getString(context: Context) : String = when(this) {
        TODO -> context.getString(R.string.todo)
        DOING -> context.getString(R.string.doing)
        DONE -> context.getString(R.string.done)
    }
}
