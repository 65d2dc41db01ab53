package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.OrganizationEntity

class DialogAddTaskInitRcvCustomFieldClickOrganizationListOUSelectClosure1x1x1 : TypeToken<ArrayList<OrganizationEntity>>()
