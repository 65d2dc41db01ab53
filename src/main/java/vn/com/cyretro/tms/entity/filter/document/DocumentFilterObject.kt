package vn.com.cyretro.tms.entity.filter.document

import vn.com.cyretro.tms.entity.project.member.Member

/** One row of the document filter: the upload date ([date]) or the uploaders ([member]). */
class DocumentFilterObject(
    var type: EDocumentFilter,
    var date: DocumentFilterDateObject? = null,
    var member: ArrayList<Member>? = null
)
