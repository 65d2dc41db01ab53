package vn.com.cyretro.tms.viewcontroller.main.projects

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ProjectFragmentGetDataSuccessCacheExpandDepartmentClosure1x1 : TypeToken<ArrayList<String>>()
