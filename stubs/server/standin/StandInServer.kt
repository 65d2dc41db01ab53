/*
 * Serves the app's HTTP calls from an in-memory JSON store on a local MockWebServer port, and
 * moves every date in the seed file by whole days so that the seed's "today" falls on the day the
 * server starts. Each route is registered in init, directly or through the route files it calls
 * there. A request is matched to a route by method and path segments, ignoring case, and any
 * {name} segment is captured as a param. The handler then runs under a lock on the server, so
 * handlers reach the store, the sessions and the pending tokens one call at a time. Login checks
 * the password and counts failures, locking the account at MAX_FAILS. A two-factor user first gets
 * a pending token and a code placed in the outbox, and a user in several companies gets a token to
 * pick one. Only after these steps is a Session stored, and its id is what later calls send in
 * x-sessionid. Paths that no route matches get a 404 in the same envelope the routes use.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.net.InetAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stand-in for the app's own server (https://tms.example), which cannot be reached here:
 * the Platform API (accounts: login, tenant, two-factor OTP, passwords; /APIS/PlatformAPI/, ServiceRetrofit),
 * the task API (/APIS/TaskMobileAPI/, TaskAPIClient) and the misc API (/APIS/MiscAPI/api/, MiscAPIClient).
 * An HTTP server on 127.0.0.1 on a free port (okhttp3 mockwebserver does the HTTP), with in-memory stores seeded
 * from stubs/server/seed.json. Each endpoint does the work: login checks the password and issues a session, lists
 * are read from the stores, writes change them. Mail and SMS the real server would send (OTP, password recovery)
 * go to [outbox]. The licence check always refuses (NO_RIGHT_TO_ACCESS_THE_APP), as README "Licence" decides.
 * The app is pointed at it through CacheEnvironment key URL_ENVIRONMENT = [url].
 */
class StandInServer(seed: File = File("stubs/server/seed.json")) : Dispatcher() {

    /** A mail or SMS the server sent: [code] is the one-time code or recovery code it carries. */
    class Message(val to: String, val text: String, val code: String)

    /** A logged-in session: the x-sessionid header names it. */
    class Session(val id: String, val user: JsonObject, val tenant: JsonObject)

    /** A token handed out before a session exists: to pick a tenant, or to enter an OTP ([otp] set). */
    private class Pending(val user: JsonObject, var otp: String? = null, var tries: Int = 0)

    /** One request as a route sees it. */
    inner class Call(val request: RecordedRequest, val params: Map<String, String>) {
        val body: JsonElement = request.body.readUtf8().let {
            if (it.isBlank()) JsonNull.INSTANCE else try { JsonParser.parseString(it) } catch (e: Exception) { JsonPrimitive(it) }
        }
        val json: JsonObject get() = body as? JsonObject ?: JsonObject()
        val session: Session? = sessions[request.getHeader("x-sessionid")?.trim()]
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
    }

    private class Route(val method: String, val path: List<String>, val handler: (StandInServer.Call) -> MockResponse)

    /** The seed, its dates moved by the whole days from [SEED_DAY] to the day the stand-in starts, in the server's form. */
    val store: JsonObject = JsonParser.parseString(seed.readText().replace(DATE_TIME) { m ->
        val time = if (m.groupValues[2].isEmpty()) LocalDateTime.parse(m.value.take(19))
            else OffsetDateTime.parse(m.value).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        serverDate(time.plusDays(ChronoUnit.DAYS.between(SEED_DAY, LocalDate.now())))
    }).asJsonObject
    val outbox = ArrayList<Message>()
    val sessions = HashMap<String, Session>()
    private val pending = HashMap<String, Pending>()
    private val routes = ArrayList<Route>()
    private val server = MockWebServer()

    /** The address to put into URL_ENVIRONMENT (no trailing slash). */
    val url: String get() = server.url("/").toString().trimEnd('/')

