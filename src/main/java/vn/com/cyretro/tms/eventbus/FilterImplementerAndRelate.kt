package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.project.member.Member

/** EventBus event: the assignee/related people of task [taskID] in project [projectID] were chosen. */
class FilterImplementerAndRelate(val taskID: Int, val listMember: ArrayList<Member>?, val projectID: Int?)
