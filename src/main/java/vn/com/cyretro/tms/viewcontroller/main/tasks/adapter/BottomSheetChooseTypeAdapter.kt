/*
 * Lists task types in a bottom sheet, showing the entity whose textId equals mCurrentPage in blue
 * with a check icon. Tapping a row moves the selected flag to that entity in the shared mListData
 * and passes it to consumer. No notify call is made here, so redrawing the rows is left to the
 * caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_choose_type_task.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TypeTaskEntity

class BottomSheetChooseTypeAdapter(
    val context: Context,
    val mListData: ArrayList<TypeTaskEntity>,
    val mCurrentPage:Int?,
    val consumer: (item: TypeTaskEntity) -> Unit
) : RecyclerView.Adapter<BottomSheetChooseTypeAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mListData[position]
            holder.itemView.apply {
                // The selection is recomputed from mCurrentPage on every bind, not from earlier
                // clicks, so flags set by the click handler last only until the next bind. With a
                // null mCurrentPage, only entities whose textId is null match.
                mListData.forEach { entity->
                    entity.isSelected = entity.textId == mCurrentPage
                }
                tvTaskType.text = item.title
                tvTaskType.setTextColor(
                    if (item.isSelected) ContextCompat.getColor(
                        context,
                        R.color.textBlue
                    ) else ContextCompat.getColor(context, R.color.textBlack)
                )
                // GONE rather than INVISIBLE, so an unselected row gives up the icon's space.
                ivTypeTaskChecked.visibility = if (item.isSelected) View.VISIBLE else View.GONE

                setOnClickListener {view->
                    MISACommon.disableView(view)
                    // Clearing every flag first leaves at most one entity in mListData selected
                    // when consumer receives it.
                    mListData.forEach { it.isSelected =false }
                    item.isSelected=true
                    consumer.invoke(item)
                }
            }
        }catch (e:Exception){
            // Any exception during binding, such as an out-of-range position, goes to the shared
            // handler instead of escaping onBindViewHolder.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_choose_type_task, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
