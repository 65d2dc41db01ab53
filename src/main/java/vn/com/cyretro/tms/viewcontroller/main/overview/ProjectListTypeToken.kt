/*
 * Gson type token for deserializing an ArrayList of Project.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.project.Project

class ProjectListTypeToken : TypeToken<ArrayList<Project>>()
