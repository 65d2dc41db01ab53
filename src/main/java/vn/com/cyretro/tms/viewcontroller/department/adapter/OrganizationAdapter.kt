/*
 * Shows a list of organization units in one of two row layouts and reports taps on a row, its back
 * arrow or its forward arrow to an ItemListener. Each bind copies the adapter's searchMode flag,
 * the shown rows (mData) and the full organization list into the holder before binData runs,
 * because binData's helpers read them. binData then fills either the tree-navigation layout or the
 * search layout. It tags each clickable view with the bound entity, which the three click
 * listeners cast back to OrganizationEntity when they call the listener.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity

/**
 * listAllOrganization is the full set used to look up parents, while mData holds only the rows
 * currently shown; the two can differ.
 */
class OrganizationAdapter(
    context: Context,
    val listener: ItemListener,
    private val listAllOrganization: ArrayList<OrganizationEntity>
) : BaseListAdapter<OrganizationEntity, OrganizationAdapter.ViewHolder>(context) {

    /**
     * Read only in onBindViewHolder, so changing it affects a row only once that row is bound
     * again.
     */
    var searchMode = false

    /**
     * Used for both lnRoot and lnSearch, so a row tap reaches onClickItem in either layout;
     * disableView runs before dispatch.
     */
    private val clickListener = View.OnClickListener { view ->
        try {
            MISACommon.disableView(view)
            listener.onClickItem(view.tag as OrganizationEntity)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Read back from the view's tag, so it depends on binData having tagged ivBackToParent with
     * the bound entity.
     */
    private val backParentListener = View.OnClickListener { view ->
        try {
            MISACommon.disableView(view)
            listener.onBackParent(view.tag as OrganizationEntity)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private val goToChildListener = View.OnClickListener { view ->
        try {
            MISACommon.disableView(view)
            listener.onGoToChild(view.tag as OrganizationEntity)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun getItemCount() = mData.size

    /**
     * The holder fields must be assigned before binData, since the helpers it calls read the
     * lateinit lists. Any exception here goes to MISACommon.handleException instead of
     * propagating.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.listAllOrganization = listAllOrganization
            holder.searchMode = searchMode
            holder.listData = mData as ArrayList<OrganizationEntity>
            holder.binData(item, position)
            // Listeners are set again on every bind, but the instances are shared, so they
            // identify the row only by the view tag set in binData.
            holder.lnRoot.setOnClickListener(clickListener)
            holder.lnSearch.setOnClickListener(clickListener)
            holder.ivBackToParent.setOnClickListener(backParentListener)
            holder.ivGoToChild.setOnClickListener(goToChildListener)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_organization, viewGroup, false))
    }

    /**
     * Keeps its own copies of searchMode and both lists because the nested class has no access to
     * the adapter's state.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<OrganizationEntity>(itemView) {
        var searchMode = false
        lateinit var listAllOrganization: ArrayList<OrganizationEntity>
        lateinit var listData: ArrayList<OrganizationEntity>
        lateinit var lnRoot: LinearLayout
        lateinit var tvOrganizationName: TextView
        lateinit var ivSelected: AppCompatImageView
        lateinit var ivBackToParent: AppCompatImageView
        lateinit var ivGoToChild: AppCompatImageView
        lateinit var lnSearch: LinearLayout
        lateinit var tvOrganizationNameSearch: TextView
        lateinit var tvParentSearch: TextView
        lateinit var ivSelectedSearch: AppCompatImageView

        /**
         * Every view field is lateinit, so a lookup that fails here surfaces later as an access
         * error in binData, which handleException catches.
         */
        override fun findViewByID(itemView: View) {
            try {
                lnRoot = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnRoot)
                tvOrganizationName = itemView.findViewById(R.id.tvOrganizationName)
                ivSelected = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivSelected)
                ivBackToParent = itemView.findViewById(R.id.ivBackToParent)
                ivGoToChild = itemView.findViewById(R.id.ivGoToChild)
                lnSearch = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnSearch)
                tvOrganizationNameSearch = itemView.findViewById(R.id.tvOrganizationNameSearch)
                tvOrganizationNameSearch = itemView.findViewById(R.id.tvOrganizationNameSearch)
                tvParentSearch = itemView.findViewById(R.id.tvParentSearch)
                ivSelectedSearch = itemView.findViewById(R.id.ivSelectedSearch)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Exactly one of lnSearch and lnRoot is visible. All four clickable views get the entity
         * as tag in both modes, so hidden views still carry the current row.
         */
        override fun binData(entity: OrganizationEntity, position: Int) {
            try {
                if (searchMode) {
                    lnSearch.visibility = View.VISIBLE
                    lnRoot.visibility = View.GONE
                    displayDataSearch(entity)
                } else {
                    lnSearch.visibility = View.GONE
                    lnRoot.visibility = View.VISIBLE
                    displayData(entity)
                }
                lnRoot.tag = entity
                lnSearch.tag = entity
                ivBackToParent.tag = entity
                ivGoToChild.tag = entity
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Selection turns on the check icon and blue text. Otherwise the icon is INVISIBLE, not
         * GONE, so it keeps its layout space.
         */
        private fun displayData(entity: OrganizationEntity) {
            tvOrganizationName.text = entity.organizationUnitName
            if (entity.selected) {
                ivSelected.visibility = View.VISIBLE
                tvOrganizationName.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlue))
            } else {
                ivSelected.visibility = View.INVISIBLE
                tvOrganizationName.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlack))
            }
            // isParent may arrive as a boolean, an integer or a double
            if ((entity.isParent == true || entity.isParent == 1 || entity.isParent == 1.0) || entity.parentID == null) {
                // Order matters: isRoot is tested before haveParent. isRoot searches
                // listAllOrganization, but haveParent searches only the shown rows in listData.
                // Example: if an entity's parent exists in the full list but is not among the
                // shown rows, it falls to else and is drawn bold with a back arrow.
                when {
                    isRoot(entity) -> {
                        tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.BOLD)
                        ivGoToChild.visibility = View.GONE
                        ivBackToParent.visibility = View.GONE
                    }
                    // The parent is among the shown rows, so this entity is a child with children
                    // of its own and offers the forward arrow.
                    haveParent(entity) -> {
                        ivGoToChild.visibility = View.VISIBLE
                        ivBackToParent.visibility = View.GONE
                        tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.NORMAL)
                    }
                    else -> {
                        tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.BOLD)
                        ivGoToChild.visibility = View.GONE
                        ivBackToParent.visibility = View.VISIBLE
                    }
                }
            } else {
                tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.NORMAL)
                ivGoToChild.visibility = View.GONE
                ivBackToParent.visibility = View.GONE
            }
        }

        /**
         * Selected rows color both the name and the parent line blue. Unselected rows use black
         * for the name and gray for the parent line.
         */
        private fun displayDataSearch(entity: OrganizationEntity) {
            tvOrganizationNameSearch.text = entity.organizationUnitName
            if (entity.selected) {
                ivSelectedSearch.visibility = View.VISIBLE
                tvOrganizationNameSearch.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlue))
                tvParentSearch.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlue))
            } else {
                ivSelectedSearch.visibility = View.INVISIBLE
                tvOrganizationNameSearch.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlack))
                tvParentSearch.setTextColor(ContextCompat.getColor(context, R.color.textGray))
            }
            // The path goes up at most two levels. Example: if C's parent is B and B's parent is
            // A, the line reads "A - B". If B has no parent in listAllOrganization, it reads "B".
            // If C's parent is not found, the line is hidden.
            val parent = getParent(entity)
            val stringBuilder = StringBuilder()
            if (parent != null) {
                val parentParent = getParent(parent)
                if (parentParent != null) {
                    stringBuilder.append(parentParent.organizationUnitName)
                    stringBuilder.append(" - ")
                    stringBuilder.append(parent.organizationUnitName)
                } else {
                    stringBuilder.append(parent.organizationUnitName)
                }
                tvParentSearch.visibility = View.VISIBLE
                tvParentSearch.text = stringBuilder.toString()
            } else {
                tvParentSearch.visibility = View.GONE
            }
        }

        /**
         * Returns the first match in the full list, or null when parentID is null or matches no
         * organizationUnitID.
         */
        private fun getParent(entity: OrganizationEntity): OrganizationEntity? {
            return listAllOrganization.find { it.organizationUnitID == entity.parentID }
        }

        /**
         * Searches only listData, the rows currently shown, and returns on the first match.
         */
        private fun haveParent(entity: OrganizationEntity): Boolean {
            listData.forEach {
                if (it.organizationUnitID == entity.parentID) {
                    return true
                }
            }
            return false
        }

        /**
         * A null parentID or the fixed identifier on the next line counts as root without a
         * lookup. Otherwise the entity is root only when no unit in listAllOrganization has its
         * parentID as its organizationUnitID.
         */
        private fun isRoot(entity: OrganizationEntity): Boolean {
            if (entity.parentID == null || entity.parentID == "00000000-0000-0000-0000-000000000000") {
                return true
            }
            listAllOrganization.forEach {
                if (it.organizationUnitID == entity.parentID) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Each callback receives the entity taken from the tapped view's tag.
     */
    interface ItemListener {
        fun onClickItem(entity: OrganizationEntity)
        fun onBackParent(entity: OrganizationEntity)
        fun onGoToChild(entity: OrganizationEntity)
    }
}
