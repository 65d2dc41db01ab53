/*
 * Shows each sub-task as a row with its name, an editable weight field and buttons to raise or
 * lower that weight. Every change writes the new weight into the sub-task object held in
 * listSubTask and reports it through itemChangeProportionConsumer. Taps on a row or its buttons
 * record that row in mItemSelection and report it through itemSelectedConsumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.SubTaskItemWithProportion

class ChildTaskAdapter(
    val itemSelectedConsumer: (index: Int) -> Unit,
    val itemChangeProportionConsumer: (value: Int, index: Int) -> Unit
) :
    RecyclerView.Adapter<ChildTaskAdapter.ViewHolder>() {
    /**
     * Index of the highlighted row, starting at 0 so the first row is highlighted. The click
     * handlers change it but never notify the adapter, so the highlight only moves when rows are
     * bound again.
     */
    private var mItemSelection = 0

    var listSubTask: ArrayList<SubTaskItemWithProportion> = arrayListOf()

    override fun getItemCount(): Int {
        return listSubTask.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val proportion = listSubTask[position]

            holder.itemView.findViewById<TextView>(R.id.tvSubTaskName).text = proportion.subTask?.taskName

            if (position == mItemSelection) {
                holder.itemView.findViewById<LinearLayout>(R.id.lnRoot).setBackgroundResource(R.color.primaryTextBlueLight)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.lnRoot).setBackgroundResource(R.color.white)
            }

            // A weight of 3 becomes 4 and 4 is reported. A null weight stays null because of the
            // safe call, and the fallback reports 1.
            holder.itemView.findViewById<ImageView>(R.id.imgIncrease).setOnClickListener {
                proportion.subTask?.weight = (proportion.subTask?.weight?.plus(1))
                itemChangeProportionConsumer(proportion.subTask?.weight ?: 1, holder.adapterPosition)
                mItemSelection = position
                itemSelectedConsumer(holder.adapterPosition)
            }

            holder.itemView.findViewById<ImageView>(R.id.imgDecrease).setOnClickListener {
                // The weight never drops below 1: at 1 nothing changes or is reported, but the row
                // is still selected.
                if ((proportion.subTask?.weight ?: 1) > 1) {
                    proportion.subTask?.weight =  (proportion.subTask?.weight?.minus(1))
                    itemChangeProportionConsumer(proportion.subTask?.weight ?: 1, holder.adapterPosition)
                }
                mItemSelection = position
                itemSelectedConsumer(holder.adapterPosition)
            }

            holder.itemView.setOnClickListener {
                mItemSelection = position
                itemSelectedConsumer(holder.adapterPosition)
            }

            // The old watcher must be removed before setText, or the new text would fire it and
            // overwrite the weight of the row this holder showed before.
            holder.proportionWatcher?.let { holder.itemView.findViewById<EditText>(R.id.edtProportion).removeTextChangedListener(it) }
            holder.itemView.findViewById<EditText>(R.id.edtProportion).setText("${proportion.subTask?.weight}")

            holder.itemView.findViewById<EditText>(R.id.edtProportion).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Returns early once the holder is no longer bound to a position, since it
                    // cannot be used to index listSubTask.
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return
                    // An empty entry resets the weight to 1
                    if (s != null && s.isNotEmpty() && holder.adapterPosition > -1) {
                        // Text that is not a whole number, such as "-", or that is too large for
                        // an Int makes toIntOrNull return null, and the handler returns without
                        // changing or reporting anything.
                        listSubTask[holder.adapterPosition].subTask?.weight = s.toString().toIntOrNull() ?: return
                    } else {
                        listSubTask[holder.adapterPosition].subTask?.weight = 1
                    }
                    itemChangeProportionConsumer(listSubTask[holder.adapterPosition].subTask?.weight ?: 1, holder.adapterPosition)
                }

            }.also { holder.proportionWatcher = it })
        } catch (e: Exception) {
            // Any exception thrown while binding is passed to MISACommon.handleException instead
            // of being thrown further.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sub_task_proportion, parent, false)
        return ViewHolder(view)
    }


    /**
     * Keeps the watcher from the last binding so the next bind can remove it.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var proportionWatcher: TextWatcher? = null
    }

}
