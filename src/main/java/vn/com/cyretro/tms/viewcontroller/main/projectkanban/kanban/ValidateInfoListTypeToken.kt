/*
 * Keeps ArrayList<ValidateInfo> at runtime so Gson can parse JSON into that typed list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.ValidateInfo

class ValidateInfoListTypeToken : TypeToken<ArrayList<ValidateInfo>>(){
}
