/*
 * Shows a list of User accounts, one row each, with the full name, a contact line and a check mark
 * for the selected account. onCreateViewHolder inflates each row and hands it the optional click
 * callback; onBindViewHolder passes the user at that position to the holder. A tap sends the user,
 * its current position and the adapter's own list to the callback, then redraws every row so
 * selection changes appear.
 */
package vn.com.cyretro.tms.viewcontroller.intro

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.User

class LoginAccountOptionAdapter(
    context: Context,
    private val onItemClick: OnItemClick? = null
) :
    BaseListAdapter<User, LoginAccountOptionAdapter.ChooseAccountViewHolder>(context) {
    /**
     * The callback gets the adapter's own mutable list, so changes it makes to any user's
     * isSelected appear after the redraw that follows the tap.
     */
    interface OnItemClick {
        fun onItemClick(item: User, position: Int, listUserLoginItem: MutableList<User>)
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    /**
     * Any exception while binding is caught and passed to MISACommon.handleException instead of
     * propagating.
     */
    override fun onBindViewHolder(k: ChooseAccountViewHolder, i: Int) {
        try {
            k.binData(mData[i], i)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ChooseAccountViewHolder {
        return ChooseAccountViewHolder(
            mInflater.inflate(
                R.layout.view_account,
                viewGroup,
                false
            ),
            onItemClick
        )
    }

    inner class ChooseAccountViewHolder(view: View, private val onItemClick: OnItemClick?) :
        BaseViewHolder<User>(view) {

        lateinit var tvName: TextView
        lateinit var tvUserName: TextView
        lateinit var ivCheck: AppCompatImageView

        override fun findViewByID(itemView: View) {
            try {
                tvName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
                tvUserName = itemView.findViewById(R.id.tvUserName)
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: User, position: Int) {
            try {
                tvName.text = entity.fullName ?: ""
                // Email wins over mobile: a null email with mobile "0901" shows "0901"; if both
                // are null the line is empty.
                tvUserName.text = entity.email ?: entity.mobile ?: ""
                // GONE rather than INVISIBLE, so an unselected row reserves no space for the icon.
                ivCheck.visibility = if (entity.isSelected) View.VISIBLE else View.GONE
                // The listener is replaced on every bind, so a recycled row reports the user it
                // shows now, not an earlier one.
                itemView.setOnClickListener {
                    // adapterPosition is read at tap time, so it reflects any shift since the row
                    // was bound.
                    onItemClick?.onItemClick(entity, adapterPosition, mData)
                    // Rebinds all rows, so every row's check icon follows isSelected as the
                    // callback left it.
                    notifyDataSetChanged()
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }
}
