/*
 * Captures the generic type ArrayList<ImageEntity> so Gson parsing keeps element types.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.holder

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.ImageEntity

class ProjectTemplateImageTypeToken : TypeToken<ArrayList<ImageEntity>>()
