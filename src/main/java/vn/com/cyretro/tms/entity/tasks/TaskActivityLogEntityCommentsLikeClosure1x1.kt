package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class TaskActivityLogEntityCommentsLikeClosure1x1 : TypeToken<ArrayList<PostLikeEntity>>()
