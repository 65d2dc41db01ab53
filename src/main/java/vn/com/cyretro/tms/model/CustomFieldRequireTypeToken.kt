/*
 * Gives Gson the generic type ArrayList of CustomField for deserializing lists.
 */
package vn.com.cyretro.tms.model

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.tasks.CustomField

class CustomFieldRequireTypeToken : TypeToken<ArrayList<CustomField>>()
