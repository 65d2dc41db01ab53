package vn.com.cyretro.tms.entity

enum class ECloneTask(val value: Int) {
    NAME_TASK(1), //  1: Tên
    DESCRIPTION(2),// 2: Mô tả
    TASK_CHILD(3),// 3: Công việc con
    ATTACHMENT(4),//4: Đính kèm
    TAG(5),// 5: NHãn
    IMPORTANCE(6),// 6: Quan trọng
    IMPLEMENTER(7),// 7: Người thực hiện
    PERSON_INVOLVED(12),// 12: Người tham gia
    REPEAT(10),// 10: Lặp lại
    DEADLINE(9),// 9: Hạn chót
    REMIND(11),// 11: Nhắc nhở
    CHECKLIST(8),// 8: Checklist
    CUSTOM_FIELD_DATA(15)// Custom Field data
}
