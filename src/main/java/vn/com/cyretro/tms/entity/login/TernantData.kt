/*
 * Gson-mapped payload pairing a multi-tenant flag, false by default, with a user.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

class TernantData {
    @SerializedName("IsMultiTenants")
    var isMultiTenants: Boolean = false

    @SerializedName("User")
    var user: User? = null
}
