package vn.com.cyretro.tms.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLConnection
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import de.greenrobot.event.EventBus
import vn.com.cyretro.misapoint.customview.CustomProgressDialog
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.customview.MisaToast
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.SurveyResponse
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.enums.SubSystemCodePermissionEnum
import vn.com.cyretro.tms.entity.enums.SystemPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.MisaIdToken
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.permission.PermissionDetail
import vn.com.cyretro.tms.entity.permission.TaskPermissionItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.AutomationLockEntity
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.service.misc.MiscAPIClient
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity
import vn.com.cyretro.tms.viewcontroller.login.TenantActivity
import vn.com.cyretro.tms.viewcontroller.main.nps.BottomSheetNPSRating

/**
 * Hàm dùng chung của ứng dụng Task
 */
object MISACommon {

    /**
     * Log tag for every message written by handleException.
     */
    private const val TAG = "MISACommon"

    /** Authority của FileProvider khai báo trong manifest */
    private const val FILE_PROVIDER_AUTHORITY = "vn.com.cyretro.ml.tms.provider"

    /** Loại lưu trữ tệp đính kèm trên server */
    private const val STORAGE_TYPE_ATTACHMENT = 50

    /** Loại lưu trữ biểu tượng dự án trên server */
    private const val STORAGE_TYPE_ICON = 51

    /**
     * Preference key for the serialized TaskPermissionItem; getAllPermission writes it and
     * permissionDetails reads it back when the in-memory copy is null.
     */
    private const val KEY_CACHE_PERMISSION = "CACHE_PERMISSION"
    /**
     * Key of the chosen language code; it is read and written through CacheLanguage, not
     * AppPreferences.
     */
    private const val KEY_CACHE_LANGUAGE = "CACHE_LANGUAGE"
    /**
     * Holds the yyyy-MM-dd date on which checkShowNPS last showed the survey in applyForToday
     * mode.
     */
    private const val KEY_CACHE_NPS_DATE = "CACHE_NPS_SHOW_DATE"
    /**
     * Holds the UUID made by getGeneratedDeviceID when ANDROID_ID cannot be read, so later calls
     * return the same ID.
     */
    private const val KEY_DEVICE_ID = "CACHE_DEVICE_ID"

    /** Thời gian khoá view sau khi click để tránh click nhiều lần */
    private const val DISABLE_VIEW_TIME = 1000L

    // region exception, toast

    /**
     * Ghi log exception
     */
    fun handleException(e: Throwable?) {
        // The try covers the logging call itself, so handleException can run inside any catch
        // block without throwing again. The message falls back to the exception class name, then
        // to the literal "Exception" when e is null.
        try {
            Log.e(TAG, e?.message ?: e?.javaClass?.name ?: "Exception", e)
        } catch (ex: Exception) {
            // không làm gì
        }
    }

    /**
     * Xử lý lỗi của request: lỗi mạng báo về onErrorNetwork, còn lại về onError
     */
    fun <T> handleError(e: Throwable?, callback: ICallbackResponse<T>?) {
        // Every error is logged first. Unknown host, refused connection and socket timeout go to
        // onErrorNetwork; any other non-null throwable goes to onError; a null e is only logged
        // and neither callback runs.
        handleException(e)
        if (e is UnknownHostException || e is ConnectException || e is SocketTimeoutException) {
            callback?.onErrorNetwork()
        } else if (e != null) {
            callback?.onError(e)
        }
    }

    /**
     * Hiển thị toast lỗi
     */
    fun showToastError(context: Context?, msg: String?): MisaToast? {
        // Short form: always uses Toast.LENGTH_SHORT.
        return showToastError(mActivity = context, string = msg, duration = Toast.LENGTH_SHORT)
    }

    /**
     * Hiển thị toast lỗi theo thời gian
     */
    fun showToastError(mActivity: Context?, string: String?, duration: Int = Toast.LENGTH_SHORT): MisaToast? {
        // Nothing is shown and null is returned when the context is null or the message is null or
        // empty; otherwise the shown toast is returned so the caller can keep a reference to it.
        if (mActivity == null || string.isNullOrEmpty()) return null
        return try {
            val toast = MisaToast(mActivity, string, duration)
            toast.show()
            toast
        } catch (e: Exception) {
            handleException(e)
            null
        }
    }

    /**
     * Extension form of disableView; the JvmName keeps its static JVM signature apart from
     * disableView(View?), since both take one View.
     */
    @JvmName("disableViewOf")
    fun View.disableView() = disableView(this)

