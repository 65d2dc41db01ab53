/*
 * Drives a department member screen by turning each view request into a server call through
 * model.async, or asyncAddMember for adding members, with a callback that hides the loading dialog
 * and hands the result to the view or to a caller-supplied lambda. getDepartmentByID keeps the
 * fetched entity in dataDepartmentEntity, and save later reuses it. When save runs after a fetch,
 * it sends the fetched entity with its member list and name replaced. Without a fetch, save builds
 * a new entity. Every call is skipped when model is null, because each one goes through model?.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.LeaveDepartChild
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.ValidateInfo
import vn.com.cyretro.tms.entity.department.BodyListDepartmentUser
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.IMemberInDepartContract.IMemberInDepartPresenter
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.IMemberInDepartContract.IMemberInDepartView

class MemberInDepartPresenter(view: IMemberInDepartView, disposable: CompositeDisposable) : BasePresenter<IMemberInDepartView, BaseModel>(view, disposable), IMemberInDepartPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /*
* dữ liệu phòng ban ghi nhận
* */
    var dataDepartmentEntity : DataDepartmentEntity? = null
    /**
     * Stores the whole response before sorting, so dataDepartmentEntity ends up holding the sorted
     * member list. The view is updated only when the response and its member list are non-null and
     * the list has at least one member.
     */
    override fun getDepartmentByID(id: Int) {
        try {
            view.showDialogLoading()
            model?.async(
                this,
                TaskAPIClient.newInstance().getDepartmentById(id),
                object : ICallbackResponse<DataDepartmentEntity> {
                    override fun onSuccess(response: DataDepartmentEntity?) {
                        view.hideDialogLoading()
                        response?.let {
                            // sắp xếp danh sách thành viên theo thứ tự chức vụ
                            dataDepartmentEntity = it
                            it.listDepartmentUser?.let { listDept->
                                if (!listDept.isNullOrEmpty()){
                                    // Sorts in place by roleType in ascending order: role types 3,
                                    // 1, 2 come out as 1, 2, 3. Because the list is mutated rather
                                    // than copied, the stored entity sees the same order.
                                    listDept.sortWith { o1, o2 ->
                                        o1.roleType!!.compareTo(o2.roleType!!)
                                    }
                                    view.displayMemberInDepartment(listDept)
                                }
                            }
                        }
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Reports the outcome only through subCode. On success it passes null. On a sub-code response
     * it passes the server's code, or 1 when that code is null. A plain onFail calls neither
     * subCode nor hideDialogLoading.
     */
    override fun deleteDepartment(departmentId: Int, subCode: (Int?) -> Unit) {
        try {
            view.showDialogLoading()
            model?.async(
                this,
                TaskAPIClient.newInstance().deleteDepartment(departmentId),
                object : ICallbackResponse<Any> {
                    override fun handleSubCode(subCodeError: Int?) {
                        view.hideDialogLoading()
                        // Substitutes 1 for a missing code, so the caller can tell any sub-code
                        // response apart from success, which is the only case that passes null.
                        subCode.invoke(subCodeError ?: 1)
                    }

                    override fun onSuccess(response: Any?) {
                        view.hideDialogLoading()
                        subCode.invoke(null)
                    }

                    override fun onFail(error: String?) {
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
            view.hideDialogLoading()
        }
    }

    /**
     * Sends a JSON body of the form {"DepartmentID": department}. consumer runs only on success,
     * so the caller learns nothing on failure apart from the dialog being hidden.
     */
    override fun leaveDepartment(department: Int, consumer: () -> Unit) {
        try {
            val body : JsonObject = JsonObject()
            body.addProperty("DepartmentID",department)
            view.showDialogLoading()
            model?.async(
                this,
                TaskAPIClient.newInstance().leaveDepartment(body),
                object : ICallbackResponse<Any> {

                    override fun onSuccess(response: Any?) {
                        view.hideDialogLoading()
                        consumer.invoke()
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
            view.hideDialogLoading()
        }

    }
    /**
     * consumer is called in every path that gets a callback. It receives the server's list on
     * success, and null on failure or on an exception thrown while starting the call. A null
     * response on success therefore looks the same to the caller as a failure.
     */
    override fun validateBeforeLeave(department: Int,consumer: (ArrayList<LeaveDepartChild>?) -> Unit) {
        try {
            view.showDialogLoading()
            model?.async(
                this,
                TaskAPIClient.newInstance().validateBeforeLeaveDepartment(department),
                object : ICallbackResponse<ArrayList<LeaveDepartChild>> {

                    override fun onSuccess(response: ArrayList<LeaveDepartChild>?) {
                        view.hideDialogLoading()
                       consumer.invoke(response)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        consumer.invoke(null)
                    }
                }
            )
        } catch (ex: Exception) {
            view.hideDialogLoading()
            consumer.invoke(null)
            MISACommon.handleException(ex)
        }

    }
    /**
     * Shows and hides the loading dialog in onStart and onFinish instead of around the call. Its
     * visibility therefore follows the callback lifecycle that model.async drives. Failures appear
     * as an error toast, and success triggers nothing.
     */
    override fun changeDepartmentParent(param: DataDepartmentEntity) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().changeDepartmentParent(param), object :
                ICallbackResponse<Any> {
                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onSuccess(response: Any?) {

                }

                override fun onFail(error: String?) {
                    view.showToastError(error)
                }

                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }
    /**
     * Runs without a loading dialog. Only failures reach the view, through onFail, and success is
     * silent.
     */
    override fun deleteMemberInDepartment(body: BodyListDepartmentUser){

        try {
            model?.async(
                this, TaskAPIClient.newInstance().deleteUserDepartment(body), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                }
                override fun onFail(error: String?) {
                    view.onFail(error)
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Unlike its siblings, this call is not wrapped in try/catch, so an exception thrown while
     * building the request propagates to the caller.
     */
    override fun updateMemberInDepartment(body: ListDepartmentUserEntity){
        model?.async(
            this, TaskAPIClient.newInstance().updateDepartmentUserapi(body), object : ICallbackResponse<Any> {
            override fun onSuccess(response: Any?) {
            }
            override fun onFail(error: String?) {
                view.onFail(error)
            }
        })
    }
    /**
     * Successful responses go to onSuccessActionMember with the added members.
     */
    override fun addMemberInDepartment(body: BodyListDepartmentUser){

        try {
            model?.asyncAddMember(
                this, TaskAPIClient.newInstance().addListDepartmentUserapi(body), object : ICallbackResponse<ArrayList<Member>> {
                override fun onSuccess(response: ArrayList<Member>?) {
                    view.onSuccessActionMember(response)
                }

                // Treats the error text as a JSON array of ValidateInfo. The additionInfo of the
                // first entry is passed to onSuccessAddMemberLicense. If the text is null, or the
                // conversion or field yields null, nothing reaches the view.
                override fun onFail(errorCode: String?) {

                    errorCode?.let {
                        val type = ValidateInfoListTypeToken().type
                        var info :  ArrayList<ValidateInfo>? = MISACommon.convertJsonToList(it, type)
                        info?.first()?.additionInfo?.let {
                            view.onSuccessAddMemberLicense(it)
                        }
                    }

                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Passes 1 as the first argument of getRoleArea together with the department id. The result
     * goes straight to onSuccessGetRoleArea, and failures are ignored.
     */
    override fun callServiceGetRoleArea(departmentID: String){
        model?.async(this,
            TaskAPIClient.newInstance().getRoleArea(1, departmentID),
            object : ICallbackResponse<List<RoleAreaEntity>> {
                override fun onSuccess(response: List<RoleAreaEntity>?) {
                    view.onSuccessGetRoleArea(response)

                }

                override fun onFail(error: String?) {

                }

            })
    }
    /**
     * Reuses the entity from getDepartmentByID when one exists, so any fields it carries are sent
     * along with the new member list. Otherwise it starts from an empty DataDepartmentEntity.
     */
    override fun save(list: ArrayList<Member>, departmentName: String?) {
        try {
            view.showDialogLoading()

            if (dataDepartmentEntity == null) {
                dataDepartmentEntity =  DataDepartmentEntity()
            }
            // Overwrites the member list, sets state to 2 and replaces the name, even when
            // departmentName is null.
            dataDepartmentEntity?.apply {
                this?.listDepartmentUser = list
                this?.state= 2
                this?.departmentName = departmentName
            }
            model?.async(
                this,
                TaskAPIClient.newInstance().saveDepartment(dataDepartmentEntity),
                object : ICallbackResponse<DataDepartmentEntity> {
                    override fun onSuccess(response: DataDepartmentEntity?) {
                        view.hideDialogLoading()
                        // Reports the name from the local entity, meaning the departmentName
                        // argument, rather than anything in the server response.
                        view.saveDepartmentSuccess(dataDepartmentEntity?.departmentName)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
