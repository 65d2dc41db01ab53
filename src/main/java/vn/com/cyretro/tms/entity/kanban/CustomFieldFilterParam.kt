package vn.com.cyretro.tms.entity.kanban

data class CustomFieldFilterParam (
    val CustomFieldID: Int?                 = null,
    val CustomFieldName: String?            = null,
    val DataType: Int?                      = null,
    val Operation: String?                  = null,
    var Value: String?                      = null,
    var FromDate: String?                   = null,
    var ToDate: String?                     = null,
    )
