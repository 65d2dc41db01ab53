package vn.com.cyretro.tms.entity.enums

/**
 * trạng thái công việc
 * @param value giá trị trạng thái
 */
enum class EnumTaskStatus(val value: Int) {
    /**
     * Hoàn thành đúng hạn
     */
    ON_TIME(1),

    /**
     * Hoàn thành quá hạn
     */
    OVER_TIME(2),

    /**
     * Chờ duyệt
     */
    WAITING_FOR_APPROVE(3),

    /**
     * Quá hạn
     */
    OUT_OF_DATE(4),

    /**
     * Chưa hoàn thành
     */
    NOT_DONE(5),

    /**
     * Hoàn thành trước hạn
     */
    BEFORE(8)
}
