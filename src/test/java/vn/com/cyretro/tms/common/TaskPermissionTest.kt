/*
 * Checks MISACommon's permission lookups against a cached user and a permission set placed
 * directly in TMSApplication, with no server involved. Each test first calls grant, and the After
 * hook removes the permission set so the next test starts without it.
 */
package vn.com.cyretro.tms.common

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.permission.PermissionDetail
import vn.com.cyretro.tms.entity.permission.TaskPermissionItem
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.utils.AppPreferences

/** The task and project permission rules that every task action checks before it runs. */
@RunWith(RobolectricTestRunner::class)
class TaskPermissionTest {

    /**
     * Sets both globals the lookups read: the current user becomes "u1", and the details passed
     * here replace any earlier list as a whole.
     */
    private fun grant(vararg details: PermissionDetail) {
        AppPreferences.cacheUser = User(userID = "u1")
        TMSApplication.permissionItemEntity = TaskPermissionItem(permissionDetails = arrayListOf(*details))
    }

    @After
    fun clear() {
        // Runs after every test, so permission details from one test cannot answer a check in the
        // next.
        TMSApplication.permissionItemEntity = null
    }

    @Test
    fun taskPermissionFollowsTheUsersRoleInTheTask() {
        // Area 7 holds two role lists. As assignee the user may only edit the end date. As owner
        // or assigner, the semicolon-separated list also allows deleting the task.
        grant(PermissionDetail(SubSystemCode = "Project", AreaID = 7, ListPermission = "ViewProject",
            ListSubRoleTaskAssignee = "EditEndDate", ListSubRoleTaskOwnerOrAssigner = "EditEndDate;DeleteTask"))
        val assigned = TaskDetailEntity(projectID = 7, assigneeID = "u1", ownerID = "u2")
        assertTrue(MISACommon.hasTaskPermissionV2(assigned, TaskPermissionEnum.EditEndDate))
        assertFalse(MISACommon.hasTaskPermissionV2(assigned, TaskPermissionEnum.DeleteTask))
        assertTrue(MISACommon.hasTaskPermissionV2(assigned.copy(ownerID = "u1"), TaskPermissionEnum.DeleteTask))
        // Project 8 has no permission detail, so even a right granted in project 7 is refused
        // there.
        assertFalse(MISACommon.hasTaskPermissionV2(assigned.copy(projectID = 8), TaskPermissionEnum.EditEndDate))
        assertFalse(MISACommon.hasTaskPermissionV2(null, TaskPermissionEnum.EditEndDate))
    }

    @Test
    fun projectPermissionIsReadFromThatProjectOnly() {
        grant(PermissionDetail(SubSystemCode = "Project", AreaID = 7, ListPermission = "EditAllTaskInProject"))
        assertTrue(MISACommon.hasProjectPermission(7, ProjectPermissionEnum.EditAllTaskInProject))
        assertFalse(MISACommon.hasProjectPermission(8, ProjectPermissionEnum.EditAllTaskInProject))
        assertFalse(MISACommon.hasProjectPermission(null, ProjectPermissionEnum.EditAllTaskInProject))
    }
}
