package vn.com.cyretro.tms.entity.department

/**
 * *Entity thanh phần tìm kiếm
 */
class SearchProjectParam (
    var keyWord: String = "", //Từ khóa tìm kiếm
    var filterType: Int? = null, //Lọc phòng ban
    var departmentID: Int? = null, //Id phòng ban
    var projectStatus: Int? = null //Trạng thái dự án
)
