/*
 * Defines the list's sort orders, each with an integer code, and turns each into a localized title
 * through a Context.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

import android.content.Context
import vn.com.cyretro.tms.R

enum class EFilterList(val value: Int) {
    NONE(0),
    CREATE_DATE_ASC(1),
    CREATE_DATE_DESC(2),
    FINISH_DATE_ASC(3),
    FINISH_DATE_DESC(4),
    START_DATE_ASC(5),
    START_DATE_DESC(6);

    /**
     * Maps every constant to a string resource, with NONE mapped to R.string.empty. The when is
     * exhaustive, so adding a constant will not compile until it is given a title here.
     */
    fun getTitle(context: Context): String {
        return when (this) {
            NONE -> context.getString(R.string.empty)
            CREATE_DATE_ASC -> context.getString(R.string.sort_create_date_asc)
            CREATE_DATE_DESC -> context.getString(R.string.sort_create_date_desc)
            FINISH_DATE_ASC -> context.getString(R.string.sort_finish_date_asc)
            FINISH_DATE_DESC -> context.getString(R.string.sort_finish_date_desc)
            START_DATE_ASC -> context.getString(R.string.sort_start_date_asc)
            START_DATE_DESC -> context.getString(R.string.sort_start_date_desc)
        }
    }
}
