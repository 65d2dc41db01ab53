/*
 * Drives the project member and project settings screen: each method builds a request from a fresh
 * TaskAPIClient instance, passes it to the base model's async (or asyncAddMember) with a callback,
 * and routes the outcome back to the view contract. Loading dialogs are shown either before the
 * call or from the callback's onStart, and hidden in onSuccess/onFail or onFinish. The only state
 * kept is dataDepartmentEntity, filled by getDepartmentByID. Every request goes through model?, so
 * with no model nothing is sent and no callback runs.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import com.google.gson.Gson
import com.google.gson.JsonObject

import de.greenrobot.event.EventBus

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.DeleteParam
import vn.com.cyretro.tms.entity.EDeleteType
import vn.com.cyretro.tms.entity.ProjectArchiveParam
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.ValidateInfo
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.department.DeleteProjectEntity

/**
 * Presenter bound to the view and disposable handed to BasePresenter; createModel below returns a
 * plain BaseModel for the base class.
 */
class UserInProjectPresenter(view: IUserInProjectContract.IUserInProjectView, disposable: CompositeDisposable) : BasePresenter<IUserInProjectContract.IUserInProjectView, BaseModel>(view, disposable),
    IUserInProjectContract.IUserInProjectPresenter {
    /**
     * Last department returned by getDepartmentByID. It stays null until that call succeeds, and
     * each later success overwrites it, even with null.
     */
    var dataDepartmentEntity: DataDepartmentEntity? = null

    override fun callServiceGetRoleArea(projectID: String) {
        // The first argument 2 is passed as it stands together with the project ID. Failures are
        // ignored, so the view only hears about successes.
        model?.async(this, TaskAPIClient.newInstance().getRoleArea(2,projectID), object :
            ICallbackResponse<List<RoleAreaEntity>?> {
            override fun onSuccess(response: List<RoleAreaEntity>?) {
                view.onSuccessGetRoleArea(response)
            }

            override fun onFail(error: String?) {

            }
        })
    }

    override fun callServiceDeleteMember(listMember: ArrayList<User>) {
        // Wraps the Gson-serialised list as {"ListProjectUser": [...]}, the body shape sent to the
        // delete endpoint.
        val jsObj = JsonObject()
        val element = Gson().toJsonTree(listMember)
        jsObj.add("ListProjectUser", element)
        // Result handling is delegated to MemberDeleteHandler instead of an inline callback.
        model?.async(
            this,
            TaskAPIClient.newInstance().deleteMemberProject(jsObj),
            MemberDeleteHandler()
        )
    }

    override fun callServiceUpdateMember(user: User) {
        // The single user is posted as it stands, and MemberUpdateHandler receives the response.
        model?.async(
            this,
            TaskAPIClient.newInstance().saveMemberProject(user),
            MemberUpdateHandler()
        )
    }

    override fun callServiceAddListMemberToProject(listMember: ArrayList<User>) {
        try {
            // Same ListProjectUser body as deletion, but sent through asyncAddMember, whose
            // failure string is parsed below as a JSON list of ValidateInfo.
            val jsObj = JsonObject()
            val element = Gson().toJsonTree(listMember)
            jsObj.add("ListProjectUser", element)
            model?.asyncAddMember(
                this,
                TaskAPIClient.newInstance().addMemberProject(jsObj),
                object : ICallbackResponse<List<User>?> {
                    override fun onSuccess(response: List<User>?) {
                        view.onSuccessAddMemberProject(response)
                    }

                    override fun onFail(error: String?) {
                        // The error text is converted to ArrayList<ValidateInfo> using the type
                        // from ValidateInfoListTypeToken. A null error leaves the list null, and
                        // nothing is shown.
                        val validateInfoEntity: ArrayList<ValidateInfo>? = error?.let {
                            MISACommon.convertJsonToList(
                                it,
                                ValidateInfoListTypeToken().type
                            )
                        }
                        // Only the first validation entry is used. If its additionInfo is
                        // non-null, it is forwarded to onSuccessAddMemberLicense; otherwise the
                        // failure produces no view update.
                        validateInfoEntity?.first()?.additionInfo?.apply {
                            view.onSuccessAddMemberLicense(this)
                        }
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Saves the project and reports both outcomes to the edit callbacks, without a loading dialog.
     */
    override fun callServiceAddProject(project: Project?) {
        model?.async(
            this,
            TaskAPIClient.newInstance().saveProject(project),
            object : ICallbackResponse<Project?> {
                override fun onSuccess(response: Project?) {
                    view.onSuccessEditProject(response)
                }

                override fun onFail(error: String?) {
                    view.onFailEditProject(error)
                }
            })
    }

    /**
     * Sends the same saveProject request as callServiceAddProject, but the response body is
     * discarded. A failure shows the generic ServiceError string instead of the server message.
     */
    override fun changeNameProject(project: Project) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().saveProject(project),
                object : ICallbackResponse<Project?> {
                    override fun onSuccess(response: Project?) {
                        view.onSuccessChangeNameProject()
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    // onStart and onFinish bracket the request with the loading dialog. Each calls
                    // super first, so the base callback behaviour still runs.
                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getDepartmentByID(departmentID: Int, consumer: (DataDepartmentEntity?) -> Unit) {
        try {
            // The dialog is shown before the request is dispatched and hidden in both onSuccess
            // and onFail, not in onFinish.
            view.showDialogLoading()
            model?.async(this,
                TaskAPIClient.newInstance().getDepartmentById(departmentID),
                object : ICallbackResponse<DataDepartmentEntity?> {
                    override fun onSuccess(response: DataDepartmentEntity?) {
                        view.hideDialogLoading()
                        // The result is cached before the consumer runs, so reading
                        // dataDepartmentEntity inside the consumer gives the same value. The
                        // consumer is not invoked on failure.
                        dataDepartmentEntity = response
                        consumer.invoke(response)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun changeDepartmentParent(param: DataDepartmentEntity) {
        try {
            // On failure the server's error text is shown directly. On success the only visible
            // change is the dialog closing in onFinish.
            model?.async(
                this,
                TaskAPIClient.newInstance().changeDepartmentParent(param),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {

                    }

                    override fun onFail(error: String?) {
                        view.showToastError(error)
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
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

    override fun getDetailProject(projectId: Int) {
        try {
            // No loading dialog is used here; the detail result or error goes straight to the
            // view.
            model?.async(
                this,
                TaskAPIClient.newInstance().getDetailProject(projectId),
                object : ICallbackResponse<Project?> {
                    override fun onSuccess(response: Project?) {
                        view.onSuccessProjectDetail(response)
                    }

                    override fun onFail(error: String?) {
                        view.onFailProjectDetail(error)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun callApiProjectArchive(param: ProjectArchiveParam) {
        try {
            // The nullable Boolean from the server is forwarded unchanged. Failures go to
            // onFailProjectDetail, the same view callback that getDetailProject uses.
            model?.async(
                this,
                TaskAPIClient.newInstance().projectArchive(param),
                object : ICallbackResponse<Boolean?> {
                    override fun onSuccess(response: Boolean?) {
                        view.onSuccessProjectArchive(response)
                    }

                    override fun onFail(error: String?) {
                        view.onFailProjectDetail(error)
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun deleteProject(projectId: Int) {
        try {
            // The request pairs the project ID with the PROJECT delete-type code.
            val deleteParam = DeleteParam(projectId, EDeleteType.PROJECT.code)
            view.showDialogLoading()
            model?.async(
                this,
                TaskAPIClient.newInstance().deleteProjectTask(deleteParam),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {
                        view.hideDialogLoading()
                        view.onDeleteProjectSuccess()
                        // After the view is told, a DeleteProjectEntity carrying the same ID is
                        // posted on the default EventBus for any registered subscribers. Failures
                        // post nothing.
                        EventBus.getDefault().post(DeleteProjectEntity(projectId))
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }
                })
        } catch (ex: Exception) {
            // If building or dispatching the request throws, the dialog shown above is hidden
            // here.
            view.hideDialogLoading()
            MISACommon.handleException(ex)
        }
    }

    override fun validateBeforeLeave(projectId: Int, consumer: (Boolean) -> Unit) {
        try {
            view.showDialogLoading()
            model?.async(
                this, TaskAPIClient.newInstance().validateBeforeLeaveProject(projectId),
                object : ICallbackResponse<Boolean?> {
                    override fun onSuccess(response: Boolean?) {
                        view.hideDialogLoading()
                        // A null response maps to false, so the consumer receives true only when
                        // the server returns true.
                        consumer.invoke(response ?: false)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        // Failure is reported to the consumer as false rather than dropped, and
                        // the catch block below does the same for thrown exceptions.
                        consumer.invoke(false)
                    }
                })
        } catch (ex: Exception) {
            view.hideDialogLoading()
            consumer.invoke(false)
            MISACommon.handleException(ex)
        }
    }

    override fun leaveProject(projectId: Int, consumer: () -> Unit) {
        try {
            val jsonObject = JsonObject()
            // The body is {"ProjectID": projectId}.
            jsonObject.addProperty("ProjectID", projectId)
            view.showDialogLoading()
            model?.async(
                this, TaskAPIClient.newInstance().leaveProject(jsonObject),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {
                        view.hideDialogLoading()
                        // The consumer runs only on success. On failure the dialog closes and the
                        // caller receives no callback.
                        consumer.invoke()
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
            view.hideDialogLoading()
        }
    }

}
