/*
 * Gson model for one entry; only email is renamed, to "Email", while the other properties keep
 * their own names.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class PeopleInvolvedParams(
    var TaskPeopleInvolvedID : Int? = null,
    var UserID : String? = null,
    var FullName : String? = null,
    @SerializedName("Email") var email : String? = null,
    var State : Int ? = null,
    var TaskID : Int ? =null
)
