/*
 * Describes one tenant record, with Gson SerializedName annotations mapping its JSON keys to
 * camel-case fields, and is Serializable for Java serialization.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every constructor parameter has a default, so the class can be built with no arguments. The
 * numeric fields state, iD and editVersionConvert are non-null and start at zero, and isSelect,
 * having no SerializedName, starts false.
 */
class ListTenantItem(
    @SerializedName("Tax")
    var tax: String? = null,
    @SerializedName("PassWarningCode")
    var passWarningCode: Any? = null,
    @SerializedName("CreatedBy")
    var createdBy: Any? = null,
    @SerializedName("TenantName")
    var tenantName: String? = null,
    @SerializedName("OldData")
    var oldData: Any? = null,
    @SerializedName("ModifiedDate")
    var modifiedDate: String? = null,
    @SerializedName("ModifiedBy")
    var modifiedBy: Any? = null,
    @SerializedName("EditVersionConvert")
    var editVersionConvert: Double = 0.0,
    @SerializedName("TenantID")
    var tenantID: String? = null,
    @SerializedName("MISAID")
    var mISAID: String? = null,
    @SerializedName("EditVersion")
    var editVersion: Any? = null,
    @SerializedName("State")
    var state: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String? = null,
    @SerializedName("TenantCode")
    var tenantCode: String? = null,
    @SerializedName("ID")
    var iD: Int = 0,
    var isSelect: Boolean = false
) :
    Serializable
