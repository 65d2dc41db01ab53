/*
 * Loads department data from TaskAPIClient through the model's async call and passes the results
 * to the view. The loading dialog is shown before each request and hidden in both onSuccess and
 * onFail. One request looks up a department's title by ID. The other stores the department's
 * users, sorted by role, for the view.
 */
package vn.com.cyretro.tms.viewcontroller.department

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class DepartmentPresenter(view: IDepartmentContact.IDepartmentView, disposable: CompositeDisposable) : BasePresenter<IDepartmentContact.IDepartmentView, BaseModel>(view, disposable), IDepartmentContact.IDepartmentPresenter {
    /**
     * Null until getDepartmentByID succeeds with a non-empty user list. After that it holds that
     * response's list, sorted by roleType.
     */
    var listMemberInDepartment: ArrayList<Member>? = null

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllDepartmentAndProjectOfThose(departmentID: Int?, callback: DepartmentFragment.ILoadProjectInDepartmentCallback) {
        try {
            view.showDialogLoading()
            val searchProjectParam = SearchProjectParam("", -1)

            model?.async(this, TaskAPIClient.newInstance().getAllDepartmentAndProjectOfThose(searchProjectParam), object : ICallbackResponse<DepartmentResponse> {
                override fun onSuccess(response: DepartmentResponse?) {
                    view.hideDialogLoading()
                    response?.let {
                        // The elvis binds tighter than >, so a null departments list counts as
                        // size 0 and falls through to onNoData.
                        if (response.departments?.size ?: 0 > 0) {
                            response.departments?.forEach { department ->
                                if (department?.departmentID == departmentID) {
                                    department?.let {
                                        it.departmentName?.let { title -> view.setTitleDepartment(title) }
                                    }
                                    // forEach is inline, so this returns from onSuccess itself and
                                    // skips onNoData. A match counts even when its name is null
                                    // and no title is set.
                                    return
                                }
                            }
                        }
                        view.onNoData()
                    }
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getDepartmentByID(id: Int) {
        try {
            view.showDialogLoading()
            model?.async(this, TaskAPIClient.newInstance().getDepartmentById(id), object : ICallbackResponse<DataDepartmentEntity> {
                override fun onSuccess(response: DataDepartmentEntity?) {
                    view.hideDialogLoading()
                    response?.let {
                        // A null or empty user list leaves listMemberInDepartment unchanged and
                        // skips the toolbar validation.
                        if (response.listDepartmentUser.isNullOrEmpty()) return
                        // Sorts the response's own list in place by ascending roleType, so roles
                        // 3,1,2 become 1,2,3.
                        response.listDepartmentUser?.sortWith{a,b ->
                            a.roleType!!.compareTo(b.roleType!!)
                        }
                        listMemberInDepartment = response.listDepartmentUser
                        // Runs only after the list is stored, so the view sees the new
                        // listMemberInDepartment when it reacts.
                        view.validateButtonToolbarRight()
                    }
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
