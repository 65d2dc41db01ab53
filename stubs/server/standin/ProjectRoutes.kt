package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str
import java.time.LocalDateTime

/** The department report's status (EnumTaskStatusReportDepartment) of each report state (see state). */
private val REPORT_STATUS = mapOf(8 to 1, 1 to 2, 2 to 3, 3 to 4, 5 to 5, 4 to 6)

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

    /** The company's departments, each with the user's projects and its child departments, filtered by status, filter type and key word. */
    fun departmentTree(s: StandInServer.Session, body: JsonObject): JsonObject {
        val status = intOf(body, "projectStatus") ?: -1
        val type = intOf(body, "filterType") ?: 1
        val departmentID = intOf(body, "departmentID") ?: 0
        val keyWord = body.str("keyWord").orEmpty()
        fun node(d: JsonObject): JsonObject? {
            val projects = where("projects", "DepartmentID", intOf(d, "DepartmentID")).filter { p ->
                isMember(p, userID(s)) && (status == -1 || (intOf(p, "Status") ?: 1) == status) &&
                    (type != 3 || p.str("CreatedBy") == userID(s)) &&
                    p.str("ProjectName").orEmpty().contains(keyWord, ignoreCase = true)
            }
            val children = departmentsOf(s).filter { intOf(it, "ParentID") == intOf(d, "DepartmentID") }.mapNotNull { node(it) }
            val listed = if (keyWord.isNotEmpty()) d.str("DepartmentName").orEmpty().contains(keyWord, true) else type != 2
            if (projects.isEmpty() && children.isEmpty() && !(listed && isMember(d, userID(s)))) return null
            return d.deepCopy().apply {
                remove("Members")
                add("ListProject", JsonArray().apply { projects.forEach { add(projectView(it, s)) } })
                add("ListDepartments", JsonArray().apply { children.forEach { add(it) } })
            }
        }
        val departments = JsonArray()
        // filterType -1 (a department's own screens): every department the user can see, at the top level
        departmentsOf(s).filter { if (type == 4 && departmentID != 0) intOf(it, "DepartmentID") == departmentID else type == -1 || intOf(it, "ParentID") == null }
            .forEach { d -> node(d)?.let { departments.add(it) } }
        val favorites = JsonArray()
        list("favorites").map { it.asJsonObject }.filter { it.str("UserID") == userID(s) }.forEach { f ->
            where("projects", "ProjectID", intOf(f, "ProjectID")).firstOrNull()?.let { favorites.add(projectView(it, s)) }
        }
        return obj("Departments" to departments, "Favorite" to favorites)
    }

    // Projects tab and department screen: the department/project tree
    route("POST", "$task/api/department/getDepartmentProjectDashboard") { call -> signedIn(call) { s -> ok(departmentTree(s, call.json)) } }
    route("POST", "$task/API/department/searchproject") { call -> signedIn(call) { s -> ok(departmentTree(s, call.json)) } }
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

    /** A member as the app's User entity reads it: the account's name with the role held here. */
    fun memberView(m: JsonObject) = (where("users", "UserID", m.str("UserID")).firstOrNull() ?: JsonObject()).let { u ->
        obj("UserID" to m.str("UserID"), "FullName" to u.str("FullName"), "Email" to u.str("Email"), "UserName" to u.str("UserName"),
            "JobPositionName" to u.str("JobPositionName"), "AvatarColor" to u.str("AvatarColor"), "RoleID" to m.str("RoleID"),
            "RoleType" to if (m.str("RoleID").orEmpty().endsWith("manager")) 1 else 2, "State" to 1)
    }
    fun kanbanView(k: JsonObject) = k.deepCopy().apply {
        addProperty("ColumnName", k.str("KanbanName"))
        if (k.str("HeaderColor") == null) addProperty("HeaderColor", "#2F80ED")
    }
    fun kanbansOf(projectID: Int?) = where("kanbans", "ProjectID", projectID).sortedBy { intOf(it, "SortOrder") ?: 0 }

    // Departments the user may add a project to: the ones they belong to, every one for a system admin
    route("GET", "$task/API/department/getdepartmentsuser") { call ->
        signedIn(call) { s ->
            val admin = s.user.str("SystemRole") == "Admin"
            ok(JsonArray().apply {
                departmentsOf(s).filter { admin || isMember(it, userID(s)) }.forEach { add(it.deepCopy().apply { remove("Members") }) }
            })
        }
    }
    /** Stores a new project of [department] named [name], managed by its creator, with [members] beside, and [columns]. */
    fun createProject(s: StandInServer.Session, name: String, department: JsonObject, body: JsonObject, columns: List<String?>, members: JsonArray): JsonObject {
        val id = (list("projects").maxOfOrNull { intOf(it.asJsonObject, "ProjectID") ?: 0 } ?: 0) + 1
        val project = obj("ProjectID" to id, "DepartmentID" to intOf(department, "DepartmentID"), "ProjectName" to name,
            "Icon" to body.str("Icon"), "IconColor" to (body.str("IconColor") ?: "#2196F3"), "Status" to 1, "CreatedBy" to userID(s),
            "CreatedDate" to serverDate()).apply {
            add("Members", JsonArray().apply {
                add(obj("UserID" to userID(s), "RoleID" to "project-manager"))
                members.filter { m -> m.asJsonObject.str("UserID") != userID(s) }.forEach { add(it) }
            })
        }
        list("projects").add(project)
        var kanbanID = list("kanbans").maxOfOrNull { intOf(it.asJsonObject, "KanbanID") ?: 0 } ?: 0
        columns.forEachIndexed { i, column ->
            list("kanbans").add(obj("KanbanID" to ++kanbanID, "ProjectID" to id, "KanbanName" to column, "SortOrder" to i + 1))
        }
        return project
    }
    // Creates a project (the creator manages it, three starting columns) or saves a changed one
    route("POST", "$task/API/project/save") { call ->
        signedIn(call) { s ->
            val body = call.json
            val name = body.str("ProjectName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(2, "The project name is required"))
            val existing = where("projects", "ProjectID", intOf(body, "ProjectID")).firstOrNull()
            if (existing != null) {
                listOf("StartDate", "EndDate").filter { f -> body.str(f) != null && body.str(f)?.take(10) != existing.str(f)?.take(10) }.forEach { f ->
                    logProject(s, intOf(existing, "ProjectID"), 4, obj("IsUpdate$f" to true), existing.get(f), body.get(f))
                }
                listOf("ProjectName", "Icon", "IconColor", "DepartmentID", "StartDate", "EndDate", "Decription").forEach { f ->
                    body.get(f)?.takeUnless { it.isJsonNull }?.let { existing.add(f, it) }
                }
                return@signedIn ok(projectView(existing, s))
            }
            val department = where("departments", "DepartmentID", intOf(body, "DepartmentID")).firstOrNull()
                ?: return@signedIn answer(fail(3, "Choose a department"))
            ok(projectView(createProject(s, name, department, body, listOf("To do", "In progress", "Done"), JsonArray()), s))
        }
    }
    // A project with its columns and members, for the members only
    route("GET", "$task/API/Project/getprojectdetail/{projectID}") { call ->
        signedIn(call) { s ->
            val project = where("projects", "ProjectID", call.params["projectID"]).firstOrNull()
            if (project == null || !isMember(project, userID(s))) return@signedIn answer(fail(2, "You do not have access to this project"))
            ok(projectView(project, s).apply {
                add("Kanbans", JsonArray().apply { kanbansOf(intOf(project, "ProjectID")).forEach { add(kanbanView(it)) } })
                add("ProjectUsers", JsonArray().apply {
                    project.getAsJsonArray("Members").forEach { add(memberView(it.asJsonObject).apply { addProperty("ProjectID", intOf(project, "ProjectID")) }) }
                })
            })
        }
    }

    /** A task as the app's TaskDetailEntity reads it. */
    fun taskView(t: JsonObject) = t.deepCopy().apply {
        if (t.get("TaskStatus") == null) addProperty("TaskStatus", 1) // active, not archived
        addProperty("AssigneeName", where("users", "UserID", t.str("AssigneeID")).firstOrNull()?.str("FullName"))
        addProperty("KanbanName", where("kanbans", "KanbanID", intOf(t, "KanbanID")).firstOrNull()?.str("KanbanName"))
        t.getAsJsonArray("PeopleInvolved")?.let { addProperty("PeopleInvolved", it.toString()) } // the JSON text the app parses
    }
    /** Whether [task] meets a condition list the app sends base64-encoded in BaseParams.Filter: [field, op, value] joined by "and"/"or". */
    fun meets(task: JsonObject, conditions: com.google.gson.JsonElement?): Boolean {
        if (conditions == null || !conditions.isJsonArray) return true
        val items = conditions.asJsonArray
        if (items.size() == 3 && items[0].isJsonPrimitive && items[1].isJsonPrimitive && items[0].asString.first().isUpperCase()) {
            val value = items[2].takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: return true
            val have = task.str(items[0].asString).orEmpty()
            if (items[0].asString == "Status" && value == "1") return have != "3" // unfulfilled: every task not done, as My tasks' "not completed"
            if (items[0].asString == "TaskStatus" && value != "2") return value == "1" || have != "2" // ETaskStatus: all (1), active (-1) not archived
            return when (items[1].asString) {
                "=" -> have == value || have.toDoubleOrNull()?.let { it == value.toDoubleOrNull() } == true
                "contains" -> have.contains(value, ignoreCase = true)
                ">=" -> have.isNotEmpty() && have >= value
                "<=" -> have.isNotEmpty() && have <= value
                else -> true
            }
        }
        var result: Boolean? = null
        var op = "and"
        items.forEach { item ->
            if (item.isJsonPrimitive) op = item.asString
            else {
                val m = meets(task, item)
                result = when (result) { null -> m; else -> if (op == "or") result!! || m else result!! && m }
            }
        }
        return result ?: true
    }
    /** The request's Paging, when it sends one (null or missing otherwise). */
    fun paging(body: JsonObject) = body.get("Paging") as? JsonObject
    fun filterOf(body: JsonObject) = (body.str("Filter") ?: paging(body)?.str("Filter"))?.takeIf { it.isNotBlank() }?.let { // the list view's next page sends it in Paging
        try { com.google.gson.JsonParser.parseString(String(java.util.Base64.getDecoder().decode(it))) } catch (e: Exception) { null }
    }
    /** Whether [task] meets the custom-field conditions of CustomParam.CustomField (in the body or its Paging): the task's
     *  CustomFieldValue entry of that CustomFieldID compared by Operation with Value (a list item by its Name), FromDate, ToDate. */
    fun meetsFields(task: JsonObject, body: JsonObject): Boolean {
        fun json(text: String?) = text?.let { runCatching { com.google.gson.JsonParser.parseString(it) }.getOrNull() }
        val conditions = (body.get("CustomParam") as? JsonObject ?: paging(body)?.get("CustomParam") as? JsonObject)
            ?.getAsJsonArray("CustomField")?.map { it.asJsonObject } ?: return true
        val values = (json(task.str("CustomFieldValue")) as? JsonArray)?.map { it.asJsonObject } ?: emptyList()
        return conditions.all { c ->
            val have = values.firstOrNull { intOf(it, "CustomFieldID") == intOf(c, "CustomFieldID") }?.str("TaskValue") ?: return@all false
            val text = (json(have) as? JsonObject)?.str("Name") ?: have
            val want = c.str("Value").orEmpty()
            when (c.str("Operation")) {
                ">" -> (text.toDoubleOrNull() ?: 0.0) > (want.toDoubleOrNull() ?: 0.0)
                "<" -> text.take(10) < c.str("FromDate").orEmpty().take(10)
                "between" -> text.take(10) in c.str("FromDate").orEmpty().take(10)..c.str("ToDate").orEmpty().take(10)
                else -> when (intOf(c, "DataType")) {
                    12 -> (json(want) as? JsonArray)?.any { have.contains(it.asJsonObject.str("OrganizationUnitID").orEmpty()) } == true
                    1, 11 -> text.contains(want, ignoreCase = true)
                    else -> text == want || (text.toDoubleOrNull() != null && text.toDoubleOrNull() == want.toDoubleOrNull())
                }
            }
        }
    }
    fun tasksIn(kanbanID: Int?) = where("tasks", "KanbanID", kanbanID).sortedWith(compareBy({ intOf(it, "SortOrder") ?: 0 }, { intOf(it, "TaskID") }))
    fun page(tasks: List<JsonObject>, body: JsonObject): List<JsonObject> {
        val size = intOf(body, "PageSize") ?: 10
        val index = intOf(body, "PageIndex") ?: 1
        return tasks.drop(intOf(body, "Skip") ?: ((index - 1) * size)).take(size) // the list view's next page skips the tasks it has
    }
    /** The project of a request, when the session's user is one of its members. */
    fun projectFor(s: StandInServer.Session, projectID: Any?) =
        where("projects", "ProjectID", projectID).firstOrNull()?.takeIf { isMember(it, userID(s)) }
    /** Puts [taskID] at [position] among the tasks of its column, renumbering their sort order. */
    fun placeTask(task: JsonObject, position: Int) {
        val others = tasksIn(intOf(task, "KanbanID")).filter { it !== task }.toMutableList()
        others.add(position.coerceIn(0, others.size), task)
        others.forEachIndexed { i, t -> t.addProperty("SortOrder", i + 1) }
    }

    /** The tasks of a column in the list view's order (EFilterList: 0 board order, 1/2 created, 3/4 due, 5/6 start). */
    fun sorted(tasks: List<JsonObject>, type: Int?): List<JsonObject> {
        val field = when (type) { 1, 2 -> "CreatedDate"; 3, 4 -> "EndDate"; 5, 6 -> "StartDate"; else -> return tasks }
        val ascending = tasks.sortedBy { it.str(field).orEmpty() }
        return if (type!! % 2 == 0) ascending.reversed() else ascending
    }
    /** A column's tasks that meet the request's filter, in the list view's {sort} (the board sends none). */
    fun columnTasks(call: StandInServer.Call, kanbanID: Int?) =
        sorted(tasksIn(kanbanID).filter { meets(taskView(it), filterOf(call.json)) && meetsFields(it, call.json) }, call.params["sort"]?.toIntOrNull())
    /** The project's columns, each with its first page of tasks and one more when there are more (the app drops it and offers "more"). */
    fun firstPages(call: StandInServer.Call) = signedIn(call) { s ->
        val project = projectFor(s, call.params["projectID"]) ?: return@signedIn answer(fail(2, "You do not have access to this project"))
        ok(projectView(project, s).apply {
            add("CustomfieldProject", JsonArray().apply { where("customFields", "ProjectID", intOf(project, "ProjectID")).forEach { add(it) } })
            add("Kanbans", JsonArray().apply {
                kanbansOf(intOf(project, "ProjectID")).forEach { k ->
                    add(kanbanView(k).apply {
                        val tasks = columnTasks(call, intOf(k, "KanbanID"))
                        addProperty("TotalTaskInKanban", tasks.size.toString())
                        add("Tasks", JsonArray().apply { tasks.take((intOf(call.json, "PageSize") ?: 10) + 1).forEach { add(taskView(it)) } })
                    })
                }
            })
        })
    }
    /** The next page of one column. */
    fun nextPage(call: StandInServer.Call) = signedIn(call) { s ->
        projectFor(s, call.params["projectID"]) ?: return@signedIn answer(fail(2, "You do not have access to this project"))
        ok(JsonArray().apply { page(columnTasks(call, call.params["kanbanID"]?.toIntOrNull()), call.json).forEach { add(taskView(it)) } })
    }

    // Board: the project's columns, each with its first page of tasks, then one column's next page
    route("POST", "$task/API/project/getprojectdataKanban/{projectID}/null") { call -> firstPages(call) }
    route("POST", "$task/api/project/GetTasksforKanban/{projectID}/null/{kanbanID}") { call -> nextPage(call) }
    route("GET", "$task/api/project/GetAutomationLockSetting/{projectID}") { call ->
        signedIn(call) { s ->
            val project = projectFor(s, call.params["projectID"]) ?: return@signedIn answer(fail(2, "You do not have access to this project"))
            ok(project.get("AutomationLock")) // the project's lock setting (PermissionTask, PermissionUser), if it has one: even an empty one blocks column changes
        }
    }
    // Moves a task to another column of its project
    route("POST", "$task/API/Task/UpdateKanbanForTask/{taskID}/{kanbanID}/{position}/{optionSort}") { call ->
        signedIn(call) { s ->
            val task = where("tasks", "TaskID", call.params["taskID"]).firstOrNull()
            val kanban = where("kanbans", "KanbanID", call.params["kanbanID"]).firstOrNull()
            if (task == null || kanban == null || intOf(kanban, "ProjectID") != intOf(task, "ProjectID") || projectFor(s, intOf(task, "ProjectID")) == null)
                return@signedIn answer(fail(2, "The task or column does not exist"))
            task.addProperty("KanbanID", intOf(kanban, "KanbanID"))
            placeTask(task, call.params["position"]?.toIntOrNull() ?: 0)
            ok(taskView(task))
        }
    }
    // Reorders a task inside its column
    route("POST", "$task/API/Task/updateOrderInColumn") { call ->
        signedIn(call) { s ->
            val task = where("tasks", "TaskID", intOf(call.json, "TaskID")).firstOrNull()
                ?.takeIf { projectFor(s, intOf(it, "ProjectID")) != null } ?: return@signedIn answer(fail(2, "The task does not exist"))
            placeTask(task, intOf(call.json, "NewSort") ?: 0)
            ok()
        }
    }
    // Adds a column (no KanbanID) or renames/recolours one
    route("POST", "$task/API/Kanban/save") { call ->
        signedIn(call) { s ->
            val body = call.json
            val name = body.str("ColumnName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(2, "The column name is required"))
            val existing = where("kanbans", "KanbanID", intOf(body, "KanbanID")).firstOrNull()
            val projectID = intOf(existing ?: body, "ProjectID")
            projectFor(s, projectID) ?: return@signedIn answer(fail(3, "You do not have access to this project"))
            val before = existing?.let { kanbanView(it) }
            val kanban = existing ?: obj("KanbanID" to (list("kanbans").maxOfOrNull { intOf(it.asJsonObject, "KanbanID") ?: 0 } ?: 0) + 1,
                "ProjectID" to projectID, "SortOrder" to (kanbansOf(projectID).size + 1)).also { list("kanbans").add(it) }
            kanban.addProperty("KanbanName", name)
            listOf("HeaderColor", "Icon", "IconColor").forEach { f -> body.get(f)?.takeUnless { it.isJsonNull }?.let { kanban.add(f, it) } }
            logProject(s, projectID, if (existing == null) 5 else 6, kanbanView(kanban), before ?: kanbanView(kanban))
            ok(kanbanView(kanban))
        }
    }
    // Deletes a column; its tasks go with it
    route("DELETE", "$task/api/SettingArchiveDelete/deleteKanban/{kanbanID}") { call ->
        signedIn(call) { s ->
            val kanban = where("kanbans", "KanbanID", call.params["kanbanID"]).firstOrNull()
                ?.takeIf { projectFor(s, intOf(it, "ProjectID")) != null } ?: return@signedIn answer(fail(2, "The column does not exist"))
            list("kanbans").remove(kanban)
            list("tasks").removeAll { intOf(it.asJsonObject, "KanbanID") == intOf(kanban, "KanbanID") }
            logProject(s, intOf(kanban, "ProjectID"), 7, kanbanView(kanban))
            ok()
        }
    }
    route("GET", "$task/API/Project/getlisticon") { call ->
        signedIn(call) { ok(JsonArray().apply { (1..8).forEach { add(obj("IconID" to it, "IconName" to "ic_project_$it")) } }) }
    }

    // List view: the columns with the first page of their tasks, then one column's next page
    route("POST", "$task/api/Project/GetDataForListViewFirstTime/{projectID}/{sort}") { call -> firstPages(call) }
    route("POST", "$task/api/Project/GetDataForListViewPaging/{projectID}/{kanbanID}/{sort}") { call -> nextPage(call) }

    /** A department as the app's DataDepartmentEntity reads it, with its members. */
    fun departmentView(d: JsonObject) = d.deepCopy().apply {
        remove("Members")
        add("ListDepartmentUser", JsonArray().apply { d.getAsJsonArray("Members")?.forEach { add(memberView(it.asJsonObject)) } })
        addProperty("ParentName", where("departments", "DepartmentID", intOf(d, "ParentID")).firstOrNull()?.str("DepartmentName"))
    }
    route("GET", "$task/API/Department/getDepartmentByID/{id}") { call ->
        signedIn(call) { s ->
            val department = departmentsOf(s).firstOrNull { it.str("DepartmentID") == call.params["id"] }
                ?: return@signedIn answer(fail(2, "The department does not exist"))
            ok(departmentView(department))
        }
    }
    // Creates a department (the creator manages it, with the members chosen) or renames one
    route("POST", "$task/API/Department/save") { call ->
        signedIn(call) { s ->
            val body = call.json
            val name = body.str("DepartmentName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(2, "The department name is required"))
            if (departmentsOf(s).any { it.str("DepartmentName").equals(name, true) && intOf(it, "DepartmentID") != intOf(body, "DepartmentID") })
                return@signedIn answer(fail(3, "A department with this name already exists"))
            val existing = departmentsOf(s).firstOrNull { intOf(it, "DepartmentID") == intOf(body, "DepartmentID") && intOf(body, "DepartmentID") != null }
            if (existing != null) {
                existing.addProperty("DepartmentName", name)
                return@signedIn ok(departmentView(existing))
            }
            val id = (list("departments").maxOfOrNull { intOf(it.asJsonObject, "DepartmentID") ?: 0 } ?: 0) + 1
            val members = JsonArray().apply { add(obj("UserID" to userID(s), "RoleID" to "department-manager")) }
            body.getAsJsonArray("ListDepartmentUser")?.map { it.asJsonObject }?.filter { it.str("UserID") != userID(s) }?.forEach {
                members.add(obj("UserID" to it.str("UserID"), "RoleID" to if (intOf(it, "RoleType") == 1) "department-manager" else "department-member"))
            }
            val department = obj("DepartmentID" to id, "TenantID" to s.tenant.str("TenantID"), "DepartmentName" to name,
                "DepartmentCode" to "${s.tenant.str("TenantCode")}/${name.lowercase().replace(' ', '-')}",
                "ParentID" to (intOf(body, "ParentID")?.takeIf { it > 0 })).apply { add("Members", members) }
            list("departments").add(department)
            ok(departmentView(department))
        }
    }

    /** The session's department [id] when the user may change its settings (its manager, or a system admin). */
    fun managedDepartment(s: StandInServer.Session, id: Any?) = departmentsOf(s).firstOrNull { it.str("DepartmentID") == id?.toString() }
        ?.takeIf { d -> s.user.str("SystemRole") == "Admin" ||
            d.getAsJsonArray("Members").any { it.asJsonObject.str("UserID") == userID(s) && it.asJsonObject.str("RoleID") == "department-manager" } }
    // Renames a department and/or moves it under another one
    route("POST", "$task/api/Department/changeDepartmentParent") { call ->
        signedIn(call) { s ->
            val department = managedDepartment(s, intOf(call.json, "DepartmentID")) ?: return@signedIn answer(fail(2, "You cannot change this department"))
            val name = call.json.str("DepartmentName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(3, "The department name is required"))
            val parent = intOf(call.json, "ParentID")?.takeIf { it > 0 }
            if (parent == intOf(department, "DepartmentID")) return@signedIn answer(fail(4, "A department cannot be its own parent"))
            department.addProperty("DepartmentName", name)
            department.addProperty("ParentID", parent)
            ok()
        }
    }
    // Deletes a department that holds no projects and no child departments (SubCode 1 otherwise)
    route("DELETE", "$task/api/Department/delete/{id}") { call ->
        signedIn(call) { s ->
            val department = managedDepartment(s, call.params["id"]) ?: return@signedIn answer(fail(2, "You cannot delete this department"))
            val id = intOf(department, "DepartmentID")
            if (where("projects", "DepartmentID", id).isNotEmpty() || where("departments", "ParentID", id).isNotEmpty())
                return@signedIn answer(fail(1, "The department still has projects or child departments"))
            list("departments").remove(department)
            ok()
        }
    }
    /** The name of role [roleID] (project-manager: Manager). */
    fun roleName(roleID: String?) = roleID?.substringAfter('-')?.replaceFirstChar { c -> c.uppercase() }
    /** The roles of a department (subSystem "Department") or a project, as the app's RoleAreaEntity reads them; members is the default. */
    fun roles(subSystem: String) = JsonArray().apply {
        list("roles").map { it.asJsonObject }.filter { it.str("SubSystemCode") == subSystem }.forEach {
            val manager = it.str("RoleID")!!.endsWith("manager")
            add(obj("RoleID" to it.str("RoleID"), "RoleName" to roleName(it.str("RoleID")),
                "RoleType" to if (manager) 1 else 2, "IsSystem" to true, "DictionaryKey" to if (manager) 1 else 2))
        }
    }
    route("GET", "$task/API/Role/getRoleArea/{roleType}/{areaID}") { call ->
        signedIn(call) { ok(roles(if (call.params["roleType"] == "1") "Department" else "Project")) }
    }
    // Departments the user may add a project (or a child department) to, each under its parent, with the department roles
    route("GET", "$task/api/department/getListDepartmentPermissionAdd/{departmentID}/{isTakePersonal}") { call ->
        signedIn(call) { s ->
            val admin = s.user.str("SystemRole") == "Admin"
            val personal = call.params["isTakePersonal"] == "true"
            val allowed = departmentsOf(s).filter { (admin || isMember(it, userID(s))) && (personal || intOf(it, "IsSystem") != 1) }
            fun node(d: JsonObject): JsonObject = d.deepCopy().apply {
                remove("Members")
                add("ListDepartments", JsonArray().apply { allowed.filter { intOf(it, "ParentID") == intOf(d, "DepartmentID") }.forEach { add(node(it)) } })
            }
            val roots = allowed.filter { d -> allowed.none { intOf(it, "DepartmentID") == intOf(d, "ParentID") } }
            ok(obj("ListDepartment" to JsonArray().apply { roots.forEach { add(node(it)) } }, "ListRole" to roles("Department")))
        }
    }

    // Calendar view: the project's tasks by start date, paged
    route("POST", "$task/API/Project/schedulePaging/{projectID}/{timezoneOffset}/null") { call ->
        signedIn(call) { s ->
            val project = projectFor(s, call.params["projectID"]) ?: return@signedIn answer(fail(2, "You do not have access to this project"))
            val tasks = where("tasks", "ProjectID", intOf(project, "ProjectID")).filter { meets(taskView(it), filterOf(call.json)) && meetsFields(it, call.json) }.sortedBy { it.str("StartDate").orEmpty() }
            ok(obj("Total" to tasks.size).apply { add("PageData", JsonArray().apply { page(tasks, call.json).forEach { add(taskView(it)) } }) })
        }
    }

    /** The project when the session's user manages it. */
    fun managedProject(s: StandInServer.Session, projectID: Any?) = projectFor(s, projectID)?.takeIf { p ->
        p.getAsJsonArray("Members").any { it.asJsonObject.str("UserID") == userID(s) && it.asJsonObject.str("RoleID") == "project-manager" }
    }
    // Deletes a project (DeleteType 1) with its columns and tasks, or a task (DeleteType 2)
    route("POST", "$task/api/SettingArchiveDelete/deleteProjectTask") { call ->
        signedIn(call) { s ->
            val id = intOf(call.json, "ID")
            if (intOf(call.json, "DeleteType") == 1) {
                val project = managedProject(s, id) ?: return@signedIn answer(fail(2, "You cannot delete this project"))
                list("projects").remove(project)
                listOf("kanbans", "tasks", "favorites").forEach { store -> list(store).removeAll { intOf(it.asJsonObject, "ProjectID") == id } }
            } else {
                val task = where("tasks", "TaskID", id).firstOrNull()?.takeIf { managedProject(s, intOf(it, "ProjectID")) != null }
                    ?: return@signedIn answer(fail(2, "You cannot delete this task"))
                fun ids(id: String?): List<String> = listOfNotNull(id) + where("tasks", "ParentID", id).flatMap { ids(it.str("TaskID")) }
                val gone = ids(task.str("TaskID")).toSet()
                logProject(s, intOf(task, "ProjectID"), 18, JsonArray().apply { add(obj("TaskID" to intOf(task, "TaskID"), "TaskName" to task.str("TaskName"), "ProjectID" to intOf(task, "ProjectID"))) })
                listOf("tasks", "comments").forEach { store -> list(store).removeAll { it.asJsonObject.str("TaskID") in gone } }
            }
            ok()
        }
    }
    // Archives an active project (ProjectStatus 1 sent) or restores an archived one (2 sent)
    route("POST", "$task/API/ProjectArchive/projectArchive") { call ->
        signedIn(call) { s ->
            val project = managedProject(s, intOf(call.json, "ProjectID")) ?: return@signedIn answer(fail(2, "You cannot archive this project"))
            project.addProperty("Status", if (intOf(call.json, "ProjectStatus") == 1) 2 else 1)
            ok(JsonPrimitive(true))
        }
    }

    /** The tasks of [projectIDs] that run within FromDate..ToDate of [body] (dates as yyyy-MM-dd prefixes). */
    fun tasksInPeriod(projectIDs: List<Int?>, body: JsonObject) = list("tasks").map { it.asJsonObject }.filter { t ->
        intOf(t, "ProjectID") in projectIDs &&
            (body.str("FromDate")?.take(10)?.let { t.str("EndDate").orEmpty().take(10) >= it } ?: true) &&
            (body.str("ToDate")?.take(10)?.let { t.str("StartDate").orEmpty().take(10) <= it } ?: true)
    }
    fun isDone(t: JsonObject) = intOf(t, "Status") == 3
    /** The bars of a department chart (TaskCountByProject): [tasks] counted by report status (REPORT_STATUS), each with [names]. */
    fun statusBars(tasks: List<JsonObject>, vararg names: Pair<String, Any?>) =
        tasks.groupBy { REPORT_STATUS.getValue(state(it, LocalDateTime.now())) }.map { (st, list) -> obj(*names, "Status" to st, "TaskCount" to list.size) }
    // Department screen, Projects tab: finished/unfinished tasks of each of its projects and counts by report status (REPORT_STATUS)
    route("POST", "$task/API/department/projectReport") { call ->
        signedIn(call) { s ->
            val department = departmentsOf(s).firstOrNull { intOf(it, "DepartmentID") == intOf(call.json, "DepartmentID") }
                ?: return@signedIn answer(fail(2, "The department does not exist"))
            val status = intOf(call.json, "ProjectStatus") ?: -1
            val projects = where("projects", "DepartmentID", intOf(department, "DepartmentID"))
                .filter { isMember(it, userID(s)) || isMember(department, userID(s)) }.filter { status == -1 || (intOf(it, "Status") ?: 1) == status }
            val info = JsonArray(); val chart = JsonArray()
            projects.forEach { p ->
                val tasks = tasksInPeriod(listOf(intOf(p, "ProjectID")), call.json)
                info.add(projectView(p, s).apply { addProperty("Finish", tasks.count { isDone(it) }); addProperty("UnFinish", tasks.count { !isDone(it) }) })
                statusBars(tasks, "ProjectID" to intOf(p, "ProjectID"), "DepartmentID" to intOf(department, "DepartmentID"), "ProjectName" to p.str("ProjectName"),
                    "DepartmentName" to department.str("DepartmentName")).forEach { chart.add(it) }
            }
            ok(obj("ProjectInfo" to info, "ChartData" to chart))
        }
    }
    // A project's bar there (or a child department's bar of the Departments tab, whose ID comes in the same field): its tasks
    // in the period, as counted above and below, in the report state type names (EnumTypeTaskReport id, OPTION_STATE)
    route("POST", "$task/api/Department/reportDetailDepartment") { call ->
        signedIn(call) { s ->
            val project = where("projects", "ProjectID", intOf(call.json, "projectID")).firstOrNull()
            val department = departmentsOf(s).firstOrNull { intOf(it, "DepartmentID") == (if (project != null) intOf(project, "DepartmentID") else intOf(call.json, "projectID")) }
            if (department == null || (project != null && !(isMember(project, userID(s)) || isMember(department, userID(s)))))
                return@signedIn answer(fail(2, "You do not have access to this project"))
            val period = obj("FromDate" to call.json.str("formDate"), "ToDate" to call.json.str("toDate"))
            val projects = if (project != null) listOf(project) else where("projects", "DepartmentID", intOf(department, "DepartmentID"))
            val ids = tasksInPeriod(projects.map { intOf(it, "ProjectID") }, period)
                .filter { state(it, LocalDateTime.now()) == OPTION_STATE[intOf(call.json, "type")] }.map { it.str("TaskID") }.toSet()
            ok(JsonArray().apply { add(companyTasks(s).filter { it.str("TaskID") in ids }.sortedBy { it.str("EndDate") }.toArray()) })
        }
    }
    // Department screen, Departments tab: finished/unfinished tasks of each child department, and its chart's bars by report status
    route("POST", "$task/api/department/getReportChildDepartment") { call ->
        signedIn(call) { s ->
            val id = intOf(call.json, "DepartmentID")
            val chart = JsonArray()
            ok(obj("ListDepartment" to JsonArray().apply {
                departmentsOf(s).filter { intOf(it, "ParentID") == id }.forEach { d ->
                    val tasks = tasksInPeriod(where("projects", "DepartmentID", intOf(d, "DepartmentID")).map { intOf(it, "ProjectID") }, call.json)
                    add(departmentView(d).apply { addProperty("Finish", tasks.count { isDone(it) }); addProperty("UnFinish", tasks.count { !isDone(it) }) })
                    statusBars(tasks, "DepartmentID" to intOf(d, "DepartmentID"), "DepartmentName" to d.str("DepartmentName"), "ProjectName" to d.str("DepartmentName"))
                        .forEach { chart.add(it) }
                }
            }, "ChartData" to chart))
        }
    }

    // Removes members from a department (its manager or a system admin only; not its last manager)
    route("DELETE", "$task/API/DepartmentUser/deleteUser") { call ->
        signedIn(call) { s ->
            val rows = call.json.getAsJsonArray("ListDepartmentUser")?.map { it.asJsonObject }.orEmpty()
            rows.groupBy { intOf(it, "DepartmentID") }.forEach { (id, users) ->
                val department = managedDepartment(s, id) ?: return@signedIn answer(fail(2, "You cannot change this department's members"))
                val members = department.getAsJsonArray("Members")
                val gone = users.mapNotNull { it.str("UserID") }.toSet()
                if (members.none { it.asJsonObject.str("RoleID") == "department-manager" && it.asJsonObject.str("UserID") !in gone })
                    return@signedIn answer(fail(3, "A department needs a manager"))
                members.removeAll { m -> m.asJsonObject.str("UserID") in gone }
            }
            ok()
        }
    }

    // The company's organisation units: the company, and under it one unit a unit name its users carry
    fun unitCode(s: StandInServer.Session, name: String?) = "${s.tenant.str("TenantCode")}/${name.orEmpty().lowercase().replace(' ', '-')}"
    fun usersOf(s: StandInServer.Session) = list("users").map { it.asJsonObject }.filter { u -> u.getAsJsonArray("Tenants").any { it.asString == s.tenant.str("TenantID") } }
    route("GET", "$task/API/OrganizationUnit/getAllOU") { call ->
        signedIn(call) { s ->
            val root = s.tenant.str("TenantCode")
            val names = usersOf(s).mapNotNull { it.str("OrganizationUnitName") }.distinct()
            ok(JsonArray().apply {
                add(obj("OrganizationUnitID" to root, "OrganizationUnitCode" to root, "OrganizationUnitName" to s.tenant.str("TenantName"), "MISACode" to root, "ParentID" to null,
                    "IsParent" to names.isNotEmpty()))
                names.forEach { name ->
                    val code = unitCode(s, name)
                    add(obj("OrganizationUnitID" to code, "OrganizationUnitCode" to code, "OrganizationUnitName" to name, "MISACode" to code, "ParentID" to root))
                }
            })
        }
    }
    /** The company's users outside [members], matching the search of [body] (FilterValue; PagingParam's unit and excluded users), paged. */
    fun usersNotIn(s: StandInServer.Session, members: JsonArray, body: JsonObject): JsonObject {
        val paging = body.getAsJsonObject("PagingParam") ?: JsonObject()
        fun decoded(name: String) = paging.str(name)?.let {
            runCatching { com.google.gson.JsonParser.parseString(String(java.util.Base64.getMimeDecoder().decode(it))) }.getOrNull()
        }
        val unit = (decoded("FilterOrganizationID") ?: decoded("FilterArea"))?.takeIf { it.isJsonArray }?.asJsonArray?.get(2)?.asString
        val excepted = (decoded("FilterExcepUserID") ?: decoded("FilterUser"))?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { c -> c.takeIf { it.isJsonArray }?.asJsonArray?.get(2)?.asString }.orEmpty()
        val name = body.str("FilterValue").orEmpty()
        val users = usersOf(s).filter { u ->
            members.none { it.asJsonObject.str("UserID") == u.str("UserID") } && u.str("UserID") !in excepted &&
                (unit == null || unitCode(s, u.str("OrganizationUnitName")).startsWith(unit)) &&
                (u.str("FullName").orEmpty().contains(name, true) || u.str("Email").orEmpty().contains(name, true))
        }.sortedBy { it.str("FullName") }
        val size = intOf(paging, "PageSize") ?: 10
        val pageData = JsonArray()
        users.drop(((intOf(paging, "PageIndex") ?: 1) - 1).coerceAtLeast(0) * size).take(size).forEach { u ->
            pageData.add(obj("UserID" to u.str("UserID"), "FullName" to u.str("FullName"), "Email" to u.str("Email"), "JobPositionName" to u.str("JobPositionName"),
                "OrganizationUnitName" to u.str("OrganizationUnitName"), "AvatarColor" to u.str("AvatarColor"), "TenantID" to s.tenant.str("TenantID")))
        }
        return obj("PageData" to pageData)
    }
    /** The role [roleID] of [subSystem] when it is one, else its member role. */
    fun roleIn(subSystem: String, roleID: String?) =
        roleID?.takeIf { r -> where("roles", "RoleID", r).any { it.str("SubSystemCode") == subSystem } } ?: "${subSystem.lowercase()}-member"

    /** The refusal when [added] would bring more people into the company's projects and departments than its licence's seats (LicenseUsers). */
    fun overLicence(s: StandInServer.Session, added: List<String?>): com.google.gson.JsonObject? {
        val seats = intOf(s.tenant, "LicenseUsers") ?: return null
        val taking = (departmentsOf(s) + departmentsOf(s).flatMap { where("projects", "DepartmentID", intOf(it, "DepartmentID")) })
            .flatMap { d -> d.getAsJsonArray("Members").map { it.asJsonObject.str("UserID") } }.toSet()
        if ((taking + added).size <= seats) return null
        return fail(5, "The licence has no free seat").apply {
            add("ValidateInfo", JsonArray().apply {
                add(obj("Code" to "LicenseUserLimit", "AdditionInfo" to obj("Type" to 1, "Title" to "No free seat",
                    "Body" to "${s.tenant.str("TenantName")}'s licence covers $seats people. Buy more seats to add others.", "TextButton" to "Close")))
            })
        }
    }
    /** Adds the users of [rows] to the project or department their [idField] names ([area] finds it when the user may change it), as the role each
     *  carries; answers them as members there (one already in stays as it is). */
    fun addMembers(s: StandInServer.Session, rows: JsonArray?, idField: String, subSystem: String, area: (Int?) -> JsonObject?): okhttp3.mockwebserver.MockResponse {
        val users = rows?.map { it.asJsonObject }.orEmpty()
        overLicence(s, users.map { it.str("UserID") })?.let { return answer(it) }
        val added = JsonArray()
        users.groupBy { intOf(it, idField) }.forEach { (id, group) ->
            val members = area(id)?.getAsJsonArray("Members") ?: return answer(fail(2, "You cannot change these members"))
            val joined = JsonArray()
            group.filter { u -> usersOf(s).any { it.str("UserID") == u.str("UserID") } }.distinctBy { it.str("UserID") }.forEach { u ->
                val member = members.map { it.asJsonObject }.firstOrNull { it.str("UserID") == u.str("UserID") }
                    ?: obj("UserID" to u.str("UserID"), "RoleID" to roleIn(subSystem, u.str("RoleID"))).also { members.add(it); joined.add(memberView(it)) }
                added.add(memberView(member).apply { addProperty(idField, id) })
            }
            if (subSystem == "Project" && joined.size() > 0) logProject(s, id, 12, joined)
        }
        return ok(added)
    }
    /** Gives the member of [area] named in [body] the role it names; the area keeps a manager. */
    fun saveRole(s: StandInServer.Session, body: JsonObject, subSystem: String, area: JsonObject?): okhttp3.mockwebserver.MockResponse {
        val members = area?.getAsJsonArray("Members") ?: return answer(fail(2, "You cannot change these members"))
        val member = members.map { it.asJsonObject }.firstOrNull { it.str("UserID") == body.str("UserID") } ?: return answer(fail(3, "The user is not a member here"))
        val role = roleIn(subSystem, body.str("RoleID"))
        val manager = "${subSystem.lowercase()}-manager"
        if (role != manager && members.none { it.asJsonObject !== member && it.asJsonObject.str("RoleID") == manager })
            return answer(fail(4, "At least one manager is needed"))
        if (subSystem == "Project") logProject(s, intOf(body, "ProjectID"), 13, JsonArray().apply {
            add(memberView(member).apply { addProperty("OldRoleName", roleName(member.str("RoleID"))); addProperty("RoleName", roleName(role)) })
        })
        member.addProperty("RoleID", role)
        return ok()
    }
    // Project members: the company's users to add, adding, a role change, removing (the project's managers only)
    // (the project, else the template of that ID, else a project still to make: no members yet)
    route("POST", "$task/API/ProjectUser/GetUsersPagingNotInProject/{projectID}/{isAddUserNotInSystem}") { call ->
        signedIn(call) { s ->
            val project = where("projects", "ProjectID", call.params["projectID"]).firstOrNull()
            if (project != null && !isMember(project, userID(s))) return@signedIn answer(fail(2, "You do not have access to this project"))
            val members = (project ?: where("projectTemplates", "ProjectID", call.params["projectID"]).firstOrNull())?.getAsJsonArray("Members") ?: JsonArray()
            ok(usersNotIn(s, members, call.json))
        }
    }
    route("POST", "$task/API/ProjectUser/addListProjectUser") { call ->
        signedIn(call) { s -> addMembers(s, call.json.getAsJsonArray("ListProjectUser"), "ProjectID", "Project") { managedProject(s, it) } }
    }
    route("POST", "$task/API/ProjectUser/save") { call ->
        signedIn(call) { s -> saveRole(s, call.json, "Project", managedProject(s, intOf(call.json, "ProjectID"))) }
    }
    route("DELETE", "$task/API/ProjectUser/deleteUser") { call ->
        signedIn(call) { s ->
            val rows = call.json.getAsJsonArray("ListProjectUser")?.map { it.asJsonObject }.orEmpty()
            rows.groupBy { intOf(it, "ProjectID") }.forEach { (id, users) ->
                val members = managedProject(s, id)?.getAsJsonArray("Members") ?: return@signedIn answer(fail(2, "You cannot change this project's members"))
                val gone = users.mapNotNull { it.str("UserID") }.toSet()
                if (members.none { it.asJsonObject.str("RoleID") == "project-manager" && it.asJsonObject.str("UserID") !in gone })
                    return@signedIn answer(fail(3, "A project needs a manager"))
                logProject(s, id, 14, JsonArray().apply { members.map { it.asJsonObject }.filter { it.str("UserID") in gone }.forEach { add(memberView(it)) } })
                members.removeAll { m -> m.asJsonObject.str("UserID") in gone }
            }
            ok()
        }
    }

    /** Whether [user] is the only manager among the members of [area] (a project or a department of [subSystem]). */
    fun onlyManager(area: JsonObject, user: String?, subSystem: String) = area.getAsJsonArray("Members").map { it.asJsonObject }
        .filter { it.str("RoleID") == "${subSystem.lowercase()}-manager" }.map { it.str("UserID") } == listOf(user)
    /** Takes the session's user out of [area] (null when they are not a member), unless [held] says they are still needed there. */
    fun leave(s: StandInServer.Session, area: JsonObject?, held: (JsonObject) -> Boolean): okhttp3.mockwebserver.MockResponse {
        if (area == null) return answer(fail(2, "You are not a member here"))
        if (held(area)) return answer(fail(3, "Another manager is needed before you leave"))
        area.getAsJsonArray("Members").removeAll { it.asJsonObject.str("UserID") == userID(s) }
        return ok()
    }
    // Leaving a project: allowed (true) unless the user is its only manager
    route("GET", "$task/api/project/ValidateProjectBeforeLeave/{projectID}") { call ->
        signedIn(call) { s ->
            projectFor(s, call.params["projectID"])?.let { ok(JsonPrimitive(!onlyManager(it, userID(s), "Project"))) } ?: answer(fail(2, "You are not a member here"))
        }
    }
    route("POST", "$task/api/projectuser/leaveProject") { call ->
        signedIn(call) { s -> leave(s, projectFor(s, intOf(call.json, "ProjectID"))) { onlyManager(it, userID(s), "Project") } }
    }

    // Department members: the company's users to add, adding, a role change (its manager or a system admin only)
    route("POST", "$task/API/DepartmentUser/getUsersPagingNotInDepartment/{departmentID}/{isAddUserNotInSystem}") { call ->
        signedIn(call) { s ->
            departmentsOf(s).firstOrNull { it.str("DepartmentID") == call.params["departmentID"] }
                ?.let { ok(usersNotIn(s, it.getAsJsonArray("Members"), call.json)) } ?: answer(fail(2, "The department does not exist"))
        }
    }
    route("POST", "$task/API/DepartmentUser/addListDepartmentUser") { call ->
        signedIn(call) { s -> addMembers(s, call.json.getAsJsonArray("ListDepartmentUser"), "DepartmentID", "Department") { managedDepartment(s, it) } }
    }
    route("POST", "$task/API/DepartmentUser/save") { call ->
        signedIn(call) { s -> saveRole(s, call.json, "Department", managedDepartment(s, intOf(call.json, "DepartmentID"))) }
    }
    // A new department's members to choose: the company's users, found and paged as the request asks
    route("POST", "$task/api/User/getActiveUsers") { call -> signedIn(call) { s -> ok(usersNotIn(s, JsonArray(), call.json)) } }
    // Leaving a department: what needs the user there (the department, or one of its projects, that they alone manage); empty when they may leave
    fun heldIn(s: StandInServer.Session, d: JsonObject) = JsonArray().apply {
        if (onlyManager(d, userID(s), "Department")) add(obj("AreaID" to intOf(d, "DepartmentID"), "SubSystemCode" to "Department"))
        where("projects", "DepartmentID", intOf(d, "DepartmentID")).filter { onlyManager(it, userID(s), "Project") }
            .forEach { add(obj("AreaID" to intOf(it, "ProjectID"), "ProjectName" to it.str("ProjectName"), "SubSystemCode" to "Project")) }
    }
    fun memberDepartment(s: StandInServer.Session, id: Any?) = departmentsOf(s).firstOrNull { it.str("DepartmentID") == id?.toString() && isMember(it, userID(s)) }
    route("GET", "$task/api/department/ValidateDepartmentBeforeLeave/{departmentID}") { call ->
        signedIn(call) { s -> memberDepartment(s, call.params["departmentID"])?.let { ok(heldIn(s, it)) } ?: answer(fail(2, "You are not a member here")) }
    }
    route("POST", "$task/api/departmentuser/leaveDepartment") { call ->
        signedIn(call) { s -> leave(s, memberDepartment(s, intOf(call.json, "DepartmentID"))) { heldIn(s, it).size() > 0 } }
    }
    // Project templates: the company's templates by name, paged (Offset, PageSize), and their roles
    route("POST", "$task/api/ProjectTemplateCategory/getPagingMyProjectTemplate") { call ->
        signedIn(call) { s ->
            val templates = where("projectTemplates", "TenantID", s.tenant.str("TenantID"))
                .filter { it.str("ProjectName").orEmpty().contains(call.json.str("Keyword").orEmpty(), true) }
            ok(JsonArray().apply {
                templates.drop(intOf(call.json, "Offset") ?: 0).take(intOf(call.json, "PageSize") ?: 20).forEach { add(it.deepCopy().apply { remove("Members") }) }
            })
        }
    }
    route("GET", "$task/api/Role/getRoleProjectTemplate/{templateID}") { call ->
        signedIn(call) { s ->
            where("projectTemplates", "ProjectID", call.params["templateID"]).firstOrNull { it.str("TenantID") == s.tenant.str("TenantID") }
                ?: return@signedIn answer(fail(2, "The template does not exist"))
            ok(roles("Project"))
        }
    }
    // A project from a template: the template's columns (DuplicateProjectOption 2) and members (4), with the members chosen
    route("POST", "$task/api/Project/saveTemplateProject") { call ->
        signedIn(call) { s ->
            val body = call.json
            val template = where("projectTemplates", "ProjectID", intOf(body, "ProjectID")).firstOrNull { it.str("TenantID") == s.tenant.str("TenantID") }
                ?: return@signedIn answer(fail(2, "The template does not exist"))
            val name = body.str("ProjectName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(3, "The project name is required"))
            val department = departmentsOf(s).firstOrNull { intOf(it, "DepartmentID") == intOf(body, "DepartmentID") }
                ?: return@signedIn answer(fail(4, "Choose a department"))
            val options = body.getAsJsonArray("DuplicateProjectOption")?.map { it.asInt }.orEmpty()
            val members = JsonArray()
            val chosen = body.getAsJsonArray("ProjectUsers")?.map { it.asJsonObject }.orEmpty() +
                if (4 in options) template.getAsJsonArray("Members").map { it.asJsonObject } else emptyList()
            chosen.filter { u -> usersOf(s).any { it.str("UserID") == u.str("UserID") } }.distinctBy { it.str("UserID") }
                .forEach { members.add(obj("UserID" to it.str("UserID"), "RoleID" to roleIn("Project", it.str("RoleID")))) }
            val columns = if (2 in options) template.getAsJsonArray("Kanbans").map { it.asJsonObject.str("KanbanName") } else listOf("To do", "In progress", "Done")
            val project = createProject(s, name, department, template, columns, members)
            ok(projectView(project, s))
        }
    }
    // The user's options (here: the template parts last copied); user-info answers them
    route("POST", "$task/api/UserOption/saveUserOption") { call ->
        signedIn(call) { s ->
            val options = s.user.getAsJsonObject("UserOptions") ?: JsonObject().also { s.user.add("UserOptions", it) }
            call.json.entrySet().forEach { (k, v) -> options.add(k, v) }
            ok(JsonPrimitive(true))
        }
    }
}
