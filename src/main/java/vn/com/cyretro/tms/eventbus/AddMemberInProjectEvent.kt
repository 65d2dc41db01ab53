package vn.com.cyretro.tms.eventbus

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member

/**
 * create event when add member to project
 */
class AddMemberInProjectEvent(var items: ArrayList<Member>)
