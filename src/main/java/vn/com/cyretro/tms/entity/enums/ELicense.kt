package vn.com.cyretro.tms.entity.enums

enum class ELicense(val type: Int) {
    STILL_HAVE_A_TRIAL_PERIOD(1),// còn trial

    TRIAL_DURATION_FOR_USER_IS_ADMIN(2),//hết trial, account admin

    TRIAL_DURATION_FOR_NON_ADMIN_USER(3),//hết trial, account ko phải là admin

    OFFICIAL_SUBSCRIPTION_SHELF_LIFE_4(4),//hết hạn dùng chính thức check account admin

    OFFICIAL_SUBSCRIPTION_SHELF_LIFE_5(5),//hết hạn dùng chính thức ko phải admin

    OFFICIAL_SUBSCRIPTION_SHELF_LIFE_6(6),//thuê bao còn hạng dùng chính thức check account admin

    OFFICIAL_SUBSCRIPTION_SHELF_LIFE_7(7),//thuê bao còn hạn dùng chính thức ko phải admin

    OFFICIAL_SUBSCRIPTION_SHELF_LIFE_8(8),//thuê bao còn hạng dùng chính thức check add on > 0

    NO_RIGHT_TO_ACCESS_THE_APP(9),//ko có quyền truy cập

    OUT_OF_DATA_STORAGE_DATA_10(10),
    OUT_OF_DATA_STORAGE_DATA_11(11),

    OVERALL_PERMITTED_USAGE(12),//hết lượt dùng tổng quát

    COMING_SOON_OF_DOCUMENT_STORAGE_DATA_13(13),
    COMING_SOON_OF_DOCUMENT_STORAGE_DATA_14(14),
    COMING_SOON_OF_DOCUMENT_STORAGE_DATA_15(15),
    COMING_SOON_OF_DOCUMENT_STORAGE_DATA_16(16),

    END_OF_USING_ACCOUNT_17(17),
    END_OF_USING_ACCOUNT_18(18),

    OVER_THE_NUMBER_OF_USERS_PERMITTED_TO_USE(19),//quá số lượng user sử dụng


}
