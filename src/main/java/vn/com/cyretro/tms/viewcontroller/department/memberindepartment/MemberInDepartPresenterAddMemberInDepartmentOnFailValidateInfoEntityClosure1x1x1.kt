package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.ValidateInfo

class MemberInDepartPresenterAddMemberInDepartmentOnFailValidateInfoEntityClosure1x1x1 : TypeToken<ArrayList<ValidateInfo>>()
