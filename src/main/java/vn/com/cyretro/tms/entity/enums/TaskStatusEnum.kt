package vn.com.cyretro.tms.entity.enums

enum class TaskStatusEnum(val code: String, val codeInt: Int) {//Trạng thái công việc
    NEW("NEW", codeInt = 1),//mới
    DOING("DOING", codeInt = 2),//đang làm
    DONE("DONE", codeInt = 3),//hoàn thành
    OUT_DATE("OUT_DATE", codeInt = 4);//quá hạn

    companion object {
        fun enumOf(codeInt: Int?): TaskStatusEnum {
            for (taskStatusEnum in values()) {
                if (taskStatusEnum.codeInt == codeInt)
                    return taskStatusEnum;
            }
            return NEW;
        }
    }
}
