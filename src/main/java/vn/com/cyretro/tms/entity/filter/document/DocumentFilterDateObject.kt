package vn.com.cyretro.tms.entity.filter.document

import vn.com.cyretro.tms.utils.TimeFilterEnum

/** Upload-date condition of the document filter: the chosen period and its range. */
class DocumentFilterDateObject(
    var timeEnum: TimeFilterEnum? = null,
    var startDate: String? = null,
    var endDate: String? = null
)
