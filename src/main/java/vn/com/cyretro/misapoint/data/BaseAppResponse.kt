/*
 * Adds a nullable typed payload, read from JSON key data, to BaseResponse.
 */
package vn.com.cyretro.misapoint.data

import com.google.gson.annotations.SerializedName

class BaseAppResponse<D> : BaseResponse() {
    @SerializedName("data")
    var data: D? = null
}