    /**
     * Khoá view trong một khoảng thời gian ngắn để tránh click liên tục
     */
    fun disableView(view: View?) {
        // Disables the view at once and re-enables it after DISABLE_VIEW_TIME (1000 ms) through
        // postDelayed on the view itself, so a second tap within that second is ignored. A null
        // view does nothing.
        try {
            if (view == null) return
            view.isEnabled = false
            view.postDelayed({ view.isEnabled = true }, DISABLE_VIEW_TIME)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // endregion

    // region json

    fun createGsonISODate(): Gson {
        // Gson for server dates written as date, 'T', and time to the second without zone or
        // fraction. Unlike the plain Gson() used elsewhere in this object it writes null fields
        // explicitly, and setLenient relaxes JSON syntax checks.
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .serializeNulls()
            .setLenient()
            .create()
    }

    fun convertObjectToJson(obj: Any?): String {
        // Plain Gson leaves null fields out of the output; any serialization failure is logged and
        // gives "" instead of throwing.
        return try {
            Gson().toJson(obj)
        } catch (e: Exception) {
            handleException(e)
            ""
        }
    }

    /**
     * Same result as convertObjectToJson, for callers that hold a non-null object.
     */
    fun convertObjectToJsonString(obj: Any): String {
        return convertObjectToJson(obj)
    }

    /**
     * Chuyển chuỗi json thành đối tượng; null khi chuỗi rỗng hoặc sai định dạng
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> convertJsonToObject(json: String?, clazz: Class<T>): T {
        // Null or empty json and any parse failure all return null cast to T; callers in this
        // object take the result as a nullable type, for example getCacheMisaIdToken.
        return try {
            if (json.isNullOrEmpty()) null as T else Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            handleException(e)
            null as T
        }
    }

    /**
     * Same contract as the Class overload, taking a Type so generic targets such as lists can be
     * read.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> convertJsonToObject(json: String?, type: Type): T {
        return try {
            if (json.isNullOrEmpty()) null as T else Gson().fromJson<T>(json, type)
        } catch (e: Exception) {
            handleException(e)
            null as T
        }
    }

    /**
     * Chuyển chuỗi json thành danh sách; [type] là kiểu của danh sách (nếu null thì là ArrayList<T>)
     */
    inline fun <reified T> convertJsonToList(str: String?, type: Type? = null): ArrayList<T> {
        // Never returns null: empty input, a null Gson result (for example the json text "null")
        // and a parse error all give a new empty list. Without a type, the list type is built at
        // runtime from the reified T, for example ArrayList<Member>; a type must be passed when
        // the element type is generic itself, because T::class.java carries no type arguments.
        return try {
            if (str.isNullOrEmpty()) {
                ArrayList()
            } else {
                val listType = type ?: TypeToken.getParameterized(ArrayList::class.java, T::class.java).type
                Gson().fromJson<ArrayList<T>>(str, listType) ?: ArrayList()
            }
        } catch (e: Exception) {
            handleException(e)
            ArrayList()
        }
    }

    fun <T> cloneObject(obj: T?, clazz: Class<T>): T {
        // Deep copy by a JSON round trip, so only fields Gson serializes are copied; unlike the
        // convert helpers, a failure here throws to the caller.
        val json = Gson().toJson(obj)
        return Gson().fromJson(json, clazz)
    }

    fun cloneMemberList(list: List<Member?>): ArrayList<Member> {
        // Null entries are skipped and every other member is deep-copied, so editing the result
        // does not change the source list.
        val result = ArrayList<Member>()
        list.forEach { member -> if (member != null) result.add(cloneObject(member, Member::class.java)) }
        return result
    }

    fun getMemberList(json: String?): ArrayList<Member?>? {
        // The explicit TypeToken keeps nullable elements; empty or invalid json gives an empty
        // list rather than null.
        return convertJsonToList<Member?>(json, object : TypeToken<ArrayList<Member?>>() {}.type)
    }

    // endregion

    // region string

    fun isNullOrEmpty(value: CharSequence?): Boolean {
        // Text that is empty after trimming counts as empty, and so does the exact text "null"; "
        // null " is not caught because that comparison uses the untrimmed string.
        return value == null || value.trim().isEmpty() || value.toString() == "null"
    }

    fun isNullOrEmpty(list: Collection<*>?): Boolean {
        // A null or empty collection counts as empty.
        return list == null || list.isEmpty()
    }

    /**
     * Bỏ dấu tiếng Việt
     */
    fun stripAcents(value: String?): String? {
        // NFD splits each accented letter into its base letter plus combining marks and the regex
        // removes the marks, e.g. "Việt" becomes "Viet". đ and Đ have no decomposition, so they
        // are replaced one by one afterwards. Null in gives null out.
        if (value == null) return null
        val normalized = Normalizer.normalize(value, Normalizer.Form.NFD)
        return normalized.replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
            .replace('đ', 'd').replace('Đ', 'D')
    }

    fun removeVietnameseSign(value: String): String {
        // Input is non-null, so the "" fallback only guards the nullable return type of
        // stripAcents.
        return stripAcents(value) ?: ""
    }

    /**
     * Chuỗi hiển thị: giải mã ký tự html và bỏ khoảng trắng thừa
     */
    fun getStringData(value: String): String {
        return try {
            // fromHtml decodes entities such as &amp; and drops tags; if it throws, the raw value
            // comes back untrimmed.
            Html.fromHtml(value).toString().trim()
        } catch (e: Exception) {
            handleException(e)
            value
        }
    }

    fun removeSpecialCharacter(value: String): String {
        // Removes zero-width spaces and joiners and the byte-order mark, and turns no-break spaces
        // into normal spaces, so the text compares and trims like plain text.
        return value.replace(Regex("[\\u200B-\\u200D\\uFEFF]"), "")
            .replace("\u00A0", " ")
    }

    /**
     * Bỏ thẻ html, lấy nội dung text
     */
    fun replaceHtml(value: String): String {
        return try {
            // A newline is added after each </p> and each <br> becomes a newline before
            // conversion. If fromHtml throws, the fallback strips tags with a regex but leaves
            // entities such as &amp; encoded.
            Html.fromHtml(value.replace("</p>", "</p>\n").replace("<br>", "\n")).toString()
        } catch (e: Exception) {
            handleException(e)
            value.replace(Regex("<[^>]*>"), "")
        }
    }

    fun isValidEmail(value: CharSequence?): Boolean {
        // Null or empty is false; otherwise the platform email pattern must match the whole text,
        // not just a part of it.
        return !value.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }

    /**
     * Tên viết tắt hiển thị trong avatar: chữ cái đầu của tên và họ
     */
    fun getShortName(fullName: String?): String {
        // Splits on runs of whitespace and drops empty pieces. One word gives its first letter,
        // "ab" gives "A"; two or more words give the first letters of the first and last word, "ab
        // cd ef" gives "AE". Null or blank input gives "".
        val words = fullName?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: return ""
        if (words.isEmpty()) return ""
        return if (words.size == 1) {
            words[0].take(1).uppercase()
        } else {
            (words.first().take(1) + words.last().take(1)).uppercase()
        }
    }

    /**
     * Tên (từ cuối cùng trong họ tên)
     */
    fun getFirstName(fullName: String?): String {
        // Last whitespace-separated word; null gives "", and blank input also gives "" because
        // splitting the trimmed empty string yields one empty piece.
        return fullName?.trim()?.split(Regex("\\s+"))?.lastOrNull() ?: ""
    }

    fun getTextHourFormat(hour: Int?, minute: Int?): String {
        // Nulls count as 0 and both parts are zero-padded to two digits, e.g. (9, null) gives
        // "09:00".
        return String.format(Locale.getDefault(), "%02d:%02d", hour ?: 0, minute ?: 0)
    }

    /**
     * Định dạng giá trị công thức với số chữ số thập phân
     */
    fun getFormulaWithFormat(value: String?, decimal: Int): String {
        // A comma is read as the decimal separator, so "1234,5" parses as 1234.5; text with both
        // separators such as "1,234.5" becomes "1.234.5", fails to parse and is returned
        // unchanged, and null gives "".
        val number = value?.replace(",", ".")?.toDoubleOrNull() ?: return value ?: ""
        // Optional # digits drop trailing zeros: with decimal 2, 1234.5 formats as "1,234.5", not
        // "1,234.50". With decimal 0 the number is rounded half-even by DecimalFormat's default,
        // so 1234.5 gives "1,234".
        val pattern = if (decimal > 0) "#,##0." + "#".repeat(decimal) else "#,##0"
        // US symbols fix the grouping comma and decimal point whatever the device locale is.
        val symbols = DecimalFormatSymbols(Locale.US)
        return DecimalFormat(pattern, symbols).format(number)
    }

    /**
     * Tính giá trị công thức của bảng: các toán hạng {CustomFieldID} hoặc [CustomFieldID]
     * được thay bằng giá trị của trường tương ứng
     */
    fun formulaTable(formula: String?, list: ArrayList<CustomField>): Double {
        // A null or empty formula is 0 without parsing.
        if (formula.isNullOrEmpty()) return 0.0
        return try {
            var expression: String = formula
            list.forEach { field ->
                val id = field.customFieldID ?: return@forEach
                // Value taken from taskValue, else value; here commas are removed as thousands
                // separators, unlike getFormulaWithFormat. BigDecimal.toPlainString avoids
                // exponent text such as "1.0E7" that ExpressionParser cannot read; a missing or
                // non-numeric value becomes "0". Fields without an ID are skipped.
                val value = (field.taskValue ?: field.value)?.replace(",", "")?.toDoubleOrNull()?.toBigDecimal()?.toPlainString() ?: "0"
                // Each value is wrapped in parentheses so a negative value stays one operand:
                // "{1}*{2}" with values -2 and 3 becomes "(-2)*(3)" = -6. Both brace and bracket
                // placeholders of the same ID are replaced.
                expression = expression.replace("{$id}", "($value)").replace("[$id]", "($value)")
            }
            // Placeholders left over, for IDs with no matching field, become (0) before parsing:
            // "{1}+{9}" with only field 1 set to 5 becomes "(5)+(0)" = 5.
            val result = ExpressionParser(expression.replace(Regex("\\{[^}]*\\}|\\[[^]]*\\]"), "(0)")).parse()
            // Double division by zero yields Infinity or NaN instead of throwing; both map to 0.0,
            // as do parse errors in the catch.
            if (result.isNaN() || result.isInfinite()) 0.0 else result
        } catch (e: Exception) {
            handleException(e)
            0.0
        }
    }

    /** Bộ tính biểu thức + - * / và ngoặc */
    private class ExpressionParser(private val text: String) {
        /**
         * pos is the index of the current character and ch its code; ch is -1 once pos passes the
         * end of text.
         */
        private var pos = -1
        private var ch = 0

        private fun nextChar() {
            // Advances one character and sets ch to -1 past the end, which no digit or operator
            // test matches.
            ch = if (++pos < text.length) text[pos].code else -1
        }

        private fun eat(charToEat: Int): Boolean {
            // Skips spaces before comparing and consumes the character only when it matches, so a
            // failed eat leaves the next token in place.
            while (ch == ' '.code) nextChar()
            if (ch == charToEat) {
                nextChar()
                return true
            }
            return false
        }

        fun parse(): Double {
            // Loads the first character, then parses; text left over after a complete expression
            // throws, e.g. "2 3" stops after 2 with "3" unread, and formulaTable turns that into
            // 0.0.
            nextChar()
            val x = parseExpression()
            if (pos < text.length) throw IllegalArgumentException("Unexpected: " + ch.toChar())
            return x
        }

        private fun parseExpression(): Double {
            // Lowest precedence: + and - are applied left to right, so "8-3-2" is (8-3)-2 = 3.
            var x = parseTerm()
            while (true) {
                x = when {
                    eat('+'.code) -> x + parseTerm()
                    eat('-'.code) -> x - parseTerm()
                    else -> return x
                }
            }
        }

        private fun parseTerm(): Double {
            // * and / bind tighter than + and - and also go left to right: "2+3*4" is 14 and
            // "8/4/2" is 1.
            var x = parseFactor()
            while (true) {
                x = when {
                    eat('*'.code) -> x * parseFactor()
                    eat('/'.code) -> x / parseFactor()
                    else -> return x
                }
            }
        }

        private fun parseFactor(): Double {
            // Unary signs may repeat and nest: "--2" is 2, "-(1+2)" is -3.
            if (eat('+'.code)) return parseFactor()
            if (eat('-'.code)) return -parseFactor()
            val startPos = pos
            return if (eat('('.code)) {
                val x = parseExpression()
                // The closing parenthesis is taken when present, and its absence is not checked,
                // so "(2+3" parses as 5.
                eat(')'.code)
                x
            } else if (ch >= '0'.code && ch <= '9'.code || ch == '.'.code) {
                while (ch >= '0'.code && ch <= '9'.code || ch == '.'.code) nextChar()
                text.substring(startPos, pos).toDouble()
            } else {
                // Any other character, including end of text, ends parsing with an exception.
                throw IllegalArgumentException("Unexpected: " + ch.toChar())
            }
        }
    }

    // endregion

    // region mention

    private val MENTION_REGEX =
        Regex("<span class=\"tag-user\"[^>]*user-id=\"([^\"]*)\"[^>]*user-fullname=\"([^\"]*)\"[^>]*>.*?</span>")

    /** The text of a part of a comment between mentions, with the space it starts with (fromHtml drops a leading space) */
    private fun mentionText(part: String) =
        (if (Regex("^(</[^>]+>)*\\s").containsMatchIn(part)) " " else "") + replaceHtml(part).trimEnd('\n')

    fun hasMention(content: String): Boolean {
        // True when either class name used by the mention markup built in
        // convertCommentMentionToCommentHtml appears anywhere in the content.
        return content.contains("tag-user") || content.contains("dx-mention")
    }

    /**
     * Hiển thị nội dung bình luận có nhắc tên vào [textView]: tên được nhắc hiển thị đậm màu.
     * Trả về danh sách người được nhắc cùng vị trí trong text
     */
    fun buildMention(
        textView: TextView?,
        content: String,
        context: Context,
        listener: ((Member) -> Unit)?,
        colorMention: Int = R.color.textBlue
    ): ArrayList<Member> {
        // Each returned member carries the start and length of its "@name" inside the built text,
        // so callers can find the mention in what is displayed.
        val result = ArrayList<Member>()
        try {
            val builder = SpannableStringBuilder()
            var lastIndex = 0
            // Removes the opening wrapper spans that convertCommentMentionToCommentHtml puts
            // around each tag-user span; their leftover closing </span> tags sit in the following
            // text and vanish when mentionText runs it through replaceHtml.
            val source = content.replace(Regex("<span class=\"dx-mention\"[^>]*><span[^>]*>"), "")
            // Text between matches is converted on its own; mentionText puts back a leading space
            // that fromHtml would drop, so in "Hi <span…>@A</span></span></span> thanks" the space
            // before "thanks" survives.
            MENTION_REGEX.findAll(source).forEach { match ->
                builder.append(mentionText(source.substring(lastIndex, match.range.first)))
                // The shown name comes from the user-fullname attribute, entity-decoded and
                // prefixed with "@"; the span's inner text is not used.
                val name = "@" + Html.fromHtml(match.groupValues[2]).toString()
                // The start is taken before appending, so the color span covers exactly "@name".
                val start = builder.length
                builder.append(name)
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, colorMention)),
                    start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val member = Member().apply {
                    userID = match.groupValues[1]
                    fullName = Html.fromHtml(match.groupValues[2]).toString()
                    startPosition = start
                    // lenght counts the "@", so "@AB" has length 3.
                    lenght = name.length
                }
                result.add(member)
                // range.last is inclusive, so scanning resumes right after the closing </span> of
                // the match.
                lastIndex = match.range.last + 1
            }
            builder.append(mentionText(source.substring(lastIndex)))
            if (textView != null) {
                textView.text = builder
                // The click listener is set on the whole TextView and always reports the first
                // mentioned member.
                if (listener != null && result.isNotEmpty()) {
                    textView.setOnClickListener { listener.invoke(result.first()) }
                }
            }
        } catch (e: Exception) {
            handleException(e)
            // On any failure the view falls back to plain HTML-stripped content, and the returned
            // list holds only the members collected before the error.
            textView?.text = replaceHtml(content)
        }
        return result
    }

