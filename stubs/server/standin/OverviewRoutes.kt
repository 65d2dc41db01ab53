package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/*
 * Stand-in for the task API's overview and report endpoints (tab 0 dashboard, today's tasks, task counts by state,
 * report of task status by organisation and project, tasks by employee and one employee's tasks, a report's task
 * list, a project's Eisenhower matrix and one quadrant, the NPS survey) and full-text search (ITaskAPI: the Dashboard, Report and report paths,
 * Department/GetAllProjectHaveViewReportPermission).
 * Everything is computed from the tasks of the session's company; a task's state is read from Status
 * (1 new, 2 doing, 3 done), EndDate and FinishDate, against the server's clock.
 */

private const val DONE = 3
private const val DUE_SOON_DAYS = 3L
private const val NPS_SURVEY = "nps-task-app"

private fun JsonObject.time(name: String): LocalDateTime? = str(name)?.takeIf { it.length >= 10 }?.let {
    if (it.length >= 19) LocalDateTime.parse(it.substring(0, 19)) else LocalDate.parse(it.substring(0, 10)).atStartOfDay()
}

/** The report state of a task: 8 done early, 1 done on the day, 2 done late, 5 not done, 4 overdue (the app's codes). */
internal fun state(task: JsonObject, now: LocalDateTime): Int {
    val end = task.time("EndDate")
    if (task.get("Status")?.asInt == DONE) {
        val finish = task.time("FinishDate") ?: return 1
        return when {
            end == null || finish.toLocalDate() == end.toLocalDate() -> 1
            finish.isBefore(end) -> 8
            else -> 2
        }
    }
    return if (end != null && end.isBefore(now)) 4 else 5
}

/** The projects of the session's company. */
internal fun StandInServer.companyProjects(s: StandInServer.Session): List<JsonObject> =
    where("departments", "TenantID", s.tenant.str("TenantID")).flatMap { d -> where("projects", "DepartmentID", d.get("DepartmentID").asInt) }

/** The tasks of the session's company, joined with their project, column and people's names as TaskDetailEntity reads them. */
internal fun StandInServer.companyTasks(s: StandInServer.Session): List<JsonObject> {
    val projects = companyProjects(s).associateBy { it.get("ProjectID").asInt }
    return list("tasks").map { it.asJsonObject }.filter { projects.containsKey(it.get("ProjectID")?.asInt) }.map { t ->
        val p = projects.getValue(t.get("ProjectID").asInt)
        t.deepCopy().apply {
            addProperty("ProjectName", p.str("ProjectName"))
            addProperty("ProjectIcon", p.str("Icon"))
            addProperty("ProjectIconColor", p.str("IconColor"))
            addProperty("DepartmentID", p.get("DepartmentID").asInt)
            addProperty("KanbanName", where("kanbans", "KanbanID", t.get("KanbanID")?.asInt).firstOrNull()?.str("KanbanName"))
            addProperty("AssigneeName", where("users", "UserID", t.str("AssigneeID")).firstOrNull()?.str("FullName"))
            addProperty("OwnerName", where("users", "UserID", t.str("OwnerID")).firstOrNull()?.str("FullName"))
        }
    }
}

internal fun List<JsonObject>.toArray() = JsonArray().also { a -> forEach { a.add(it) } }

/** Tasks whose EndDate lies in the request's FromDate..ToDate (either may be missing), in the listed projects when given. */
private fun List<JsonObject>.inRange(body: JsonObject): List<JsonObject> {
    val from = body.time("FromDate")
    val to = body.time("ToDate")
    val projects = body.str("ListProjectID")?.split(';')?.filter { it.isNotBlank() }?.map { it.trim().toInt() }
    return filter { t ->
        val end = t.time("EndDate")
        (projects == null || t.get("ProjectID").asInt in projects) &&
            (from == null || (end != null && !end.isBefore(from))) && (to == null || (end != null && !end.isAfter(to)))
    }
}

/** Counts by report state, in ListProjectEntity's names. */
private fun statusCounts(tasks: List<JsonObject>, now: LocalDateTime) = obj(
    "CountTask" to tasks.size,
    "BeforeDoneFinishDate" to tasks.count { state(it, now) == 8 },
    "DoneFinishDate" to tasks.count { state(it, now) == 1 },
    "DoneOutOfDate" to tasks.count { state(it, now) == 2 },
    "TotalDone" to tasks.count { it.get("Status")?.asInt == DONE },
    "WaitApproval" to 0,
    "NotDone" to tasks.count { state(it, now) == 5 },
    "OutDate" to tasks.count { state(it, now) == 4 },
)

