package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.RoleAreaEntity

class AddMemberToDepartmentFragmentGetDataBundleTypeRoleClosure1x1 : TypeToken<ArrayList<RoleAreaEntity>>()
