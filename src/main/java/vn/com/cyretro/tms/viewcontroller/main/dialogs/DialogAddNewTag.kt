/*
 * Shows a dialog where the user types a tag name and picks a color from a horizontal list, then
 * hands both to a callback supplied by the caller. initView wires the Save button and then sets
 * the title, hides the add-user icon and builds the color list. The colors come from a string
 * array resource, and the first one is preselected. Each adapter selection overwrites
 * colorSelected, which Save reads when tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.TagEntity
import vn.com.cyretro.tms.viewcontroller.main.adapter.AddTagAdapter

class DialogAddNewTag : BaseDialogFragment() {


    /**
     * Holds the current color choice. getDataDummy sets it to the first entry, and each adapter
     * selection replaces it. It stays null only when the color array is empty.
     */
    private var colorSelected: TagEntity? = null
    /**
     * Receives the entered text and the chosen color when Save is tapped. If it is null, Save only
     * closes the dialog.
     */
    private var consumer: ((tag: String, color: String?) -> Unit)? = null
    companion object {
        fun newInstance() = DialogAddNewTag()
    }

    override fun getLayoutId(): Int = R.layout.dialog_add_new_tag

    override fun getLayoutWidth(): Int = MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(
        R.dimen._50sdp
    )

    override fun initView(view: View) {
        try {
            requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
                MISACommon.disableView(it)
                val inputTag = requireView().findViewById<EditText>(R.id.edInputTag).text.toString()
                // Empty input skips the callback, but the dialog still closes below.
                if (!MISACommon.isNullOrEmpty(inputTag))
                    consumer?.invoke(inputTag,colorSelected?.color)
                dismissAllowingStateLoss()

            }
            initData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initData() {
        try {
            requireView().findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.add_new_tag)
            requireView().findViewById<AppCompatImageView>(R.id.ivAddUser).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSave).visibility = View.VISIBLE
            initRecyclerTag()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerTag() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).setHasFixedSize(true)
            // The adapter's selection callback updates colorSelected, so Save sends the most
            // recent pick.
            val adapter = AddTagAdapter(context!!) { colorSelected = it }
            adapter.setData(getDataDummy())
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun getDataDummy(): MutableList<TagEntity> {
        val tags = mutableListOf<TagEntity>()
        val colors = resources.getStringArray(R.array.colorTag)
        colors.forEach {
            tags.add(TagEntity(it))
        }
        // getOrNull avoids throwing on an empty color array. In that case nothing is preselected
        // and Save passes a null color.
        colorSelected = tags.getOrNull(0)
        colorSelected?.isSelect = true
        return tags
    }

    /**
     * Returns this dialog so the call can be chained after newInstance(). The callback is read
     * only when Save is tapped, so setting it any time before then works.
     */
    fun setConsumer(consumer: ((tag: String, color: String?) -> Unit)?): DialogAddNewTag {
        this.consumer = consumer
        return this
    }
}
