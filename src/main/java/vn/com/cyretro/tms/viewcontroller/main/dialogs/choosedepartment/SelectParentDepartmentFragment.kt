/*
 * Shows one level of a department tree as a list, so the user can pick the department that becomes
 * the parent. Tapping into a row opens a new instance of the same fragment for that child level
 * through openLevel. Every level shares the same parentDepartment and forwards picks to the
 * original consumer. State lives in department (the level shown) and listDepartment (the list the
 * adapter draws). reload shows department directly, or, when it is null, resolves the level from
 * the service with two chained getDepartmentById calls. Search filters only the children of the
 * shown level, by name, after a 500 ms delay.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ChooseLevelFragment

/**
 * Chọn phòng ban cha trong các phòng ban con của [department].
 * Khi không có [department]: mở đúng cấp chứa phòng ban cha đang chọn ([parentDepartment]),
 * lấy từ service theo phòng ban cha của nó
 */
class SelectParentDepartmentFragment : ChooseLevelFragment() {

    /**
     * The level whose child departments are listed. When null, getDepartmentOfParent resolves it
     * from the service, and showDepartment then stores it.
     */
    var department: DataDepartmentEntity? = null
    /**
     * The chosen parent. It is passed to the row delegate and to every deeper level, and it is the
     * starting point of the lookup when department is null.
     */
    var parentDepartment: DataDepartmentEntity? = null
    /**
     * Receives the picked department. Nested levels wrap it, so a pick made at any depth arrives
     * here.
     */
    var consumer: ((DataDepartmentEntity) -> Unit)? = null

    val adapter = MultiTypeAdapter()
    /**
     * This instance is the adapter's items list, so it is cleared and refilled in place, and each
     * change is followed by notifyDataSetChanged.
     */
    val listDepartment = arrayListOf<DataDepartmentEntity>()
    /**
     * Collects the service calls started in getDepartmentById so that onDestroy can dispose of
     * them together.
     */
    private val compositeDisposable = CompositeDisposable()

    companion object {
        fun newInstance(
            department: DataDepartmentEntity?,
            parentDepartment: DataDepartmentEntity?,
            consumer: (DataDepartmentEntity) -> Unit
        ): SelectParentDepartmentFragment {
            val fragment = SelectParentDepartmentFragment()
            fragment.department = department
            fragment.parentDepartment = parentDepartment
            fragment.consumer = consumer
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and the search box must exist before reload fills listDepartment and calls
        // notifyDataSetChanged.
        try {
            initRcv()
            initSearch()
            reload()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun reload() {
        // A level opened through newInstance with a department shows it at once. Only the first
        // level, created without one, needs the service.
        if (department == null) getDepartmentOfParent() else showDepartment(department)
    }

    private fun initRcv() {
        try {
            adapter.register(
                DataDepartmentEntity::class.java,
                SelectDepartmentDelegate(
                    null,
                    parentDepartment,
                    {
                        // the callers read the chosen department from parentID / parentName
                        consumer?.invoke(it.copy(parentID = it.departmentID, parentName = it.departmentName))
                    },
                    {
                        // The nested level gets the tapped department, so it skips the fetch. Its
                        // consumer forwards to this one, so the pick passes back up through every
                        // level.
                        openLevel(newInstance(it, parentDepartment) { selected -> consumer?.invoke(selected) })
                    })
            )
            // The adapter keeps a reference to listDepartment rather than a copy, which is why
            // later code only mutates the list.
            adapter.items = listDepartment
            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initSearch() {
        try {
            val search = requireView().findViewById<SearchViewNormal>(R.id.search)
            search.findViewById<EditText>(R.id.edtSearch).hint =
                getString(R.string.add_project_department_search_hint)
            // Clearing the text shows the full child list of the current level again.
            search.findViewById<AppCompatImageView>(R.id.ivClear).onClick {
                search.findViewById<EditText>(R.id.edtSearch).setText(null)
                showDepartment(department)
            }
            // Each text change posts its own delayed run, and earlier posts are not cancelled.
            // Typing "a" then "ab" quickly runs the filter with "a" and then with "ab", and the
            // last run decides the list.
            search.setOnTextChangeConsumer {
                val handler = Handler()
                handler.postDelayed({
                    listDepartment.clear()
                    // Filters only the direct children of the shown level, using a
                    // case-insensitive contains. "sale" matches "Sales", and a child with a null
                    // name never matches. An empty query restores all children.
                    val all = department?.listDepartments ?: arrayListOf()
                    if (it.isEmpty()) {
                        listDepartment.addAll(all)
                    } else {
                        listDepartment.addAll(all.filter { child -> child.departmentName?.contains(it, true) == true })
                    }
                    setupViewEmpty()
                    adapter.notifyDataSetChanged()
                }, 500)
                // The consumer's lambda must return Unit. The posted work happens later.
                Unit
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Stores the level first, so that later search and clear work on it. A null department gives
     * an empty title and an empty list.
     */
    private fun showDepartment(department: DataDepartmentEntity?) {
        try {
            this.department = department
            requireView().findViewById<TextView>(R.id.tvTitle).text = department?.departmentName
            listDepartment.clear()
            department?.listDepartments?.let { listDepartment.addAll(it) }
            setupViewEmpty()
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lấy phòng ban cha đang chọn, rồi phòng ban chứa nó, và hiện các phòng ban con của phòng ban đó
     */
    private fun getDepartmentOfParent() {
        // The first lookup fetches the chosen parent itself and the second fetches that parent's
        // own parent, whose children include the chosen one.
        getDepartmentById(parentDepartment?.departmentID) { current ->
            if (current.parentID != null) {
                getDepartmentById(current.parentID) { showDepartment(it) }
            } else {
                // A chosen department without a parentID is a root. A wrapper named after it,
                // whose only child is that department, stands in as the level to show.
                showDepartment(DataDepartmentEntity(
                    departmentName = current.departmentName,
                    listDepartments = arrayListOf(current)
                ))
            }
        }
    }

    /**
     * Runs the request inside compositeDisposable and reports back only while the fragment is
     * added. A null response, or a response arriving after detach, goes to setupViewEmpty instead
     * of onSuccess.
     */
    private fun getDepartmentById(id: Int?, onSuccess: (DataDepartmentEntity) -> Unit) {
        BaseModel().async(
            compositeDisposable,
            TaskAPIClient.newInstance().getDepartmentById(id),
            object : ICallbackResponse<DataDepartmentEntity> {
                override fun onSuccess(response: DataDepartmentEntity?) {
                    if (response != null && isAdded) {
                        onSuccess(response)
                    } else {
                        setupViewEmpty()
                    }
                }

                override fun onFail(error: String?) {
                    if (isAdded) {
                        // On failure the empty view is shown, with a toast carrying the service
                        // error, or the generic ServiceError text when the error is null.
                        setupViewEmpty()
                        context?.let { MISACommon.showToastError(it, error ?: getString(R.string.ServiceError)) }
                    }
                }
            }
        )
    }

    /**
     * A non-empty list shows swipeLayout and hides lnEmpty. An empty list only shows lnEmpty and
     * leaves swipeLayout's visibility as it was.
     */
    private fun setupViewEmpty() {
        try {
            if (listDepartment.isNotEmpty()) {
                requireView().findViewById<View>(R.id.swipeLayout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending requests from calling back into a destroyed fragment.
        compositeDisposable.dispose()
    }
}
