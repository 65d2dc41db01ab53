package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.tasks.TaskValueEntity

class DialogAddDraftTaskCheckLocationOnLocationResultTaskValueEntitysClosure3x1x1: TypeToken<ArrayList<TaskValueEntity>>()
