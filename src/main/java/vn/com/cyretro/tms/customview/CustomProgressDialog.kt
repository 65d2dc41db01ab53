package vn.com.cyretro.tms.customview

/**
 * Hộp thoại chờ: dùng chung CustomProgressDialog của misapoint
 */
typealias CustomProgressDialog = vn.com.cyretro.misapoint.customview.CustomProgressDialog

/**
 * Gọi [listener] khi hộp thoại đóng sau trạng thái hoàn thành (showDoneStatus)
 */
fun CustomProgressDialog.setDoneListener(listener: () -> Unit) {
    doneListener = object : vn.com.cyretro.misapoint.customview.CustomProgressDialog.DoneListener {
        override fun onDone() {
            listener.invoke()
        }
    }
}
