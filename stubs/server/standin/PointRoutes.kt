/*
 * Answers the loyalty, token-refresh and store-version requests from lists held in the server's
 * store, changing those lists in place. Login or the refresh route calls issueMisaIdToken, which
 * records each access and refresh token pair in "misaIdTokens"; refresh removes the old pair
 * before issuing a new one. Every loyalty route goes through member(), which maps the request's
 * Bearer token to a record in "loyaltyMembers" or answers 401. Handlers then filter and page the
 * store's lists and wrap the result with loyalty() or refuse(). Exchanging a voucher changes the
 * member's points, the promotion's issued count, "pointHistory" and "vouchers" together.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/*
 * Stand-in for the MISA ID token refresh of the Platform API (ServiceRetrofit.refreshMisaIdToken), for the loyalty
 * server of the misapoint module (IApiService, served under loyalty/: the app's setting CACHE_PATH_URL_MPOINT =
 * "$url/loyalty/") and for check_update's store-version service (RequestService, under store/:
 * CACHE_PATH_URL_CHECK_UPDATE = "$url/store/"). Loyalty calls carry "Authorization: Bearer <MISA ID access token>",
 * the token login issued (store "misaIdTokens"); members, point history, promotions, products and vouchers live in
 * the store (seed.json "loyaltyMembers", "pointHistory", "promotions", "loyaltyProducts", "vouchers", "storeApps").
 */

private val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

private fun now() = LocalDateTime.now().format(TIME)

/** A new MISA ID token for [user] (saved with the user at login as MISAIDToken, a JSON string). */
internal fun StandInServer.issueMisaIdToken(user: JsonObject): JsonObject {
    val token = obj("AccessToken" to UUID.randomUUID().toString(), "RefreshToken" to UUID.randomUUID().toString())
    list("misaIdTokens").add(token.deepCopy().apply { addProperty("UserID", user.str("UserID")) })
    return token
}

/** The loyalty envelope (misapoint BaseAppResponse: success, code, errorCode, message, data). */
private fun StandInServer.loyalty(data: JsonElement?) = answer(obj("success" to true, "code" to 200, "SubCode" to 0).apply { add("data", data) })

private fun StandInServer.refuse(errorCode: Int, message: String) =
    answer(obj("success" to false, "code" to 400, "errorCode" to errorCode, "message" to message, "SubCode" to 0))

/** Runs [handler] for the loyalty member whose MISA ID access token the request carries, or answers 401. */
private fun StandInServer.member(call: StandInServer.Call, handler: (JsonObject) -> MockResponse): MockResponse {
    val bearer = call.request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
    val userID = where("misaIdTokens", "AccessToken", bearer).firstOrNull { it.get("Expired")?.asBoolean != true }?.str("UserID")
    val member = where("loyaltyMembers", "userID", userID).firstOrNull()
        ?: return answer(obj("success" to false, "code" to 401, "message" to "Unauthorized")).setResponseCode(401)
    return handler(member)
}

private fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0

private fun JsonObject.isOpen(at: String) = (str("startDate") ?: "") <= at && at <= (str("expiredDate") ?: "9999")

private fun page(items: List<JsonObject>, skip: Int, limit: Int) =
    JsonArray().apply { items.drop(skip).take(if (limit > 0) limit else items.size).forEach { add(it.deepCopy()) } }

/** Form fields of an application/x-www-form-urlencoded body. */
private fun StandInServer.Call.form(): Map<String, String> = (body.takeIf { it.isJsonPrimitive }?.asString ?: "")
    .split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

