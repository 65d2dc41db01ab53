package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import standin.StandInServer.Companion.int
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/*
 * Stand-in for the task endpoints of the task API (ITaskAPI, /APIS/TaskMobileAPI/API/): the My tasks lists, their
 * counts and the approvals waiting for the user (MyTask/..., TaskApprovalUser), creating a task and what the add-task
 * screen reads (projects, columns, members), a task's detail and its edits (name, description, status and progress,
 * assignee and related people, dates, importance, checklist, subtasks, tags, reminder, repeat, comments, archive,
 * delete). Tasks live in the store's "tasks" array (approvals under their "Approvers"), comments in "comments" (each
 * with its reactions under "Reactions" and its earlier texts under "History"; a reply names its ParentCommentID),
 * tags in "tags", repeat settings in "repeats".
 */

private const val DONE = 3

/** The date part of an ISO date-time the app sends or the store keeps ("2026-12-14T17:00:00+07:00"). */
private fun date(text: String?): LocalDateTime? =
    text?.takeIf { it.length >= 19 }?.let { runCatching { LocalDateTime.parse(it.substring(0, 19)) }.getOrNull() }

private fun StandInServer.userName(id: String?) = where("users", "UserID", id).firstOrNull()?.str("FullName")

/** The tasks of the session's company (through their project's department). */
private fun StandInServer.tasksOf(session: StandInServer.Session): List<JsonObject> {
    val projects = where("departments", "TenantID", session.tenant.str("TenantID"))
        .flatMap { d -> where("projects", "DepartmentID", d.get("DepartmentID").asInt) }.map { it.str("ProjectID") }.toSet()
    return list("tasks").map { it.asJsonObject }.filter { it.str("ProjectID") in projects }
}

private fun JsonObject.involves(userID: String?) =
    getAsJsonArray("PeopleInvolved")?.any { it.asJsonObject.str("UserID") == userID } == true

/** A task as TaskDetailEntity reads it: names filled in, PeopleInvolved and CheckList as the JSON text the app parses. */
internal fun StandInServer.taskView(task: JsonObject): JsonObject = task.deepCopy().apply {
    val project = where("projects", "ProjectID", task.str("ProjectID")).firstOrNull()
    addProperty("ProjectName", project?.str("ProjectName"))
    addProperty("ProjectIcon", project?.str("Icon"))
    addProperty("ProjectIconColor", project?.str("IconColor"))
    addProperty("DepartmentID", project?.int("DepartmentID"))
    addProperty("KanbanName", where("kanbans", "KanbanID", task.str("KanbanID")).firstOrNull()?.str("KanbanName"))
    addProperty("OwnerName", userName(task.str("OwnerID")))
    addProperty("AssigneeName", userName(task.str("AssigneeID")))
    addProperty("AssigneeEmail", where("users", "UserID", task.str("AssigneeID")).firstOrNull()?.str("Email"))
    val involved = task.getAsJsonArray("PeopleInvolved") ?: JsonArray()
    addProperty("PeopleInvolved", JsonArray().apply {
        involved.forEach { add(obj("UserID" to it.asJsonObject.str("UserID"), "FullName" to userName(it.asJsonObject.str("UserID")))) }
    }.toString())
    task.getAsJsonArray("CheckList")?.let { addProperty("CheckList", it.toString()) }
    addProperty("isHasDelayTime", if (project?.get("IsReasonTimeDelay")?.asBoolean == true) 1 else 0)
    addProperty("CommentQuantity", where("comments", "TaskID", task.str("TaskID")).size)
    addProperty("Approvals", JsonArray().apply { where("approvals", "TaskID", task.str("TaskID")).forEach { add(approvalView(it)) } }.toString())
}

/** The approvals of [task] nobody has answered yet (Status 0: 1 approved, 2 rejected). */
private fun pendingApprovals(task: JsonObject): List<JsonObject> =
    task.getAsJsonArray("Approvers")?.map { it.asJsonObject }?.filter { (it.int("Status") ?: 0) == 0 } ?: emptyList()

/** [tasks] grouped by project, as the My tasks lists read them (Project with Tasks). */
private fun StandInServer.byProject(tasks: List<JsonObject>) = JsonArray().apply {
    tasks.groupBy { it.str("ProjectID") }.forEach { (projectID, its) ->
        val project = where("projects", "ProjectID", projectID).first()
        val department = where("departments", "DepartmentID", project.str("DepartmentID")).firstOrNull()
        add(obj("ProjectID" to project.int("ProjectID"), "ProjectName" to project.str("ProjectName"),
            "DepartmentID" to project.int("DepartmentID"), "DepartmentName" to department?.str("DepartmentName"),
            "Icon" to project.str("Icon"), "IconColor" to project.str("IconColor")).apply {
            add("Tasks", JsonArray().apply { its.forEach { add(taskView(it)) } })
        })
    }
}

