/*
 * Gathers helpers used across the app: logging of caught exceptions, JSON conversion with Gson,
 * stripping Vietnamese diacritics, reading the default shared preferences, mapping product codes
 * to names, a network check that shows an error toast, toasts, keyboard hiding, brief click
 * locking, and status bar and screen metrics. Many helpers catch their own exceptions and pass
 * them to handleException, which only logs, so callers get a fallback value instead of a crash.
 * The only mutable state is the allow flag, written by setAllow and read by isAllow.
 */
package vn.com.cyretro.misapoint.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.gson.Gson
import java.lang.reflect.Type
import java.text.Normalizer
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.customview.MisaToastError
import vn.com.cyretro.misapoint.base.customview.MisaToastSuccess
import vn.com.cyretro.misapoint.customview.CustomProgressDialog
import vn.com.cyretro.misapoint.data.EProduct
import vn.com.cyretro.misapoint.data.Product

object MISACommon {

    private const val TAG = "MISACommon"

    /** Thời gian khoá view sau khi bấm, tránh bấm liên tục */
    private const val DISABLE_VIEW_DURATION = 1000L

    /** Cho phép gọi service của MISA Point (bật khi vào màn hình chính, tắt khi thoát) */
    private var allow: Boolean = false

    //region exception, json
    fun handleException(ex: Throwable) {
        // Logs at error level with the stack trace. When the exception has no message, its
        // toString (which includes the class name) is used, so the log text is never null.
        Log.e(TAG, ex.message ?: ex.toString(), ex)
    }

    fun isNullOrEmpty(value: String?): Boolean {
        // Whitespace-only strings count as empty, e.g. "  " returns true while " a " returns
        // false.
        return value == null || value.trim().isEmpty()
    }

    fun convertObjectToJson(value: Any?): String {
        // A new Gson is built on each call, and a null value serialises to the JSON text null.
        return Gson().toJson(value)
    }

    /**
     * Chuyển json thành đối tượng; json rỗng hoặc lỗi thì trả về đối tượng rỗng (constructor không tham số)
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> convertJsonToObject(json: String?, clazz: Class<T>): T {
        // Blank input and parse errors both produce null here, and parse errors are logged first.
        val result: T? = try {
            if (isNullOrEmpty(json)) null else Gson().fromJson(json, clazz)
        } catch (ex: Exception) {
            handleException(ex)
            null
        }
        // Gson returns null for the JSON text null, so that input also falls through to the
        // default instance below.
        if (result != null) return result
        return try {
            // The fallback is built by the no-argument constructor, e.g. convertJsonToObject("",
            // Foo::class.java) yields Foo() with default field values.
            clazz.newInstance()
        } catch (ex: Exception) {
            handleException(ex)
            null
        } as T
    }

    fun <T> convertJsonToList(json: String?, type: Type): ArrayList<T>? {
        return try {
            // type must describe the full generic list type, such as a TypeToken of ArrayList of
            // the element class. Unlike convertJsonToObject, blank or malformed input gives null,
            // not an empty list.
            if (isNullOrEmpty(json)) null else Gson().fromJson<ArrayList<T>>(json, type)
        } catch (ex: Exception) {
            handleException(ex)
            null
        }
    }

    /**
     * Bỏ dấu tiếng Việt
     */
    fun removeVietnameseSign(value: String?): String {
        if (value == null) return ""
        // NFD splits each accented letter into a base letter plus combining marks, and the regex
        // deletes the marks, e.g. "Hồ" becomes "Ho". đ and Đ are letters of their own rather than
        // base plus mark, so they are replaced by hand.
        return Normalizer.normalize(value, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .replace('đ', 'd')
            .replace('Đ', 'D')
    }
    //endregion

    //region cache
    /**
     * Đọc chuỗi đã lưu (cùng SharedPreferences với AppPreferences), dùng được trước khi AppPreferences.init
     */
    fun getString(key: String, defaultValue: String? = null, context: Context): String? {
        return try {
            // On any failure the given defaultValue is returned and the error is logged.
            PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue)
        } catch (ex: Exception) {
            handleException(ex)
            defaultValue
        }
    }

    fun setAllow(isAllow: Boolean) {
        allow = isAllow
    }

    fun isAllow(): Boolean {
        return allow
    }

