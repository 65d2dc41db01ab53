/*
 * Holds one Gson-parsed page of DocumentEntity records, with a total and untyped summary and
 * custom data.
 */
package vn.com.cyretro.tms.entity.document

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

class DocumentResponse(
    var SummaryData: Any? = null,
    @SerializedName("PageData") var pageData: ArrayList<DocumentEntity>? = null,
    var Total: Int? = null,
    var CustomData: Any? = null
)
