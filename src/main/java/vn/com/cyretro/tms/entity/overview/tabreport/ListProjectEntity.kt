/*
 * Holds one project's row in a report: its IDs, name, task counts and done, waiting, not-done and
 * overdue figures, which Gson fills from the capitalized JSON keys; ReportEntity keeps a list of
 * these for each department.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and JSON keys that are
 * absent keep their defaults; isDepartmentVisible has no SerializedName, so Gson matches it by its
 * own name.
 */
data class ListProjectEntity(

    @SerializedName("ProjectID") var projectID: Int? = null,
    @SerializedName("ProjectName") var projectName: String? = null,
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("TaskCount") var taskCount: Int? = null,
    @SerializedName("DepartmentID") var departmentID: Int? = null,
    @SerializedName("Color") var color: String? = null,
    @SerializedName("Icon") var icon: String? = null,
    @SerializedName("CountTask") var countTask: Int? = null,
    @SerializedName("BeforeDoneFinishDate") var beforeDoneFinishDate: Double? = null,
    @SerializedName("DoneFinishDate") var doneFinishDate: Double? = null,
    @SerializedName("DoneOutOfDate") var doneOutOfDate: Double? = null,
    @SerializedName("TotalDone") var totalDone: Double? = null,
    @SerializedName("WaitApproval") var waitApproval: Double? = null,
    @SerializedName("NotDone") var notDone: Double? = null,
    @SerializedName("OutDate") var outDate: Double? = null,
    var isDepartmentVisible: Boolean = true,
    @SerializedName("DepartmentName") var departmentName: String? = null,
    @SerializedName("TypeSettingBy") var typeSettingBy: String? = EnumSettingOption.SETTING_BY_PROJECT.typeSetting
)
