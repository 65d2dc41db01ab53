package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.ValidateInfo
import java.util.ArrayList

/**
 * kế thừa TypeToken
 * dùng cho gói parse dữ liệu  Gson
 */
class ValidateInfoListTypeToken :
    TypeToken<ArrayList<ValidateInfo>>()
