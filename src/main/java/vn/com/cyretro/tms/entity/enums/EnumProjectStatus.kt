/*
 * Project status filter values that pair a status id with a string resource for the label.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class EnumProjectStatus(val statusID: Int, val statusName : Int){
    /**
     * Uses -1, outside the positive ids of the other two entries.
     */
    PROJECT_STATE_ALL(-1,R.string.project_state_all),
    PROJECT_STATE_ACTIVE(1,R.string.project_state_active),
    PROJECT_STATE_STORED(2,R.string.project_state_stored)
}