    /**
     * Chuyển nội dung bình luận có nhắc tên (@Tên) thành html gửi lên server
     */
    fun convertCommentMentionToCommentHtml(context: Context, comment: String, listMention: List<Member?>): String {
        // The comment is escaped first so typed text cannot form tags; names are searched in their
        // escaped form for the same reason.
        var body = Html.escapeHtml(comment)
        // Members with no name are skipped; for each other member only the first occurrence is
        // replaced, so a person mentioned twice needs two entries in listMention.
        listMention.filterNotNull().forEach { member ->
            val name = member.fullName ?: return@forEach
            // The encoded name is used both in the attributes and as the displayed "@name" text.
            val html = TextUtils.htmlEncode(name)
            val mention = "<span class=\"dx-mention\" spellcheck=\"false\" data-marker=\"@\" " +
                    "data-mention-value=\"$html\"><span contenteditable=\"false\">" +
                    "<span class=\"tag-user\" user-id=\"${member.userID ?: ""}\" user-fullname=\"$html\" " +
                    "user-email=\"${member.email ?: ""}\">@$html</span></span></span>"
            val marked = Html.escapeHtml("@$name")
            // "@name" is preferred and the bare name is the fallback; if neither is present,
            // replaceFirst leaves the body unchanged. The String overload of replaceFirst matches
            // literally, not as a regex.
            body = body.replaceFirst(if (body.contains(marked)) marked else Html.escapeHtml(name), mention)
        }
        // The whole comment becomes one paragraph.
        return "<p>$body</p>"
    }

    fun copyTextToClipBoard(context: Context, text: String) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Plain-text clip labelled "text"; a missing clipboard service or a failure is only
            // logged.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // endregion

    // region color, view

    fun parseColor(color: String?): Int {
        return try {
            // Null or empty gives Color.GRAY, and so does any value parseColor rejects.
            if (color.isNullOrEmpty()) {
                Color.GRAY
            } else {
                // '#' is prepended when missing; the '#' check runs before trimming, so " #RRGGBB"
                // with a leading space becomes "##RRGGBB", fails and gives gray.
                Color.parseColor(if (color.startsWith("#")) color.trim() else "#" + color.trim())
            }
        } catch (e: Exception) {
            handleException(e)
            Color.GRAY
        }
    }

    /**
     * Fifteen-entry palette: getRandomColor picks an entry at random and getUserAvatarColor picks
     * one from the user ID's hash.
     */
    private val AVATAR_COLORS = arrayOf(
        "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4",
        "#009688", "#4CAF50", "#8BC34A", "#FF9800", "#FF5722", "#795548", "#607D8B"
    )

    fun getRandomColor(context: Context?): Int {
        // A new random pick on every call, so repeated calls may give different colors.
        return Color.parseColor(AVATAR_COLORS[Random().nextInt(AVATAR_COLORS.size)])
    }

    /**
     * Màu avatar của người dùng: màu đã lưu, nếu không có thì một màu cố định theo UserID
     */
    fun getUserAvatarColor(member: Member?, context: Context?): Int {
        val color = member?.avatarColor
        // A saved avatarColor wins and goes through parseColor, which gives gray when it is
        // invalid.
        if (!color.isNullOrEmpty()) return parseColor(color)
        val id = member?.userID ?: return getRandomColor(context)
        // Same user ID, same color: the remainder of hashCode by 15 can be negative, so abs is
        // applied, e.g. hash -17 gives -17 % 15 = -2 and index 2. Without a user ID the color is
        // random.
        return Color.parseColor(AVATAR_COLORS[Math.abs(id.hashCode() % AVATAR_COLORS.size)])
    }

