package vn.com.cyretro.tms.entity

import java.util.ArrayList

data class CreateProjectFromTemplateEntity(
    var DuplicateProjectOption: ArrayList<Int>? = null,
    var DuplicateProjectTaskOption: ArrayList<Int>? = null
)
