package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import standin.StandInServer.Companion.int
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str

/*
 * Stand-in for what a task's detail opens beside its own fields (ITaskAPI, /APIS/TaskMobileAPI/API/): approval
 * requests (TaskApproval/..., the check before sending one, their attachments). A request lives in the store's
 * "approvals" array (TaskApprovalID, TaskID, UserID of the requester, Description, DueDate, Status, Attachments);
 * its approvers are the rows of its task's "Approvers" array (TaskApprovalUserID, TaskApprovalID, UserID, Status,
 * RequestedBy), the rows the My tasks lists and TaskApprovalUser/updateApprovalUser read; a forwarded row lists the rows
 * it was handed to (ApprovalChildIDsJson), each naming it (ApprovalParentID). Cloning a task (task/duplicateTask) copies
 * the parts the request lists, and the chosen subtasks, into the store's "tasks", under the parent the picker chose.
 * Uploaded files (appupload/{type}) are kept in the store's "files"; a task's attachments are its "Attachments" (the JSON
 * text of the list attachment/SaveListFile last sent for it); Attachment/delete takes a file out of both, and the
 * viewer's download (/APIS/TaskAPI/API/download/file/...) answers a file's Content.
 * Moving a task to another project or column (task/updateProjectInTaskDetail) takes its subtasks along. The
 * child-task weights (Task/saveTaskWeight) are each subtask's "Weight"; the checklist proportion
 * (task/updateRateChecklist) is the "Weight" of each item of the task's "CheckList".
 * A table custom field ("customFields", DataType 9) has its columns as the custom fields whose ParentID is its
 * CustomFieldID; in a task it is the CustomFieldTaskDetailID its entry in the task's CustomFieldValue carries, and
 * its cells are the store's "customFieldTaskDetails" (CustomFieldTaskDetailID, ParentID: that table, TaskID,
 * CustomFieldID of the column, CurrentDataType, OrderID: the row from 0, TaskValue).
 */

/** ETaskApprovalStatus.UNDO: the requester withdrew the request. */
private const val REVOKED = 4

private fun now() = serverDate()

/** The task [taskID] when the session's user is a member of its project. */
private fun StandInServer.visibleTask(session: StandInServer.Session, taskID: String?): JsonObject? {
    val task = where("tasks", "TaskID", taskID).firstOrNull() ?: return null
    val members = where("projects", "ProjectID", task.str("ProjectID")).firstOrNull()?.getAsJsonArray("Members") ?: return null
    return task.takeIf { members.any { it.asJsonObject.str("UserID") == session.user.str("UserID") } }
}

/** The attachments a task lists (its "Attachments" JSON text). */
private fun attachments(task: JsonObject): List<JsonObject> =
    task.str("Attachments")?.let { com.google.gson.JsonParser.parseString(it).asJsonArray.map { f -> f.asJsonObject } } ?: emptyList()

private fun JsonObject.approvers(): JsonArray = getAsJsonArray("Approvers") ?: JsonArray().also { add("Approvers", it) }

private fun StandInServer.nextApproverID() =
    (list("tasks").flatMap { it.asJsonObject.getAsJsonArray("Approvers") ?: JsonArray() }.maxOfOrNull { it.asJsonObject.int("TaskApprovalUserID") ?: 0 } ?: 0) + 1

/** The session user's approver row in the request's approval (TaskApprovalID), with its task. */
private fun StandInServer.ownApproverRow(s: StandInServer.Session, body: JsonObject): Pair<JsonObject, JsonObject>? {
    val approval = where("approvals", "TaskApprovalID", body.str("TaskApprovalID")).firstOrNull() ?: return null
    val task = visibleTask(s, approval.str("TaskID")) ?: return null
    return task.approvers().map { it.asJsonObject }.firstOrNull { it.str("TaskApprovalID") == approval.str("TaskApprovalID") && it.str("UserID") == s.user.str("UserID") }
        ?.let { task to it }
}