/** Tasks by assignee for the "tasks by employee" widget; [kind] 0 all, 1 done, 2 not done. */
private fun StandInServer.byEmployee(call: StandInServer.Call, kind: Int) = signedIn(call) { s ->
    val now = LocalDateTime.now()
    val tasks = companyTasks(s).inRange(call.json).filter { it.str("AssigneeID") != null }
    ok(tasks.groupBy { it.str("AssigneeID") }.map { (id, list) ->
        val done = list.filter { it.get("Status")?.asInt == DONE }
        val undone = list - done.toSet()
        val shown = when (kind) { 1 -> done; 2 -> undone; else -> list }
        obj("AssigneeID" to id, "AssigneeName" to list.first().str("AssigneeName"), "TotalTask" to shown.size,
            "FinishDate" to done.size, "UnFinishDate" to undone.size,
            "BeforeDoneFinishDate" to done.count { state(it, now) == 8 }, "DoneFinishDate" to done.count { state(it, now) == 1 },
            "DoneOutOfDate" to done.count { state(it, now) == 2 },
            "NotDoneDate" to undone.count { state(it, now) == 5 }, "NotDoneOutDate" to undone.count { state(it, now) == 4 })
    }.sortedByDescending { it.get("TotalTask").asInt }.toArray())
}

/** The kinds of today's counts (ESumTaskToday names, SumTaskTodayEntity fields). */
private val TODAY_COUNTS = listOf("TotalTaskAssign", "TotalTaskDue", "TotalTaskDueSoon", "TotalTaskExpire", "TotalTaskPending")

/**
 * Which tasks count as [kind] for the session's user: tasks they created with no assignee (Assign); open tasks assigned
 * to them due later today (Due), in the next [DUE_SOON_DAYS] days (DueSoon) or already past their end (Expire).
 * Nothing waits for approval here (Pending).
 */
private fun todayFilter(s: StandInServer.Session, kind: String?, now: LocalDateTime): (JsonObject) -> Boolean {
    val me = s.user.str("UserID")
    val today = now.toLocalDate()
    return { t ->
        val end = t.time("EndDate")
        val open = t.get("Status")?.asInt != DONE
        val mine = open && t.str("AssigneeID") == me
        when (kind) {
            "TotalTaskAssign" -> open && t.str("OwnerID") == me && t.str("AssigneeID") == null
            "TotalTaskDue" -> mine && end != null && !end.isBefore(now) && end.toLocalDate() == today
            "TotalTaskDueSoon" -> mine && end != null && end.toLocalDate().isAfter(today) && !end.toLocalDate().isAfter(today.plusDays(DUE_SOON_DAYS))
            "TotalTaskExpire" -> mine && end != null && end.isBefore(now)
            else -> false
        }
    }
}

/** Whether [task] is in the tab [option] of an employee report of kind [type] (EReportEmployeeOverview value, EReportEmployeeTab type). */
internal fun inEmployeeTab(task: JsonObject, type: Int?, option: Int?, now: LocalDateTime): Boolean {
    val state = state(task, now)
    val done = task.get("Status")?.asInt == DONE
    return when (type) {
        2 -> state == mapOf(1 to 8, 2 to 1, 3 to 2)[option]
        3 -> state == mapOf(1 to 5, 2 to 4)[option]
        else -> if (option == 1) done else !done
    }
}

/** Tasks grouped by project as the app's Project entity reads them (ProjectID, ProjectName, Tasks). */
private fun byProject(tasks: List<JsonObject>) = tasks.groupBy { it.get("ProjectID").asInt }.map { (projectID, list) ->
    obj("ProjectID" to projectID, "ProjectName" to list.first().str("ProjectName"), "ProjectIcon" to list.first().str("ProjectIcon"),
        "ProjectIconColor" to list.first().str("ProjectIconColor"), "Tasks" to list.toArray())
}.toArray()

/** The report state a report's Option (EnumTypeTaskReport id) lists: 1 done early, 2 on time, 3 late, 4 waiting approval, 5 overdue, 6 not done. */
internal val OPTION_STATE = mapOf(1 to 8, 2 to 1, 3 to 2, 4 to 3, 5 to 4, 6 to 5)

/** A task's Eisenhower quadrant (MarkImportance; none when missing). */
private fun importance(task: JsonObject) = task.get("MarkImportance")?.takeUnless { it.isJsonNull }?.asInt ?: 0

