package vn.com.cyretro.tms.entity.enums

/**
 * Loại hiển thị công việc theo trang thái báo cáo quản lí công việc
 */
enum class EnumTypeTaskReport(val value: String, val id: Int, val sateSelected: Int) {
    TaskDoneEarly("TaskDoneEarly", 1, 8),        // Hoàn thành công việc trước hạn
    TaskDone("TaskDone", 2, 1),                  // Hoàn thành công việc đúng hạn
    TaskDoneExpired("TaskDoneExpired", 3, 2),    // Hoàn thành công việc quá hạn
    TaskNotApproval("TaskNotApproval", 4, 3),    // Công việc đã đánh dấu hoàn thành và chưa duyệt
    TaskNotDone("TaskNotDone", 6, 5),            // Danh sách công việc chưa hoàn thành
    TaskExpired("TaskExpired", 5, 4),            // Danh sách công việc quá hạn
    TaskDoneByUser("TaskDoneByUser", 7, 7),      // Hoàn thành trước hạn, đúng hạn và quá hạn
    TaskBeforeDoneFinishDate("TaskBeforeDoneFinishDate", 10, 10),      // Hoàn thành trước hạn
    TaskDoneFinishDate("TaskDoneFinishDate", 11, 11),                  // Hoàn thành đúng hạn
    TaskDoneOutOfDate("TaskDoneOutOfDate", 12, 12),                    // Hoàn thành quá hạn
    TaskNotDoneDate("TaskNotDoneDate", 13, 13),                        // Chưa hoàn thành
    TaskNotDoneOutDate("TaskNotDoneOutDate", 14, 14),                  // Quá hạn(từ đầu đến ngày kết thúc chưa hoàn thành)
    TaskWorkDelayed("TaskWorkDelayed", 15, 15),                        // Công việc bị trễ
    TaskWorkNotDelayed("TaskWorkNotDelayed", 16, 16)                   // Công việc không trễ
}
