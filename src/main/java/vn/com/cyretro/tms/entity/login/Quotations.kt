/*
 * Holds one quotation's author and text; both default to null when absent.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class Quotations(
    @SerializedName("Author")
    val author: String? = null,
    @SerializedName("QuotationsText")
    val quotationsText: String? = null
)
