/*
 * Bundles a list of SaveFileObject records with an integer ObjectType; both may be null.
 */
package vn.com.cyretro.tms.entity.uploadfile

import java.util.ArrayList

class SaveListFileParamCommonDoc(
    var ListData: ArrayList<SaveFileObject>? = null,
    var ObjectType: Int? = null
)