    fun setTintColorVector(context: Context?, imageView: ImageView?, color: Int?) {
        try {
            if (context == null || imageView == null || color == null) return
            // color may be a color resource ID or a raw color int: getColor is tried first and,
            // when no such resource exists, the value is used as the color itself.
            val colorInt = try {
                ContextCompat.getColor(context, color)
            } catch (e: Resources.NotFoundException) {
                color
            }
            // SRC_IN paints every non-transparent pixel of the image with the color, keeping only
            // its shape.
            imageView.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    fun changeBackgroundInputField(view: View?, drawableRes: Int) {
        view?.setBackgroundResource(drawableRes)
    }

    fun shakeError(): Animation {
        // Moves 10 px to the right and back; CycleInterpolator(7) repeats the swing seven times
        // within the 500 ms, which gives a shake.
        val shake = TranslateAnimation(0f, 10f, 0f, 0f)
        shake.duration = 500
        shake.interpolator = CycleInterpolator(7f)
        return shake
    }

    /**
     * Làm tối phần nền phía sau popup
     */
    fun dimBehind(popupWindow: PopupWindow) {
        try {
            // The popup's root view carries the popup window's WindowManager.LayoutParams, so this
            // only works while the popup is showing; before that the cast fails and the exception
            // is only logged.
            val container = (popupWindow.contentView.rootView) ?: return
            val wm = popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = container.layoutParams as WindowManager.LayoutParams
            // FLAG_DIM_BEHIND with dimAmount 0.3 darkens everything under the popup window;
            // updateViewLayout applies the change to the live window.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.3f
            wm.updateViewLayout(container, params)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Chỉ cho phép kéo để làm mới khi danh sách (RecyclerView, NestedScrollView...) đã cuộn lên đầu
     */
    fun fixSwipeToRefresh(scrollView: View?, swipeRefreshLayout: SwipeRefreshLayout?) {
        // Either argument null: nothing is attached.
        if (scrollView == null || swipeRefreshLayout == null) return
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            // Runs on every scroll change of the view tree; canScrollVertically(-1) is false only
            // at the top, which is the only time the pull-to-refresh stays enabled.
            swipeRefreshLayout.isEnabled = !scrollView.canScrollVertically(-1)
        }
    }

    /**
     * Hiển thị tooltip phía dưới [anchor]
     */
    fun showTooltipNPS(activity: Activity, anchor: View, message: String, marginEnd: Int) {
        try {
            val textView = TextView(activity).apply {
                text = message
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#CC000000"))
                // 8 dp padding converted to pixels with the screen density.
                val padding = (8 * activity.resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            // Not focusable, so the screen under it keeps focus and input.
            val popup = PopupWindow(
                textView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                false
            )
            // Touches outside the popup dismiss it, and so does a tap on the tooltip.
            popup.isOutsideTouchable = true
            textView.setOnClickListener { popup.dismiss() }
            // Gravity.END aligns the popup with the anchor's end edge, and -marginEnd moves it
            // that many pixels toward the start.
            popup.showAsDropDown(anchor, -marginEnd, 0, Gravity.END)
            // The popup closes by itself after 3 seconds if still showing; a failure there is only
            // logged.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    if (popup.isShowing) popup.dismiss()
                } catch (e: Exception) {
                    handleException(e)
                }
            }, 3000L)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // endregion

    // region screen, status bar, keyboard

    fun getScreenWidth(context: Context): Int {
        // Pixel width of the current display metrics, which follows orientation.
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    private fun getHeightStatusBar(activity: Activity): Int {
        // The framework status bar height dimension is looked up by name; 0 when the platform has
        // none.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Đặt chiều cao của view giả thanh trạng thái
     */
    fun setHeightStatusBar(activity: Activity, view: View?) {
        // Null view does nothing; a view without layoutParams makes the assignment throw, which is
        // only logged.
        try {
            if (view == null) return
            val params = view.layoutParams
            params.height = getHeightStatusBar(activity)
            view.layoutParams = params
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Only the translucent-status bit is set or cleared; every other window flag is kept.
     */
    fun setWindowFlag(activity: Activity, on: Boolean) {
        val window = activity.window
        val params = window.attributes
        params.flags = if (on) {
            params.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        } else {
            params.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        }
        window.attributes = params
    }

    /**
     * Nội dung tràn lên thanh trạng thái trong suốt, chữ trạng thái màu trắng
     */
    @Suppress("DEPRECATION")
    fun setFullStatusBar(activity: Activity) {
        // The layout flags let content draw under the status bar; the translucent flag is cleared
        // so the transparent statusBarColor takes effect, and without LIGHT_STATUS_BAR the status
        // icons stay light.
        try {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setWindowFlag(activity, false)
            activity.window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Nội dung tràn lên thanh trạng thái trong suốt, chữ trạng thái màu tối
     */
    @Suppress("DEPRECATION")
    fun setFullStatusBarLight(activity: Activity) {
        // Same as setFullStatusBar but with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which turns the
        // status icons dark for light backgrounds.
        try {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            setWindowFlag(activity, false)
            activity.window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * The JvmName keeps this extension apart from setFullStatusBarLight(Activity), which has the
     * same static JVM signature.
     */
    @JvmName("setFullStatusBarLightOf")
    fun Activity.setFullStatusBarLight() = setFullStatusBarLight(this)

    fun showKeyboardWithEditText(editText: EditText?) {
        try {
            if (editText == null) return
            // Focus is requested and the cursor moved to the end before the keyboard opens.
            editText.requestFocus()
            editText.setSelection(editText.text?.length ?: 0)
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    fun setFocusNoDelay(context: Context?, editText: EditText?) {
        // Unlike showKeyboardWithEditText, the cursor is not moved and the input service comes
        // from the passed context; null context or field does nothing.
        try {
            if (context == null || editText == null) return
            editText.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    fun setFocusDelay(context: Context?, editText: EditText?) {
        // Runs setFocusNoDelay 300 ms later on the field's message queue; a null field does
        // nothing.
        editText?.postDelayed({ setFocusNoDelay(context, editText) }, 300L)
    }

    private fun findActivity(context: Context?): Activity? {
        // Unwraps ContextWrapper layers, such as a themed context from a view, until it reaches an
        // Activity; a chain that ends without one, such as the application context, gives null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun hideKeyBoard(context: Context?) {
        try {
            val activity = findActivity(context) ?: return
            // The focused view's window token is used when present, else the decor view's; both
            // belong to the activity window.
            val view = activity.currentFocus ?: activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    fun hideKeyboard(activity: Activity?) {
        // Same as hideKeyBoard, under the Activity-typed name.
        hideKeyBoard(activity)
    }

    fun hideSoftKeyboard(activity: Activity?, view: View? = null, editText: EditText? = null) {
        try {
            if (activity == null) return
            // Token source in priority order: editText, then view, then the focused view, then the
            // decor view; that view also loses focus afterwards.
            val target = editText ?: view ?: activity.currentFocus ?: activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(target.windowToken, 0)
            target.clearFocus()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Chạy [action] trên main thread sau [timeDelay]
     */
    fun getDisposableFromSubscribeWith(
        timeDelay: Long = 100L,
        timeUnit: TimeUnit? = TimeUnit.MILLISECONDS,
        action: () -> Unit
    ): Disposable {
        // Observable.timer emits once after the delay and observeOn moves the action to the main
        // thread; a null timeUnit means milliseconds. Disposing the returned Disposable before the
        // delay ends cancels the action.
        return Observable.timer(timeDelay, timeUnit ?: TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onNext(t: Long) {
                    try {
                        // Exceptions thrown by the action are logged here and never reach onError.
                        action.invoke()
                    } catch (e: Exception) {
                        handleException(e)
                    }
                }

                override fun onError(e: Throwable) {
                    handleException(e)
                }

                override fun onComplete() {}
            })
    }

    fun showProgressDialog(context: Context): CustomProgressDialog {
        // Non-cancelable progress dialog with no message or listener.
        return CustomProgressDialog(context, null, false, false, null)
    }

    fun setFirebaseCurrentScreen(activity: Activity, clazz: Class<*>) {
        try {
            val bundle = Bundle()
            // Logs the standard screen_view event, using the class's simple name for both screen
            // name and class.
            bundle.putString("screen_name", clazz.simpleName)
            bundle.putString("screen_class", clazz.simpleName)
            FirebaseAnalytics.getInstance(activity).logEvent("screen_view", bundle)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Tạo lại màn hình để áp dụng ngôn ngữ/giao diện mới
     */
    fun refreshLayout(activity: Activity) {
        try {
            // recreate rebuilds the activity with the current configuration, so a language set by
            // setLocale appears in the new layout.
            activity.recreate()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // endregion

    // region language

    /**
     * Ngôn ngữ đang dùng (vi, en, de)
     */
    val cacheLanguage: String?
        @JvmName("cacheLanguageValue")
        get() = getCacheLanguage()

    fun getCacheLanguage(): String? {
        return try {
            // The saved language wins; with nothing saved, or on any failure, the device default
            // from defaultLanguage is returned.
            CacheLanguage.getString(KEY_CACHE_LANGUAGE, null) ?: defaultLanguage()
        } catch (e: Exception) {
            handleException(e)
            defaultLanguage()
        }
    }

    private fun defaultLanguage(): String {
        // Only vi and de are kept as they are; every other device language maps to en, matching
        // the three choices in getDataLanguage.
        return when (Locale.getDefault().language) {
            "vi" -> "vi"
            "de" -> "de"
            else -> "en"
        }
    }

    /**
     * Lưu ngôn ngữ mặc định theo máy khi chưa chọn
     */
    fun setCurrentLanguage() {
        try {
            // Writes the default only when nothing is saved yet, so a language the user picked is
            // never overwritten here.
            if (CacheLanguage.getString(KEY_CACHE_LANGUAGE, null).isNullOrEmpty()) {
                CacheLanguage.setString(KEY_CACHE_LANGUAGE, defaultLanguage())
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Lưu và áp dụng ngôn ngữ cho [resources]
     */
    @Suppress("DEPRECATION")
    fun setLocale(language: String?, resources: Resources) {
        try {
            // Null or empty means the device default; the code is saved before applying, so
            // getCacheLanguage returns it after the screen is recreated.
            val lang = if (language.isNullOrEmpty()) defaultLanguage() else language
            CacheLanguage.setString(KEY_CACHE_LANGUAGE, lang)
            val locale = Locale(lang)
            // Locale.setDefault changes the process-wide default, which defaultLanguage reads next
            // time, e.g. after setLocale("de") it also returns "de".
            Locale.setDefault(locale)
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            // Updates the passed resources in place; screens already drawn change only after
            // refreshLayout or a restart.
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    fun getDataLanguage(context: Context): ArrayList<ObjectPopup> {
        // The option codes are the same values setLocale and defaultLanguage use.
        return arrayListOf(
            ObjectPopup(option = "vi", display = context.getString(R.string.language_vietnamese)),
            ObjectPopup(option = "en", display = context.getString(R.string.language_english)),
            ObjectPopup(option = "de", display = context.getString(R.string.language_german))
        )
    }

    // endregion

    // region user, session

    /**
     * Người dùng đang đăng nhập (User rỗng nếu chưa đăng nhập)
     */
    val cacheUser: User
        /**
         * The JvmName keeps the property getter apart from the getCacheUser() function, which
         * would otherwise have the same JVM name.
         */
        @JvmName("cacheUserValue")
        get() = getCacheUser()

    fun getCacheUser(): User {
        return try {
            // An empty or missing "CACHE_USER" string, or any failure, gives a fresh User(), so
            // callers never get null.
            if (AppPreferences.getString("CACHE_USER").isNullOrEmpty()) User() else AppPreferences.getCacheUser()
        } catch (e: Exception) {
            handleException(e)
            User()
        }
    }

    fun getCacheMisaIdToken(): MisaIdToken? {
        // Null when no token is stored or the stored json cannot be read.
        return convertJsonToObject(AppPreferences.getString("CACHE_MISA_ID_TOKEN"), MisaIdToken::class.java)
    }

    fun getResponseLogin(): LoginResponse? {
        return convertJsonToObject(AppPreferences.getString("RESPONSE_LOGIN"), LoginResponse::class.java)
    }

    /**
     * Tài khoản nội bộ (công ty mặc định của nhà cung cấp)
     */
    fun isMisa(): Boolean {
        // The stored company code is tried first and the cached user's tenant code second; the
        // comparison ignores case, and false comes back when both are null.
        val companyCode = AppPreferences.getString("COMPANY_CODE") ?: getCacheUser().tenantCode
        return companyCode?.equals("misa", true) == true
    }

    @SuppressLint("HardwareIds")
    fun getDeviceID(): String {
        return try {
            val context = TMSApplication.mInstance
            // ANDROID_ID is used when the platform returns one; when it is null, or reading it
            // throws (for example TMSApplication.mInstance not set yet), the stored generated ID
            // is used.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: getGeneratedDeviceID()
        } catch (e: Exception) {
            getGeneratedDeviceID()
        }
    }

    private fun getGeneratedDeviceID(): String {
        return try {
            // Generated once and saved under KEY_DEVICE_ID, so every later call returns the same
            // UUID; any failure gives "".
            var id = AppPreferences.getString(KEY_DEVICE_ID)
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString()
                AppPreferences.setString(KEY_DEVICE_ID, id)
            }
            id
        } catch (e: Exception) {
            ""
        }
    }

    fun decrypt(value: String): String {
        return AppPreferences.decrypt(value)
    }

    fun buildUriSharedProvider(provider: String): String {
        return "content://$provider/data"
    }

    /**
     * Đăng xuất: xoá dữ liệu và về màn hình đăng nhập
     */
    fun reLogin(context: Context) {
        try {
            // The in-memory permissions are cleared together with the preferences so
            // permissionDetails cannot serve the previous user's rights. CLEAR_TASK with NEW_TASK
            // removes the whole back stack and also lets a non-Activity context start the login
            // screen.
            AppPreferences.clear()
            TMSApplication.permissionItemEntity = null
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Mở màn hình chọn công ty với kết quả đăng nhập
     */
    fun loginWithTenant(activity: Activity, login: LoginResponse) {
        try {
            val intent = Intent(activity, TenantActivity::class.java)
            // The login response travels as a JSON extra named "RESPONSE_LOGIN", the same key
            // getResponseLogin reads from preferences.
            intent.putExtra("RESPONSE_LOGIN", convertObjectToJsonString(login))
            activity.startActivity(intent)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    fun checkNetworkWithToast(context: Context?): Boolean {
        if (context == null) return false
        // The legacy activeNetworkInfo check comes first; on API 23+ an active network with the
        // INTERNET capability also counts. Any exception counts as offline, and being offline
        // shows the no-connection toast; a null context returns false without a toast.
        val isConnected = try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            val connected = cm.activeNetworkInfo?.isConnected == true
            connected || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    cm.getNetworkCapabilities(cm.activeNetwork)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
        } catch (e: Exception) {
            handleException(e)
            false
        }
        if (!isConnected) {
            showToastError(context, context.getString(R.string.no_internet_connection))
        }
        return isConnected
    }

    // endregion

    // region server, links

    private fun companyCode(): String {
        // Same order as isMisa: stored company code, then the cached user's tenant code, then "".
        return AppPreferences.getString("COMPANY_CODE") ?: getCacheUser().tenantCode ?: ""
    }

    /**
     * Link avatar của người dùng (mặc định người đang đăng nhập)
     */
    fun getLinkAvatar(avatarID: String? = getCacheUser().userID): String {
        // The default argument is evaluated at each call, so omitting avatarID uses the currently
        // cached user; a null ID ends up as the text "null" in the URL.
        return ServiceRetrofit.baseUrl + "/APIS/PlatformAPI/api/Avatar?avatarID=" + avatarID +
                "&isScale=false&height=100&width=100"
    }

    /**
     * Link biểu tượng dự án
     */
    fun getLinkIcon(iconName: String): String {
        // Path is the download endpoint, then company code, then storage type STORAGE_TYPE_ICON,
        // then the icon name.
        return ServiceRetrofit.baseUrl + "/APIS/TaskAPI/API/Download/file/" + companyCode() + "/" +
                STORAGE_TYPE_ICON + "/" + iconName
    }

    /**
     * Link ảnh đính kèm
     */
    fun getLinkImage(fileID: String?): String {
        // Uses STORAGE_TYPE_ATTACHMENT with an empty temp parameter, while getLinkImageFull sends
        // temp=false for the same file.
        return ServiceRetrofit.baseUrl + "/APIS/TaskAPI/API/download/file/" + companyCode() + "/" +
                STORAGE_TYPE_ATTACHMENT + "/" + fileID + "/?temp="
    }

    /**
     * Link ảnh đính kèm kích thước gốc
     */
    fun getLinkImageFull(fileID: String?): String {
        return ServiceRetrofit.baseUrl + "/APIS/TaskAPI/API/download/file/" + companyCode() + "/" +
                STORAGE_TYPE_ATTACHMENT + "/" + fileID + "/?temp=false"
    }

    /**
     * Link ảnh nền người dùng chọn (null khi không có)
     */
    val linkBackgroundUser: String?
        @JvmName("linkBackgroundUserValue")
        get() = getLinkBackgroundUser()

    fun getLinkBackgroundUser(): String? {
        val background = getCacheUser().userOptions?.background
        if (background.isNullOrEmpty()) return null
        // A value starting with "http" is already a full URL; anything else is read as an
        // attachment file ID and goes through getLinkImageFull.
        return if (background.startsWith("http")) background else getLinkImageFull(background)
    }

    // endregion

    // region file

    fun getRootDirPath(context: Context): String {
        // App-specific external storage, with internal storage as fallback when
        // getExternalFilesDir returns null because external storage is unavailable.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return dir.absolutePath
    }

    fun isFileExist(file: File?): Boolean {
        // An existing but empty file counts as missing.
        return file != null && file.exists() && file.length() > 0
    }

    fun getExtensionFile(fileName: String?): String {
        // Lower-cased text after the last dot: "a.tar.GZ" gives "gz"; a name without a dot gives
        // "".
        if (fileName.isNullOrEmpty() || !fileName.contains(".")) return ""
        return fileName.substringAfterLast(".").lowercase()
    }

    fun getMimeType(fileName: String?): String? {
        val extension = getExtensionFile(fileName)
        // MimeTypeMap is asked first and URLConnection's name-based guess second; null when
        // neither knows the type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName(fileName ?: "")
    }

    /**
     * Tạo file ảnh png để chụp ảnh từ camera
     */
    fun getImageUrlPng(): File {
        val context = TMSApplication.mInstance
        // The Pictures folder is created if missing; the timestamped file is only named here, not
        // created on disk.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "Pictures")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "IMG_" + System.currentTimeMillis() + ".png")
    }

    fun getUriFromFileProvider(context: Context, file: File): Uri {
        // The authority must match the FileProvider in the manifest and the file must be in a path
        // it exposes, otherwise getUriForFile throws.
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
    }

    fun createIntentChooseFile(): Intent {
        // Any type, openable documents only, and several files at once, so the result may carry
        // ClipData instead of a single data URI.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return intent
    }

    /**
     * Intent mở file bằng ứng dụng phù hợp với kiểu file
     */
    fun getIntentViewFile(context: Context, file: File): Intent {
        val uri = getUriFromFileProvider(context, file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, getMimeType(file.name) ?: "*/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /**
     * Intent mở file cho người dùng chọn ứng dụng
     */
    fun getIntentViewFileDefault(context: Context, file: File): Intent {
        // The generic type makes the chooser list every app that can view files, titled with the
        // file name.
        val uri = getUriFromFileProvider(context, file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "*/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(intent, file.name)
    }

    // endregion

    // region date

    fun resetTimeInDayToStart(time: Calendar) {
        // Delegates to DateTimeUtil, which changes the passed Calendar in place.
        DateTimeUtil.resetTimeInDayToStart(time)
    }

    /**
     * Khoảng thời gian theo bộ lọc thời gian của báo cáo
     */
    fun getTimeFilterByEnum(timeFilter: EnumTimeFilter?, consumer: (Calendar, Calendar) -> Unit) {
        // Null or CUSTOM: the consumer is never called, so the caller keeps its own dates.
        if (timeFilter == null || timeFilter == EnumTimeFilter.CUSTOM) return
        val timeEnum = try {
            // Values whose name also exists in TimeFilterEnum are handled by DateTimeUtil; valueOf
            // throws for other names, which routes them to the local handling below.
            TimeFilterEnum.valueOf(timeFilter.name)
        } catch (e: Exception) {
            null
        }
        if (timeEnum != null) {
            DateTimeUtil.getTimeFilterByEnum(timeEnum, TimeFilterEnum.DEFAULT, consumer)
            return
        }
        val from = Calendar.getInstance()
        val to = Calendar.getInstance()
        when (timeFilter) {
            // LAST_7_DAYS counts today: from is six days back, e.g. today the 10th gives the 4th
            // to the 10th. Any other leftover value yields today only.
            EnumTimeFilter.LAST_7_DAYS -> from.add(Calendar.DAY_OF_MONTH, -6)
            else -> {
            }
        }
        // From starts at the beginning of its day and to ends at the end of today, so the whole
        // last day is included.
        DateTimeUtil.resetTimeInDayToStart(from)
        DateTimeUtil.resetTimeInDayToEnd(to)
        consumer(from, to)
    }

    // endregion

    // region API of session: tracking, user info, permission, projects, licence, NPS

    private fun <T> subscribe(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Disposable {
        // The request runs on the io scheduler and every callback on the main thread. Exceptions
        // thrown by onNext are logged and do not end the stream. onFinish runs after completion
        // and after an error, once per terminal event.
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<T>() {
                override fun onNext(t: T) {
                    try {
                        onNext.invoke(t)
                    } catch (e: Exception) {
                        handleException(e)
                    }
                }

                override fun onError(e: Throwable) {
                    handleException(e)
                    onError?.invoke(e)
                    onFinish?.invoke()
                }

                override fun onComplete() {
                    onFinish?.invoke()
                }
            })
    }

    /**
     * Ghi nhận lượt sử dụng ứng dụng
     */
    fun trackingApp(appCode: String) {
        try {
            // Fire-and-forget: the response is ignored and errors are only logged.
            subscribe(MiscAPIClient.newInstance().trackingApp(appCode), {})
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Lấy lại thông tin người dùng, lưu cache và báo OnSuccessUserInfo
     */
    fun getServiceUserInfo() {
        try {
            subscribe(TaskAPIClient.newInstance().getUserInfo(), { response: BaseAppResponse<User> ->
                val user = response.data
                // Only a successful response with data updates the cache; the embedded token is
                // stored only if it parses, and OnSuccessUserInfo is posted so EventBus
                // subscribers can reload user data.
                if (response.success && user != null) {
                    AppPreferences.setCacheUser(user)
                    convertJsonToObject(user.misaIdToken, MisaIdToken::class.java)?.let {
                        AppPreferences.setCacheMisaIdToken(it)
                    }
                    EventBus.getDefault().post(OnSuccessUserInfo())
                }
            })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Lấy lại quyền của người dùng
     */
    fun getAllPermission(context: Context?) {
        try {
            subscribe(TaskAPIClient.newInstance().getAllPermission(), { response: BaseAppResponse<PermissionDataEntity> ->
                if (response.success) {
                    // Only the first taskPermission entry is kept; memory and preference are
                    // updated together, and null is passed to the preference when the list is
                    // empty.
                    val item = response.data?.taskPermission?.getOrNull(0)
                    TMSApplication.permissionItemEntity = item
                    AppPreferences.setString(KEY_CACHE_PERMISSION, if (item == null) null else convertObjectToJson(item))
                }
            })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Lấy phòng ban và dự án của người dùng, lưu danh sách dự án vào cache
     */
    fun getProjectOfUser(
        onSuccess: ((ArrayList<DataDepartmentEntity>?) -> Unit)? = null,
        onError: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        try {
            subscribe(TaskAPIClient.newInstance().getProjectUser(), { response: BaseAppResponse<ArrayList<DataDepartmentEntity>?> ->
                if (response.success) {
                    val departments = response.data
                    // Projects of every department are flattened into one list, skipping null
                    // entries, and cached before onSuccess runs.
                    val projects = ArrayList<Project>()
                    departments?.forEach { department ->
                        department.listProject?.forEach { project -> if (project != null) projects.add(project) }
                    }
                    AppPreferences.setCacheProjectsOfUser(projects)
                    onSuccess?.invoke(departments)
                } else {
                    // onError runs both for an unsuccessful response and, through subscribe, for a
                    // failed request; onFinish runs once the request ends either way.
                    onError?.invoke()
                }
            }, { onError?.invoke() }, onFinish)
        } catch (e: Exception) {
            handleException(e)
            onError?.invoke()
            onFinish?.invoke()
        }
    }

    /**
     * Kiểm tra gói thuê bao: trả kết quả của server cho [callback] để màn hình quyết định.
     * Khi không hỏi được server thì không gọi [callback] (không cho đi tiếp)
     */
    fun checkLicenseSubScription(callback: (LicenseEntity?) -> Unit) {
        try {
            subscribe(TaskAPIClient.newInstance().checkLicenseSubScription(), { response: BaseAppResponse<LicenseEntity?> ->
                if (response.success) {
                    // Only a successful response reaches the callback, even when its data is null;
                    // an unsuccessful response or a request error only shows the service error
                    // toast.
                    callback.invoke(response.data)
                } else {
                    showToastError(TMSApplication.mInstance, TMSApplication.mInstance.getString(R.string.ServiceError))
                }
            }, {
                showToastError(TMSApplication.mInstance, TMSApplication.mInstance.getString(R.string.ServiceError))
            })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Kiểm tra và hiển thị khảo sát NPS.
     * [isCloseTask]/[closeTaskSuccess]: gọi sau khi hoàn thành công việc (server quyết định có hiển thị);
     * ngược lại người dùng tự mở đánh giá. [applyForToday]: chỉ tự hiển thị một lần trong ngày
     */
    fun checkShowNPS(
        fragmentManager: FragmentManager,
        isCloseTask: Boolean = false,
        closeTaskSuccess: Boolean = false,
        applyForToday: Boolean = false
    ): BottomSheetNPSRating? {
        try {
            // Any flag set means the after-close-task mode: the request then sends "" instead of
            // "true", and the server's isShow decides.
            val afterCloseTask = isCloseTask || closeTaskSuccess || applyForToday
            val today = DateTimeUtil.convertDateToString(Calendar.getInstance().time, "yyyy-MM-dd")
            // In once-a-day mode nothing is requested and null is returned when the survey was
            // already shown today.
            if (applyForToday && AppPreferences.getString(KEY_CACHE_NPS_DATE) == today) return null
            // The sheet is created before the request and returned at once, so the caller gets it
            // even if it is never shown.
            val sheet = BottomSheetNPSRating(null)
            subscribe(
                TaskAPIClient.newInstance().checkShowNPS(if (afterCloseTask) "" else "true"),
                { response: SurveyResponse ->
                    val data = response.data
                    val survey = data?.data
                    // After closing a task the survey shows only when the server sets isShow and
                    // the survey is not finished; when the user opens it, not finished is enough.
                    val canShow = if (afterCloseTask) {
                        data?.isShow == true && survey?.isFinished != true
                    } else {
                        survey?.isFinished != true
                    }
                    // isStateSaved stops a show after the screen saved its state, which would
                    // throw, and isAdded stops a second show; today's date is saved only when the
                    // sheet is really shown.
                    if (response.success && canShow && !fragmentManager.isStateSaved && !sheet.isAdded) {
                        sheet.serveyCustomID = survey?.url
                        if (applyForToday) AppPreferences.setString(KEY_CACHE_NPS_DATE, today)
                        sheet.show(fragmentManager, BottomSheetNPSRating::class.java.simpleName)
                    }
                })
            return sheet
        } catch (e: Exception) {
            handleException(e)
            return null
        }
    }

    // endregion

    // region permission

    /**
     * Quyền của người dùng (bộ nhớ, nếu chưa có thì đọc từ cache)
     */
    private fun permissionDetails(): List<PermissionDetail> {
        // The memory copy is reused when present; a null read from the preference stays null, so
        // it is read again on every call and gives an empty list.
        var item = TMSApplication.permissionItemEntity
        if (item == null) {
            item = convertJsonToObject(AppPreferences.getString(KEY_CACHE_PERMISSION), TaskPermissionItem::class.java)
            TMSApplication.permissionItemEntity = item
        }
        return item?.permissionDetails ?: emptyList()
    }

    private fun splitList(value: String?): List<String> {
        if (value.isNullOrEmpty()) return emptyList()
        // Both ";" and "," separate items, spaces are trimmed and empty items dropped: "a; b,,c"
        // gives [a, b, c].
        return value.split(";", ",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    private fun detailsOf(subSystem: SubSystemCodePermissionEnum): List<PermissionDetail> {
        // Keeps only the details whose subsystem matches, e.g. Project details for project checks.
        return permissionDetails().filter { it.getSubSystemEnum() == subSystem }
    }

    fun hasSystemPermission(permission: SystemPermissionEnum): Boolean {
        // Permissions are matched by enum name against the detail's permission list.
        return detailsOf(SubSystemCodePermissionEnum.System).any { it.getPermissions()?.contains(permission.name) == true }
    }

    fun hasProjectPermission(projectID: Int?, permission: ProjectPermissionEnum): Boolean {
        // A null project ID is always false; otherwise a Project detail whose AreaID is that
        // project must list the permission.
        if (projectID == null) return false
        return detailsOf(SubSystemCodePermissionEnum.Project).any {
            it.AreaID == projectID && it.getPermissions()?.contains(permission.name) == true
        }
    }

    /**
     * Có một trong các quyền [permissions] trên phòng ban [departmentID]
     * (quyền trên phòng ban gốc [tenantCode] hoặc quyền toàn bộ phòng ban của hệ thống cũng tính)
     */
    fun hasDepartmentPermissionV2(
        departmentID: Int?,
        permissions: Array<DepartmentPermissionEnum>,
        tenantCode: String? = null
    ): Boolean {
        // The system-wide all-department permission wins over every department check.
        if (hasSystemPermission(SystemPermissionEnum.FullPermissonAllDepartment)) return true
        val names = permissions.map { it.name }
        // With a departmentID, the detail's AreaID must equal it; without one, a DepartmentCode
        // starting with tenantCode matches, and a null or empty tenantCode matches nothing. Any
        // one of the given permissions is enough.
        return detailsOf(SubSystemCodePermissionEnum.Department).any { detail ->
            val sameDepartment = if (departmentID != null) {
                detail.AreaID == departmentID
            } else {
                !tenantCode.isNullOrEmpty() && detail.DepartmentCode?.startsWith(tenantCode) == true
            }
            sameDepartment && detail.getPermissions()?.any { it in names } == true
        }
    }

    fun hasDepartmentPermissionV2(
        departmentID: Int?,
        permission: DepartmentPermissionEnum,
        tenantCode: String? = null
    ): Boolean {
        // Single-permission form of the array overload.
        return hasDepartmentPermissionV2(departmentID, arrayOf(permission), tenantCode)
    }

    /**
     * The JvmName separates this vararg form from the array overload, since both take an array on
     * the JVM.
     */
    @JvmName("hasDepartmentPermissionV2Vararg")
    fun hasDepartmentPermissionV2(
        departmentID: Int?,
        vararg permissions: DepartmentPermissionEnum,
        tenantCode: String? = null
    ): Boolean {
        return hasDepartmentPermissionV2(departmentID, arrayOf(*permissions), tenantCode)
    }

    fun hasDepartmentPermission(departmentID: Int?, permissions: Array<DepartmentPermissionEnum>): Boolean {
        // Same check without the tenant-code fallback, so a null departmentID only passes through
        // the system-wide permission.
        return hasDepartmentPermissionV2(departmentID, permissions, null)
    }

    /**
     * Công việc thuộc dự án cá nhân (hệ thống)
     */
    fun hasSystemProject(task: TaskDetailEntity?): Boolean {
        if (task == null) return false
        val isSystem = task.isSystem
        // The flag is compared with true, 1 and 1.0 so it counts however the value was read, e.g.
        // a JSON number read as 1.0; the project's isSystem is the fallback.
        return isSystem == true || isSystem == 1 || isSystem == 1.0 || task.project?.isSystem == true
    }

    /** Vai trò của người dùng trong công việc, theo tên nhóm quyền con của PermissionDetail */
    private const val ROLE_EDIT_ALL_TASK = "EditAllTask"
    /**
     * These names are what rolesInTask returns and the values matched in
     * AutomationLockEntity.PermissionTask and in custom field permission lists.
     */
    private const val ROLE_EDIT_ALL_TASK_ASSIGN_ME = "EditAllTaskAssignMe"
    private const val ROLE_OWNER_OR_ASSIGNER = "TaskOwnerOrAssigner"
    private const val ROLE_ASSIGNEE = "TaskAssignee"
    private const val ROLE_INVOLVE = "TaskInvolve"
    private const val ROLE_APPROVER = "TaskApprover"

    private fun rolesInTask(task: TaskDetailEntity): List<String> {
        // No cached user ID means no roles. User IDs are compared ignoring case. One user can hold
        // several roles, e.g. owner and assignee at once.
        val userID = getCacheUser().userID ?: return emptyList()
        val roles = ArrayList<String>()
        // Permissions of all Project details for the task's project are pooled before the role
        // checks.
        val projectPermissions = detailsOf(SubSystemCodePermissionEnum.Project)
            .filter { it.AreaID == task.projectID }
            .flatMap { it.getPermissions() ?: emptyList() }
        val isAssignee = task.assigneeID.equals(userID, true)
        if (ProjectPermissionEnum.EditAllTaskInProject.name in projectPermissions) roles.add(ROLE_EDIT_ALL_TASK)
        // EditAllTaskAssignMe counts only when the user is also the task's assignee.
        if (isAssignee && ProjectPermissionEnum.EditAllTaskAssignMeInProject.name in projectPermissions) {
            roles.add(ROLE_EDIT_ALL_TASK_ASSIGN_ME)
        }
        if (task.ownerID.equals(userID, true) || task.assignerID.equals(userID, true)) roles.add(ROLE_OWNER_OR_ASSIGNER)
        if (isAssignee) roles.add(ROLE_ASSIGNEE)
        if (task.peopleRelate?.any { it.userID.equals(userID, true) } == true) roles.add(ROLE_INVOLVE)
        if (task.getApprovals()?.any { it.userID.equals(userID, true) } == true) roles.add(ROLE_APPROVER)
        return roles
    }

    /**
     * Người dùng có quyền [permission] trên công việc [task]: quyền theo vai trò của người dùng
     * trong công việc (người giao/tạo, người thực hiện, người liên quan, người duyệt) và quyền trên dự án
     */
    fun hasTaskPermissionV2(task: TaskDetailEntity?, permission: TaskPermissionEnum, context: Context? = null): Boolean {
        try {
            if (task == null) return false
            val roles = rolesInTask(task)
            // In a personal project the owner or assigner and the assignee get every task
            // permission.
            if (hasSystemProject(task) && (ROLE_OWNER_OR_ASSIGNER in roles || ROLE_ASSIGNEE in roles)) return true
            val details = detailsOf(SubSystemCodePermissionEnum.Project).filter { it.AreaID == task.projectID }
            // A permission listed directly on a project detail grants it; otherwise each role the
            // user holds adds that detail's sub-role list, e.g. an assignee with
            // ListSubRoleTaskAssignee "X;Y" has Y.
            details.forEach { detail ->
                if (detail.getPermissions()?.contains(permission.name) == true) return true
                val granted = ArrayList<String>()
                if (ROLE_EDIT_ALL_TASK in roles) granted.addAll(splitList(detail.ListSubRoleEditAllTask))
                if (ROLE_EDIT_ALL_TASK_ASSIGN_ME in roles) granted.addAll(splitList(detail.ListSubRoleEditAllTaskAssignMe))
                if (ROLE_OWNER_OR_ASSIGNER in roles) granted.addAll(splitList(detail.ListSubRoleTaskOwnerOrAssigner))
                if (ROLE_ASSIGNEE in roles) granted.addAll(splitList(detail.ListSubRoleTaskAssignee))
                if (ROLE_INVOLVE in roles) granted.addAll(splitList(detail.ListSubRoleTaskInvolve))
                if (ROLE_APPROVER in roles) granted.addAll(splitList(detail.ListSubRoleTaskApprover))
                if (permission.name in granted) return true
            }
            return false
        } catch (e: Exception) {
            handleException(e)
            return false
        }
    }

    /**
     * Công việc đã hoàn thành và dự án không cho sửa công việc đã hoàn thành thì không được sửa
     * (báo cho người dùng); trả về true khi được sửa
     */
    fun checkFinishTaskSetting(task: TaskDetailEntity?, context: Context?): Boolean {
        // No task: editing is allowed.
        if (task == null) return true
        val isDone = task.statusEnum == TaskStatusEnum.DONE
        // Only done tasks in a project with the done-task setting are blocked, with a toast when a
        // context is given.
        if (isDone && task.isSettingTaskDone()) {
            context?.let { showToastError(it, it.getString(R.string.not_allow_edit_task_done)) }
            return false
        }
        return true
    }

    /**
     * Công việc của [data] (TaskDetailEntity, hoặc đối tượng chứa công việc dưới khoá TaskData/taskDetail)
     */
    private fun taskOf(data: Any?): TaskDetailEntity? {
        if (data == null) return null
        if (data is TaskDetailEntity) return data
        return try {
            // Other objects are serialized to a JSON tree and the task is read from the first
            // present key among the three spellings; data that is not a JSON object makes
            // asJsonObject throw and gives null.
            val json = Gson().toJsonTree(data).asJsonObject
            val element = json.get("TaskData") ?: json.get("taskDetail") ?: json.get("TaskDetail")
            if (element == null || element.isJsonNull) null else Gson().fromJson(element, TaskDetailEntity::class.java)
        } catch (e: Exception) {
            handleException(e)
            null
        }
    }

    /**
     * Dự án khoá công việc bởi tự động hoá: chỉ người trong PermissionUser hoặc có vai trò trong
     * PermissionTask được thao tác; trả về true khi được thao tác (báo cho người dùng khi không được)
     */
    fun checkAutomationLock(
        context: Context?,
        automationLock: AutomationLockEntity?,
        data: Any?,
        isShowToast: Boolean = true
    ): Boolean {
        // No lock means no restriction.
        if (automationLock == null) return true
        val userID = getCacheUser().userID
        // Users listed in PermissionUser pass directly; otherwise one of the user's task roles
        // must be in PermissionTask, and when no task can be read only the user list applies.
        if (userID != null && splitList(automationLock.PermissionUser).any { it.equals(userID, true) }) return true
        val task = taskOf(data)
        val allowedRoles = splitList(automationLock.PermissionTask)
        if (task != null && rolesInTask(task).any { it in allowedRoles }) return true
        if (isShowToast && context != null) {
            showToastError(context, context.getString(R.string.no_permission_update_for_kanban))
        }
        return false
    }

    private fun rolesAllowed(permissions: String?, task: TaskDetailEntity?): Boolean {
        // An empty permission list means no restriction; with a restriction, a missing task is
        // denied.
        val allowed = splitList(permissions)
        if (allowed.isEmpty()) return true
        if (task == null) return false
        val roles = rolesInTask(task)
        return roles.any { it in allowed }
    }

    /**
     * Người dùng được sửa trường tùy chỉnh trong công việc
     */
    fun checkPerEditCustomFieldInTask(customField: CustomField, taskResponse: TaskDetailResponse?): Boolean {
        // isEdit set to false blocks even project editors; null counts as editable.
        if (customField.isEdit == false) return false
        val task = taskResponse?.taskData
        // Project editors pass; everyone else needs a role listed in the field's permissions.
        if (task != null && hasProjectPermission(task.projectID, ProjectPermissionEnum.EditProject)) return true
        return rolesAllowed(customField.permissions, task)
    }

    /**
     * Người dùng được xem trường tùy chỉnh của công việc trên kanban
     */
    fun checkPerViewCustomFieldInTask(
        project: Project?,
        customField: CustomField,
        task: TaskDetailEntity?,
        projectCustomFieldFilter: List<CustomFieldFilter?>?
    ): Boolean {
        if (hasProjectPermission(project?.projectID, ProjectPermissionEnum.EditProject)) return true
        // A project-level setting for this field overrides the field's own permissionsView; a
        // setting whose permissionsView is null falls back to the field's.
        val setting = projectCustomFieldFilter?.find { it?.customFieldID == customField.customFieldID }
        val permissionsView = setting?.permissionsView ?: customField.permissionsView
        return rolesAllowed(permissionsView, task)
    }

    // endregion

    // region filter of project (kanban, list, calendar)

    private fun filterCondition(field: String, operator: String, value: Any?): List<Any?> {
        // One condition is the triple [field, operator, value], serialized as a JSON array.
        return listOf(field, operator, value)
    }

    /**
     * Điều kiện lọc (dạng mảng điều kiện nối bằng "and") theo bộ lọc của dự án
     */
    private fun buildFilterConditions(
        filter: CacheFilterProjectEntity?,
        projectID: Int?,
        startDate: String? = null,
        endDate: String? = null
    ): ArrayList<Any?> {
        val conditions = ArrayList<Any?>()
        // The local add puts "and" between conditions, e.g. project 5 with assignee U gives
        // [["ProjectID","=",5],"and",["AssigneeID","=","U"]].
        fun add(condition: Any?) {
            if (conditions.isNotEmpty()) conditions.add("and")
            conditions.add(condition)
        }
        if (projectID != null) add(filterCondition("ProjectID", "=", projectID))
        filter?.assgineeId?.userID?.let { add(filterCondition("AssigneeID", "=", it)) }
        filter?.related?.userID?.let { add(filterCondition("PeopleInvolved", "contains", it)) }
        // Tags form one nested group joined by "or", so a task with any chosen tag matches; IDs
        // are sent as strings.
        filter?.tag?.mapNotNull { it.tagID }?.takeIf { it.isNotEmpty() }?.let { ids ->
            val tagConditions = ArrayList<Any?>()
            ids.forEach { id ->
                if (tagConditions.isNotEmpty()) tagConditions.add("or")
                tagConditions.add(filterCondition("TagIDs", "contains", id.toString()))
            }
            add(tagConditions)
        }
        // The ALL status value adds no condition.
        filter?.status?.takeIf { it != EStatus.ALL.value }?.let { add(filterCondition("Status", "=", it)) }
        filter?.statusActive?.let { add(filterCondition("TaskStatus", "=", it)) }
        // Blank keywords add no condition.
        filter?.keyWord?.takeIf { it.isNotBlank() }?.let { add(filterCondition("TaskName", "contains", it)) }
        filter?.startDate?.let { date ->
            date.startDate?.let { add(filterCondition("StartDate", ">=", it)) }
            date.endDate?.let { add(filterCondition("StartDate", "<=", it)) }
        }
        filter?.dueDate?.let { date ->
            date.startDate?.let { add(filterCondition("EndDate", ">=", it)) }
            date.endDate?.let { add(filterCondition("EndDate", "<=", it)) }
        }
        filter?.createDate?.let { date ->
            date.startDate?.let { add(filterCondition("CreatedDate", ">=", it)) }
            date.endDate?.let { add(filterCondition("CreatedDate", "<=", it)) }
        }
        // Calendar range as an overlap test: the task ends on or after the range start and starts
        // on or before its end; both dates are needed.
        if (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
            add(listOf(filterCondition("EndDate", ">=", startDate), "and", filterCondition("StartDate", "<=", endDate)))
        }
        return conditions
    }

    /**
     * Bộ lọc dự án dạng json (mã hoá base64 ở nơi gọi)
     */
    fun getFilterProjectData(filter: CacheFilterProjectEntity?, pid: Int?): ByteArray {
        // Returns JSON bytes without encoding; the caller Base64-encodes them.
        return convertObjectToJson(buildFilterConditions(filter, pid)).toByteArray()
    }

    /**
     * Các cột dữ liệu cần lấy của danh sách công việc (base64 json)
     */
    fun getColumnProjectData(filter: CacheFilterProjectEntity?): String {
        val columns = arrayListOf(
            "TaskID", "TaskName", "Status", "State", "TaskStatus", "ProjectID", "KanbanID", "KanbanSortOrder",
            "AssigneeID", "AssigneeName", "OwnerID", "AssignerID", "StartDate", "EndDate", "FinishDate",
            "MarkImportance", "Process", "Tags", "TagIDs", "PeopleInvolved", "CheckList", "TaskChilds",
            "CommentQuantity", "ImageAttachmentID", "CustomFieldValue", "ParentID", "IsSelectStartTime",
            "IsSelectEndTime", "CreatedDate"
        )
        // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flags
        // insert.
        return android.util.Base64.encodeToString(convertObjectToJson(columns).toByteArray(), android.util.Base64.NO_WRAP)
    }

    /**
     * Tham số lấy công việc của dự án theo bộ lọc; [isCalendar] lấy thêm theo khoảng thời gian
     */
    fun bodyParamFilter(
        isCalendar: Boolean,
        projectID: Int?,
        filter: CacheFilterProjectEntity?,
        startDate: String? = null,
        endDate: String? = null,
        isFilter: Boolean = false
    ): BaseParams {
        // With isFilter false the user's filter is ignored and only the project and, for the
        // calendar, the date range apply; non-calendar calls drop the dates.
        val conditions = if (isFilter) {
            buildFilterConditions(filter, projectID, if (isCalendar) startDate else null, if (isCalendar) endDate else null)
        } else {
            buildFilterConditions(null, projectID, if (isCalendar) startDate else null, if (isCalendar) endDate else null)
        }
        // Only projectId and filter are filled; filter holds the Base64 of the condition JSON.
        return BaseParams().apply {
            this.projectId = projectID
            this.filter = android.util.Base64.encodeToString(
                convertObjectToJson(conditions).toByteArray(), android.util.Base64.NO_WRAP
            )
        }
    }

    /**
     * Tham số lấy công việc theo tuần của lịch khi đang lọc
     */
    fun bodyParamFilterWeek(filter: CacheFilterProjectEntity?, startDate: String?, endDate: String?): BaseParams {
        // The project ID comes from the filter itself, with the filter and the week range applied.
        return bodyParamFilter(true, filter?.projectId, filter, startDate, endDate, true)
    }

    /**
     * Bỏ mọi điều kiện lọc của bộ lọc dự án
     */
    fun setCacheNoneFilter(filter: CacheFilterProjectEntity?) {
        // Clears every criterion, including the custom field filters and the filter name; the
        // project ID is kept.
        filter?.apply {
            assgineeId = null
            tag = null
            related = null
            startDate = null
            dueDate = null
            status = null
            statusActive = null
            createDate = null
            type = null
            keyWord = null
            customFieldFilter = null
            filterName = null
        }
    }

    /**
     * Tham số thêm cột kanban mới sau cột có thứ tự [refID]
     */
    fun getAddColumnParam(refID: Int, projectID: Int): AddColumnParam {
        // The new column goes right after refID: sortOrder is refID + 1, e.g. 3 gives 4. It starts
        // expanded with no tasks, state 1 and the localized "new column" title.
        return AddColumnParam(
            columnName = TMSApplication.mInstance.getString(R.string.new_column),
            tasks = arrayListOf(),
            isExpanded = true,
            state = 1,
            projectID = projectID,
            sortOrder = refID + 1,
            isAdd = true
        )
    }

    // endregion
}
