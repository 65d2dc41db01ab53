/*
 * Organization unit ID and name pair; both fields are nullable and default to null.
 */
package vn.com.cyretro.tms.entity

data class OrganizationFilterEntity (
    val OrganizationUnitID: String? = null,
    val OrganizationUnitName : String? = null
){ }