/** One page of [tasks] as the request's PageIndex (from 0) and PageSize (0: all) ask. */
internal fun page(tasks: List<JsonObject>, body: JsonObject): List<JsonObject> {
    val size = body.get("PageSize")?.asInt ?: 0
    if (size <= 0) return tasks
    val index = body.get("PageIndex")?.asInt ?: 0
    return tasks.drop(index * size).take(size)
}

internal fun StandInServer.overviewRoutes() {
    val task = "APIS/TaskMobileAPI/API"

    route("GET", "$task/Dashboard/getcounttasktoday") { call ->
        signedIn(call) { s ->
            val tasks = companyTasks(s)
            ok(JsonArray().apply { add(obj(*TODAY_COUNTS.map { it to tasks.count(todayFilter(s, it, LocalDateTime.now())) }.toTypedArray())) })
        }
    }

    /** Today's tasks of one kind (typeTask: a TODAY_COUNTS name) grouped by project. */
    route("POST", "$task/Dashboard/getTaskReportMyTask") { call ->
        signedIn(call) { s ->
            val tasks = companyTasks(s).filter(todayFilter(s, call.json.str("typeTask"), LocalDateTime.now())).sortedBy { it.str("EndDate") }
            ok(byProject(tasks))
        }
    }

    /** One page of today's tasks of one kind in one project (projectID, pageIndex from 1, pageSize). */
    route("POST", "$task/Dashboard/getTaskPagingReportMyTask") { call ->
        signedIn(call) { s ->
            val size = call.json.get("pageSize")?.asInt ?: 20
            val index = call.json.get("pageIndex")?.asInt ?: 1
            ok(companyTasks(s).filter(todayFilter(s, call.json.str("typeTask"), LocalDateTime.now()))
                .filter { it.get("ProjectID").asInt == call.json.get("projectID")?.asInt }
                .sortedBy { it.str("EndDate") }.drop((index - 1).coerceAtLeast(0) * size).take(size).toArray())
        }
    }

    route("GET", "$task/Report/getlisttasktoday") { call ->
        signedIn(call) { s ->
            val today = LocalDate.now()
            ok(companyTasks(s).filter { t ->
                t.str("AssigneeID") == s.user.str("UserID") && t.get("Status")?.asInt != DONE &&
                    t.time("StartDate")?.toLocalDate()?.isAfter(today) != true
            }.sortedBy { it.str("EndDate") }.toArray())
        }
    }

    route("GET", "$task/Department/GetAllProjectHaveViewReportPermission/{departmentID}") { call ->
        signedIn(call) { s ->
            val departmentID = call.params["departmentID"]?.toIntOrNull() ?: 0
            val departments = projectsOfUser(s).map { it.asJsonObject }
                .filter { departmentID == 0 || it.get("DepartmentID").asInt == departmentID }
            ok(obj("Departments" to departments.toArray()))
        }
    }

    route("POST", "$task/Report/getReportStatusTaskGroupByTenant") { call ->
        signedIn(call) { s ->
            ok(JsonArray().apply {
                add(statusCounts(companyTasks(s).inRange(call.json), LocalDateTime.now()).apply {
                    addProperty("TenantName", s.tenant.str("TenantName"))
                })
            })
        }
    }

    route("POST", "$task/report/GetAllTaskByUser") { call -> byEmployee(call, 0) }
    route("POST", "$task/report/GetTaskDoneByUser") { call -> byEmployee(call, 1) }
    route("POST", "$task/report/GetUndoneTaskByUser") { call -> byEmployee(call, 2) }

    /** The user's answer to the NPS survey NPS_SURVEY (record in "surveys": Finished when rated, Canceled when dismissed). */
    fun survey(s: StandInServer.Session, keep: Boolean = true) = where("surveys", "UserID", s.user.str("UserID")).lastOrNull()
        ?: obj("UserID" to s.user.str("UserID"), "SurveyID" to NPS_SURVEY, "Finished" to false, "Canceled" to false).also { if (keep) list("surveys").add(it) }

    route("GET", "$task/report/isShowNPS") { call ->
        signedIn(call) { s ->
            val survey = survey(s, keep = false)
            val finished = survey.get("Finished").asBoolean
            val canceled = survey.get("Canceled").asBoolean
            answer(envelope(true, data = obj("IsShow" to (!finished && !canceled)).apply {
                add("Data", obj("URL" to survey.str("SurveyID"), "IsFinished" to finished, "IsCanceled" to canceled))
            }))
        }
    }
    route("POST", "$task/report/submitSurvey") { call ->
        signedIn(call) { s ->
            if (call.json.str("SurveyID") != NPS_SURVEY || call.json.str("Result") == null) return@signedIn answer(fail(2, "No such survey"))
            survey(s).apply { addProperty("Finished", true); addProperty("Result", call.json.str("Result")) }
            ok()
        }
    }
    route("POST", "$task/report/cancelSurvey") { call ->
        signedIn(call) { s -> survey(s).addProperty("Canceled", true); ok() }
    }

    route("POST", "$task/Report/getReportStatusTask") { call ->
        signedIn(call) { s ->
            val now = LocalDateTime.now()
            val tasks = companyTasks(s).inRange(call.json)
            val wanted = call.json.str("ListProjectID")?.split(';')?.filter { it.isNotBlank() }?.map { it.trim().toInt() }
            ok(where("departments", "TenantID", s.tenant.str("TenantID")).mapNotNull { d ->
                val projects = where("projects", "DepartmentID", d.get("DepartmentID").asInt)
                    .filter { p -> wanted?.contains(p.get("ProjectID").asInt) ?: true }
                if (projects.isEmpty()) null else obj("DepartmentID" to d.get("DepartmentID").asInt, "DepartmentName" to d.str("DepartmentName")).apply {
                    add("ListProject", projects.map { p ->
                        statusCounts(tasks.filter { it.get("ProjectID").asInt == p.get("ProjectID").asInt }, now).apply {
                            addProperty("ProjectID", p.get("ProjectID").asInt)
                            addProperty("ProjectName", p.str("ProjectName"))
                            addProperty("DepartmentID", d.get("DepartmentID").asInt)
                            addProperty("Icon", p.str("Icon"))
                            addProperty("Color", p.str("IconColor"))
                            addProperty("Status", p.get("Status")?.asInt)
                        }
                    }.toArray())
                }
            }.toArray())
        }
    }

    route("POST", "$task/Report/getReportStatusTaskGroupByDepartment") { call ->
        signedIn(call) { s ->
            val now = LocalDateTime.now()
            val tasks = companyTasks(s).inRange(call.json)
            // "none" when the user left every department out
            val wanted = call.json.str("ListDepartmentID")?.split(';')?.mapNotNull { it.trim().toIntOrNull() }
            ok(where("departments", "TenantID", s.tenant.str("TenantID"))
                .filter { d -> wanted?.contains(d.get("DepartmentID").asInt) ?: true }
                .map { d ->
                    statusCounts(tasks.filter { it.get("DepartmentID").asInt == d.get("DepartmentID").asInt }, now).apply {
                        addProperty("DepartmentID", d.get("DepartmentID").asInt)
                        addProperty("DepartmentName", d.str("DepartmentName"))
                    }
                }.toArray())
        }
    }

    /** A report number's tasks: those of the company / a department / a project in the range, in the state Option names. */
    fun tasksInReport(call: StandInServer.Call, keep: (JsonObject) -> Boolean) = signedIn(call) { s ->
        val now = LocalDateTime.now()
        val state = OPTION_STATE[call.json.get("Option")?.asInt]
        ok(page(companyTasks(s).inRange(call.json).filter { keep(it) && (state == null || state(it, now) == state) }
            .sortedBy { it.str("EndDate") }, call.json).toArray())
    }
    route("POST", "$task/Report/getDataTaskInReportstatusTaskGroupByTenant") { call -> tasksInReport(call) { true } }
    route("POST", "$task/Report/getDataTaskInReportstatusTaskGroupByDepartment") { call ->
        tasksInReport(call) { it.get("DepartmentID").asInt == call.json.get("DepartmentID")?.asInt }
    }
    route("POST", "$task/Report/getDataTaskInReportStatusTask") { call ->
        tasksInReport(call) { it.get("ProjectID").asInt == call.json.get("ProjectID")?.asInt }
    }

    /** Tasks of the projects the user is a member of (what search may show). */
    fun visibleTasks(s: StandInServer.Session): List<JsonObject> {
        val mine = projectsOfUser(s).flatMap { d -> d.asJsonObject.getAsJsonArray("ListProject").map { it.asJsonObject.get("ProjectID").asInt } }
        return companyTasks(s).filter { it.get("ProjectID").asInt in mine }
    }

    /** Full-text search: tasks by name, tags by name, people of the company by name (SearchValue). */
    route("POST", "$task/Dashboard/getFullSearchData") { call ->
        signedIn(call) { s ->
            val text = call.json.str("SearchValue")?.trim().orEmpty()
            fun hit(value: String?) = text.isNotEmpty() && value?.contains(text, ignoreCase = true) == true
            val people = list("users").map { it.asJsonObject }
                .filter { u -> u.getAsJsonArray("Tenants").any { it.asString == s.tenant.str("TenantID") } && hit(u.str("FullName")) }
                .map { u -> obj("UserID" to u.str("UserID"), "FullName" to u.str("FullName"), "Email" to u.str("Email"),
                    "JobPositionName" to u.str("JobPositionName"), "AvatarColor" to u.str("AvatarColor")) }
            ok(obj("ListTask" to visibleTasks(s).filter { hit(it.str("TaskName")) }.toArray(),
                "ListTag" to where("tags", "TenantID", s.tenant.str("TenantID")).filter { hit(it.str("TagName")) }.toArray(),
                "ListUser" to people.toArray()))
        }
    }

    /** The tasks carrying a tag (TagID among the task's TagIDs), as one group. */
    route("POST", "$task/Dashboard/gettaskbytagid") { call ->
        signedIn(call) { s ->
            val tag = call.json.str("TagID")
            ok(JsonArray().apply { add(visibleTasks(s).filter { t -> t.str("TagIDs")?.split(';', ',')?.any { it.trim() == tag } == true }.toArray()) })
        }
    }

    /** The tasks assigned to one person (AssignID), as one group. */
    route("POST", "$task/Dashboard/gettaskbyassignid") { call ->
        signedIn(call) { s ->
            ok(JsonArray().apply { add(visibleTasks(s).filter { it.str("AssigneeID") == call.json.str("AssignID") }.toArray()) })
        }
    }

    /** One employee's tasks in one tab of the employee report, grouped by project. */
    fun employeeTasks(call: StandInServer.Call, s: StandInServer.Session): List<JsonObject> {
        val now = LocalDateTime.now()
        return companyTasks(s).inRange(call.json).filter {
            it.str("AssigneeID") == call.json.str("AssigneeID") && inEmployeeTab(it, call.json.get("Type")?.asInt, call.json.get("Option")?.asInt, now)
        }.sortedBy { it.str("EndDate") }
    }
    route("POST", "$task/report/GetTaskReportByUserID") { call -> signedIn(call) { s -> ok(byProject(employeeTasks(call, s))) } }
    /** One page (PageIndex from 1) of the same tasks in one project. */
    route("POST", "$task/report/GetTaskReportByUserIDPaging") { call ->
        signedIn(call) { s ->
            val size = call.json.get("PageSize")?.asInt ?: 20
            val index = call.json.get("PageIndex")?.asInt ?: 1
            ok(employeeTasks(call, s).filter { it.get("ProjectID").asInt == call.json.get("ProjectID")?.asInt }
                .drop((index - 1).coerceAtLeast(0) * size).take(size).toArray())
        }
    }

    /** A project's Eisenhower matrix: how many of its tasks are in each quadrant (MarkImportance 0 none, 1 important, 2 urgent, 3 both). */
    route("GET", "$task/projectreport/GetEisenhowerReportByProjectID/{projectID}") { call ->
        signedIn(call) { s ->
            val tasks = companyTasks(s).filter { it.get("ProjectID").asInt == call.params["projectID"]?.toIntOrNull() }
            ok((0..3).map { m -> obj("MarkImportance" to m, "TaskCount" to tasks.count { importance(it) == m }) }.toArray())
        }
    }

    /** One Eisenhower quadrant of a project: its tasks whose MarkImportance is asked, a page (from 1) at a time. */
    route("POST", "$task/projectreport/GetTasksByMarkImportanceInProject") { call ->
        signedIn(call) { s ->
            val size = call.json.get("PageSize")?.asInt ?: 20
            val index = call.json.get("PageIndex")?.asInt ?: 1
            ok(companyTasks(s).filter {
                it.get("ProjectID").asInt == call.json.get("ProjectID")?.asInt &&
                    importance(it) == (call.json.get("MarkImportance")?.asInt ?: 0)
            }.sortedBy { it.str("EndDate") }.drop((index - 1).coerceAtLeast(0) * size).take(size).toArray())
        }
    }
}
