/*
 * Shows a member list built from the presenter's sample data and switches between a normal mode
 * and a selection mode. A long press on a row starts selection mode. The row is marked selected,
 * the toolbar's right text becomes cancel and its left icon is hidden. The lnDecentralization
 * panel also replaces the tvAddMember label. cancelAction undoes each of those view changes and
 * clears isSelect on every row. It runs from tvCancel, or from the toolbar's right text while
 * isChoose is true. Every step finds its views through requireView(), so the setup in initView
 * needs the fragment's view to exist already.
 */
package vn.com.cyretro.tms.viewcontroller.department.addmember

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.viewcontroller.department.adapter.AddRoleMemberAdapter
import android.view.View

class AddMemberFragment : BaseFragment<AddMemberPresenter>(), IAddMenberContact.IAddMemberView {
    companion object {
        fun newInstance(): AddMemberFragment {
            return AddMemberFragment()
        }
    }

    /**
     * Set in initRecyclerView; if that throws before assignment, later uses of adapter fail and
     * end up in the catch blocks.
     */
    lateinit var adapter: AddRoleMemberAdapter
    /**
     * Becomes true on the first long press and gates the toolbar's right-text action.
     */
    var isChoose:Boolean=false
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_member
    }

    override fun getPresenter(): AddMemberPresenter {
        // Builds the presenter around this view and the fragment's compositeDisposable.
        return AddMemberPresenter(this, compositeDisposable)
    }

    override fun initView(view: View) {

        try {
            initRecyclerView()
            requireView().findViewById<CustomToolbar>(R.id.toolbar).onClickListener = object :CustomToolbar.OnClickListener{
                override fun actionClickLeft() {
                    super.actionClickLeft()
                    // The left icon closes the whole host activity, not just this fragment.
                    activity!!.finish()
                }

                override fun actionClickTextRight() {
                    super.actionClickTextRight()
                    if(isChoose){
                        cancelAction()
                    }
                }

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @OnClick(
            R.id.tvDocumentary,
            R.id.tvCancel,
            R.id.tvEmote
    )
    fun onClickView(view: View) {
        when (view.id) {
            R.id.tvCancel -> {
                cancelAction()
            }
        }

    }

    private fun cancelAction(){
        try {
            requireView().findViewById<LinearLayout>(R.id.lnDecentralization).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAddMember).visibility = View.VISIBLE
            requireView().findViewById<CustomToolbar>(R.id.toolbar).setTextRight(getString(R.string.choose))
            requireView().findViewById<CustomToolbar>(R.id.toolbar).setVisibilityIvLeft(View.VISIBLE)
            // These rows are the same objects the adapter draws, so clearing the flag and then
            // notifying redraws every row as unselected.
            for (member in adapter.data){
                member.isSelect=false
            }
            adapter.notifyDataSetChanged()
        }catch (e:Exception){
            MISACommon.handleException(e)
        }
    }
    private fun initRecyclerView() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).apply {
                layoutManager = LinearLayoutManager(this@AddMemberFragment.context)
                setHasFixedSize(true)
            }
            adapter = AddRoleMemberAdapter(requireContext(), mPresenter.DataDummyEntity())
            adapter.onLongClickHover = object : AddRoleMemberAdapter.OnLongClickHover {
                override fun onLongClickHover(entity: AddMemberEntity, mData: ArrayList<AddMemberEntity>, position: Int) {
                    requireView().findViewById<CustomToolbar>(R.id.toolbar).setTextRight(getString(R.string.cancel))
                    requireView().findViewById<CustomToolbar>(R.id.toolbar).setVisibilityIvLeft(View.INVISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.lnDecentralization).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvAddMember).visibility = View.GONE
                    isChoose=true
                    // Only the long-pressed entity changes here, so rows selected earlier stay
                    // selected, and the full redraw shows the new state.
                    entity.isSelect=true
                    adapter.isLongClick = false
                    adapter.notifyDataSetChanged()
                }

            }
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
