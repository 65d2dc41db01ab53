/*
 * Keeps the full type ArrayList<OrganizationEntity> so Gson can parse a JSON array into it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.tms.entity.OrganizationEntity

class OrganizationListTypeToken : TypeToken<ArrayList<OrganizationEntity>>()
