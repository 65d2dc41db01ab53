/*
 * Carries an app code and a domain value that Gson reads and writes under the keys AppCode and
 * Domain.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

class CustomizeAPI {
    @SerializedName("AppCode")
    var appCode: String? = null

    /**
     * The Kotlin property is named path, but its JSON key is Domain.
     */
    @SerializedName("Domain")
    var path: String? = null

    constructor(appCode: String?, path: String?) {
        this.appCode = appCode
        this.path = path
    }

}
