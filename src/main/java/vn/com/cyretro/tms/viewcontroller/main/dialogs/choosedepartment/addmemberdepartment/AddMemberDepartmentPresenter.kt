/*
 * Presenter that loads the data for adding members to a department: it pages through active users
 * with a search name, fetches the roles allowed for the add, and loads the organizations. Each
 * request goes through the model's async call with a callback that forwards the result to the
 * view. The user search and the organization load both close the loading dialog on success and on
 * failure, but only the organization load opens it.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.addmemberdepartment

import android.util.Base64
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.SearchUserParams
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class AddMemberDepartmentPresenter(
    view: IAddMemberDepartmentContact.IAddMemberDepartmentView,
    disposable: CompositeDisposable
) : BasePresenter<IAddMemberDepartmentContact.IAddMemberDepartmentView, BaseModel>(view, disposable),
    IAddMemberDepartmentContact.IAddMemberDepartmentPresenter {


    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getDepartmentActiveUser(
        name: String,
        organization: OrganizationEntity?,
        pageIndex: Int
    ) {
        try {
            // Filter of the form [[field, op, value]] that excludes the cached user; for user id 7
            // it reads [["UserID","<>","7"]]. It is sent Base64-encoded with the DEFAULT flag,
            // which wraps lines.
            val userFilter = "[[\"UserID\",\"<>\",\"${MISACommon.cacheUser.userID}\"]]"
            val userFilterBase64 = Base64.encodeToString(userFilter.toByteArray(), Base64.DEFAULT)
            // The area filter keeps users whose code starts with the organization's code. Newlines
            // are stripped before encoding. Without an organization it stays null, so results are
            // not limited to an area.
            val orgFilterBase64 = if (organization != null) {
                Base64.encodeToString(
                    "[\"MisaCode\",\"startswith\",\"${organization.MISACode}\"]".replace(
                        "\n",
                        ""
                    ).toByteArray(), Base64.DEFAULT
                )
            } else null
            // Sort value is already encoded and is sent unchanged.
            val sortOrder = "W3sic2VsZWN0b3IiOiJGdWxsTmFtZSIsImRlc2MiOiJmYWxzZSJ9XQ=="
            // Page size is fixed at 20, so the caller's pageIndex steps through results in blocks
            // of 20.
            val params = BaseParams(
                filterArea = orgFilterBase64,
                pageIndex = pageIndex,
                filterUser = userFilterBase64,
                sort = sortOrder,
                pageSize = 20,

                )
            val searchUserParams = SearchUserParams(name, params)
            getModel()?.async(this, TaskAPIClient.newInstance().getActiveUsers(searchUserParams),
                object : ICallbackResponse<BaseListResponse<Member>> {
                    // The error text is dropped, and a failed request shows the same no-data view
                    // as an empty page.
                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        view.displayViewNoData()
                    }

                    override fun onSuccess(data: BaseListResponse<Member>?) {
                        view.hideDialogLoading()
                        // A null response or an empty page goes to the no-data view.
                        if (!data?.pageData.isNullOrEmpty()) {
                            // The current user is not offered as a member to add
                            data?.pageData?.removeIf { it.userID == AppPreferences.cacheUser.userID }
                            // If removing the user empties the page, the empty list is still
                            // passed on instead of showing no-data.
                            view.setListDepartmentUser(data?.pageData)
                            view.displayAllMember(data?.pageData)
                        } else {
                            view.displayViewNoData()
                        }

                    }
                })
        } catch (ex: Exception) {
            // Only exceptions thrown while building or starting the request are handled here.
            // Callback errors are not.
            MISACommon.handleException(ex)
        }
    }

    override fun getListDepartmentPermissionAdd() {

        try {
            getModel()?.async(this,
                TaskAPIClient.newInstance().getListDepartmentPermissionAdd(0, false),
                object : ICallbackResponse<DepartmentResponse> {

                    override fun onSuccess(data: DepartmentResponse?) {

                        view.onSuccessListRole(data?.listRole)
                    }

                    // Failure is ignored, so the view gets no role list and no signal.
                    override fun onFail(error: String?) {
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getOrganization() {
        view.showDialogLoading()
        getModel()?.async(this@AddMemberDepartmentPresenter,
            TaskAPIClient.newInstance().getOrganization(),
            object : ICallbackResponse<ArrayList<OrganizationEntity>> {
                override fun onSuccess(data: ArrayList<OrganizationEntity>?) {
                    view.hideDialogLoading()
                    view.getOrganizationSuccess(data)
                }

                // Failure reuses the success method with null, so the view must treat null as an
                // error.
                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    view.getOrganizationSuccess(null)
                }
            })
    }
}
