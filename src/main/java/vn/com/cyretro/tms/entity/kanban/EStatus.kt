/*
 * Maps integer status codes to status constants, their enum names and localized labels read from
 * string resources.
 */
package vn.com.cyretro.tms.entity.kanban

import android.content.Context
import vn.com.cyretro.tms.R

enum class EStatus(val value: Int) {
    UNFULFILLED(1),
    COMPLETE(3),
    ALL(2)
    ;
    fun getStringStatus(context: Context): String {
        // COMPLETE is reached only through the else branch, which yields the completed label.
        return when(this) {
            UNFULFILLED -> context.resources.getString(R.string.unfulfilled)
            ALL -> context.resources.getString(R.string.project_state_all)
           else ->  context.resources.getString(R.string.completed)
        }
    }
    companion object {
        /**
         * Returns the constant's enum name rather than a localized label; an unmatched code such
         * as 5 falls back to UNFULFILLED.
         */
        fun getString(status: Int): String {
            EStatus.values().forEach {
                if (it.value == status) {
                    return  it.name
                }
            }
            return EStatus.UNFULFILLED.name
        }
    }
}
