package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.LocalDateTime
import standin.StandInServer.Companion.int
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/*
 * Stand-in for the task API's endpoints of an opened project's views (ITaskAPI): the tags its filter offers, the list
 * view's changes to several tasks at once (UpdateMultipleTask), the project report (task counts by state, average
 * progress, tasks by day, tasks by employee, delayed work, and the task lists its numbers open), the activity log and the document view. Everything is computed from and
 * written to the project's tasks in the "tasks" store, for the project's members only; the log is kept in
 * "projectLogs", where [logProject] writes what the app does to a project's columns and tasks; documents are kept in
 * "attachments" (the project's common ones with MasterType 1, its tasks' files with their TaskID), an upload (the task
 * routes' appupload, in "files") once SaveListFile attaches it.
 */

private const val DONE = 3

/** The EActivity actions on a project's tasks (create, delete, move to another project); the others are the project's own. */
private val TASK_ACTIONS = setOf(17, 18, 21)

/** The date of an ISO date-time the app sends or the store keeps. */
private fun day(text: String?): LocalDate? = text?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.substring(0, 10)) }.getOrNull() }

/** The project [projectID] when the session's user is one of its members. */
private fun StandInServer.memberProject(s: StandInServer.Session, projectID: Any?) = where("projects", "ProjectID", projectID).firstOrNull()
    ?.takeIf { p -> p.getAsJsonArray("Members").any { it.asJsonObject.str("UserID") == s.user.str("UserID") } }

/** Runs [handler] with the tasks of the project [projectID], or refuses a user who is not one of its members. */
internal fun StandInServer.projectTasks(call: StandInServer.Call, projectID: Any?, handler: (JsonObject, List<JsonObject>) -> com.google.gson.JsonElement) =
    signedIn(call) { s ->
        val project = memberProject(s, projectID) ?: return@signedIn answer(fail(2, "You do not have access to this project"))
        ok(handler(project, where("tasks", "ProjectID", project.int("ProjectID"))))
    }

/** The tasks whose EndDate falls within the request's FromDate..ToDate (days). */
private fun List<JsonObject>.endingIn(body: JsonObject): List<JsonObject> {
    val from = day(body.str("FromDate"))
    val to = day(body.str("ToDate"))
    return filter { t -> day(t.str("EndDate"))?.let { (from == null || !it.isBefore(from)) && (to == null || !it.isAfter(to)) } == true }
}

/** Whether [task] counts as delayed in the delayed-work chart: not done past its EndDate, or done after it (report states 4, 2). */
private fun delayed(task: JsonObject, now: LocalDateTime) = state(task, now) == 4 || state(task, now) == 2

/** The tasks of the request's ProjectID that [pick] picks, as a report's list reads them (companyTasks), by EndDate, one page. */
private fun StandInServer.reportTasks(call: StandInServer.Call, pick: (List<JsonObject>) -> List<JsonObject>) =
    projectTasks(call, call.json.str("ProjectID")) { _, tasks ->
        val ids = pick(tasks).map { it.str("TaskID") }.toSet()
        page(companyTasks(call.session!!).filter { it.str("TaskID") in ids }.sortedBy { it.str("EndDate") }, call.json).toArray()
    }

/** The request's AssigneeID's tasks that the by-employee report counts (EndDate within FromDate..ToDate) and [keep] keeps. */
private fun StandInServer.assigneeTasks(call: StandInServer.Call, keep: (JsonObject) -> Boolean) =
    reportTasks(call) { tasks -> tasks.endingIn(call.json).filter { it.str("AssigneeID") == call.json.str("AssigneeID") && keep(it) } }

/**
 * Applies [change] to each task [rows] name (by [idOf]) that lies in a project the session's user is a member of, and
 * answers the tasks it could not change, as the list view's onSuccessUpdateMultiple reads them.
 */
private fun StandInServer.changeTasks(call: StandInServer.Call, rows: List<JsonObject>, idOf: (JsonObject) -> String?,
                                      change: (JsonObject, JsonObject) -> Unit) = signedIn(call) { s ->
    val refused = JsonArray()
    rows.forEach { row ->
        val task = where("tasks", "TaskID", idOf(row)).firstOrNull()
        if (task == null || memberProject(s, task.str("ProjectID")) == null) refused.add(obj("TaskID" to idOf(row)))
        else change(task, row)
    }
    ok(refused)
}

private fun StandInServer.Call.rows(): List<JsonObject> =
    ((body as? JsonArray) ?: json.getAsJsonArray("Data") ?: JsonArray()).mapNotNull { it as? JsonObject }

private fun JsonObject.involved(): JsonArray = getAsJsonArray("PeopleInvolved") ?: JsonArray().also { add("PeopleInvolved", it) }

