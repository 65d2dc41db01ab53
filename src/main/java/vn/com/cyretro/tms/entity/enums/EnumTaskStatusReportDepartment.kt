package vn.com.cyretro.tms.entity.enums

enum class EnumTaskStatusReportDepartment(val value: Int) {
    /**
     * Hoàn thành trước hạn
     */
    BEFORE(1),

    /**
     * Hoàn thành đúng hạn
     */
    ON_TIME(2),

    /**
     * Hoàn thành quá hạn
     */
    OVER_TIME(3),

    /**
     * Chờ duyệt
     */
    WAITING_FOR_APPROVE(4),

    /**
     * Chưa hoàn thành
     */
    NOT_DONE(5),

    /**
     * Quá hạn
     */
    OUT_OF_DATE(6),
}
