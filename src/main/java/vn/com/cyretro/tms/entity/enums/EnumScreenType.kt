package vn.com.cyretro.tms.entity.enums

enum class EnumScreenType(val screenType: Int) {
    ScreenOverView(1),
    ScreenReportDetail(2),
    ScreenTaskByEmployee(3),
    ScreenTaskCount(4),
    // màn hình lựa chọn của tab danh sách
    ScreenTabReportNew(5),
    ScreenEisenhower(6),
    // màn hình danh sách công việc của báo cáo
    ScreenReportTaskGroupByDepartment(7),
    // màn hình danh sách công việc của báo cáo
    ScreenReportTaskGroupByTenant(8),
}
