/*
 * Gson type token that keeps the ArrayList<Member> element type for JSON list deserialization.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.addmemberdepartment

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.project.member.Member

class DepartmentMemberListTypeToken : TypeToken<ArrayList<Member>>()
