/*
 * Shows sub-checklist items in a RecyclerView, each with an editable weight, and highlights the
 * row at mItemSelection. The plus and minus buttons and the text field change the weight directly
 * on the entity in mListCheckList, then report the new weight and the adapter position through
 * itemChangeProportionConsumer. Taps report the position through itemSelectConsumer. Each
 * ViewHolder keeps its current TextWatcher so the next bind can remove it before filling the
 * field.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.checklistadapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_sub_task_proportion.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.checklist.SubCheckListItemWithProportionEntity

class ChildCheckListAdapter(val itemSelectConsumer: (Int) -> Unit, val itemChangeProportionConsumer: (Int, Int) -> Unit) : RecyclerView.Adapter<ChildCheckListAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first row is highlighted until a click changes it. The click handlers
     * only set this value, so the new highlight appears when rows are next bound.
     */
    private var mItemSelection: Int = 0
    /**
     * Entities are changed in place, so callers see weight edits through their own references.
     */
    var mListCheckList: ArrayList<SubCheckListItemWithProportionEntity> = ArrayList()

    override fun getItemCount(): Int {
        return mListCheckList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val entity = mListCheckList[position]
            with(holder.itemView) {
                tvSubTaskName.text = entity.subCheckList?.contentChecklist
                if (position == mItemSelection) {
                    holder.itemView.lnRoot.setBackgroundResource(R.color.primaryTextBlueLight)
                } else {
                    holder.itemView.lnRoot.setBackgroundResource(R.color.white)
                }

                imgIncrease.setOnClickListener {
                    entity.subCheckList?.weight = entity.subCheckList?.weight?.plus(1)
                    // A null weight stays null after plus(1), and the consumer then gets 1; for
                    // example, weight 3 becomes 4 and (4, position) is sent.
                    itemChangeProportionConsumer.invoke(entity.subCheckList?.weight ?: 1, holder.adapterPosition)
                    mItemSelection = position

                    itemSelectConsumer.invoke(holder.adapterPosition)
                }

                imgDecrease.setOnClickListener {
                    // A null weight counts as 1. Weights only go down to 1, so 2 becomes 1, but at
                    // 1 nothing changes and no weight is reported. The row is still selected
                    // either way.
                    if ((entity.subCheckList?.weight
                            ?: 1) > 1
                    ) {
                        entity.subCheckList?.weight = entity.subCheckList?.weight?.minus(1)
                        itemChangeProportionConsumer.invoke(entity.subCheckList?.weight ?: 1, holder.adapterPosition)
                    }
                    mItemSelection = position

                    itemSelectConsumer.invoke(holder.adapterPosition)
                }

                setOnClickListener {
                    mItemSelection = position
                    itemSelectConsumer.invoke(holder.adapterPosition)
                }

                // The old watcher is removed first, so setText on a recycled holder doesn't write
                // this row's text into whatever row that watcher was bound to.
                holder.proportionWatcher?.let { edtProportion.removeTextChangedListener(it) }
                edtProportion.setText(entity.subCheckList?.weight.toString())
                edtProportion.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
                        // An empty field resets the weight to 1
                        if (s != null && s.isNotEmpty() && holder.adapterPosition > -1) {
                            // Text that toIntOrNull can't parse, such as "-" or a number beyond
                            // Int, returns early, leaving the weight unchanged and sending no
                            // callback.
                            mListCheckList[holder.adapterPosition].subCheckList?.weight = s.toString().toIntOrNull() ?: return
                        } else {
                            mListCheckList[holder.adapterPosition].subCheckList?.weight = 1
                        }
                        itemChangeProportionConsumer.invoke(mListCheckList[holder.adapterPosition].subCheckList?.weight ?: 1, holder.adapterPosition)
                    }

                }.also { holder.proportionWatcher = it })
            }
        } catch (e: java.lang.Exception) {
            // Any exception during binding is passed to handleException instead of being thrown.
            MISACommon.handleException(e)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sub_task_proportion, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var proportionWatcher: TextWatcher? = null
    }
}