/** The top-level tasks of one My tasks list for the session's user: the active ones, or by [taskStatus] (ETaskStatus: 0 all, 2 archived). */
private fun StandInServer.myTasks(session: StandInServer.Session, list: String, taskStatus: Int? = null): List<JsonObject> {
    val me = session.user.str("UserID")
    return tasksOf(session).filter { it.str("ParentID") == null }.filter {
        when (taskStatus) {
            0 -> true
            2 -> it.int("TaskStatus") == 2
            else -> it.int("TaskStatus") != 2
        }
    }.filter {
        when (list) {
            "today" -> it.str("AssigneeID") == me && it.int("Status") != DONE
            "assignMe" -> it.str("AssigneeID") == me
            "owner" -> it.str("OwnerID") == me
            "involved" -> it.involves(me)
            "needApprove" -> pendingApprovals(it).any { a -> a.str("UserID") == me }
            "requireApprove" -> pendingApprovals(it).any { a -> a.str("RequestedBy") == me }
            else -> false
        }
    }
}

/** The request's ListOtherParams.TaskStatus (the state filter: 0 all, 1 active, 2 archived). */
private fun taskStatus(call: StandInServer.Call) = (call.json.get("ListOtherParams") as? JsonObject)?.int("TaskStatus")

/**
 * The request's filter (TaskGetParam): a date range keeps the tasks that started by its end and, when done,
 * ended within it (open tasks stay in the list however old); ListOtherParams.Status 3 keeps the done tasks, 1 the others.
 */
private fun filtered(call: StandInServer.Call, tasks: List<JsonObject>): List<JsonObject> {
    val from = date(call.json.str("FromDate"))
    val to = date(call.json.str("ToDate"))
    val status = (call.json.get("ListOtherParams") as? JsonObject)?.str("Status")?.toIntOrNull()
    return tasks.filter { t ->
        val start = date(t.str("StartDate"))
        val end = date(t.str("EndDate"))
        (to == null || start == null || !start.isAfter(to)) &&
            (from == null || end == null || t.int("Status") != DONE || !end.isBefore(from)) &&
            when (status) {
                DONE -> t.int("Status") == DONE
                1 -> t.int("Status") != DONE
                else -> true
            }
    }
}

