/*
 * Gson type token carrying ArrayList<ValidateInfo> for deserializing JSON lists.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.ValidateInfo

class ValidateInfoListTypeToken : TypeToken<ArrayList<ValidateInfo>>()
