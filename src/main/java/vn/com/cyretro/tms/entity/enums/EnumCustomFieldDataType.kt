package vn.com.cyretro.tms.entity.enums

/**
 * Kiểu dữ liệu của trường
 */
enum class EnumCustomFieldDataType(val value: Int) {
    /**
     * Kiểu chuỗi
     */
    TEXT(1),

    /**
     * Kiểu số thập phân
     */
    DECIMAL(2),

    /**
     * Kiểu kiểu % 0->100
     */
    PERCENT(3),

    /**
     * Kiểu danh sách
     */
    LIST(4),

    /**
     * Kiểu vị trí
     */
    LOCATION(6),

    /**
     * Kiểu công thức
     */
    FORMULA(7),

    /**
     * Kiểu ngày tháng
     */
    DATE(8),

    /**
     * Kiểu bảng
     */
    TABLE(9),

    /**
     * Kiểu số random
     */
    NUMBER_RANDOM(10),

    /**
     * Kiểu EMAIL
     */
    EMAIL(11),

    /**
     * Kiểu cơ cấu tổ chức
     */
    ORGANIZATION_STRUCTURE(12),
}
