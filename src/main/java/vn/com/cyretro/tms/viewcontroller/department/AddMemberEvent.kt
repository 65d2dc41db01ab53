package vn.com.cyretro.tms.viewcontroller.department

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member

/**
 *
 * @Param list [ArrayList]
 */
data class AddMemberEvent(
    var list: ArrayList<Member>
)