/** A request as TaskApproval reads it: requester's name, approvers with their names, status from their answers. */
internal fun StandInServer.approvalView(approval: JsonObject): JsonObject = approval.deepCopy().apply {
    val users = where("tasks", "TaskID", approval.str("TaskID")).firstOrNull()?.getAsJsonArray("Approvers")?.map { it.asJsonObject }
        ?.filter { it.str("TaskApprovalID") == approval.str("TaskApprovalID") } ?: emptyList()
    addProperty("FullName", where("users", "UserID", approval.str("UserID")).firstOrNull()?.str("FullName"))
    add("DetailTaskApprovalUsers", JsonArray().apply {
        users.forEach { u -> add(u.deepCopy().apply { addProperty("FullName", where("users", "UserID", u.str("UserID")).firstOrNull()?.str("FullName")) }) }
    })
    if (approval.int("Status") != REVOKED) {
        val answers = users.map { it.int("Status") ?: 0 }
        addProperty("Status", when { 2 in answers -> 2; answers.isNotEmpty() && answers.all { it == 1 } -> 1; else -> 0 })
    }
    addProperty("TaskApprovalStatus", get("Status").asInt)
}

/** The subtasks of [taskID], every level down. */
private fun StandInServer.descendants(taskID: String?): List<JsonObject> =
    where("tasks", "ParentID", taskID).flatMap { listOf(it) + descendants(it.str("TaskID")) }

/** The parts of a task that a clone copies, by ECloneTask value (2 description, 5 tags, 6 importance, ...). */
private val CLONED_PARTS = mapOf(2 to listOf("Description"), 5 to listOf("TagIDs", "Tags"), 6 to listOf("MarkImportance"),
    7 to listOf("AssigneeID"), 8 to listOf("CheckList"), 9 to listOf("StartDate", "EndDate"), 12 to listOf("PeopleInvolved"))

/** A copy of [source] named [name] under [parentID] in [projectID]/[kanbanID], with the [parts] it copies. */
private fun StandInServer.copyTask(source: JsonObject, name: String?, projectID: Int?, kanbanID: Int?, parentID: Int?,
                                   ownerID: String?, parts: Set<Int>): JsonObject {
    val id = (list("tasks").maxOfOrNull { it.asJsonObject.int("TaskID") ?: 0 } ?: 0) + 1
    val copy = obj("TaskID" to id, "ProjectID" to projectID, "KanbanID" to kanbanID, "ParentID" to parentID, "TaskName" to name,
        "OwnerID" to ownerID, "Status" to 1, "Process" to 0, "CreatedDate" to now())
    parts.flatMap { CLONED_PARTS[it] ?: emptyList() }.forEach { field -> source.get(field)?.let { copy.add(field, it.deepCopy()) } }
    list("tasks").add(copy)
    return copy
}

/** The [field, "=", value] conditions of a Base64 filter, however its lists nest, as field to value. */
private fun equalities(filter: String?): Map<String, String> {
    fun walk(e: com.google.gson.JsonElement): List<Pair<String, String>> = if (!e.isJsonArray) emptyList() else e.asJsonArray.let { a ->
        if (a.size() == 3 && a[1].isJsonPrimitive && a[1].asString == "=") listOf(a[0].asString to a[2].asString) else a.flatMap { walk(it) }
    }
    return runCatching { walk(com.google.gson.JsonParser.parseString(String(java.util.Base64.getMimeDecoder().decode(filter)))).toMap() }.getOrDefault(emptyMap())
}

private fun StandInServer.nextCellID() =
    (list("customFieldTaskDetails").flatMap { listOfNotNull(it.asJsonObject.int("CustomFieldTaskDetailID"), it.asJsonObject.int("ParentID")) }.maxOrNull() ?: 0) + 1

/** The table [field] in [task]: the CustomFieldTaskDetailID of its entry in the task's CustomFieldValue, given one on first use. */
private fun StandInServer.tableIn(task: JsonObject, field: JsonObject): Int {
    val values = task.str("CustomFieldValue")?.let { runCatching { com.google.gson.JsonParser.parseString(it).asJsonArray }.getOrNull() } ?: JsonArray()
    val entry = values.map { it.asJsonObject }.firstOrNull { it.str("CustomFieldID") == field.str("CustomFieldID") }
        ?: obj("CustomFieldID" to field.int("CustomFieldID"), "CustomFieldName" to field.str("CustomFieldName"), "CurrentDataType" to field.int("DataType")).also { values.add(it) }
    entry.int("CustomFieldTaskDetailID")?.let { return it }
    return nextCellID().also { entry.addProperty("CustomFieldTaskDetailID", it); task.addProperty("CustomFieldValue", values.toString()) }
}