internal fun StandInServer.taskRoutes() {
    val api = "APIS/TaskMobileAPI/API"

    // region My tasks: the six lists and their counts
    route("POST", "$api/MyTask/getTaskToday") { call -> signedIn(call) { ok(byProject(myTasks(it, "today"))) } }
    route("POST", "$api/MyTask/getTaskAssignMe") { call -> signedIn(call) { ok(byProject(filtered(call, myTasks(it, "assignMe", taskStatus(call))))) } }
    route("POST", "$api/MyTask/getTaskOwner") { call -> signedIn(call) { ok(byProject(filtered(call, myTasks(it, "owner", taskStatus(call))))) } }
    route("POST", "$api/MyTask/GetTaskInvolvedMe") { call -> signedIn(call) { ok(byProject(filtered(call, myTasks(it, "involved", taskStatus(call))))) } }
    route("POST", "$api/MyTask/getTaskNeedApprove") { call -> signedIn(call) { ok(byProject(myTasks(it, "needApprove"))) } }
    route("POST", "$api/MyTask/getTaskRequireApprove") { call -> signedIn(call) { ok(byProject(myTasks(it, "requireApprove"))) } }
    route("GET", "$api/MyTask/GetAllTaskNeedToApprove") { call ->
        signedIn(call) { s ->
            ok(JsonArray().apply {
                myTasks(s, "needApprove").forEach { t ->
                    add(taskView(t).apply {
                        add("ListNotApproveUser", JsonArray().apply {
                            pendingApprovals(t).filter { it.str("UserID") == s.user.str("UserID") }
                                .forEach { add(it.deepCopy().apply { addProperty("FullName", userName(it.str("UserID"))) }) }
                        })
                    })
                }
            })
        }
    }
    route("POST", "$api/TaskApprovalUser/updateApprovalUser") { call ->
        signedIn(call) { s ->
            val approval = tasksOf(s).flatMap { pendingApprovals(it) }.firstOrNull {
                it.str("TaskApprovalUserID") == call.json.str("TaskApprovalUserID") && it.str("UserID") == s.user.str("UserID")
            } ?: return@signedIn answer(fail(2, "There is no approval waiting for you"))
            val status = call.json.int("Status")
            if (status != 1 && status != 2) return@signedIn answer(fail(2, "Approve (1) or reject (2)"))
            approval.addProperty("Status", status)
            approval.addProperty("Comment", call.json.str("Comment"))
            approval.addProperty("ApprovedDate", serverDate())
            ok()
        }
    }
    route("POST", "$api/MyTask/getTaskUndoneQuantity") { call ->
        signedIn(call) { s ->
            fun open(list: String) = myTasks(s, list).count { it.int("Status") != DONE }
            ok(JsonArray().apply {
                add(obj("TotalTaskTodo" to open("today"), "TotalTaskToMe" to open("assignMe"), "TotalTaskFromMe" to open("owner"),
                    "TotalTaskRelateToMe" to open("involved"), "TotalTaskNeedApprove" to myTasks(s, "needApprove").size,
                    "TotalTaskSendedApproval" to myTasks(s, "requireApprove").size))
            })
        }
    }
    // endregion

    // region add a task: projects, columns, members, save
    route("GET", "$api/Project/getProjectAndCustomFieldForAddTask") { call -> signedIn(call) { ok(projectsOfUser(it)) } }
    route("GET", "$api/Project/getCustomFieldByProjectID/{projectID}") { call ->
        signedIn(call) { ok(JsonArray().apply { where("customFields", "ProjectID", call.params["projectID"]).forEach { add(it) } }) }
    }
    route("GET", "$api/kanban/getKanbanByProjectID/{projectID}") { call ->
        signedIn(call) { ok(JsonArray().apply { where("kanbans", "ProjectID", call.params["projectID"]).forEach { add(kanbanView(it)) } }) }
    }
    route("GET", "$api/Project/getAllUserByProjectID/{projectID}") { call -> signedIn(call) { ok(membersOf(call.params["projectID"])) } }
    route("POST", "$api/user/getUsersPagingByProjectID") { call ->
        signedIn(call) { ok(page(call, membersOf(call.json.str("ProjectID") ?: whereValue(call, "ProjectID")))) }
    }
    route("POST", "$api/User/getSuggestUser") { call -> signedIn(call) { ok(page(call, membersOf(whereValue(call, "ProjectID")))) } }
    // Whom the user may assign tasks for in the project: the store's "authorizedPersons" where the user (UserID) was
    // authorised by CreateUserID, for the ProjectIDs listed (comma-separated) or for all projects (IsSelectAllProject)
    route("GET", "$api/AuthorizedPerson/getAuthorizedPersonByProjectIDAndCurrentUser/{projectID}") { call ->
        signedIn(call) { s ->
            ok(JsonArray().apply {
                where("authorizedPersons", "UserID", s.user.str("UserID")).filter {
                    it.str("TenantID") == s.tenant.str("TenantID") && (it.get("IsSelectAllProject")?.asBoolean == true
                        || call.params["projectID"] in it.str("ProjectID").orEmpty().split(','))
                }.forEach { add(it) }
            })
        }
    }
    route("POST", "$api/Task/saveTaskAsync") { call -> signedIn(call) { s -> saveTask(s, call.json) } }
    route("POST", "$api/Task/SetAssignee") { call ->
        editTask(call, call.json.str("TaskID")) { task -> task.addProperty("AssigneeID", call.json.str("AssigneeID")); ok() }
    }
    route("GET", "$api/task/deleteAssignee/{taskID}") { call -> editTask(call, call.params["taskID"]) { task -> task.remove("AssigneeID"); ok() } }
    // batch delivery: a copy of the task for each chosen member, assigned to them; the answer is how many were made
    route("POST", "$api/Task/assignProjectUsers") { call ->
        editTask(call, call.json.str("TaskID")) { task ->
            val users = (call.json.get("ProjectUsers") as? JsonArray)?.map { it.asJsonObject.str("UserID") } ?: emptyList()
            users.forEach { user ->
                val id = (list("tasks").maxOfOrNull { it.asJsonObject.int("TaskID") ?: 0 } ?: 0) + 1
                list("tasks").add(task.deepCopy().apply { addProperty("TaskID", id); addProperty("AssigneeID", user); remove("Approvers") })
            }
            ok(com.google.gson.JsonPrimitive(users.size))
        }
    }
    route("POST", "$api/TaskPeopleInvolved/setTaskPeopleInvolved") { call ->
        val users = (call.json.get("ListUsers") as? JsonArray)?.map { it.asJsonObject } ?: emptyList()
        if (users.isEmpty()) return@route signedIn(call) { ok() }
        editTask(call, users.firstOrNull()?.str("TaskID")) { task ->
            val involved = task.getAsJsonArray("PeopleInvolved") ?: JsonArray().also { task.add("PeopleInvolved", it) }
            users.forEach { u ->
                involved.removeAll { it.asJsonObject.str("UserID") == u.str("UserID") }
                if (u.int("State") != 3) involved.add(obj("UserID" to u.str("UserID")))
            }
            ok()
        }
    }
    // endregion

    // region task detail
    route("GET", "$api/task/checkviewdetailtask/{taskID}") { call ->
        signedIn(call) { s -> ok(com.google.gson.JsonPrimitive(tasksOf(s).any { it.str("TaskID") == call.params["taskID"] && canSee(s, it) })) }
    }
    route("GET", "$api/Task/getDetailByID/{taskID}") { call ->
        signedIn(call) { s ->
            val task = tasksOf(s).firstOrNull { it.str("TaskID") == call.params["taskID"] } ?: return@signedIn ok(obj("TaskData" to null))
            if (!canSee(s, task)) return@signedIn answer(fail(403, "NoPermission"))
            val project = where("projects", "ProjectID", task.str("ProjectID")).first()
            ok(obj("TaskParent" to where("tasks", "TaskID", task.str("ParentID")).firstOrNull()?.let { taskView(it) },
                "ProjectData" to obj("ProjectID" to project.int("ProjectID"), "ProjectName" to project.str("ProjectName"),
                    "IsAutoProcessTask" to (project.get("IsAutoProcessTask")?.asBoolean == true), "AutoProcessTaskType" to project.int("AutoProcessTaskType"))).apply {
                add("TaskData", taskView(task))
                add("ProjectCustomField", JsonArray().apply { where("customFields", "ProjectID", task.str("ProjectID")).forEach { add(it) } })
                add("TaskChilds", JsonArray().apply {
                    where("tasks", "ParentID", task.str("TaskID")).sortedBy { it.int("SortOrder") ?: 0 }.forEach { add(taskView(it)) }
                })
                add("Approval", JsonArray().apply { where("approvals", "TaskID", task.str("TaskID")).forEach { add(approvalView(it)) } })
            })
        }
    }
    route("GET", "$api/Task/HasEditPermission/{taskID}") { call ->
        signedIn(call) { s -> ok(com.google.gson.JsonPrimitive(tasksOf(s).any { it.str("TaskID") == call.params["taskID"] && canSee(s, it) })) }
    }
    // The project's setting (the app sends the project's ID): may the subtasks of its tasks sit in other projects
    route("GET", "$api/Project/IsAllowsSubTasksDiffer/{projectID}") { call ->
        signedIn(call) {
            val project = where("projects", "ProjectID", call.params["projectID"]).firstOrNull()
            ok(com.google.gson.JsonPrimitive(project?.get("IsAllowsSubTasksDiffer")?.asBoolean == true))
        }
    }
    route("POST", "$api/Task/getTaskComment") { call ->
        signedIn(call) {
            val comments = topComments(call.json.str("RecordID"))
            ok(page(call, JsonArray().apply { comments.forEach { add(commentView(it)) } }))
        }
    }
    route("POST", "$api/TaskComment/getCommentDetailFromNoti") { call ->
        signedIn(call) {
            // the newest comments down to the one the notification names, at least one page
            val comments = topComments(call.json.str("RecordID"))
            val upTo = comments.indexOfFirst { it.str("TaskCommentID") == call.json.str("TaskCommentID") }
            val size = maxOf(upTo + 1, call.json.int("PageSize") ?: comments.size)
            ok(obj().apply { add("PageData", JsonArray().apply { comments.take(size).forEach { add(commentView(it)) } }) })
        }
    }
    // endregion

    // region tags of the company and of a task
    route("POST", "$api/tag/gettagpaging") { call ->
        signedIn(call) { s -> ok(page(call, JsonArray().apply { where("tags", "TenantID", s.tenant.str("TenantID")).forEach { add(it) } }, "TagName")) }
    }
    route("POST", "$api/Tag/save") { call ->
        signedIn(call) { s ->
            val name = call.json.str("TagName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(2, "The tag name is required"))
            val tags = where("tags", "TenantID", s.tenant.str("TenantID"))
            if (tags.any { it.str("TagName").equals(name, true) }) return@signedIn answer(fail(3, "The tag already exists"))
            val tag = obj("TagID" to (list("tags").maxOfOrNull { it.asJsonObject.int("TagID") ?: 0 } ?: 0) + 1,
                "TenantID" to s.tenant.str("TenantID"), "TagName" to name, "TagColor" to call.json.str("TagColor"), "State" to 1)
            list("tags").add(tag)
            ok(tag)
        }
    }
    route("POST", "$api/Task/updateTag") { call ->
        editTask(call, call.json.str("TaskID")) { task ->
            val ids = call.json.str("TagIDs").orEmpty().split(';').filter { it.isNotBlank() }
            val known = ids.mapNotNull { id -> where("tags", "TagID", id).firstOrNull() }
            if (known.size != ids.size) return@editTask answer(fail(2, "No such tag"))
            task.addProperty("TagIDs", ids.joinToString(";"))
            task.addProperty("Tags", JsonArray().apply { known.forEach { add(it) } }.toString())
            ok(obj("IsReload" to true))
        }
    }
    // endregion

    // region edits from the detail
    route("POST", "$api/task/updateStatus") { call ->
        editTask(call, call.json.str("TaskID")) { task -> setStatus(task, call.json.int("Status") ?: DONE); ok() }
    }
    route("POST", "$api/task/updateProcess") { call ->
        val values = call.json.get("FieldNameAndValue") as? JsonObject ?: JsonObject()
        editTask(call, call.json.str("ValueKey")) { task ->
            values.int("Process")?.let { task.addProperty("Process", it.coerceIn(0, 100)) }
            values.int("Status")?.let { setStatus(task, it) }
            ok()
        }
    }
    route("POST", "$api/Task/update-field") { call ->
        val values = call.json.get("FieldNameAndValue") as? JsonObject ?: JsonObject()
        editTask(call, call.json.str("ValueKey")) { task ->
            if (values.get("TaskName")?.isJsonNull == false && values.str("TaskName").isNullOrBlank()) return@editTask answer(fail(2, "The task name is required"))
            values.entrySet().filter { it.key != "TaskID" && !it.value.isJsonNull }.forEach { task.add(it.key, it.value) }
            call.json.str("CustomFieldValue")?.let { task.addProperty("CustomFieldValue", it) }
            ok()
        }
    }
    route("POST", "$api/Task/SetReminder") { call ->
        editTask(call, call.json.str("TaskID")) { task ->
            if (call.json.get("IsRemind")?.takeUnless { it.isJsonNull }?.asBoolean == true) {
                listOf("ReminderType", "ReminderStartTime", "ReminderDeadline").forEach { task.addProperty(it, call.json.int(it) ?: 0) }
            } else {
                listOf("ReminderType", "ReminderStartTime", "ReminderDeadline").forEach { task.remove(it) }
            }
            ok()
        }
    }
    route("POST", "$api/Repeat/getAll") { call ->
        signedIn(call) { s ->
            // Filter is ["TaskID","=",id] in Base64
            val filter = call.json.str("Filter")?.let { runCatching { String(java.util.Base64.getMimeDecoder().decode(it)) }.getOrNull() }
            val taskID = filter?.let { com.google.gson.JsonParser.parseString(it).asJsonArray.toList().getOrNull(2)?.asString }
            ok(JsonArray().apply { where("repeats", "TaskID", taskID).filter { r -> tasksOf(s).any { it.str("TaskID") == r.str("TaskID") } }.forEach { add(it) } })
        }
    }
    route("POST", "$api/Repeat/save") { call ->
        editTask(call, call.json.str("TaskID")) { task ->
            val repeats = list("repeats")
            repeats.removeAll { it.asJsonObject.str("TaskID") == task.str("TaskID") }
            val id = call.json.int("TaskRepeatID") ?: ((repeats.maxOfOrNull { it.asJsonObject.int("TaskRepeatID") ?: 0 } ?: 0) + 1)
            repeats.add(call.json.deepCopy().apply { addProperty("TaskRepeatID", id); remove("State") })
            task.addProperty("IsRepeat", call.json.int("IsRepeat") == 1)
            ok()
        }
    }
    route("POST", "$api/Task/UpdateTaskDeadline") { call ->
        editTask(call, call.json.str("TaskID")) { task ->
            val start = date(call.json.str("StartDate"))
            val end = date(call.json.str("EndDate"))
            if (start != null && end != null && end.isBefore(start)) return@editTask answer(fail(2, "The due date is before the start date"))
            task.addProperty("StartDate", start?.let(::serverDate))
            task.addProperty("EndDate", end?.let(::serverDate))
            ok()
        }
    }
    route("POST", "$api/taskdelayhistory/save") { call ->
        signedIn(call) { s -> list("delayHistory").add(call.json.deepCopy().apply { addProperty("UserID", s.user.str("UserID")) }); ok() }
    }
    route("POST", "$api/Task/updateTaskChecklist") { call ->
        editTask(call, call.json.str("TaskID")) { task ->
            task.add("CheckList", com.google.gson.JsonParser.parseString(call.json.str("ListCheckList") ?: "[]"))
            ok()
        }
    }
    route("POST", "$api/Task/updatesortordertask") { call ->
        signedIn(call) { s ->
            (call.json.get("TaskIDs") as? JsonArray)?.forEachIndexed { i, id ->
                tasksOf(s).firstOrNull { it.str("TaskID") == id.asString }?.addProperty("SortOrder", i + 1)
            }
            ok()
        }
    }
    route("POST", "$api/TaskComment/save") { call ->
        editTask(call, call.json.str("TaskID"), needEdit = false) { task ->
            val content = call.json.str("CommentContent")?.trim()
            if (content.isNullOrEmpty()) return@editTask answer(fail(2, "The comment is empty"))
            val me = call.session!!.user
            val comment = call.json.str("TaskCommentID")?.let { id -> where("comments", "TaskCommentID", id).firstOrNull() }
            if (comment != null) {
                if (comment.str("UserID") != me.str("UserID")) return@editTask answer(fail(403, "NoPermission"))
                (comment.getAsJsonArray("History") ?: JsonArray().also { comment.add("History", it) })
                    .add(obj("CommentContent" to comment.str("CommentContent"), "LogTime" to (comment.str("ModifiedDate") ?: comment.str("LogTime"))))
                comment.addProperty("CommentContent", content)
                comment.addProperty("ModifiedDate", serverDate())
                return@editTask ok(comment)
            }
            val id = (list("comments").maxOfOrNull { it.asJsonObject.int("TaskCommentID") ?: 0 } ?: 0) + 1
            val saved = obj("TaskCommentID" to id, "TaskID" to task.int("TaskID"), "CommentContent" to content,
                "ParentCommentID" to call.json.int("ParentCommentID"), "UserID" to me.str("UserID"), "FullName" to me.str("FullName"),
                "Attachments" to call.json.str("Attachments"), "Mentions" to call.json.str("Mentions"), "LogTime" to serverDate())
            list("comments").add(saved)
            ok(saved)
        }
    }
    route("POST", "$api/TaskComment/ReactionComment") { call ->
        signedIn(call) { s ->
            val comment = visibleComment(s, call.json.str("TaskCommentID")) ?: return@signedIn answer(fail(2, "The comment does not exist"))
            val reactions = comment.getAsJsonArray("Reactions") ?: JsonArray().also { comment.add("Reactions", it) }
            reactions.removeAll { it.asJsonObject.str("UserID") == s.user.str("UserID") }
            val type = call.json.int("ReactionType")
            if (call.json.int("Mode") != 3 && type != null) reactions.add(obj("UserID" to s.user.str("UserID"), "ReactionType" to type))
            ok(JsonArray().apply { add(commentView(comment)) })
        }
    }
    route("POST", "$api/TaskCommentHistory/getTaskCommentHistoryPaging") { call ->
        signedIn(call) { s ->
            val comment = visibleComment(s, call.json.str("TaskCommentID")) ?: return@signedIn answer(fail(2, "The comment does not exist"))
            // the earlier texts, newest first, a page at a time from PageIndex 0
            val history = (comment.getAsJsonArray("History") ?: JsonArray()).map { it.asJsonObject }.reversed()
            val size = call.json.int("PageSize")?.takeIf { it > 0 } ?: history.size.coerceAtLeast(1)
            val from = (call.json.int("PageIndex") ?: 0).coerceAtLeast(0) * size
            ok(obj().apply {
                add("PageData", JsonArray().apply {
                    history.drop(from).take(size).forEach {
                        add(it.deepCopy().apply {
                            addProperty("TaskCommentID", comment.int("TaskCommentID"))
                            addProperty("UserID", comment.str("UserID"))
                            addProperty("FullName", comment.str("FullName"))
                            addProperty("IsTaskComment", true)
                        })
                    }
                })
                add("IsViewMore", JsonArray().apply { if (from + size < history.size) add(true) })
            })
        }
    }
    route("DELETE", "$api/TaskComment") { call ->
        signedIn(call) { s ->
            val comment = where("comments", "TaskCommentID", call.json.str("TaskCommentID")).firstOrNull()
                ?: return@signedIn answer(fail(2, "The comment does not exist"))
            val task = where("tasks", "TaskID", comment.str("TaskID")).firstOrNull()
            if (comment.str("UserID") != s.user.str("UserID") && task?.str("OwnerID") != s.user.str("UserID")) {
                return@signedIn answer(fail(403, "NoPermission"))
            }
            list("comments").removeAll { it.asJsonObject.str("TaskCommentID") == comment.str("TaskCommentID") }
            ok()
        }
    }
    route("POST", "$api/ProjectArchive/taskArchive") { call ->
        editTask(call, call.json.str("TaskID")) { task -> task.addProperty("TaskStatus", 2); ok() }
    }
    // endregion
}

/** The comments of task [taskID] that answer no other, newest first. */
/** The comment [id], when the user can see its task. */
private fun StandInServer.visibleComment(s: StandInServer.Session, id: String?) = where("comments", "TaskCommentID", id).firstOrNull()
    ?.takeIf { c -> tasksOf(s).any { it.str("TaskID") == c.str("TaskID") && canSee(s, it) } }

private fun StandInServer.topComments(taskID: String?) =
    where("comments", "TaskID", taskID).filter { it.str("ParentCommentID") == null }.sortedByDescending { it.int("TaskCommentID") }

/**
 * A comment as TaskActivityLogEntity reads it: its reactions as the ReactionComment JSON text, HasHistoryLog once
 * edited, and (for a comment that answers none) its replies, oldest first, in listParentComment.
 */
private fun StandInServer.commentView(comment: JsonObject): JsonObject = comment.deepCopy().apply {
    remove("Reactions")
    remove("History")
    addProperty("IsTaskComment", true)
    addProperty("ReactionComment", JsonArray().apply {
        comment.getAsJsonArray("Reactions")?.forEach { r ->
            add(r.deepCopy().asJsonObject.apply {
                addProperty("FullName", userName(str("UserID")))
                addProperty("TaskCommentID", comment.int("TaskCommentID"))
            })
        }
    }.toString())
    addProperty("HasHistoryLog", if ((comment.getAsJsonArray("History")?.size() ?: 0) > 0) 1 else 0)
    if (comment.str("ParentCommentID") == null) {
        add("listParentComment", JsonArray().apply {
            where("comments", "ParentCommentID", comment.str("TaskCommentID")).sortedBy { it.int("TaskCommentID") }.forEach { add(commentView(it)) }
        })
    }
}

private fun kanbanView(kanban: JsonObject) = kanban.deepCopy().apply { addProperty("ColumnName", kanban.str("KanbanName")) }

/** The members of a project as the app's Member reads them. */
private fun StandInServer.membersOf(projectID: String?) = JsonArray().apply {
    where("projects", "ProjectID", projectID).firstOrNull()?.getAsJsonArray("Members")?.forEach { m ->
        val user = where("users", "UserID", m.asJsonObject.str("UserID")).firstOrNull() ?: return@forEach
        add(obj("UserID" to user.str("UserID"), "FullName" to user.str("FullName"), "Email" to user.str("Email"),
            "JobPositionName" to user.str("JobPositionName"), "AvatarColor" to user.str("AvatarColor"),
            "RoleID" to m.asJsonObject.str("RoleID"), "ProjectID" to projectID?.toInt()))
    }
}

/** The value of [field] in the request's Base64 where clause (WhereClause, Where or Filter: [["ProjectID","=","101"]]). */
private fun whereValue(call: StandInServer.Call, field: String): String? =
    listOf("WhereClause", "Where", "WhereClauses", "Filter").mapNotNull { call.json.str(it) }.firstNotNullOfOrNull { clause ->
        runCatching { com.google.gson.JsonParser.parseString(String(java.util.Base64.getMimeDecoder().decode(clause))).asJsonArray }.getOrNull()
            ?.mapNotNull { it as? JsonArray }?.firstOrNull { it.size() == 3 && it[0].asString == field }?.get(2)?.asString
    }

/** One page of [all] (BaseParams PageIndex/PageSize, KeyWord on [field]) as BaseListResponse. */
private fun page(call: StandInServer.Call, all: JsonArray, field: String = "FullName"): JsonObject {
    val keyword = call.json.str("KeyWord")?.trim()
    val matching = all.map { it.asJsonObject }.filter { keyword.isNullOrEmpty() || it.str(field)?.contains(keyword, true) == true }
    val size = call.json.int("PageSize")?.takeIf { it > 0 } ?: matching.size.coerceAtLeast(1)
    val index = (call.json.int("PageIndex") ?: 1).coerceAtLeast(1)
    return JsonObject().apply { add("PageData", JsonArray().apply { matching.drop((index - 1) * size).take(size).forEach { add(it) } }) }
}

/** The project of a ["ProjectID", "=", id] condition in BaseParams.WhereClauses (base64 JSON), as DialogChooseWhoMade sends it. */
/** Members of the task's project see it. */
private fun StandInServer.canSee(session: StandInServer.Session, task: JsonObject) =
    where("projects", "ProjectID", task.str("ProjectID")).firstOrNull()?.getAsJsonArray("Members")
        ?.any { it.asJsonObject.str("UserID") == session.user.str("UserID") } == true

/** Runs [edit] on the task [taskID] when the session's user may see it (and, for [needEdit], may change it). */
private fun StandInServer.editTask(call: StandInServer.Call, taskID: String?, needEdit: Boolean = true,
                                   edit: (JsonObject) -> okhttp3.mockwebserver.MockResponse) = signedIn(call) { s ->
    val task = tasksOf(s).firstOrNull { it.str("TaskID") == taskID } ?: return@signedIn answer(fail(2, "The task does not exist"))
    if (!canSee(s, task)) return@signedIn answer(fail(403, "NoPermission"))
    edit(task)
}

/** Status 3 (done) sets progress 100 and the finish date; reopening clears them. */
private fun setStatus(task: JsonObject, status: Int) {
    task.addProperty("Status", status)
    if (status == DONE) {
        task.addProperty("Process", 100)
        task.addProperty("FinishDate", serverDate())
    } else {
        task.remove("FinishDate")
    }
}

/** A new task (saveTaskAsync): the project must exist and the user be one of its members; column defaults to its first. */
private fun StandInServer.saveTask(session: StandInServer.Session, body: JsonObject): okhttp3.mockwebserver.MockResponse {
    val name = body.str("TaskName")?.trim()
    if (name.isNullOrEmpty()) return answer(fail(2, "The task name is required"))
    val project = where("projects", "ProjectID", body.str("ProjectID")).firstOrNull()
    if (project == null || project.getAsJsonArray("Members").none { it.asJsonObject.str("UserID") == session.user.str("UserID") }) {
        return answer(fail(403, "NoPermission"))
    }
    val kanbans = where("kanbans", "ProjectID", project.str("ProjectID")).sortedBy { it.int("SortOrder") ?: 0 }
    val kanban = kanbans.firstOrNull { it.str("KanbanID") == body.str("KanbanID") } ?: kanbans.firstOrNull()
    val id = (list("tasks").maxOfOrNull { it.asJsonObject.int("TaskID") ?: 0 } ?: 0) + 1
    val task = obj("TaskID" to id, "ProjectID" to project.int("ProjectID"), "KanbanID" to kanban?.int("KanbanID"), "TaskName" to name,
        "OwnerID" to session.user.str("UserID"), "AssigneeID" to body.str("AssigneeID"), "ParentID" to body.int("ParentID"),
        "Status" to (body.int("Status") ?: 1), "Process" to 0, "StartDate" to date(body.str("StartDate"))?.let(::serverDate),
        "EndDate" to date(body.str("EndDate"))?.let(::serverDate), "Description" to body.str("Description"),
        "CustomFieldValue" to body.str("CustomFieldValue"), "SortOrder" to where("tasks", "ParentID", body.str("ParentID")).size + 1,
        "CreatedDate" to serverDate())
    list("tasks").add(task)
    logProject(session, project.int("ProjectID"), 17, JsonArray().apply { add(obj("TaskID" to id, "TaskName" to name, "ProjectID" to project.int("ProjectID"))) })
    return ok(taskView(task))
}

