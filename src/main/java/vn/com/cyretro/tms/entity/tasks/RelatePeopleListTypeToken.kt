/*
 * Keeps ArrayList<Member> as a runtime Type for Gson to parse.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.project.member.Member

class RelatePeopleListTypeToken : TypeToken<ArrayList<Member>>()
