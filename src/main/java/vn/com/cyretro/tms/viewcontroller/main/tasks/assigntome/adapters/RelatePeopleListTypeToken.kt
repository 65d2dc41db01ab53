/*
 * Gson type token that keeps the generic type ArrayList<Member> for parsing JSON lists of related
 * people.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.project.member.Member

class RelatePeopleListTypeToken : TypeToken<ArrayList<Member>>()
