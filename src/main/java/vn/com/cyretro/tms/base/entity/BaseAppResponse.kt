/*
 * Adds a typed Data payload to the shared status fields of BaseResponse.
 */
package vn.com.cyretro.tms.base.entity

import com.google.gson.annotations.SerializedName

class BaseAppResponse<D> : BaseResponse() {
    @SerializedName("Data")
    var data: D? = null
}
