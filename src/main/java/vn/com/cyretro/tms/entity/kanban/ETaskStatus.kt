/*
 * Maps integer task status codes, including -1 for ACTIVE, to constants, enum names and localized
 * labels.
 */
package vn.com.cyretro.tms.entity.kanban

import android.content.Context
import vn.com.cyretro.tms.R

enum class ETaskStatus(val code: Int) {
    ALL(1),
    ACTIVE(-1),
    STORE(2)
    ;
    fun getStringStatus(context: Context): String {
        // STORE is reached only through the else branch, which yields the stored label.
        return when(this) {
            ALL -> context.getString(R.string.project_state_all)
            ACTIVE -> context.getString(R.string.project_state_active)
            else ->  context.getString(R.string.project_state_stored)
        }
    }

    companion object {
        /**
         * Searches the constants by code and returns the enum name; an unknown code such as 0
         * yields ALL.
         */
        fun getString(status: Int): String {
            ETaskStatus.values().forEach {
                if (it.code == status) {
                    return  it.name
                }
            }
            return ETaskStatus.ALL.name
        }
    }
}
