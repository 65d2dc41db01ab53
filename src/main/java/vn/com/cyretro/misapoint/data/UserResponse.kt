/*
 * Wraps one UserInformation under the property user, which defaults to null.
 */
package vn.com.cyretro.misapoint.data

data class UserResponse(

    var user: UserInformation? = null
)
