/*
 * Callable that, when invoked, asks the fragment to process an added row with 3.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

class AddRowClickLambda(private val fragment: AddRowTableFragment) : (() -> Unit)  {

    fun addRow() {
        fragment.processAddRow(3)
    }

    override fun invoke() {
        addRow()
    }
}
