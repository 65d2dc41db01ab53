package vn.com.cyretro.tms.entity.document

import java.util.ArrayList

class DocumentResponse(
    var SummaryData: Any? = null,
    var PageData: ArrayList<DocumentEntity>? = null,
    var Total: Int? = null,
    var CustomData: Any? = null
)