    fun start(): StandInServer {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun stop() = server.shutdown()

    fun list(name: String): JsonArray = store.getAsJsonArray(name) ?: JsonArray().also { store.add(name, it) }

    /** The records of [name] whose [field] is [value]. */
    fun where(name: String, field: String, value: Any?): List<JsonObject> =
        list(name).map { it.asJsonObject }.filter { it.str(field) == value?.toString() }

    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        routes.add(Route(method, path.trim('/').split('/'), handler))
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val segments = (request.requestUrl?.encodedPath ?: "/").trim('/').split('/')
        for (route in routes) {
            if (route.method != request.method || route.path.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.path.indices.all { i ->
                val part = route.path[i]
                if (part.startsWith("{")) { params[part.trim('{', '}')] = segments[i]; true }
                else part.equals(segments[i], ignoreCase = true)
            }
            if (matches) synchronized(this) { return route.handler(Call(request, params)) }
        }
        return MockResponse().setResponseCode(404).setBody(fail(404, "No such endpoint: ${request.method} ${request.path}").toString())
    }

    // region answers in the server's envelope (BaseResponse: Success, Code, SubCode, UserMessage, ValidateInfo, Data)

    fun envelope(success: Boolean, subCode: Int = 0, message: String? = null, data: JsonElement? = null) = JsonObject().apply {
        addProperty("Success", success)
        addProperty("Code", if (success) 200 else 400)
        addProperty("SubCode", subCode)
        addProperty("UserMessage", message)
        addProperty("ServerTime", java.time.LocalDateTime.now().toString())
        if (data != null) add("Data", data)
        if (!success && message != null) add("ValidateInfo", JsonArray().apply { add(obj("ErrorMessage" to message)) })
    }

    fun fail(subCode: Int, message: String, data: JsonElement? = null) = envelope(false, subCode, message, data)

    fun answer(json: JsonElement): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString())

    fun ok(data: JsonElement? = null) = answer(envelope(true, data = data))

    /** Runs [handler] for the session's user, or answers 401 when the request carries no live session. */
    fun signedIn(call: Call, handler: (Session) -> MockResponse): MockResponse {
        val session = call.session ?: return answer(fail(401, "Session expired")).setResponseCode(401)
        return handler(session)
    }

    // endregion

    // region accounts

    private fun newId() = UUID.randomUUID().toString().replace("-", "")

    private fun newCode() = (100000 + java.security.SecureRandom().nextInt(900000)).toString()

    private fun findUser(name: String?): JsonObject? = list("users").map { it.asJsonObject }.firstOrNull {
        name != null && (it.str("UserName").equals(name.trim(), true) || it.str("Email").equals(name.trim(), true) || it.str("Mobile") == name.trim())
    }

    private fun tenantsOf(user: JsonObject) = user.getAsJsonArray("Tenants").mapNotNull { id -> where("tenants", "TenantID", id.asString).firstOrNull() }

    /** The user as the app's User entity reads it, in [tenant], without what only the server keeps. */
    fun userView(user: JsonObject, tenant: JsonObject, sessionID: String? = null): JsonObject = user.deepCopy().apply {
        listOf("Password", "Tenants", "TwoFactor", "SystemRole", "FailCount", "Locked").forEach { remove(it) }
        listOf("TenantID", "TenantCode", "TenantName", "Tax", "Applications").forEach { add(it, tenant.get(it)) }
        addProperty("MISACode", user.str("UserID"))
        addProperty("LoginName", user.str("UserName"))
        addProperty("IsFirstTimeLogin", user.get("IsFirstTimeLogin")?.asBoolean == true)
        // The dashboard options the user saved, else a new user's: no web widgets, the personal "today" widget shown.
        if (!has("UserOptions")) add("UserOptions", obj("Widget" to "[]",
            "MobileWidget" to """{"Personal":[{"PersonalID":1,"SortOrder":1,"IsVisible":true}],"Project":[],"Department":[]}"""))
        if (sessionID != null) {
            addProperty("SessionID", sessionID)
            addProperty("MISAIDToken", issueMisaIdToken(user).toString())
        }
    }

