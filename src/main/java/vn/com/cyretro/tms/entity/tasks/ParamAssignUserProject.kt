/*
 * Pairs a TaskID with a Member list. As a plain class, it gets no generated equals or copy.
 */
package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.entity.project.member.Member

class ParamAssignUserProject(
    var TaskID: Int? = null,
    var ProjectUsers : ArrayList<Member>? = null
)
