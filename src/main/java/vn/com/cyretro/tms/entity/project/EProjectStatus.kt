/*
 * Pairs each project status or list filter with a numeric value and a string resource for its
 * label, and getTitle turns that resource into text through the given Context.
 */
package vn.com.cyretro.tms.entity.project

import android.content.Context
import vn.com.cyretro.tms.R

enum class EProjectStatus constructor(
    val value: Int, val titleName : Int
) {
    ALL( -1, R.string.project_state_all),
    ACTIVE(1, R.string.project_state_active),
    STORED(2, R.string.project_state_stored),
    /**
     * These values repeat ones above (1 as in ACTIVE, 2 as in STORED), so value alone does not
     * identify an entry, and ALL_PROJECT_TEAM uses the same label as ALL.
     */
    ALL_PROJECT_TEAM( 1, R.string.project_state_all),
    PROJECT_MY_TEAM( 2,  R.string.project_my_team),
    PROJECT_CREATE( 3,  R.string.project_created),
    PROJECT_SEARCH( 4,  R.string.project_search);

    fun getTitle(context: Context) : String{
        return context.resources.getString(titleName)
    }

}
