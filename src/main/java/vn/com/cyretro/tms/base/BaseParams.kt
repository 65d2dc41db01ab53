package vn.com.cyretro.tms.base

import com.google.gson.annotations.SerializedName

/**
 * Tham số chung của các service lấy danh sách (phân trang, lọc, sắp xếp).
 * Mỗi màn hình chỉ gán các tham số nó cần; tham số null không được gửi lên server.
 */
class BaseParams(
    @SerializedName("KeyWord")
    var keyword: String? = null,
    @SerializedName("PageSize")
    var pageSize: Int? = null,
    @SerializedName("Columns")
    var columns: String? = null,
    /** Điều kiện lọc (json đã mã hóa Base64) */
    @SerializedName("Filter")
    var filter: String? = null,
    @SerializedName("CustomParam")
    var customParam: Any? = null,
    /** Sắp xếp (json đã mã hóa Base64) */
    @SerializedName("Sort")
    var sort: String? = null,
    @SerializedName("PageIndex")
    var pageIndex: Int? = null,
    @SerializedName("ProjectID")
    var projectId: Int? = null,
    @SerializedName("ParentID")
    var parentID: Int? = null,
    @SerializedName("State")
    var state: Int? = null,
    @SerializedName("MarkImportance")
    var markImportance: Int? = null,
    @SerializedName("IsDisabled")
    var isDisabled: Int? = null,
    @SerializedName("RecordID")
    var recordId: Int? = null,
    /** Số bản ghi đã có (bỏ qua khi lấy tiếp) */
    @SerializedName("Skip")
    var skip: Int? = null,
    @SerializedName("Paging")
    var paging: ParamPaging? = null,
    @SerializedName("Take")
    var take: Int? = null,
    @SerializedName("Limit")
    var limit: Int? = null,
    @SerializedName("NumberItemOnPage")
    var numberItemOnPage: Int? = null,
    @SerializedName("Where")
    var where: String? = null,
    @SerializedName("WhereClause")
    var whereClause: String? = null,
    @SerializedName("WhereClauses")
    var whereClauses: String? = null,
    @SerializedName("Sorts")
    var sorts: String? = null,
    @SerializedName("Sorted")
    var sorted: String? = null,
    @SerializedName("SortKey")
    var sortKey: String? = null,
    @SerializedName("SearchText")
    var searchText: String? = null,
    @SerializedName("KeySearch")
    var keySearch: String? = null,
    @SerializedName("FilterOrganizationID")
    var filterOrganizationID: String? = null,
    @SerializedName("FilterExcepUserID")
    var filterExcepUserID: String? = null,
    @SerializedName("FilterArea")
    var filterArea: String? = null,
    @SerializedName("FilterUser")
    var filterUser: String? = null,
    @SerializedName("FilterFields")
    var filterFields: String? = null,
    @SerializedName("CachedTimeInHours")
    var cachedTimeInHours: Int? = null,
    @SerializedName("CountParentColumn")
    var countParentColumn: Any? = null,
    @SerializedName("TaskCommentID")
    var TaskCommentID: Int? = null
) {

    /** Cùng giá trị với pageSize */
    var PageSize: Int?
        @JvmName("getPageSizeValue") get() = pageSize
        @JvmName("setPageSizeValue") set(value) {
            pageSize = value
        }

    /** Cùng giá trị với pageIndex */
    var PageIndex: Int?
        @JvmName("getPageIndexValue") get() = pageIndex
        @JvmName("setPageIndexValue") set(value) {
            pageIndex = value
        }

    /** Cùng giá trị với filter */
    var filterString: String?
        get() = filter
        set(value) {
            filter = value
        }
}
