/*
 * Gson type token that keeps the ArrayList<Member> element type for JSON list deserialization.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member

class CurrentMemberListTypeToken : TypeToken<ArrayList<Member>>()
