/*
 * Gson type token that keeps the full generic type ArrayList<DataDepartmentEntity> for
 * deserialization.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

class DepartmentListTypeToken : TypeToken<ArrayList<DataDepartmentEntity>>()
