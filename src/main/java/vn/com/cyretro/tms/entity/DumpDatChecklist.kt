/*
 * Builds a fixed two-item checklist proportion list by parsing an inline JSON array literal
 * through MISACommon.convertJsonToList, with no network or storage involved.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.checklist.CheckListProportionEntity

class DumpDatChecklist {
    companion object {
        /**
         * Every call parses the same literal again, and the two items differ only in Weight (1 and
         * 3), SortOrder (1 and 2), UpdateDate and ContentChecklist.
         */
        fun get(): ArrayList<CheckListProportionEntity> {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, which
            // Gson needs because a plain class literal loses it to erasure.
            val type = object : TypeToken<ArrayList<CheckListProportionEntity?>?>() {}.type
            val list = MISACommon.convertJsonToList<CheckListProportionEntity>(
                "[{" +
                        "\"UserID\": \"a1015034-89ce-45db-b1e4-cca57d9eb281\", " +
                        "\"Weight\": 1, " +
                        "\"FullName\": \"Trần Minh Hải\", " +
                        "\"IsChecked\": true, " +
                        "\"SortOrder\": 1, " +
                        "\"UpdateDate\": \"2021-08-20T06:57:06.732Z\", " +
                        "\"ContentChecklist\": \"cv1\"" +
                        "}, " +
                        "{" +
                        "\"UserID\": \"a1015034-89ce-45db-b1e4-cca57d9eb281\", " +
                        "\"Weight\": 3, " +
                        "\"FullName\": \"Trần Minh Hải\", " +
                        "\"IsChecked\": true, " +
                        "\"SortOrder\": 2, " +
                        "\"UpdateDate\": \"2021-08-20T06:57:10.942Z\", " +
                        "\"ContentChecklist\": \"cv2\"" +
                        "}]", type
            )
            // If the converter returns null, the !! throws a NullPointerException rather than
            // returning a nullable list.
            return list!!
        }
    }
}
