/*
 * Pairs one AssigneeParam with a list of PeopleInvolvedParams; both are nullable and default to
 * null.
 */
package vn.com.cyretro.tms.entity.tasks

import java.util.ArrayList

data class TaskPeopleInvolvedAndAssigneeParam (
    var Assignee:AssigneeParam?= null,
    var ListUsers:ArrayList<PeopleInvolvedParams>?= null
)