    private fun send(to: String, text: String, code: String) {
        outbox.add(Message(to, text, code))
    }

    /** Password right (and OTP passed): one tenant opens a session, several hand out a token to choose one. */
    private fun completeLogin(user: JsonObject): JsonObject {
        val tenants = tenantsOf(user)
        val data = obj("MISAID" to user.str("UserID"), "IsMultiTenants" to (tenants.size > 1))
        if (tenants.size > 1) {
            val token = newId()
            pending[token] = Pending(user)
            data.add("AccessToken", obj("Token" to token))
            data.add("ListTenant", JsonArray().apply {
                tenants.forEach { add(obj("TenantID" to it.str("TenantID"), "TenantCode" to it.str("TenantCode"),
                    "TenantName" to it.str("TenantName"), "Tax" to it.str("Tax"), "MISAID" to user.str("UserID"))) }
            })
        } else {
            val session = Session(newId(), user, tenants.first())
            sessions[session.id] = session
            data.add("User", userView(user, session.tenant, session.id))
        }
        return envelope(true, data = data)
    }

    private fun login(call: Call): MockResponse {
        val user = findUser(call.json.str("UserName")) ?: return answer(fail(1, "The account does not exist"))
        if (user.get("Locked")?.asBoolean == true) return answer(fail(22, "The account is locked", obj("CountFail" to 0)))
        if (user.str("Password") != call.json.str("Password")) {
            val fails = (user.get("FailCount")?.asInt ?: 0) + 1
            user.addProperty("FailCount", fails)
            if (fails >= MAX_FAILS) {
                user.addProperty("Locked", true)
                return answer(fail(22, "The account is locked", obj("CountFail" to 0)))
            }
            return answer(fail(17, "Wrong password", obj("CountFail" to MAX_FAILS - fails)))
        }
        user.addProperty("FailCount", 0)
        if (user.get("TwoFactor")?.asBoolean == true) {
            val token = newId()
            val otp = newCode()
            pending[token] = Pending(user, otp)
            send(user.str("Email")!!, "Your verification code is $otp", otp)
            return answer(fail(8, "Two-factor authentication required", obj("MISAID" to user.str("UserID"),
                "UseEmail" to true, "UsePhoneNumber" to false, "UseAppAuthenticator" to false).apply {
                add("AccessToken", obj("Token" to token))
            }))
        }
        return answer(completeLogin(user))
    }

    private fun loginWithTenant(call: Call): MockResponse {
        val waiting = pending[call.json.str("Token")]
        val tenant = waiting?.let { tenantsOf(it.user).firstOrNull { t -> t.str("TenantID") == call.json.str("TenantID") } }
        if (waiting == null || waiting.otp != null || waiting.user.str("UserID") != call.json.str("MISAID") || tenant == null) {
            return answer(fail(2, "You are not a member of this company"))
        }
        val session = Session(newId(), waiting.user, tenant)
        sessions[session.id] = session
        return answer(envelope(true, data = obj("IsMultiTenants" to true).apply { add("User", userView(waiting.user, tenant, session.id)) }))
    }

    private fun loginWithOTP(call: Call): MockResponse {
        val token = call.json.str("Token")
        val waiting = pending[token]?.takeIf { it.otp != null }
            ?: return answer(fail(145, "The verification code has expired, log in again"))
        if (waiting.otp != call.json.str("OTP")?.trim()) {
            waiting.tries++
            if (waiting.tries >= MAX_FAILS) {
                pending.remove(token)
                return answer(fail(145, "Too many wrong codes, log in again"))
            }
            return answer(fail(111, "The verification code is not correct"))
        }
        pending.remove(token)
        return answer(completeLogin(waiting.user))
    }

    private fun otpChannels(call: Call): MockResponse {
        val token = call.json.str("Token")
        val waiting = pending[token]?.takeIf { it.otp != null } ?: return answer(fail(145, "The verification code has expired"))
        return ok(obj("Email" to waiting.user.str("Email"), "PhoneNumber" to waiting.user.str("Mobile"),
            "HasAuthenticatorApp" to false).apply { add("AccessToken", obj("Token" to token)) })
    }

