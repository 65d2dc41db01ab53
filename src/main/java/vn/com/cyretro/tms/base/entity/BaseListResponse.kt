/*
 * Holds one page of Gson-mapped items from PageData, plus the IsViewMore values as an untyped
 * list.
 */
package vn.com.cyretro.tms.base.entity

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BaseListResponse<D>(
    @SerializedName("PageData") var pageData: ArrayList<D>? = null,
    @SerializedName("IsViewMore") var isViewMore: ArrayList<Any>? = null
)
