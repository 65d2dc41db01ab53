package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/**
 * Stand-in for the task API's project, department and kanban endpoints (ITaskAPI): the department/project tree
 * of the Projects tab, favourites, creating and opening a project, its kanban columns and tasks, departments.
 * Works on the "departments", "projects", "kanbans", "tasks" and "favorites" stores.
 */
internal fun StandInServer.projectRoutes() {
    val task = "APIS/TaskMobileAPI"  // + the ITaskAPI path as written there

    fun userID(s: StandInServer.Session) = s.user.str("UserID")
    fun intOf(o: JsonObject, name: String) = o.get(name)?.takeUnless { it.isJsonNull }?.asInt
    fun isMember(o: JsonObject, user: String?) = o.getAsJsonArray("Members")?.any { it.asJsonObject.str("UserID") == user } == true
    fun departmentsOf(s: StandInServer.Session) = where("departments", "TenantID", s.tenant.str("TenantID"))
    fun favorite(s: StandInServer.Session, projectID: Int?) =
        list("favorites").any { it.asJsonObject.str("UserID") == userID(s) && intOf(it.asJsonObject, "ProjectID") == projectID }

    /** A project as the app's Project entity reads it. */
    fun projectView(p: JsonObject, s: StandInServer.Session) = p.deepCopy().apply {
        remove("Members")
        addProperty("DepartmentName", where("departments", "DepartmentID", intOf(p, "DepartmentID")).firstOrNull()?.str("DepartmentName"))
        addProperty("ProjectStatus", intOf(p, "Status") ?: 1)
        addProperty("IsArchiveDelete", false)
        addProperty("IsFavorite", if (favorite(s, intOf(p, "ProjectID"))) 1 else 0)
    }

    // Projects tab: the company's departments, each with the user's projects, filtered by status and filter type
    route("POST", "$task/api/department/getDepartmentProjectDashboard") { call ->
        signedIn(call) { s ->
            val status = intOf(call.json, "projectStatus") ?: -1
            val type = intOf(call.json, "filterType") ?: 1
            val departmentID = intOf(call.json, "departmentID") ?: 0
            val keyWord = call.json.str("keyWord").orEmpty()
            val departments = JsonArray()
            departmentsOf(s).filter { type != 4 || departmentID == 0 || intOf(it, "DepartmentID") == departmentID }.forEach { d ->
                val projects = where("projects", "DepartmentID", intOf(d, "DepartmentID")).filter { p ->
                    isMember(p, userID(s)) && (status == -1 || (intOf(p, "Status") ?: 1) == status) &&
                        (type != 3 || p.str("CreatedBy") == userID(s)) &&
                        p.str("ProjectName").orEmpty().contains(keyWord, ignoreCase = true)
                }
                if (projects.isNotEmpty() || (type != 2 && isMember(d, userID(s)))) departments.add(d.deepCopy().apply {
                    remove("Members")
                    add("ListProject", JsonArray().apply { projects.forEach { add(projectView(it, s)) } })
                })
            }
            val favorites = JsonArray()
            list("favorites").map { it.asJsonObject }.filter { it.str("UserID") == userID(s) }.forEach { f ->
                where("projects", "ProjectID", intOf(f, "ProjectID")).firstOrNull()?.let { favorites.add(projectView(it, s)) }
            }
            ok(obj("Departments" to departments, "Favorite" to favorites))
        }
    }
    route("POST", "$task/api/Favorite/save") { call ->
        signedIn(call) { s ->
            val projectID = intOf(call.json, "ProjectID")
            if (where("projects", "ProjectID", projectID).isEmpty()) return@signedIn answer(fail(2, "The project does not exist"))
            if (!favorite(s, projectID)) list("favorites").add(obj("UserID" to userID(s), "ProjectID" to projectID))
            ok()
        }
    }
    route("DELETE", "$task/api/Favorite/{projectID}") { call ->
        signedIn(call) { s ->
            list("favorites").removeAll { it.asJsonObject.str("UserID") == userID(s) && it.asJsonObject.str("ProjectID") == call.params["projectID"] }
            ok()
        }
    }
}
