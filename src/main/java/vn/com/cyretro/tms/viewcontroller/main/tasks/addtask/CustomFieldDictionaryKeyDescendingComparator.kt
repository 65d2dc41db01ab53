/*
 * Orders custom fields by dictionaryKey from highest to lowest; compareValues places null keys
 * last.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import java.util.Comparator
import vn.com.cyretro.tms.entity.tasks.CustomField

class CustomFieldDictionaryKeyDescendingComparator : Comparator<CustomField> {
    override fun compare(o1: CustomField, o2: CustomField): Int {
        return compareValues(o2.dictionaryKey, o1.dictionaryKey)
    }
}
