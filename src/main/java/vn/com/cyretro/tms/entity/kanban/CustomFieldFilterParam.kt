/*
 * Carries one custom-field filter, with the field's ID, name, data type and operation, plus a
 * value or a date range.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

data class CustomFieldFilterParam (
    @SerializedName("CustomFieldID") val customFieldID: Int?                 = null,
    val CustomFieldName: String?            = null,
    val DataType: Int?                      = null,
    val Operation: String?                  = null,
    @SerializedName("Value") var value: String?                      = null,
    @SerializedName("FromDate") var fromDate: String?                   = null,
    @SerializedName("ToDate") var toDate: String?                     = null,
    )
