package vn.com.cyretro.tms.entity.enums

enum class TimeFilterEnum(val code: String) {
    TODAY("TODAY"),//Hôm nay TimeFilterEnum
    TOMORROW("TOMORROW"),//Ngày mai TimeFilterEnum
    THIS_WEEK("THIS_WEEK"),//Tuần này TimeFilterEnum
    THIS_MONTH("THIS_MONTH"),//Tháng này TimeFilterEnum
    LAST_DAY("LAST_DAY"),//Ngày vừa rồi TimeFilterEnum
    OTHER("OTHER");//Khác TimeFilterEnum

    companion object {
        val TIME_DEFAULT = TODAY;//TimeFilterEnum
    }
}
