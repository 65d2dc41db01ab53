/*
 * Holds one saved set of project task filter values as a mutable object whose fields Gson maps to
 * JSON keys.
 */
package vn.com.cyretro.tms.entity

import java.util.ArrayList

import vn.com.cyretro.tms.entity.filter.CreateDateFilterEntity
import vn.com.cyretro.tms.entity.filter.DueDateFilterEntity
import vn.com.cyretro.tms.entity.filter.StartDateFilterEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so an unset filter stays null; the four
 * annotated fields use capitalized JSON keys, while the rest use their Kotlin property names as
 * keys.
 */
class CacheFilterProjectEntity(
    var projectId: Int? = null,
    var assgineeId: Member? = null,
    var tag: ArrayList<TaskTagEntity>? = null,
    var related: Member? = null,
    @SerializedName("StartDate") var startDate: StartDateFilterEntity? = null,
    @SerializedName("DueDate") var dueDate: DueDateFilterEntity? = null,
    var status: Int? = null,
    var statusActive: Int? = null,
    @SerializedName("CreateDate") var createDate: CreateDateFilterEntity? = null,
    @SerializedName("Type") var type: Int? = null,
    var keyWord: String? = null,
    var customFieldFilter: ArrayList<CustomFieldFilter>? = null,
    var filterName: String? = null
)
