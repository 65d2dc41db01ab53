/*
 * Builds paged user-search requests for picking people to add to a project or department, and
 * loads the organization list used to narrow that search. Both search methods build the same
 * request: a filter leaving out the cached current user and an optional organization-code filter,
 * each Base64-encoded, wrapped with the search text into SearchUserParams. The request runs
 * through the model's async call. On success the view's search spinner is hidden, and the view
 * gets either the non-empty page or a no-data signal. getOrganization shows a loading dialog and
 * closes it before handing the result to the view.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import android.util.Base64

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.SearchUserParams
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * Class hiển thị danh sách user để chọn vào bộ phận, dự án
 */
class AddMemberToDepartmentPresenter(view: IAddMemberToDepartmentContract.IAddMemberToDepartmentView, disposable: CompositeDisposable) :
        BasePresenter<IAddMemberToDepartmentContract.IAddMemberToDepartmentView, BaseModel>(view, disposable),
        IAddMemberToDepartmentContract.IAddMemberToDepartmentPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * hàm lấy danh sách thành viên trong project hoặc hệ thống
     *
     * @param name: key tìm kiếm
     * @param currentID : id dự án
     * @param organization : đơn vị
     */
    override fun getActiveUser(name: String, currentID: Int, isAddUserNotInSystem: Boolean, organization: OrganizationEntity?,pageIndex : Int) {
        try {
            // JSON rule excluding the cached user. For example, userID 42 gives
            // [["UserID","<>","42"]], so the server can leave that user out of the results.
            var filter = "[[\"UserID\",\"<>\",\"${MISACommon.getCacheUser().userID}\"]]".toByteArray()
            var filterOrg: ByteArray? = null
            // With no organization, filterOrg stays null and filterOrganizationID is sent as null,
            // so the results are not narrowed by organization.
            if (organization != null) {
                var misaCode = organization.MISACode
                // Matches codes that begin with the chosen code, e.g. "01" also matches "0102".
                filterOrg = "[\"MisaCode\",\"startswith\",\"$misaCode\"]".toByteArray()
            }
            // Both filters are sent Base64-encoded rather than as raw JSON.
            var filterEncoded = Base64.encodeToString(filter, Base64.DEFAULT)
            var filterOrgEncoded = filterOrg?.let { Base64.encodeToString(it, Base64.DEFAULT) }
            // Page size is fixed at 10 and pageIndex comes from the caller. sortKey is a fixed
            // pre-encoded value passed unchanged.
            var baseParams = BaseParams(
                pageSize = 10, filterOrganizationID = filterOrgEncoded,
                filterExcepUserID = filterEncoded,
                sortKey = "W3sic2VsZWN0b3IiOiJGdWxsTmFtZSIsImRlc2MiOiJmYWxzZSJ9XQ==", pageIndex = pageIndex
            )
            var searchUserParams = SearchUserParams(name, baseParams)
            // With model?.async, no request is made if model is null.
            model?.async(this,
                TaskAPIClient.newInstance().getProjectActiveUser(
                    searchUserParams, currentID, isAddUserNotInSystem
                ), object : ICallbackResponse<BaseListResponse<Member>> {
                    override fun onSuccess(response: BaseListResponse<Member>?) {
                        view.hideLoadingSearch()
                        // A missing or empty page, including a later page with no rows, shows the
                        // no-data view.
                        if (response?.pageData != null && response.pageData!!.size > 0) {
                            // The same page is passed twice: first stored, then displayed.
                            view.setListDepartmentUser(response.pageData)
                            view.displayAllMember(response.pageData!!)
                        } else {
                            view.displayViewNodata()
                        }
                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (ex: Exception) {
            // Errors thrown while the request is being built go to the shared handler instead of
            // reaching the caller.
            MISACommon.handleException(ex)
        }

    }

    /**
     * hàm lấy thành viên trong bộ phận/hoặc tất cả thành viên
     *
     * @param name :key tìm kiếm
     * @param departmentID : id bộ phận
     * @param organization :đơn vị
     */
    override fun getDepartmentActiveUser(name: String, departmentID: Int, isAddUserNotInSystem: Boolean, organization: OrganizationEntity?, pageIndex: Int) {
        try {

            var filter = "[[\"UserID\",\"<>\",\"${MISACommon.getCacheUser().userID}\"]]".toByteArray()

            var filterOrg: ByteArray? = null
            if (organization != null) {
                var misaCode = organization.MISACode
                // Unlike getActiveUser, this strips newlines from the filter text before encoding,
                // including any inside the code.
                filterOrg = "[\"MisaCode\",\"startswith\",\"$misaCode\"]".replace("\n", "").toByteArray()
            }
            var filterEncoded = Base64.encodeToString(filter, Base64.DEFAULT)
            var filterOrgEncoded = filterOrg?.let { Base64.encodeToString(it, Base64.DEFAULT) }
            var baseParams = BaseParams(
                pageSize = 10, filterOrganizationID = filterOrgEncoded,
                filterExcepUserID = filterEncoded,
                sortKey = "W3sic2VsZWN0b3IiOiJGdWxsTmFtZSIsImRlc2MiOiJmYWxzZSJ9XQ==", pageIndex = pageIndex
            )
            var searchUserParams = SearchUserParams(name, baseParams)
            // Uses the department endpoint with departmentID in place of a project ID. The
            // response is handled as in getActiveUser.
            model?.async(this,
                TaskAPIClient.newInstance().getDepartmentActiveUser(
                    searchUserParams, departmentID,isAddUserNotInSystem
                ), object : ICallbackResponse<BaseListResponse<Member>> {
                    override fun onSuccess(response: BaseListResponse<Member>?) {
                        view.hideLoadingSearch()
                        if (response?.pageData != null && response.pageData!!.size > 0) {
                            view.setListDepartmentUser(response.pageData)
                            view.displayAllMember(response.pageData!!)
                        } else {
                            view.displayViewNodata()
                        }
                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }


    }

    override fun getOrganization() {
        // The dialog opens before the request, and both callbacks close it.
        view.showDialogLoading()
        model?.async(
            this,
            TaskAPIClient.newInstance().getOrganization(),
            object : ICallbackResponse<ArrayList<OrganizationEntity>> {
                override fun onSuccess(response: ArrayList<OrganizationEntity>?) {
                    view.hideDialogLoading()
                    view.getOrganizationSuccess(response)
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    // Failure is reported through the success callback with null, so the view must
                    // treat null as having no organizations.
                    view.getOrganizationSuccess(null)
                }
            }
        )
    }
}
