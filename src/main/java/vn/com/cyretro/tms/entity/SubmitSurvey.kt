package vn.com.cyretro.tms.entity

data class SubmitSurvey(
    val Question: String? = null,//Nội dung hoặc tiêu đề câu hỏi
    val Answer: String? = null,//Câu trả lời gốc (ví dụ thứ hạng 1-5 – nếu truyền thì phải là String)
    val EditMode: Int? = null,//Hình thức trả lời (Trắc nghiệm, điền văn bản, mạng xã hội, thứ hạng…), mỗi hình thức đại diện bằng 1 giá trị tương ứng
)
