/*
 * Shows the selected organization units in a RecyclerView, one row per entry of mList with its
 * unit name. Tapping a row's image passes that row's entity to the clicked callback. Rows are
 * inflated from item_selected_organization, and each holder looks up its views once.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.OrganizationEntity

class SelectedOrganizationAdapter(var mList: List<OrganizationEntity>, var clicked: (OrganizationEntity) -> Unit) : RecyclerView.Adapter<SelectedOrganizationAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
      return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = mList[position].organizationUnitName
        // When tapped, the listener reads mList at the position captured at bind time, so the
        // callback gets whatever entity sits at that index then.
        holder.imageView.setOnClickListener{
            clicked.invoke(mList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selected_organization,parent,false)
        return  ViewHolder(view)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById<TextView>(R.id.tvSelected)
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)
    }
}
