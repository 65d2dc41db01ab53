/*
 * Keeps ArrayList<PostLikeEntity> as a runtime Type for Gson to parse.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CommentLikeListTypeToken : TypeToken<ArrayList<PostLikeEntity>>()
