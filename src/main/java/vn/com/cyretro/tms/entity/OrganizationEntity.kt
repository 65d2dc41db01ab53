/*
 * Organization unit record mapped by Gson, plus a serialized selection flag and an unserialized
 * sort order.
 */
package vn.com.cyretro.tms.entity

import kotlin.jvm.Transient
import com.google.gson.annotations.SerializedName

data class OrganizationEntity (
    @SerializedName("OrganizationUnitID") val organizationUnitID : String? = null,
    @SerializedName("OrganizationUnitCode") val organizationUnitCode : String? = null,
    val OrganizationUnitTypeID : Int? = null,
    @SerializedName("OrganizationUnitName") val organizationUnitName : String? = null,
    val MISACode : String? = null,
    @SerializedName("ParentID") val parentID : String? = null,
    val ParentName : String? = null,
    val BusinessRegistrationCode : String? = null,
    val DateOfIssue : String? = null,
    val PlaceOfIssue : String? = null,
    val Address : String? = null,
    @SerializedName("IsParent") var isParent : Any? = false,
    val IsProduce : Boolean? = false,
    val IsSupport : Boolean? = false,
    val IsBusiness : Boolean? = false,
    val QuantityEmployee : Int? = 0,
    val IsUpdateStatusChild : Boolean? = false,
    val TenantID : String? = null,
    val CreatedDate : String? = null,
    val State : Any? = 0,
    var selected : Boolean = false,
    @Transient
    var sortOrder : Int = 0,
){
    /**
     * Has no storage of its own: reads and writes go straight to selected.
     */
    var isSelected: Boolean
        get() = selected
        /**
         * Kotlin would name this setter setSelected, which clashes on the JVM with the selected
         * property's setter, so it is renamed.
         */
        @JvmName("setIsSelected") set(value) { selected = value }
}
