/*
 * Holds one popup option as a list Model: label, color resource defaulting to textBlack, numeric
 * code, selection state and optional report overview kind.
 */
package vn.com.cyretro.tms.entity.project.member

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview

class ObjectPopup(
    var option: String? = null,
    var textColor: Int? = R.color.textBlack,
    var code:Int? = null,
    var isSelected: Boolean = false,
    var typeReportOverview: EReportEmployeeOverview? = null,
    var display:String? = null
):Model()