    /**
     * Tên sản phẩm theo mã sản phẩm (EProduct), không có trong danh sách thì trả về chính mã
     */
    fun getProductNameFromProductCode(productCode: String): String {
        // Codes are compared by exact, case-sensitive string equality. An unknown code comes back
        // unchanged, e.g. "XYZ" returns "XYZ".
        return when (productCode) {
            EProduct.REMOTESIGNING -> Product.REMOTESIGNING
            EProduct.MSHO -> Product.MSHO
            EProduct.AMIS -> Product.AMIS
            EProduct.MTAX -> Product.MTAX
            EProduct.SME -> Product.SME
            EProduct.ME_INBOT -> Product.ME_INBOT
            EProduct.STAB -> Product.STAB
            EProduct.BANK -> Product.BANK
            EProduct.CUK -> Product.CUK
            EProduct.ESIGN -> Product.ESIGN
            EProduct.MEIN -> Product.MEIN
            EProduct.PLATFORM_MISAIVAN -> Product.PLATFORM_MISAIVAN
            EProduct.PLATFORM_CRM -> Product.PLATFORM_CRM
            EProduct.PLATFORM_AMS -> Product.PLATFORM_AMS
            EProduct.PLATFORM_RECRUITMENT -> Product.PLATFORM_RECRUITMENT
            EProduct.PLATFORM_BOOKINGROOM -> Product.PLATFORM_BOOKINGROOM
            EProduct.PLATFORM_AIMKT -> Product.PLATFORM_AIMKT
            EProduct.PLATFORM_DOCUMENT -> Product.PLATFORM_DOCUMENT
            EProduct.PLATFORM_EMPLOYEESELFSERVICE -> Product.PLATFORM_EMPLOYEESELFSERVICE
            EProduct.PLATFORM_EMPLOYEESPROFILE -> Product.PLATFORM_EMPLOYEESPROFILE
            EProduct.PLATFORM_TIMESHEET -> Product.PLATFORM_TIMESHEET
            EProduct.PLATFORM_ACABIZ -> Product.PLATFORM_ACABIZ
            EProduct.PLATFORM_ACCOUNTING -> Product.PLATFORM_ACCOUNTING
            EProduct.PLATFORM_PAYROLL -> Product.PLATFORM_PAYROLL
            EProduct.PLATFORM_WESIGN -> Product.PLATFORM_WESIGN
            EProduct.PLATFORM_NEWSFEED -> Product.PLATFORM_NEWSFEED
            EProduct.PLATFORM_TASK -> Product.PLATFORM_TASK
            else -> productCode
        }
    }
    //endregion

    //region network, toast, dialog
    /**
     * Kiểm tra có mạng, không có thì báo lỗi
     */
    fun checkNetworkWithToast(context: Context): Boolean {
        // activeNetworkInfo is null when there is no default network, and the == true comparison
        // turns that null into false. Any exception during the lookup is also treated as offline.
        val isConnected = try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            connectivityManager?.activeNetworkInfo?.isConnected == true
        } catch (ex: Exception) {
            handleException(ex)
            false
        }
        if (!isConnected) {
            // The toast appears only on the offline path, so a successful check is silent.
            showToastError(context, context.getString(R.string.need_network))
        }
        return isConnected
    }

    fun showToastError(context: Context?, message: String?) {
        try {
            // A null context or a null or empty message is ignored silently. Unlike isNullOrEmpty
            // above, a whitespace-only message is still shown.
            if (context == null || message.isNullOrEmpty()) return
            MisaToastError(context, message, Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    fun showToastSuccess(context: Context?, message: String?) {
        try {
            if (context == null || message.isNullOrEmpty()) return
            MisaToastSuccess(context, message, Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    fun showProgressDialog(context: Context): CustomProgressDialog {
        return CustomProgressDialog(context, null, false, false, null)
    }
    //endregion

    //region view, keyboard
    /**
     * Khoá view một lúc sau khi bấm để tránh bấm liên tục
     */
    fun disableView(view: View?) {
        view ?: return
        // The posted action sets isEnabled back to true after DISABLE_VIEW_DURATION (1000 ms), so
        // further taps within that second are ignored.
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, DISABLE_VIEW_DURATION)
    }

    fun hideKeyBoard(context: Context?) {
        try {
            // The context is unwrapped to its Activity first, because the focused view comes from
            // the Activity. A context with no Activity behind it ends the call quietly.
            val activity = findActivity(context) ?: return
            // With nothing focused, a new unattached View stands in, so the call still has a view
            // to take a window token from.
            val view = activity.currentFocus ?: View(activity)
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Unlike hideKeyBoard, this takes the window token of the given view directly, so the view
     * should belong to the window that shows the keyboard.
     */
    fun hideSoftKeyboard(view: View?, context: Context?) {
        try {
            if (view == null || context == null) return
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        // Walks the ContextWrapper chain through baseContext until an Activity turns up. Reaching
        // a context that is not a wrapper, such as the application's base context, ends the walk
        // with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
    //endregion

    //region screen, status bar
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getHeightStatusBar(context: Context): Int {
        // The framework dimension is looked up by name at runtime. If the platform lacks it,
        // getIdentifier returns 0 and the height reported is 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Đặt chiều cao của view bằng chiều cao status bar
     */
    fun setHeightStatusBar(activity: Activity, view: View?) {
        try {
            view ?: return
            // The view must already have layoutParams, i.e. it must be inside a layout; otherwise
            // the access throws, and the exception is logged.
            view.layoutParams.height = getHeightStatusBar(activity)
            view.requestLayout()
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Nội dung tràn lên dưới status bar trong suốt
     */
    fun setFullStatusBar(activity: Activity) {
        try {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lays the content out as if the status
            // bar were absent while keeping the bar visible. The transparent colour lets that
            // content show through the bar.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            activity.window.statusBarColor = Color.TRANSPARENT
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Như setFullStatusBar, với biểu tượng status bar màu tối (cho nền sáng)
     */
    fun setFullStatusBarLight(activity: Activity) {
        try {
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // The light status bar flag exists only from API 23 (M). On older versions only the
            // full-screen layout and transparent colour are applied, and the icons keep their
            // default colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            activity.window.decorView.systemUiVisibility = flags
            activity.window.statusBarColor = Color.TRANSPARENT
        } catch (ex: Exception) {
            handleException(ex)
        }
    }
    //endregion
}