    private fun resendOTP(call: Call): MockResponse {
        val waiting = pending[call.json.str("Token")]?.takeIf { it.otp != null }
            ?: return answer(fail(145, "The verification code has expired"))
        val to = when (call.json.get("SendType")?.asInt) {
            0 -> waiting.user.str("Email")
            1 -> waiting.user.str("Mobile")
            else -> return answer(fail(4, "No authenticator app is set up for this account"))
        }
        var otp = newCode()
        while (otp == waiting.otp) otp = newCode()
        waiting.otp = otp
        waiting.tries = 0
        send(to!!, "Your verification code is $otp", otp)
        return ok()
    }

    private fun changePassword(call: Call) = signedIn(call) { session ->
        val password = (call.body as? JsonPrimitive)?.asString ?: call.json.str("NewPassword")
        if (password == null || !PASSWORD_RULE.matches(password)) return@signedIn answer(fail(3, "The password does not meet the rules"))
        session.user.addProperty("Password", password)
        session.user.addProperty("IsFirstTimeLogin", false)
        ok()
    }

    private fun recoverPassword(call: Call): MockResponse {
        val user = findUser(call.json.str("UserName")) ?: return answer(fail(1, "The account does not exist"))
        val code = newCode()
        send(user.str("Email")!!, "Use code $code to set a new password for ${user.str("UserName")}", code)
        return answer(envelope(true, message = "We sent the steps to set a new password to ${user.str("Email")}"))
    }

    // endregion

    // region session data: licence, permissions, devices, user info, projects

    private fun permissions(session: Session): JsonObject {
        val userID = session.user.str("UserID")
        val details = JsonArray()
        fun grant(roleID: String?, subSystem: String, areaID: Int?, code: String?) {
            val role = where("roles", "RoleID", roleID).firstOrNull() ?: return
            details.add(role.deepCopy().apply {
                remove("RoleID")
                addProperty("SubSystemCode", subSystem)
                addProperty("AreaID", areaID)
                addProperty("DepartmentCode", code)
            })
        }
        session.user.str("SystemRole")?.let { grant("system-${it.lowercase()}", "System", null, session.tenant.str("TenantCode")) }
        val departments = where("departments", "TenantID", session.tenant.str("TenantID"))
        departments.forEach { d ->
            d.getAsJsonArray("Members").map { it.asJsonObject }.filter { it.str("UserID") == userID }
                .forEach { grant(it.str("RoleID"), "Department", d.get("DepartmentID").asInt, d.str("DepartmentCode")) }
            where("projects", "DepartmentID", d.get("DepartmentID").asInt).forEach { p ->
                p.getAsJsonArray("Members").map { it.asJsonObject }.filter { it.str("UserID") == userID }
                    .forEach { grant(it.str("RoleID"), "Project", p.get("ProjectID").asInt, d.str("DepartmentCode")) }
            }
        }
        return obj("Task_PermissionToken" to "perm-${session.id}").apply {
            add("Task_Permission", JsonArray().apply {
                add(obj("MISACode" to userID, "OrganizationUnitID" to session.tenant.str("TenantID")).apply { add("PermissionDetail", details) })
            })
        }
    }

    /** Departments of the session's company with the projects the user is a member of. */
    internal fun projectsOfUser(session: Session) = JsonArray().apply {
        where("departments", "TenantID", session.tenant.str("TenantID")).forEach { d ->
            val projects = where("projects", "DepartmentID", d.get("DepartmentID").asInt).filter { p ->
                p.getAsJsonArray("Members").any { it.asJsonObject.str("UserID") == session.user.str("UserID") }
            }
            if (projects.isNotEmpty()) add(d.deepCopy().apply {
                remove("Members")
                add("ListProject", JsonArray().apply {
                    projects.forEach { add(it.deepCopy().apply { remove("Members"); addProperty("DepartmentName", d.str("DepartmentName")) }) }
                })
            })
        }
    }

