/*
 * Login request body: the constructor arguments become the UserName and Password JSON fields.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

class ObjectLogin(user:String, password:String) {
    @SerializedName("UserName") var userName:String? = user
    @SerializedName("Password") var password:String? = password
}