internal fun StandInServer.taskDetailRoutes() {
    val api = "APIS/TaskMobileAPI/API"

    // region approval requests
    route("GET", "$api/Task/HasSendApprovalPermissionOnCustomField/{projectID}/{taskID}") { call ->
        signedIn(call) { s ->
            val task = visibleTask(s, call.params["taskID"])
            answer(obj("Success" to (task != null), "SubCode" to if (task != null) 0 else 403, "ValidateInfo" to null))
        }
    }
    route("POST", "$api/TaskApproval/save") { call ->
        signedIn(call) { s ->
            val task = visibleTask(s, call.json.str("TaskID")) ?: return@signedIn answer(fail(403, "NoPermission"))
            val users = (call.json.get("DetailTaskApprovalUsers") as? JsonArray)?.map { it.asJsonObject } ?: emptyList()
            if (users.none { it.int("State") != 3 }) return@signedIn answer(fail(2, "Choose an approver"))
            val approval = call.json.str("TaskApprovalID")?.let { id -> where("approvals", "TaskApprovalID", id).firstOrNull() }
                ?: obj("TaskApprovalID" to (list("approvals").maxOfOrNull { it.asJsonObject.int("TaskApprovalID") ?: 0 } ?: 0) + 1,
                    "TaskID" to task.int("TaskID"), "UserID" to s.user.str("UserID"), "Status" to 0, "CreatedDate" to now())
                    .also { list("approvals").add(it) }
            if (approval.str("UserID") != s.user.str("UserID")) return@signedIn answer(fail(403, "NoPermission"))
            listOf("Description", "DueDate", "IsSelectEndTime").forEach { approval.add(it, call.json.get(it)) }
            val rows = task.approvers()
            users.forEach { u ->
                rows.removeAll { it.asJsonObject.str("TaskApprovalID") == approval.str("TaskApprovalID") && it.asJsonObject.str("UserID") == u.str("UserID") }
                if (u.int("State") != 3) {
                    rows.add(obj("TaskApprovalUserID" to nextApproverID(), "TaskApprovalID" to approval.int("TaskApprovalID"), "UserID" to u.str("UserID"),
                        "Status" to 0, "RequestedBy" to s.user.str("UserID")))
                }
            }
            ok(approvalView(approval))
        }
    }
    route("POST", "$api/appupload/{uploadType}") { call ->
        signedIn(call) { s ->
            // multipart/form-data: each part's file is kept in the store's "files" (its text as Content; its id ends in its extension)
            val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            val text = (call.body as? com.google.gson.JsonPrimitive)?.asString
            if (boundary.isNullOrEmpty() || text == null) return@signedIn answer(fail(2, "No file was sent"))
            val reader = okhttp3.MultipartReader(okio.Buffer().writeUtf8(text), boundary)
            val saved = JsonArray()
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.substringAfter("filename=\"", "")?.substringBefore('"')
                val content = part.body.readUtf8()
                if (name.isNullOrEmpty()) continue
                val type = name.substringAfterLast('.', "")
                val file = obj("FileID" to java.util.UUID.randomUUID().toString() + (if (type.isEmpty()) "" else ".$type"), "FileName" to name, "FileType" to type,
                    "FileSize" to content.toByteArray().size, "UploadDate" to now(), "Uploader" to s.user.str("UserName"))
                list("files").add(file.deepCopy().apply { addProperty("Content", content) })
                saved.add(file)
            }
            if (saved.size() == 0) return@signedIn answer(fail(2, "No file was sent"))
            ok(saved)
        }
    }
    route("POST", "$api/attachment/SaveListFile") { call ->
        signedIn(call) { s ->
            if (call.json.int("ObjectType") == 3) return@signedIn ok(saveProjectDocuments(s, call.json))
            if (call.json.str("TaskApprovalID") == null) {
                // the task's own attachments: the list as it now stands (State 3 removed), each an uploaded file
                val task = visibleTask(s, call.json.str("TaskID")) ?: return@signedIn answer(fail(403, "NoPermission"))
                val files = (call.json.get("ListData") as? JsonArray)?.map { it.asJsonObject }?.filter { it.int("State") != 3 } ?: emptyList()
                if (files.any { where("files", "FileID", it.str("AttachmentID")).isEmpty() }) return@signedIn answer(fail(2, "The file was not uploaded"))
                task.addProperty("Attachments", JsonArray().apply { files.forEach { add(it) } }.toString())
                return@signedIn ok(com.google.gson.JsonPrimitive(true))
            }
            val approval = where("approvals", "TaskApprovalID", call.json.str("TaskApprovalID")).firstOrNull()
                ?: return@signedIn answer(fail(2, "The approval does not exist"))
            val files = (call.json.get("ListData") as? JsonArray)?.filter { it.asJsonObject.int("State") != 3 } ?: emptyList()
            approval.addProperty("Attachments", JsonArray().apply { files.forEach { add(it) } }.toString())
            ok(com.google.gson.JsonPrimitive(true))
        }
    }
    route("DELETE", "$api/Attachment/delete") { call ->
        signedIn(call) { s ->
            // each file leaves the attachments of the task that lists it (a task the user sees) and the store's "files"
            val ids = (call.body as? JsonArray)?.map { it.asJsonObject.str("FileID") } ?: emptyList()
            val tasks = ids.map { id -> list("tasks").map { it.asJsonObject }.firstOrNull { t -> attachments(t).any { it.str("AttachmentID") == id } } }
            if (ids.isEmpty() || tasks.any { it == null || visibleTask(s, it.str("TaskID")) == null }) return@signedIn answer(fail(403, "NoPermission"))
            ids.zip(tasks).forEach { (id, task) ->
                logProject(s, task!!.int("ProjectID"), 29, JsonArray().apply { attachments(task).filter { it.str("AttachmentID") == id }.forEach { add(it) } })
                task!!.addProperty("Attachments", JsonArray().apply { attachments(task).filter { it.str("AttachmentID") != id }.forEach { add(it) } }.toString())
                list("files").removeAll { it.asJsonObject.str("FileID") == id }
            }
            ok(com.google.gson.JsonPrimitive(true))
        }
    }
    // the file's bytes, as the viewer downloads them (PRDownloader sends no session)
    route("GET", "APIS/TaskAPI/API/download/file/{companyCode}/{uploadType}/{fileID}") { call ->
        val file = where("files", "FileID", call.params["fileID"]).firstOrNull()
            ?: return@route answer(fail(404, "The file does not exist")).setResponseCode(404)
        okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(file.str("Content").orEmpty())
    }
    route("GET", "$api/TaskApproval/getTaskApprovalByTaskID/{taskID}") { call ->
        signedIn(call) { s ->
            visibleTask(s, call.params["taskID"]) ?: return@signedIn answer(fail(403, "NoPermission"))
            ok(JsonArray().apply { where("approvals", "TaskID", call.params["taskID"]).forEach { add(approvalView(it)) } })
        }
    }
    route("GET", "$api/TaskApproval/form-data/{id}") { call ->
        signedIn(call) { s ->
            val approval = where("approvals", "TaskApprovalID", call.params["id"]).firstOrNull()
                ?.takeIf { visibleTask(s, it.str("TaskID")) != null } ?: return@signedIn answer(fail(2, "The approval does not exist"))
            ok(approvalView(approval))
        }
    }
    route("GET", "$api/TaskApproval/revokedApproval/{taskApprovalID}/{taskID}") { call ->
        signedIn(call) { s ->
            val approval = where("approvals", "TaskApprovalID", call.params["taskApprovalID"]).firstOrNull()
                ?.takeIf { it.str("TaskID") == call.params["taskID"] } ?: return@signedIn answer(fail(2, "The approval does not exist"))
            if (approval.str("UserID") != s.user.str("UserID")) return@signedIn answer(fail(403, "NoPermission"))
            if (approvalView(approval).int("Status") != 0) return@signedIn answer(fail(2, "The approval is already answered"))
            approval.addProperty("Status", REVOKED)
            where("tasks", "TaskID", approval.str("TaskID")).firstOrNull()?.getAsJsonArray("Approvers")
                ?.removeAll { it.asJsonObject.str("TaskApprovalID") == approval.str("TaskApprovalID") }
            ok()
        }
    }
    route("POST", "$api/TaskApproval/AuthorizedApproval") { call ->
        signedIn(call) { s ->
            // the approver hands the step to a project member who is not its approver yet: a new row naming the forwarder's
            // (ApprovalParentID), listed in the forwarder's ApprovalChildIDsJson
            val (task, mine) = ownApproverRow(s, call.json)?.takeIf { (it.second.int("Status") ?: 0) == 0 }
                ?: return@signedIn answer(fail(2, "There is no approval waiting for you"))
            val to = call.json.str("UserID")
            val rows = task.approvers()
            if (where("projects", "ProjectID", task.str("ProjectID")).single().getAsJsonArray("Members").none { it.asJsonObject.str("UserID") == to }
                || rows.any { it.asJsonObject.str("TaskApprovalID") == mine.str("TaskApprovalID") && it.asJsonObject.str("UserID") == to }) {
                return@signedIn answer(fail(2, "Choose a project member who does not approve it yet"))
            }
            rows.add(obj("TaskApprovalUserID" to nextApproverID(), "TaskApprovalID" to mine.int("TaskApprovalID"), "UserID" to to, "Status" to 0,
                "RequestedBy" to mine.str("RequestedBy"), "ApprovalParentID" to mine.int("TaskApprovalUserID")))
            mine.addProperty("ApprovalChildIDsJson", JsonArray().apply {
                rows.filter { it.asJsonObject.int("ApprovalParentID") == mine.int("TaskApprovalUserID") }.forEach { add(it.asJsonObject.get("TaskApprovalUserID")) }
            }.toString())
            ok(com.google.gson.JsonPrimitive(true))
        }
    }
    route("POST", "$api/TaskApproval/UnAuthorizedApproval") { call ->
        signedIn(call) { s ->
            // the forwarder's row (TaskApprovalUserID) takes its step back: the rows it was forwarded to go
            val (task, mine) = ownApproverRow(s, call.json)?.takeIf { it.second.str("TaskApprovalUserID") == call.json.str("TaskApprovalUserID") }
                ?.takeIf { !it.second.str("ApprovalChildIDsJson").isNullOrEmpty() } ?: return@signedIn answer(fail(2, "You have not forwarded this approval"))
            task.approvers().removeAll { it.asJsonObject.int("ApprovalParentID") == mine.int("TaskApprovalUserID") }
            mine.remove("ApprovalChildIDsJson")
            ok(com.google.gson.JsonPrimitive(true))
        }
    }
    // endregion

    // region move a task
    route("POST", "$api/task/updateProjectInTaskDetail") { call ->
        signedIn(call) { s ->
            val task = visibleTask(s, call.json.str("TaskID")) ?: return@signedIn answer(fail(403, "NoPermission"))
            val project = where("projects", "ProjectID", call.json.str("ProjectID")).firstOrNull()
            if (project?.getAsJsonArray("Members")?.any { it.asJsonObject.str("UserID") == s.user.str("UserID") } != true) {
                return@signedIn answer(fail(403, "NoPermission"))
            }
            val kanbans = where("kanbans", "ProjectID", project.str("ProjectID")).sortedBy { it.int("SortOrder") ?: 0 }
            val kanban = kanbans.firstOrNull { it.str("KanbanID") == call.json.str("KanbanID") } ?: kanbans.firstOrNull()
            (listOf(task) + descendants(task.str("TaskID"))).forEach {
                it.addProperty("ProjectID", project.int("ProjectID"))
                it.addProperty("KanbanID", kanban?.int("KanbanID"))
            }
            ok(taskView(task))
        }
    }
    // endregion

    // region child-task weights and checklist proportion
    route("GET", "$api/Task/getListTaskChild/{parentID}") { call ->
        signedIn(call) { s ->
            visibleTask(s, call.params["parentID"]) ?: return@signedIn answer(fail(403, "NoPermission"))
            // a subtask nobody weighed yet weighs 1
            ok(JsonArray().apply {
                where("tasks", "ParentID", call.params["parentID"]).sortedBy { it.int("SortOrder") ?: 0 }
                    .forEach { add(it.deepCopy().apply { if (int("Weight") == null) addProperty("Weight", 1) }) }
            })
        }
    }
    route("GET", "$api/Task/getListTaskChildAndChecklist/{taskID}") { call ->
        signedIn(call) { s ->
            val task = visibleTask(s, call.params["taskID"]) ?: return@signedIn answer(fail(403, "NoPermission"))
            ok(obj("Task" to obj("TaskID" to task.int("TaskID"), "CheckList" to task.getAsJsonArray("CheckList")?.toString())))
        }
    }
    route("POST", "$api/Task/saveTaskWeight") { call ->
        signedIn(call) { s ->
            val rows = (call.json.get("ListTask") as? JsonArray)?.map { it.asJsonObject } ?: emptyList()
            val tasks = rows.map { row ->
                visibleTask(s, row.str("TaskID"))?.takeIf { it.str("ParentID") == row.str("ParentID") }
                    ?: return@signedIn answer(fail(2, "The subtask does not exist"))
            }
            if (rows.any { (it.int("Weight") ?: 0) < 1 }) return@signedIn answer(fail(2, "A weight is at least 1"))
            tasks.zip(rows).forEach { (task, row) -> task.addProperty("Weight", row.int("Weight")) }
            ok()
        }
    }
    route("POST", "$api/task/updateRateChecklist") { call ->
        signedIn(call) { s ->
            val task = visibleTask(s, call.json.str("TaskID")) ?: return@signedIn answer(fail(403, "NoPermission"))
            val items = task.getAsJsonArray("CheckList") ?: JsonArray()
            // the checklist in the order the app read it, each with its weight
            val sent = runCatching { com.google.gson.JsonParser.parseString(call.json.str("Checklist")).asJsonArray }.getOrNull()
            if (sent == null || sent.size() != items.size()) return@signedIn answer(fail(2, "The checklist has changed"))
            items.zip(sent).forEach { (item, row) -> item.asJsonObject.addProperty("Weight", row.asJsonObject.int("Weight") ?: 1) }
            ok()
        }
    }
    // endregion

    // region a table custom field's rows
    route("POST", "$api/CustomFieldTaskDetail/getCustomFieldDetail") { call ->
        signedIn(call) { ok(JsonArray().apply { where("customFields", "ParentID", call.json.str("CustomFieldID")).sortedBy { it.int("SortOrder") ?: 0 }.forEach { add(it) } }) }
    }
    route("POST", "$api/CustomFieldTaskDetail/paging") { call ->
        signedIn(call) { s ->
            // Filter: [[["TaskID", "=", id]], "and", [["ParentID", "=", table]]]; the cells row by row
            val conditions = equalities(call.json.str("Filter"))
            visibleTask(s, conditions["TaskID"]) ?: return@signedIn answer(fail(403, "NoPermission"))
            val cells = list("customFieldTaskDetails").map { it.asJsonObject }.filter { c -> conditions.all { (k, v) -> c.str(k) == v } }
            ok(obj("PageData" to JsonArray().apply { cells.sortedBy { it.int("OrderID") ?: 0 }.forEach { add(it) } }))
        }
    }
    route("POST", "$api/CustomFieldTaskDetail/SaveListCustomFieldToTable/{customFieldID}") { call ->
        signedIn(call) { s ->
            // one row's cells: State (or ActionType) 1 adds, 2 changes, 3 deletes the row; answers the table's ID in the task
            val cells = (call.body as? JsonArray)?.map { it.asJsonObject } ?: emptyList()
            if (cells.isEmpty()) return@signedIn answer(fail(2, "The row has no value"))
            val field = where("customFields", "CustomFieldID", call.params["customFieldID"]).firstOrNull()
                ?: return@signedIn answer(fail(2, "The table does not exist"))
            val task = visibleTask(s, (cells[0].int("CustomFieldTaskIDMain") ?: cells[0].int("AttachmentDetailID"))?.toString()) ?: return@signedIn answer(fail(403, "NoPermission"))
            val table = tableIn(task, field)
            val rows = list("customFieldTaskDetails")
            val row = { c: JsonObject -> c.int("OrderID") ?: c.int("TableRowID") }
            if ((cells[0].int("State") ?: cells[0].int("ActionType")) == 3) {
                val gone = row(cells[0]) ?: 0
                rows.removeAll { it.asJsonObject.int("ParentID") == table && it.asJsonObject.int("OrderID") == gone }
                rows.map { it.asJsonObject }.filter { it.int("ParentID") == table && (it.int("OrderID") ?: 0) > gone }.forEach { it.addProperty("OrderID", it.int("OrderID")!! - 1) }
                return@signedIn ok(com.google.gson.JsonPrimitive(table))
            }
            cells.forEach { c ->
                val cell = rows.map { it.asJsonObject }.firstOrNull { it.int("ParentID") == table && it.str("CustomFieldTaskDetailID") == c.str("CustomFieldTaskDetailID") }
                    ?: obj("CustomFieldTaskDetailID" to nextCellID(), "ParentID" to table, "TaskID" to task.int("TaskID"), "CustomFieldID" to c.int("CustomFieldID"),
                        "CurrentDataType" to c.int("DataType"), "OrderID" to row(c)).also { rows.add(it) }
                cell.addProperty("TaskValue", c.str("TaskValue"))
            }
            ok(com.google.gson.JsonPrimitive(table))
        }
    }
    // endregion

    // region clone a task
    route("GET", "$api/task/getTaskChildAllLv/{taskID}") { call ->
        signedIn(call) { s ->
            visibleTask(s, call.params["taskID"]) ?: return@signedIn answer(fail(403, "NoPermission"))
            ok(JsonArray().apply { descendants(call.params["taskID"]).forEach { add(it) } })
        }
    }
    // the parent picker: the chosen project's tasks (a member sees them) at the top level, under ParentID, or named like
    // SearchText; a page of PageIndex/PageSize (all without), each with its number of subtasks
    fun parents(call: StandInServer.Call, keep: (JsonObject) -> Boolean) = projectTasks(call, call.json.str("ProjectID")) { _, tasks ->
        val chosen = tasks.filter(keep)
        val size = call.json.int("PageSize")?.takeIf { it > 0 } ?: chosen.size.coerceAtLeast(1)
        JsonArray().apply {
            chosen.drop(((call.json.int("PageIndex") ?: 1).coerceAtLeast(1) - 1) * size).take(size).forEach { t ->
                add(taskView(t).apply { addProperty("Level1ChildTaskQuantity", where("tasks", "ParentID", t.str("TaskID")).size) })
            }
        }
    }
    route("POST", "$api/Task/GetTaskByProjectIDPermission") { call -> parents(call) { it.str("ParentID") == null } }
    route("POST", "$api/Task/GetTaskChildByProjectIDPermission") { call -> parents(call) { it.str("ParentID") == call.json.str("ParentID") } }
    route("POST", "$api/Task/GetTaskSearchByProjectIDPermission") { call ->
        parents(call) { it.str("TaskName")?.contains(call.json.str("SearchText").orEmpty().trim(), true) == true }
    }
    route("POST", "$api/task/duplicateTask") { call ->
        signedIn(call) { s ->
            val source = visibleTask(s, call.json.str("TaskIDDuplicate")) ?: return@signedIn answer(fail(403, "NoPermission"))
            val name = call.json.str("TaskName")?.trim()
            if (name.isNullOrEmpty()) return@signedIn answer(fail(2, "The task name is required"))
            val project = where("projects", "ProjectID", call.json.str("ProjectID")).firstOrNull()
            if (project?.getAsJsonArray("Members")?.any { it.asJsonObject.str("UserID") == s.user.str("UserID") } != true) {
                return@signedIn answer(fail(403, "NoPermission"))
            }
            val kanbans = where("kanbans", "ProjectID", project.str("ProjectID"))
            val kanban = (kanbans.firstOrNull { it.str("KanbanID") == call.json.str("KanbanID") } ?: kanbans.firstOrNull())?.int("KanbanID")
            val parts = (call.json.get("ListElementDuplicate") as? JsonArray)?.map { it.asInt }?.toSet() ?: emptySet()
            val me = s.user.str("UserID")
            val copy = copyTask(source, name, project.int("ProjectID"), kanban, call.json.int("ParentID"), me, parts)
            // the chosen subtasks, each under the copy of its parent
            val chosen = call.json.str("ListChildSubTaskID").orEmpty().split(';').filter { it.isNotBlank() }.toSet()
            val copies = mutableMapOf(source.str("TaskID") to copy.int("TaskID"))
            descendants(source.str("TaskID")).filter { it.str("TaskID") in chosen && it.str("ParentID") in copies }.forEach { child ->
                copies[child.str("TaskID")] = copyTask(child, child.str("TaskName"), project.int("ProjectID"), kanban,
                    copies[child.str("ParentID")], me, parts).int("TaskID")
            }
            ok(com.google.gson.JsonPrimitive(copy.int("TaskID")))
        }
    }
    // endregion
}
