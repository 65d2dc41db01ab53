/*
 * Gson-mapped row of a project-template selection list, where a row can nest child rows in
 * taskList.
 */
package vn.com.cyretro.tms.entity.project

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover every primary property, including the nested
 * taskList, so changing isSelect on any child row changes the parent's equality as well. isEnable
 * defaults to true, while the other flags default to null.
 */
data class SelectProjectTempEntity (
    @SerializedName("DisplayName") var displayName: String ?= null,
    @SerializedName("CodeProject") var codeProject: EProjectTemp ?= null,
    @SerializedName("CodeTask") var codeTask: ETaskTemp ?= null,
    @SerializedName("TaskList") var taskList : ArrayList<SelectProjectTempEntity> ?= null,
    @SerializedName("IsProject") var isProject : Boolean ?= null,
    @SerializedName("IsSelect") var isSelect : Boolean ?= null,
    @SerializedName("IsEnable") var isEnable : Boolean = true
) {
    /** A row of the template screen: required rows start selected; rows with a [projectTaskSelect] are project rows. */
    constructor(
        title: String?,
        projectTaskSelect: EProjectTemp? = null,
        taskSelect: ETaskTemp? = null,
        dataTask: ArrayList<SelectProjectTempEntity>? = null,
        isRequired: Boolean? = null,
        enable: Boolean = true
    ) : this(
        displayName = title,
        codeProject = projectTaskSelect,
        codeTask = taskSelect,
        taskList = dataTask,
        isProject = projectTaskSelect != null,
        isSelect = isRequired,
        isEnable = enable
    )
}