/** Adds an entry to the activity log of [projectID]: an EActivity [action] by the session's user, with its values as ValueEntity JSON
 *  (a date as it is, as the date entry reads its OldValue and NewValue). */
internal fun StandInServer.logProject(s: StandInServer.Session, projectID: Int?, action: Int, value: JsonElement?, oldValue: JsonElement? = null, newValue: JsonElement? = null) {
    fun text(e: JsonElement?) = e?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    val logs = list("projectLogs")
    logs.add(obj("ProjectLogID" to (logs.maxOfOrNull { it.asJsonObject.int("ProjectLogID") ?: 0 } ?: 0) + 1, "ProjectID" to projectID,
        "TenantID" to s.tenant.str("TenantID"), "Action" to action, "UserID" to s.user.str("UserID"), "FullName" to s.user.str("FullName"),
        "Email" to s.user.str("Email"), "Value" to text(value), "OldValue" to text(oldValue), "NewValue" to text(newValue), "LogTime" to serverDate()))
}

/** Whether [file] meets the document view's filter: CreatedDate within the days given, UserID among the uploaders given. */
private fun meetsDocumentFilter(file: JsonObject, body: JsonObject): Boolean {
    val filter = body.str("Filter")?.let { runCatching { com.google.gson.JsonParser.parseString(String(java.util.Base64.getMimeDecoder().decode(it))) }.getOrNull() }
    fun leaves(e: JsonElement?): List<JsonArray> = (e as? JsonArray)?.let { a ->
        if (a.size() == 3 && a[0].isJsonPrimitive && a[1].isJsonPrimitive && a[0].asString.first().isUpperCase()) listOf(a) else a.flatMap { leaves(it) }
    } ?: emptyList()
    return leaves(filter).all { c ->
        val value = c[2].asString
        when (c[1].asString) {
            ">=" -> file.str(c[0].asString).orEmpty().take(10) >= value.take(10)
            "<=" -> file.str(c[0].asString).orEmpty().take(10) <= value.take(10)
            "IN" -> file.str(c[0].asString) in value.split(';')
            else -> true
        }
    }
}

/** The files of a document list, newest first, as DocumentResponse. */
private fun documents(files: List<JsonObject>, body: JsonObject) = files.filter { meetsDocumentFilter(it, body) }.sortedByDescending { it.str("CreatedDate") }
    .let { obj("Total" to it.size, "PageData" to JsonArray().apply { it.forEach { f -> add(f) } }) }

/** Saves the uploaded files of ListData as common documents of their project (SaveListFile with ObjectType 3). */
internal fun StandInServer.saveProjectDocuments(s: StandInServer.Session, body: JsonObject): com.google.gson.JsonElement {
    val saved = JsonArray()
    body.getAsJsonArray("ListData")?.map { it.asJsonObject }?.forEach { f ->
        val upload = where("files", "FileID", f.str("FileID") ?: f.str("AttachmentID")).firstOrNull() ?: return@forEach
        if (memberProject(s, f.str("MasterID")) == null) return@forEach
        val file = obj("AttachmentID" to upload.str("FileID"), "FileName" to upload.str("FileName"), "FileType" to upload.str("FileType"),
            "FileSize" to upload.int("FileSize"), "MasterID" to f.int("MasterID"), "MasterType" to 1, "TenantID" to s.tenant.str("TenantID"),
            "UserID" to s.user.str("UserID"), "FullName" to s.user.str("FullName"), "CreatedDate" to serverDate())
        list("attachments").add(file)
        saved.add(file)
        logProject(s, f.int("MasterID"), 28, file)
    }
    return saved
}

