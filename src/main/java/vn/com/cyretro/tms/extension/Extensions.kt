package vn.com.cyretro.tms.extension

import vn.com.cyretro.tms.common.MISACommon

/*Nối các phần tử của mảng thành chuỗi cách nhau bằng separator*/
fun ArrayList<String>.joinWith(separator: String): String {
    var result = ""
    try {
        if (this.isNotEmpty()) {
            val strBuilder = StringBuilder("")
            for (s in this) {
                strBuilder.append(s)
                strBuilder.append(separator)
                strBuilder.append(" ")
            }
            result = strBuilder.substring(0, strBuilder.length - separator.length - 1)
        }
    } catch (ex: Exception) {
        MISACommon.handleException(ex)
    }
    return result
}

/*Nối các phần tử của mảng thành chuỗi cách nhau bằng separator*/
fun ArrayList<String>.joinWithAndLimit(separator: String, limit: Int): String {
    var result = ""
    try {
        result = if (this.isNotEmpty() && limit > 0 && this.size > limit) {
            val strBuilder = StringBuilder("")
            forEachIndexed { index, s ->
                if (index < limit) {
                    strBuilder.append(s)
                    strBuilder.append(separator)
                    strBuilder.append(" ")
                }
            }
            StringBuilder(strBuilder.substring(0, strBuilder.length - separator.length - 1)).append("...")
                .toString()
        } else {
            this.joinWith(separator)
        }
    } catch (ex: Exception) {
        MISACommon.handleException(ex)
    }
    return result
}

/*Nối các phần tử (bỏ phần tử null) của danh sách thành chuỗi cách nhau bằng separator, tối đa limit phần tử*/
fun List<String?>.joinWithAndLimit(separator: String, limit: Int): String {
    return ArrayList(this.filterNotNull()).joinWithAndLimit(separator, limit)
}
