package vn.com.cyretro.tms.entity.filter.document

/** The conditions offered by the document filter of a project. */
enum class EDocumentFilter {
    DATE,
    UPLOADER
}
