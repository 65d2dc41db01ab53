/*
 * Gson type token that keeps the generic ArrayList<OrganizationEntity> type for parsing JSON
 * lists.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.OrganizationEntity

class OrganizationListType : TypeToken<ArrayList<OrganizationEntity>?>()
