/*
 * Callback for a list-type custom field that marks the chosen item as the only checked one and
 * copies its name and ID into the field. It then records the field in the presenter the same way
 * the date callback does, and redraws the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class ListItemSelectLambda(
    private val items: ArrayList<CustomFieldItemInList>,
    private val field: CustomField,
    private val fragment: AddRowTableFragment
) : ((CustomFieldItemInList) -> Unit){

    fun onItemSelected(selectItemInList: CustomFieldItemInList) {
        // Every flag is cleared first, so only items whose ID equals the selection stay checked
        // and any earlier choice is unchecked.
        items.forEach {
            it.isCheck = false
        }
        items.forEach {
            if (it.ID == selectItemInList.ID)
                it.isCheck = true
        }
        field.taskValue = selectItemInList.name
        field.currentDetailID = selectItemInList.ID
        val fieldClone = fragment.mPresenter.editCustomFields.firstOrNull {
            it.customFieldID == field.customFieldID
        }
        if (fieldClone == null)
            fragment.mPresenter.cloneCustomFields.add(field)
        fragment.adapter.notifyDataSetChanged()
    }

    override fun invoke(selectItemInList: CustomFieldItemInList) {
        onItemSelected(selectItemInList)
    }

}
