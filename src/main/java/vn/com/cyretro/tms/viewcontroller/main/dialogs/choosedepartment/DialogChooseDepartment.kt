/*
 * Shows a bottom sheet that loads the departments the user may add from TaskAPIClient, lists them
 * in a RecyclerView and passes the chosen one to the consumer callback. onViewCreated sets up the
 * title, listeners, list and search before fetching, so results render into a ready view. A
 * successful load fills listDepartment, which is the adapter's live item list, and
 * listDepartmentLocal, which is the unfiltered copy that search and clear restore from. Picking a
 * row hands it to consumer and closes the sheet. Asking for a row's parent pushes
 * SelectParentDepartmentFragment into frmContainer on the child back stack.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.bottom_sheet_choose_project_v2.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.hide
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * consumer defaults to a no-op, so a dialog built without it closes on selection without reporting
 * anything.
 */
class DialogChooseDepartment(
    var parentDepartmentEntity: DataDepartmentEntity? = null,
    val isFromProject: Boolean = false,
    var currentDepartment: DataDepartmentEntity? = null,
    val consumer: ((DataDepartmentEntity) -> Unit) = {},
) : BottomSheetDialogFragment() {

    // Its items are set to listDepartment itself, so code that mutates that list must call
    // notifyDataSetChanged to refresh the rows.
    val adapter = MultiTypeAdapter()
    val listDepartment = arrayListOf<DataDepartmentEntity>()
    val listDepartmentLocal = arrayListOf<DataDepartmentEntity>()

    // Adds f over the sheet's content in frmContainer, using the enter, exit, pop-enter and
    // pop-exit slide animations, and pushes it onto the child back stack under backToStack. The
    // commit still runs after state is saved, but the transaction can then be lost on restore.
    private fun addFragment(
        f: Fragment,
        backToStack: String
    ) {
        val ft = childFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_left_in,
            R.anim.slide_right_out,
        )
        ft.add(R.id.frmContainer, f)
            .addToBackStack(backToStack)
            .commitAllowingStateLoss()
    }

    // Requests the list for currentDepartment's ID, or 0 when there is no current department. It
    // runs on first display and again on each pull-to-refresh.
    private fun getDepartment() {
        BaseModel().async(
            CompositeDisposable(),
            TaskAPIClient.newInstance().getListDepartmentPermissionAdd(
                currentDepartment?.departmentID ?: 0,
                isFromProject
            ),
            object : ICallbackResponse<DepartmentResponse> {
                override fun onStart() {

                }

                override fun onFinish() {
                    // Stops the pull-to-refresh spinner whether the load succeeded or failed.
                    swipeLayout.isRefreshing = false
                }

                override fun onSuccess(response: DepartmentResponse?) {
                    // Both lists are emptied first, so repeated refreshes never stack duplicate
                    // rows.
                    listDepartment.clear()
                    listDepartmentLocal.clear()
                    if (response == null || response.listDepartment.isNullOrEmpty()) {
                        visible(lnEmpty)
                    } else {
                        // Outside the project flow, a placeholder row that carries only a name
                        // heads the list; for example, 3 returned departments give 4 rows.
                        if (!isFromProject)
                            listDepartment.add(
                                DataDepartmentEntity(
                                    departmentName = getString(
                                        R.string.no_select_department
                                    )
                                )
                            )
                        listDepartment.addAll(response.listDepartment as ArrayList<DataDepartmentEntity>)
                        // The copy is taken after the placeholder is added, so search and clear
                        // keep it.
                        listDepartmentLocal.addAll(listDepartment)
                        gone(lnEmpty)
                        visible(swipeLayout)
                        adapter.notifyDataSetChanged()
                        // Preselected parent not among the loaded departments: open the parent picker
                        if (parentDepartmentEntity?.departmentID != null) {
                            // The find result is used only to test for null. Only top-level
                            // entries are compared, not their listDepartments children. The picker
                            // opens with null as its first argument.
                            listDepartmentLocal.find { it.departmentID == parentDepartmentEntity?.departmentID }
                                ?: addFragment(
                                    SelectParentDepartmentFragment.newInstance(
                                        null,
                                        parentDepartmentEntity,
                                        DepartmentSelectCallback(this@DialogChooseDepartment)
                                    ),
                                    DialogChooseDepartment::class.java.simpleName
                                )
                        }
                    }
                }

                override fun onFail(error: String?) {

                }

            }
        )
    }

    private fun initListener() {
        try {
            // The close icon is one way out of the sheet, because outside taps and dragging are
            // disabled in onCreateDialog.
            ivClose.onClick {
                dismissAllowingStateLoss()
            }
            swipeLayout.setOnRefreshListener {
                getDepartment()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            rcvMember.layoutManager = LinearLayoutManager(context)
            // The delegate gets the currentDepartment and parentDepartmentEntity objects held at
            // this moment; later reassigning these fields does not change what it already holds.
            adapter.register(
                DataDepartmentEntity::class.java,
                SelectDepartmentDelegate(
                    currentDepartment,
                    parentDepartmentEntity,
                    {
                        // A direct pick records the department as the parent before it is
                        // reported.
                        parentDepartmentEntity = it
                        consumer.invoke(it)
                        dismissAllowingStateLoss()
                    },
                    {
                        // This path opens the parent picker for the given department. Its callback
                        // only reports and dismisses, and leaves parentDepartmentEntity unchanged.
                        addFragment(
                            SelectParentDepartmentFragment.newInstance(
                                it,
                                parentDepartmentEntity,
                                { department: DataDepartmentEntity ->
                                    consumer.invoke(department)
                                    dismissAllowingStateLoss()
                                }
                            ),
                            DialogChooseDepartment::class.java.simpleName
                        )
                    })
            )
            adapter.items = listDepartment
            rcvMember.adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initSearch() {
        try {
            search.findViewById<EditText>(R.id.edtSearch).hint =
                getString(R.string.add_project_department_search_hint)
            // Clearing restores the full list at once, without the 500 ms delay used for typing.
            search.findViewById<AppCompatImageView>(R.id.ivClear).onClick {
                search.findViewById<EditText>(R.id.edtSearch).setText(null)
                listDepartment.clear()
                listDepartment.addAll(listDepartmentLocal)
                adapter.notifyDataSetChanged()
            }
            search.setOnTextChangeConsumer {
                // Filter after a short delay; matches top-level departments and their children by name
                Handler().postDelayed({
                    listDepartment.clear()
                    if (it.isEmpty()) {
                        listDepartment.clear()
                        listDepartment.addAll(listDepartmentLocal)
                    } else {
                        val temp = arrayListOf<String>()
                        listDepartmentLocal.onEach { department ->
                            if (department.departmentName?.contains(it, true) == true
                                && !temp.contains(department.departmentName)
                            ) {
                                listDepartment.add(department)
                                temp.add(department.departmentName ?: "")
                            }
                            // Only one level of children is searched; grandchildren never match.
                            department.listDepartments?.onEach { ch ->
                                if (ch.departmentName?.contains(it, true) == true
                                    && !temp.contains(ch.departmentName)
                                ) {
                                    listDepartment.add(ch)
                                    temp.add(ch.departmentName ?: "")
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }, 500).let { }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog runs, for the BottomSheetDialog theme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Remove the outside-tap listener and the bottom sheet behavior
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.window?.findViewById<View>(R.id.touch_outside)
            bottomSheet?.setOnClickListener(null)
            // With the behavior set to null, the sheet can no longer be dragged or swiped down to
            // dismiss.
            val bottomSheetBehavior =
                (dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.layoutParams as CoordinatorLayout.LayoutParams)
            bottomSheetBehavior.behavior = null
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_choose_project_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // An empty entity stands in for a missing parent, so the delegate and the picker
            // fragments receive a non-null object.
            if (parentDepartmentEntity == null)
                parentDepartmentEntity = DataDepartmentEntity()
            visible(ivClose)
            if (isFromProject)
                tvTitle.text = getString(R.string.add_project_department)
            else
                tvTitle.text = getString(R.string.select_parent_department)
            hide(ivAddUser)
            // Listeners and the recycler are wired before getDepartment, so the first result and
            // onFinish find their views ready.
            initListener()
            initRcv()
            initSearch()
            getDepartment()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
