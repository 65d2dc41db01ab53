/*
 * Lets the user pick one role for a batch of members and hands the updated members back through
 * EventBus. The arguments bundle carries the members and roles as JSON plus a screen type;
 * getDataBundle decodes them, then initRcv builds the member list and role list from that state.
 * The current role lives in two places, the isCheck flags on each RoleAreaEntity and the
 * currentRole field, and next() trusts the flags first. next() writes the chosen role onto every
 * member except the cached current user, posts a department or project event chosen by the screen
 * type, and leaves the screen.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_decentralize_member_department.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.eventbus.AddMemberInDepartmentEvent
import vn.com.cyretro.tms.eventbus.AddMemberInProjectEvent
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.department.adapter.RoleAreaAdapter

/**
 * Description : Phân quyền thành viên trong phòng ban
 */
class DecentralizeMemberInDepart : BaseFragment<IDecentralizeMemberInDepartContract.IDecentralizeMemberInDepartPresenter>(),
    IDecentralizeMemberInDepartContract.IDecentralizeMemberInDepartView {

    /**
     * Members shown in rvData and sent on in next(); getDataBundle replaces it with a fresh list
     * whenever arguments exist, and row deletes remove entries from it.
     */
    var items: ArrayList<Member> = arrayListOf()
    private lateinit var multitypeAdapter: MultiTypeAdapter
    /**
     * Screen type; "TYPE_DEPARTMENT" and "TYPE_PROJECT" pick the labels and the event in next(),
     * and any other value takes the onBackPressed branch.
     */
    lateinit var currentString: String
    override fun getLayoutId(): Int = R.layout.fragment_decentralize_member_department

    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            // Must run before initRcv, which reads currentString and mListRole.
            getDataBundle()
            initRcv()
            rbAdmin.isChecked = true
            multitypeAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Làm mới adapter
     */
    private fun initRcv() {
        try {
            multitypeAdapter = MultiTypeAdapter()
            // Deleting a row removes it from items by position and notifies only that removal.
            multitypeAdapter.register(Member::class.java, MemberBinder(true, object : MemberBinder.IItemCallback {
                override fun onDelete(pos: Int) {
                    items.removeAt(pos)
                    multitypeAdapter.notifyItemRemoved(pos)
                }
            }))
            multitypeAdapter.items = items
            rvData.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            rvData.adapter= multitypeAdapter
            // The department screen hides the limit option and uses department labels; every other
            // type shows all three project labels.
            if (currentString == "TYPE_DEPARTMENT"){
                tvLimit.visibility = View.GONE
                rbLimit.visibility = View.GONE
                tvAdmin.text = getString(R.string.department_admin)
                tvMember.text = getString(R.string.department_member)
            }else{
                tvLimit.visibility = View.VISIBLE
                rbLimit.visibility = View.VISIBLE
                tvLimit.text = getString(R.string.project_limit)
                tvAdmin.text = getString(R.string.project_admin)
                tvMember.text = getString(R.string.project_member)
            }
            roleAreaAdapter = RoleAreaAdapter(mActivity,roleAreaListener)
            rcvRole.layoutManager = LinearLayoutManager(mActivity)
            rcvRole.adapter = roleAreaAdapter
            // Fallback selection only: with three unchecked roles, index 1 becomes checked.
            // currentRole is not changed here, so next() finds this role through its flag.
            if (mListRole.size > 1 && mListRole.none { it.isCheck }) mListRole[1].isCheck = true

            roleAreaAdapter.setNewData(mListRole)
        }catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Lấy dữ liệu từ bundle truyền sang
     */
    private fun getDataBundle(){
        try {
            arguments?.let { bundle ->
                items = arrayListOf()
                // Stays empty when the bundle has no LIST_ROLE_AREA, as with the two-argument
                // newBundle.
                mListRole = arrayListOf()
                val json = bundle.getString(LIST_MEMBER)
                var list: ArrayList<Member>? = null
                if (json == null) {
                    list = null
                } else {
                    val listType: TypeToken<ArrayList<Member>> = object : TypeToken<ArrayList<Member>>() {}
                    // The TypeToken keeps the generic element type so the JSON decodes into Member
                    // objects.
                    list = MISACommon.convertJsonToList<Member>(json, listType.type)
                }
                list?.let { items.addAll(it) }
                val roleJson = bundle.getString("LIST_ROLE_AREA")
                var listRole: ArrayList<RoleAreaEntity>? = null
                if (roleJson == null) {
                    listRole = null
                } else {
                    val listType: TypeToken<ArrayList<RoleAreaEntity>> =
                        object : TypeToken<ArrayList<RoleAreaEntity>>() {}
                    listRole = MISACommon.convertJsonToList<RoleAreaEntity>(roleJson, listType.type)
                }
                listRole?.let {
                    mListRole.addAll(it)
                }
                // Default selection is a system role whose dictionaryKey is 2; every other entry
                // is unchecked. If several entries match, each is flagged and currentRole ends on
                // the last, while next() later takes the first flagged one.
                if (mListRole.isNotEmpty()){
                    var isSelect = false
                    for (roleAreaEntity in mListRole){
                        if (roleAreaEntity.dictionaryKey == 2 && roleAreaEntity.isSystem!! ){
                            roleAreaEntity.isCheck = true
                            currentRole = roleAreaEntity
                            isSelect = true
                        }else{
                            roleAreaEntity.isCheck = false
                        }
                    }
                    // No match, so the first role becomes both checked and current.
                    if (!isSelect){
                        mListRole[0].isCheck = true
                        currentRole = mListRole[0]
                    }
                }
                // A missing key gives "TYPE_PROJECT".
                currentString = bundle.getString("TYPE_CURRENT_SCREEN", "TYPE_PROJECT")

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Both the close icon and the cancel text end the host activity without posting anything.
     */
    @OnClick(R.id.ibClose, R.id.tvCancel)
    fun close(){
        mActivity.finish()
    }

    @OnClick(R.id.tvForward)
    fun next(){
        try {
            // The first flagged role wins. If none is flagged, currentRole keeps whatever the
            // listener or getDataBundle last set.
            for (roleAreaEntity in mListRole) {
                if (roleAreaEntity.isCheck){
                    currentRole = roleAreaEntity
                    break
                }
            }
            // An empty member list posts nothing and leaves the screen open.
            if (items.size > 0) {
                items.forEach {
                    // The signed-in user, matched by userID against AppPreferences.cacheUser,
                    // keeps their existing role.
                    if (it.userID != AppPreferences.cacheUser.userID) {
                        it.roleID = currentRole.roleID
                        it.roleName = currentRole.roleName
                        it.roleCode = currentRole.roleCode
                        it.roleType = currentRole.roleType
                        it.state = 1
                    }
                }
                // The event type matches the screen type; both named types finish the activity
                // after posting.
                if (currentString == "TYPE_DEPARTMENT"){
                    val flag = AddMemberInDepartmentEvent(items)
                    EventBus.getDefault().post(flag)
                    mActivity.finish()
                }else if (currentString == "TYPE_PROJECT"){
                    val flag = AddMemberInProjectEvent(items)
                    EventBus.getDefault().post(flag)
                    mActivity.finish()
                }else{
                    // For any other screen type, this goes back first and then posts the project
                    // event.
                    mActivity.onBackPressed()
                    val flag = AddMemberInProjectEvent(items)
                    EventBus.getDefault().post(flag)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        private const val LIST_MEMBER = "LIST_MEMBER"

        /**
         * Encodes members as JSON and the screen type; no role list, so the fragment shows no
         * roles.
         */
        fun newBundle(list: ArrayList<Member>, currentString: String): Bundle {
            val bundle = Bundle()
            bundle.putString(LIST_MEMBER, Gson().toJson(list))
            bundle.putString("TYPE_CURRENT_SCREEN", currentString)
            return bundle
        }

        /**
         * Same as the two-argument form, plus the role list under the key that getDataBundle
         * reads.
         */
        fun newBundle(list: ArrayList<Member>,currentString: String,listRoleArea: ArrayList<RoleAreaEntity>): Bundle {
            val bundle = Bundle()
            bundle.putString(LIST_MEMBER, Gson().toJson(list))
            bundle.putString("TYPE_CURRENT_SCREEN", currentString)
            bundle.putString("LIST_ROLE_AREA", Gson().toJson(listRoleArea))
            return bundle
        }

        /**
         * Sets the fields directly instead of using arguments; with no arguments, getDataBundle
         * leaves them unchanged. currentRole then stays unset until a role is tapped or next()
         * finds a flagged one.
         */
        fun newInstance(list: ArrayList<Member>, currentString: String,listRoleArea: ArrayList<RoleAreaEntity>) :
                DecentralizeMemberInDepart {
            val decentralizeMemberInDepart = DecentralizeMemberInDepart()
            decentralizeMemberInDepart.items = list
            decentralizeMemberInDepart.currentString = currentString
            decentralizeMemberInDepart.mListRole = listRoleArea

            return decentralizeMemberInDepart
        }
    }

    private lateinit var roleAreaAdapter: RoleAreaAdapter
    lateinit var mListRole: ArrayList<RoleAreaEntity>
    private lateinit var currentRole:RoleAreaEntity
    /**
     * A tapped role becomes currentRole, but next() still prefers the first entry whose isCheck
     * flag is set.
     */
    private val roleAreaListener = object : RoleAreaAdapter.ItemListener{
        override fun onClickItem(entity: RoleAreaEntity) {
            currentRole = entity
        }

    }

    override fun getPresenter(): IDecentralizeMemberInDepartContract.IDecentralizeMemberInDepartPresenter {
        // Passes this view and compositeDisposable to the presenter.
        return DecentralizeMemberInDepartPresenter(this, compositeDisposable)
    }
}
