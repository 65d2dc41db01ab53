package vn.com.cyretro.tms.entity

import kotlin.jvm.Transient

data class OrganizationEntity (
    val OrganizationUnitID : String? = null,
    val OrganizationUnitCode : String? = null,
    val OrganizationUnitTypeID : Int? = null,
    val OrganizationUnitName : String? = null,
    val MISACode : String? = null,
    val ParentID : String? = null,
    val ParentName : String? = null,
    val BusinessRegistrationCode : String? = null,
    val DateOfIssue : String? = null,
    val PlaceOfIssue : String? = null,
    val Address : String? = null,
    var IsParent : Any? = false,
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
    var SortOrder : Int = 0,
){}