    // endregion

    init {
        val platform = "APIS/PlatformAPI/api"
        val task = "APIS/TaskMobileAPI/API"
        route("POST", "$platform/Account/login", ::login)
        route("POST", "$platform/Account/loginWithTenant", ::loginWithTenant)
        route("POST", "$platform/Account/loginWithOTP", ::loginWithOTP)
        route("POST", "$platform/Account/loginWithOTPAnotherWay", ::otpChannels)
        route("POST", "$platform/Account/resendOTP", ::resendOTP)
        route("POST", "$platform/Account/changePassword", ::changePassword)
        route("POST", "$platform/Account/recoverPassword", ::recoverPassword)

        route("GET", "$task/License/checklicensesubscription") { call ->
            signedIn(call) { s ->
                ok(obj("Type" to NO_RIGHT_TO_ACCESS_THE_APP, "Title" to "No access to the Task app",
                    "Body" to "${s.tenant.str("TenantName")} has no subscription that includes the Task app. Please contact your administrator.",
                    "TextButton" to "Close"))
            }
        }
        route("GET", "$task/User/getAllUserPermission") { call -> signedIn(call) { ok(permissions(it)) } }
        route("GET", "$task/User/user-info") { call -> signedIn(call) { ok(userView(it.user, it.tenant)) } }
        route("GET", "$task/project/getProjectForAddTaskV2") { call -> signedIn(call) { ok(projectsOfUser(it)) } }
        route("POST", "$task/UserDevcie/registerdevice") { call ->
            signedIn(call) { s ->
                val token = call.json.str("DeviceTokenID") ?: return@signedIn answer(fail(2, "No device token"))
                list("devices").removeAll { it.asJsonObject.str("DeviceToken") == token }
                list("devices").add(obj("UserID" to s.user.str("UserID"), "TenantID" to s.tenant.str("TenantID"),
                    "DeviceToken" to token, "DeviceType" to call.json.get("DeviceType")?.asInt))
                ok()
            }
        }
        route("POST", "$task/UserDevcie/unregisterdevice") { call ->
            signedIn(call) { s ->
                list("devices").removeAll { it.asJsonObject.str("DeviceToken") == call.json.str("DeviceToken") && it.asJsonObject.str("UserID") == s.user.str("UserID") }
                ok()
            }
        }
        route("POST", "APIS/MiscAPI/api/monitor/{AppCode}") { call ->
            signedIn(call) { s ->
                list("usage").add(obj("UserID" to s.user.str("UserID"), "AppCode" to call.params["AppCode"], "Time" to java.time.Instant.now().toString()))
                ok()
            }
        }
        shellRoutes()
        projectRoutes()
        pointRoutes()
        taskRoutes()
        overviewRoutes()
        taskDetailRoutes()
        projectViewRoutes()
    }

    companion object {
        const val MAX_FAILS = 5
        const val NO_RIGHT_TO_ACCESS_THE_APP = 9
        /** The seed's own day: "today" in stubs/server/seed.json. */
        val SEED_DAY: LocalDate = LocalDate.of(2026, 12, 11)
        private val DATE_TIME = Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d(\.\d{3})?([+-]\d\d:?\d\d)?""")
        val PASSWORD_RULE = Regex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@\$%^&*-]).{8,}\$")

        fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

        fun JsonObject.int(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt

        fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
            pairs.forEach { (k, v) ->
                when (v) {
                    null -> add(k, JsonNull.INSTANCE)
                    is JsonElement -> add(k, v)
                    is Number -> addProperty(k, v)
                    is Boolean -> addProperty(k, v)
                    else -> addProperty(k, v.toString())
                }
            }
        }
    }
}

/** [time] in the server's form, the one the app's patterns read and write here (DateTimeUtil.SERVER_DATE_TIME_PATTERN: "2026-12-11T17:00:00.000+0700"). */
fun serverDate(time: LocalDateTime = LocalDateTime.now()): String =
    time.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
