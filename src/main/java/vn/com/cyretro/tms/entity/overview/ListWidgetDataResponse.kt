/*
 * Groups three widget lists from one JSON response, each parsed by Gson from its annotated key.
 */
package vn.com.cyretro.tms.entity.overview

import com.google.gson.annotations.SerializedName

/**
 * Each list starts empty when its key is missing, but becomes null if the JSON sends null.
 */
data class ListWidgetDataResponse(
    @SerializedName("Widget_Default")
    var widgetDefault: ArrayList<WidgetDefaultEntity>? = arrayListOf(),
    @SerializedName("Widget_Department")
    var widgetDepartment: ArrayList<WidgetDepartmentEntity>? = arrayListOf(),
    @SerializedName("Widget_Project")
    var widgetProject: ArrayList<WidgetProjectEntity>? = arrayListOf()
)
