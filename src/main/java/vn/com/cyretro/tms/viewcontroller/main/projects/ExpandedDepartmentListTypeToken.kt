/*
 * Carries the ArrayList<String> type to Gson so a JSON string array can be parsed into exactly
 * that type.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ExpandedDepartmentListTypeToken : TypeToken<ArrayList<String>>()