internal fun StandInServer.projectViewRoutes() {
    val api = "APIS/TaskMobileAPI/API"

    // Filter by tag: the company's active tags that the project's tasks carry
    route("POST", "$api/tag/getactivetaginproject/{projectID}") { call ->
        projectTasks(call, call.params["projectID"]) { _, tasks ->
            val used = tasks.flatMap { it.str("TagIDs").orEmpty().split(';') }.filter { it.isNotBlank() }.toSet()
            JsonArray().apply { list("tags").map { it.asJsonObject }.filter { it.str("TagID") in used && it.int("State") == 1 }.forEach { add(it) } }
        }
    }

    // Project report: [project's dates], [total and done], [count of each report state (EnumTaskStatus)]
    route("POST", "$api/ProjectReport/getProjectTaskCount/{projectID}") { call ->
        projectTasks(call, call.params["projectID"]) { project, tasks ->
            val now = LocalDateTime.now()
            JsonArray().apply {
                add(JsonArray().apply {
                    add(obj("ProjectName" to project.str("ProjectName"), "StartDate" to project.str("StartDate"), "EndDate" to project.str("EndDate")))
                })
                add(JsonArray().apply { add(obj("Total" to tasks.size, "Finish" to tasks.count { it.int("Status") == DONE })) })
                add(JsonArray().apply {
                    tasks.groupBy { state(it, now) }.forEach { (state, its) -> add(obj("TaskReportStatus" to state, "TaskCount" to its.size)) }
                })
            }
        }
    }
    route("GET", "$api/ProjectReport/getAvgProcessProject/{projectID}") { call ->
        projectTasks(call, call.params["projectID"]) { _, tasks ->
            JsonPrimitive(if (tasks.isEmpty()) 0.0 else tasks.map { if (it.int("Status") == DONE) 100 else it.int("Process") ?: 0 }.average())
        }
    }
    // Tasks due on each day of FromDate..ToDate and how many of them are done
    route("POST", "$api/ProjectReport/reporttaskuserbydate") { call ->
        projectTasks(call, call.json.str("ProjectID")) { _, tasks ->
            val from = day(call.json.str("FromDate")) ?: LocalDate.now()
            val to = day(call.json.str("ToDate")) ?: from
            JsonArray().apply {
                add(JsonArray().apply {
                    generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.forEach { d ->
                        val due = tasks.filter { day(it.str("EndDate")) == d }
                        add(obj("CurrentDate" to d.atStartOfDay().toString(), "Total" to due.size, "Finish" to due.count { it.int("Status") == DONE }))
                    }
                })
            }
        }
    }
    // Tasks by employee (the assignee) due within FromDate..ToDate, by report state
    route("POST", "$api/projectreport/EmployeeReportByTaskStatus") { call ->
        projectTasks(call, call.json.str("ProjectID")) { _, tasks ->
            val now = LocalDateTime.now()
            JsonArray().apply {
                tasks.endingIn(call.json).filter { it.str("AssigneeID") != null }.groupBy { it.str("AssigneeID") }.forEach { (id, its) ->
                    val states = its.map { state(it, now) }
                    add(obj("AssigneeID" to id, "AssigneeName" to where("users", "UserID", id).firstOrNull()?.str("FullName"),
                        "TotalTask" to its.size, "Finish" to its.count { it.int("Status") == DONE }, "UnFinish" to its.count { it.int("Status") != DONE },
                        "BeforeDoneFinishDate" to states.count { it == 8 }, "DoneFinishDate" to states.count { it == 1 },
                        "DoneOutOfDate" to states.count { it == 2 }, "NotDoneDate" to states.count { it == 5 }, "NotDoneOutDate" to states.count { it == 4 }))
                }
            }
        }
    }

    // Delayed work by employee (the assignee), due within FromDate..ToDate: delayed (see delayed) and not
    route("POST", "$api/ProjectReport/GetReportProjectDelayTask") { call ->
        projectTasks(call, call.json.str("ProjectID")) { _, tasks ->
            val now = LocalDateTime.now()
            JsonArray().apply {
                add(JsonArray().apply {
                    tasks.endingIn(call.json).filter { it.str("AssigneeID") != null }.groupBy { it.str("AssigneeID") }.forEach { (id, its) ->
                        add(obj("AssigneeID" to id, "AssigneeName" to where("users", "UserID", id).firstOrNull()?.str("FullName"),
                            "TotalDelay" to its.count { delayed(it, now) }, "TotalTaskNotDelay" to its.count { !delayed(it, now) }))
                    }
                })
            }
        }
    }
    // The lists the report's numbers open, each counted as above: a state of the task count (type, EnumTaskStatus)
    route("POST", "$api/ProjectReport/reportstatustaskbyprojectid") { call ->
        val now = LocalDateTime.now()
        reportTasks(call) { tasks -> tasks.filter { state(it, now) == call.json.int("type") } }
    }
    // An employee's tasks by Option: done or not (1, 2), done early, on the day or late (1-3), not done or overdue (1, 2), delayed or not (1, 2)
    route("POST", "$api/ProjectReport/GetTaskReportByUserID") { call ->
        val now = LocalDateTime.now()
        assigneeTasks(call) { inEmployeeTab(it, 1, call.json.int("Option"), now) }
    }
    route("POST", "$api/ProjectReport/GetTaskReportDoneEmployeeByProjectID") { call ->
        val now = LocalDateTime.now()
        assigneeTasks(call) { inEmployeeTab(it, 2, call.json.int("Option"), now) }
    }
    route("POST", "$api/projectreport/GetTaskReportNotDoneEmployee") { call ->
        val now = LocalDateTime.now()
        assigneeTasks(call) { inEmployeeTab(it, 3, call.json.int("Option"), now) }
    }
    route("POST", "$api/ProjectReport/GetTaskReportProjectDelayTask") { call ->
        val now = LocalDateTime.now()
        assigneeTasks(call) { delayed(it, now) == (call.json.int("Option") == 1) }
    }

    // List view, several tasks at once: assignee, related people, tags, dates
    route("POST", "$api/UpdateMultipleTask/setAssigneeMultipleTask") { call ->
        changeTasks(call, call.rows(), { it.str("TaskID") }) { task, row -> task.addProperty("AssigneeID", row.str("AssigneeID")) }
    }
    route("POST", "$api/UpdateMultipleTask/deleteAssigneeMultipleTask") { call ->
        val ids = call.json.getAsJsonArray("ListTaskID")?.map { obj("TaskID" to it.asString) }.orEmpty()
        changeTasks(call, ids, { it.str("TaskID") }) { task, _ -> task.remove("AssigneeID") }
    }
    route("POST", "$api/UpdateMultipleTask/insertTaskPeopleInvolves") { call ->
        changeTasks(call, call.rows(), { it.str("TaskID") }) { task, row ->
            if (task.involved().none { it.asJsonObject.str("UserID") == row.str("UserID") }) task.involved().add(obj("UserID" to row.str("UserID")))
        }
    }
    route("POST", "$api/UpdateMultipleTask/deleteTaskPeopleInvolves") { call ->
        changeTasks(call, call.rows(), { it.str("TaskID") }) { task, row -> task.involved().removeAll { it.asJsonObject.str("UserID") == row.str("UserID") } }
    }
    route("POST", "$api/UpdateMultipleTask/insertTagsMultipleTask") { call ->
        changeTasks(call, call.rows(), { it.str("ValueKey") }) { task, row ->
            val added = (row.get("FieldNameAndValue") as? JsonObject)?.str("TagIDs").orEmpty().split(';')
            val ids = (task.str("TagIDs").orEmpty().split(';') + added).filter { id -> id.isNotBlank() && where("tags", "TagID", id).isNotEmpty() }.distinct()
            task.addProperty("TagIDs", ids.joinToString(";"))
            task.addProperty("Tags", JsonArray().apply { ids.forEach { add(where("tags", "TagID", it).first()) } }.toString())
        }
    }
    // Sets the dates of each task, or clears them when none is sent
    route("POST", "$api/UpdateMultipleTask/updateMultipleEnddate") { call ->
        changeTasks(call, call.rows(), { it.str("TaskID") }) { task, row ->
            listOf("StartDate", "EndDate").forEach { f -> task.addProperty(f, row.str(f)?.take(19)?.let { serverDate(LocalDateTime.parse(it)) }) }
        }
    }

    // Activity log, newest first, ten a page (Take is the page number); filter 2: the user's own entries, 3: the project's, 4: its tasks'
    route("POST", "$api/ProjectLog/getAllProjectLog/{projectID}/{filterType}") { call ->
        signedIn(call) { s ->
            memberProject(s, call.params["projectID"]) ?: return@signedIn answer(fail(2, "You do not have access to this project"))
            val keyword = call.json.str("KeyWord").orEmpty()
            val entries = where("projectLogs", "ProjectID", call.params["projectID"]).filter { e ->
                when (call.params["filterType"]) {
                    "2" -> e.str("UserID") == s.user.str("UserID")
                    "3" -> e.int("Action") !in TASK_ACTIONS
                    "4" -> e.int("Action") in TASK_ACTIONS
                    else -> true
                } && (e.str("Value").orEmpty() + e.str("FullName")).contains(keyword, ignoreCase = true)
            }.sortedByDescending { it.int("ProjectLogID") }
            val page = (call.json.int("Take") ?: 1).coerceAtLeast(1)
            ok(obj("Total" to entries.size, "PageData" to JsonArray().apply { entries.drop((page - 1) * 10).take(10).forEach { add(it) } }))
        }
    }

    // Document view: the project's common documents, and the files of its tasks
    route("POST", "$api/Attachment/getCommonAttachmenByProjectID/{projectID}") { call ->
        projectTasks(call, call.params["projectID"]) { project, _ ->
            documents(where("attachments", "MasterID", project.int("ProjectID")).filter { it.int("MasterType") == 1 }, call.json)
        }
    }
    route("POST", "$api/Attachment/getAttachmentByProjectID/{projectID}") { call ->
        projectTasks(call, call.params["projectID"]) { _, tasks ->
            val names = tasks.associate { it.str("TaskID") to it.str("TaskName") }
            documents(list("attachments").map { it.asJsonObject }.filter { it.str("TaskID") in names.keys }
                .map { f -> f.deepCopy().apply { addProperty("TaskName", names[f.str("TaskID")]) } }, call.json)
        }
    }
}
