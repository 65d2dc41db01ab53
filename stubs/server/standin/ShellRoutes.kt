package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/**
 * Stand-in for what the main shell, the More tab and the notification tab call on the Platform API
 * (/APIS/PlatformAPI/api/, ServiceRetrofit): the required-update check (AppVersion) and the notification list of the
 * session's user (Notification: paged list, viewed, viewed from a push, mark all read).
 * Notifications live in the store's "notifications" array; "appVersions" holds the lowest version each app still serves.
 */
internal fun StandInServer.shellRoutes() {
    val platform = "APIS/PlatformAPI/api"
    val dates = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS[XXX][XX]")
    fun date(text: String?) = text?.let { OffsetDateTime.parse(it, dates) }

    fun notificationsOf(session: StandInServer.Session, appCode: String?) = list("notifications").map { it.asJsonObject }.filter {
        it.str("UserID") == session.user.str("UserID") && it.str("TenantID") == session.tenant.str("TenantID") &&
            (appCode == null || it.str("AppCode") == appCode)
    }

    fun unread(items: List<JsonObject>) = items.count { it.get("IsView")?.asBoolean != true }

    fun markViewed(call: StandInServer.Call) = signedIn(call) { s ->
        val item = notificationsOf(s, null).firstOrNull { it.str("Id") == call.params["id"] }
            ?: return@signedIn answer(fail(404, "No such notification"))
        item.addProperty("IsView", true)
        item.addProperty("IsNew", false)
        ok()
    }

    route("POST", "$platform/AppVersion/checkRequireUpdate") { call ->
        val min = where("appVersions", "AppCode", call.json.str("AppCode")).firstOrNull { it.str("DeviceOS") == call.json.str("DeviceOS") }
        val have = call.json.str("AppVersion")?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: emptyList()
        val need = min?.str("MinVersion")?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: emptyList()
        val older = (0 until maxOf(have.size, need.size)).map { have.getOrElse(it) { 0 } - need.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it < 0 } ?: false
        if (older) answer(fail(100, "A newer version of the app is required")) else ok()
    }

    route("POST", "$platform/Notification/getListNotification") { call ->
        signedIn(call) { s ->
            val mine = notificationsOf(s, call.json.str("AppCode"))
            val before = date(call.json.str("MaxDate")) ?: OffsetDateTime.now()
            val page = mine.filter { date(it.str("CreatedDate"))!!.isBefore(before) }
                .filter { call.json.get("QuickFilter")?.asInt != UNREAD_NOTIFY || it.get("IsView")?.asBoolean != true }
                .sortedByDescending { date(it.str("CreatedDate")) }
                .take(call.json.get("Limit")?.asInt ?: 30)
            ok(obj("NumberDisplay" to unread(mine)).apply { add("Data", JsonArray().apply { page.forEach { add(it.deepCopy()) } }) })
        }
    }
    route("POST", "$platform/Notification/markAllAsRead") { call ->
        signedIn(call) { s ->
            notificationsOf(s, null).forEach { it.addProperty("IsView", true); it.addProperty("IsNew", false) }
            ok()
        }
    }
    route("POST", "$platform/Notification/updateViewed/{id}", ::markViewed)
    route("POST", "$platform/Notification/updateViewedByPush/{id}", ::markViewed)
}

/** ListNotificationParam.UNREAD_NOTIFY: the app's "unread only" quick filter. */
private const val UNREAD_NOTIFY = 2
