/*
 * Supplies a MultiType binder that shows a BottomRadiusObject as a fixed row inflated from
 * item_radius_bottom_report, with no per-item data bound.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomradius

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R

class RadiusBottomViewBinder : ItemViewBinder<BottomRadiusObject, RadiusBottomViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: BottomRadiusObject) {

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The parent is passed only for layout params, and attachToRoot is false because the
        // RecyclerView attaches the row itself.
        val root = inflater.inflate(R.layout.item_radius_bottom_report, parent, false)
        return ViewHolder(root)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