internal fun StandInServer.pointRoutes() {
    // The platform side: a session and its refresh token give a new MISA ID token; the old one stops working.
    route("POST", "APIS/PlatformAPI/api/Account/refreshMisaIdToken") { call ->
        val form = call.form()
        val session = sessions[form["SessionID"]] ?: return@route answer(fail(401, "Session expired")).setResponseCode(401)
        val old = where("misaIdTokens", "RefreshToken", form["RefreshToken"]).firstOrNull()
        if (old == null || old.str("UserID") != session.user.str("UserID")) return@route answer(fail(2, "Invalid refresh token"))
        list("misaIdTokens").remove(old)
        ok(issueMisaIdToken(session.user))
    }

    val api = "loyalty/api"
    route("GET", "$api/UserInfo") { call ->
        member(call) { m ->
            loyalty(obj("id" to m.str("userID"), "userId" to m.str("userID"), "firstName" to m.str("firstName"),
                "lastName" to m.str("lastName"), "joinedDate" to m.str("joinedDate")))
        }
    }
    route("GET", "$api/v1/Point") { call ->
        member(call) { m ->
            loyalty(obj("userID" to m.str("userID"), "pointAvaliable" to m.int("pointAvaliable"),
                "temporarilyPoints" to m.int("temporarilyPoints"), "expiredDate" to m.str("expiredDate")))
        }
    }
    route("GET", "$api/v1/PointHistory") { call ->
        member(call) { m ->
            val type = call.query("pointType")?.toIntOrNull() ?: 0
            val from = call.query("startDate")
            val to = call.query("endDate")
            val items = where("pointHistory", "userID", m.str("userID")).filter {
                (type == 0 || it.int("pointType") == type) && (from == null || it.str("time")!! >= from) &&
                    (to == null || it.str("time")!!.take(to.length) <= to)
            }.sortedByDescending { it.str("time") }
            loyalty(obj("totalItem" to items.size).apply {
                add("listItem", page(items, call.query("skip")?.toIntOrNull() ?: 0, call.query("limit")?.toIntOrNull() ?: 10))
            })
        }
    }
    route("GET", "$api/v1/Product") { call -> member(call) { loyalty(list("loyaltyProducts")) } }
    route("GET", "$api/v1/Promotion/formatlink") { call ->
        member(call) { loyalty(where("loyaltyProducts", "productCode", "Platform-Task").firstOrNull()?.get("ruleLink")) }
    }
    route("GET", "$api/v1/Promotion/recommend") { call ->
        member(call) { _ ->
            val product = call.query("productCode").orEmpty()
            val point = call.query("point")?.toIntOrNull() ?: 0
            val at = now()
            val items = list("promotions").map { it.asJsonObject }
                .filter { it.isOpen(at) && it.int("point") <= point && (product.isEmpty() || it.str("productCode") == product) }
                .sortedByDescending { it.int("point") }
            loyalty(page(items, 0, call.query("limit")?.toIntOrNull() ?: 3))
        }
    }
    route("GET", "$api/v1/Promotion/topavailable") { call ->
        member(call) { m ->
            val at = now()
            val top = list("promotions").map { it.asJsonObject }.firstOrNull {
                it.get("referral")?.asBoolean == true && it.isOpen(at) && it.str("productCode") == call.query("productCode")
            }
            loyalty(obj("link" to m.str("referralLink"), "resultCode" to if (top != null) "3" else "2", "promotionInfor" to top?.deepCopy()))
        }
    }
    route("GET", "$api/v1/Promotion/detail/{id}") { call ->
        member(call) {
            val promotion = where("promotions", "promotionProjectID", call.params["id"]).firstOrNull()
                ?: return@member refuse(404, "The promotion does not exist")
            loyalty(promotion.deepCopy())
        }
    }
    route("POST", "$api/v1/Promotion") { call ->
        member(call) { _ ->
            val p = call.json
            val codes = p.getAsJsonArray("productCodes")?.map { it.asString }.orEmpty() + listOfNotNull(p.str("productCode")?.takeIf { it.isNotEmpty() })
            val fromPoint = p.int("fromPoint")
            val toPoint = p.int("toPoint")
            val search = p.str("searchValue")?.trim().orEmpty()
            val at = now()
            val items = list("promotions").map { it.asJsonObject }.filter {
                it.isOpen(at) && (codes.isEmpty() || it.str("productCode") in codes) &&
                    it.int("point") >= fromPoint && (toPoint <= 0 || it.int("point") <= toPoint) &&
                    (search.isEmpty() || it.str("title")!!.contains(search, true))
            }
            loyalty(obj("totalCount" to items.size).apply { add("pageData", page(items, p.int("offset"), p.int("limit"))) })
        }
    }
    route("POST", "$api/v1/Promotion/exchangevoucher") { call ->
        member(call) { m ->
            val promotion = where("promotions", "promotionProjectID", call.json.str("projectID")).firstOrNull()
            if (promotion == null || !promotion.isOpen(now())) return@member refuse(404, "The promotion is not open")
            if (m.int("pointAvaliable") < promotion.int("point")) return@member refuse(201, "Not enough points")
            val issued = promotion.int("numberOfSharedVoucher")
            if (promotion.has("limitNumberOfVoucher") && issued >= promotion.int("limitNumberOfVoucher")) {
                return@member refuse(202, "No vouchers left")
            }
            m.addProperty("pointAvaliable", m.int("pointAvaliable") - promotion.int("point"))
            promotion.addProperty("numberOfSharedVoucher", issued + 1)
            list("pointHistory").add(obj("historyID" to UUID.randomUUID().toString(), "userID" to m.str("userID"), "pointType" to 2,
                "points" to promotion.int("point"), "valueDescription" to promotion.str("title"), "time" to now()))
            val voucher = promotion.deepCopy().apply {
                listOf("referral", "limitNumberOfVoucher", "numberOfSharedVoucher").forEach { remove(it) }
                addProperty("voucherID", UUID.randomUUID().toString())
                addProperty("promotionCode", "MP" + UUID.randomUUID().toString().replace("-", "").take(8).uppercase())
                addProperty("userID", m.str("userID"))
                addProperty("misaId", m.str("userID"))
                addProperty("createdDate", now())
                addProperty("promotionStatus", NOT_USED)
            }
            list("vouchers").add(voucher)
            loyalty(voucher.deepCopy())
        }
    }
    route("GET", "$api/v1/Voucher/myvoucher") { call ->
        member(call) { m ->
            val at = now()
            val mine = where("vouchers", "userID", m.str("userID"))
            fun usable(v: JsonObject) = v.int("promotionStatus") == NOT_USED && at <= v.str("expiredDate")!!
            val key = call.query("searchKey")?.trim().orEmpty()
            val items = mine.filter { if (call.query("type") == "1") usable(it) else !usable(it) }
                .filter { key.isEmpty() || it.str("title")!!.contains(key, true) || it.str("promotionCode")!!.contains(key, true) }
                .sortedByDescending { it.str("createdDate") }
            loyalty(obj("notUsed" to mine.count(::usable), "used" to mine.count { it.int("promotionStatus") == USED },
                "expired" to mine.count { it.int("promotionStatus") == NOT_USED && !usable(it) }, "removed" to 0).apply {
                add("lstVoucher", page(items, call.query("skip")?.toIntOrNull() ?: 0, call.query("limit")?.toIntOrNull() ?: 20))
            })
        }
    }
    route("GET", "$api/v1/Voucher/myvoucher/{code}") { call ->
        member(call) { m ->
            val voucher = where("vouchers", "promotionCode", call.params["code"]).firstOrNull { it.str("userID") == m.str("userID") }
                ?: return@member refuse(404, "The voucher does not exist")
            loyalty(voucher.deepCopy())
        }
    }

    // check_update: the store's record of an app (DetailAppResponse).
    route("GET", "store/api/v1/apps/{store}/{packageName}") { call ->
        val app = where("storeApps", "packageName", call.params["packageName"]).firstOrNull { it.str("store") == call.params["store"] }
            ?: return@route MockResponse().setResponseCode(404)
        answer(app.deepCopy().apply { remove("store"); remove("packageName") })
    }
}

private const val NOT_USED = 1
private const val USED = 2
