/*
 * Shows organization units in a list where each row draws either a tree-style entry or a
 * search-result entry, chosen by the adapter's searchMode flag. On each bind the adapter first
 * gives the row holder the full organization list, the displayed list and the mode, and only then
 * calls binData, because the holder's parent and child lookups read those fields. binData stores
 * the bound entity in the tags of the clickable views, and the click handlers read it back from
 * the tag and pass it to ItemListener. The check mark comes from each entity's selected flag,
 * while the blue dot depends on the separate listSelectedOrganization list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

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

import vn.com.cyretro.misapoint.base.adapter.BaseListViewHolder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity

/**
 * listAllOrganization is the whole tree, used to find parents and roots, while the adapter's own
 * data is only the level on screen. A new listAllOrganization reaches a row only at that row's
 * next bind.
 */
class OrganizationAdapter(
    context: Context,
    val listener: ItemListener,
    var listAllOrganization: ArrayList<OrganizationEntity>,
    private val listSelectedOrganization: ArrayList<OrganizationEntity>
) : BaseListAdapter<OrganizationEntity, OrganizationAdapter.ViewHolder>(context) {
    /**
     * Copied into each holder at bind time, so changing it restyles rows only after they are
     * rebound.
     */
    var searchMode = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_organization_v2, viewGroup, false)
        )
    }

    /**
     * The holder fields are set before binData because displayData and displayDataSearch resolve
     * parents through them. The row click handlers are rebuilt at every bind and report the
     * position the row had when it was bound, together with the entity from the view's tag.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val entity = mData[position]
            holder.listAllOrganization = listAllOrganization
            holder.searchMode = searchMode
            holder.listData = mData as ArrayList<OrganizationEntity>
            holder.binData(entity, position)
            holder.lnRoot.setOnClickListener {
                MISACommon.disableView(it)
                val entity1 = it.tag as OrganizationEntity
                listener.onClickItem(entity1, position)
            }
            holder.lnSearch.setOnClickListener {
                MISACommon.disableView(it)
                val entity1 = it.tag as OrganizationEntity
                listener.onLayoutSearchClickItem(entity1, position)
            }
            // Each arrow listener is one instance shared by all rows, so the tapped row is known
            // only from the tag set in binData.
            holder.ivBackToParent.setOnClickListener(backParentListener)
            holder.ivGoToChild.setOnClickListener(goToChildListener)

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    private var backParentListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            val entity = it.tag as OrganizationEntity
            listener.onBackParent(entity)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    private var goToChildListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            val entity = it.tag as OrganizationEntity
            listener.onGoToChild(entity)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Inner class so it can read the adapter's context and listSelectedOrganization. binData reads
     * the lateinit views that findViewByID assigns, so findViewByID must have run first or the
     * access throws.
     */
    inner class ViewHolder(itemView: View) :
        BaseListViewHolder<OrganizationEntity>(itemView) {
        lateinit var lnRoot: LinearLayout
        lateinit var tvOrganizationName: TextView
        lateinit var ivSelected: AppCompatImageView
        lateinit var ivBackToParent: AppCompatImageView
        lateinit var ivGoToChild: AppCompatImageView
        lateinit var lnSearch: LinearLayout
        lateinit var tvOrganizationNameSearch: TextView
        lateinit var tvParentSearch: TextView
        lateinit var ivSelectedSearch: AppCompatImageView
        lateinit var tvDot: TextView
        /**
         * Holds the adapter's own data list, not a copy, so haveParent checks the level currently
         * on screen.
         */
        lateinit var listData: ArrayList<OrganizationEntity>
        lateinit var listAllOrganization: ArrayList<OrganizationEntity>


        var searchMode = false

        override fun findViewByID(itemView: View) {
            try {
                lnRoot = itemView.findViewById(R.id.lnRoot)
                tvOrganizationName = itemView.findViewById(R.id.tvOrganizationName)
                ivSelected = itemView.findViewById(R.id.ivSelected)
                ivBackToParent = itemView.findViewById(R.id.ivBackToParent)
                ivGoToChild = itemView.findViewById(R.id.ivGoToChild)
                lnSearch = itemView.findViewById(R.id.lnSearch)
                tvOrganizationNameSearch = itemView.findViewById(R.id.tvOrganizationNameSearch)
                tvOrganizationNameSearch = itemView.findViewById(R.id.tvOrganizationNameSearch)
                tvParentSearch = itemView.findViewById(R.id.tvParentSearch)
                ivSelectedSearch = itemView.findViewById(R.id.ivSelectedSearch)
                tvDot = itemView.findViewById(R.id.tvDot)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }

        }

        /**
         * Both layouts exist in every row, and the unused one is set to GONE so it takes no space.
         * The tags are set in both modes so every click handler can find the entity.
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
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * The parent line takes the same colour state as the name and is hidden when getParent
         * finds no parent in the full list.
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
            val parentObj = getParent(entity)
            if (parentObj != null) {
                tvParentSearch.visibility = View.VISIBLE
                tvParentSearch.text = parentObj.organizationUnitName
            } else {
                tvParentSearch.visibility = View.GONE
            }
        }

        private fun displayData(entity: OrganizationEntity) {
            tvOrganizationName.text = entity.organizationUnitName
            /*
            * Set chọn của parent entity
            * */
            if (entity.selected) {
                ivSelected.visibility = View.VISIBLE
                ivSelected.setImageResource(R.drawable.ic_checklist_checked_v2)
                tvOrganizationName.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlue))
                // This GONE is not final, because the dot check at the end of this method always
                // decides tvDot's visibility.
                tvDot.visibility = View.GONE
            } else {
                ivSelected.visibility = View.VISIBLE
                ivSelected.setImageResource(R.drawable.ic_uncheckbox)
                tvOrganizationName.setTextColor(ContextCompat.getColor(context, R.color.primaryTextBlack))
            }
            /*
            * Set isParent set giao diện hiển thị của đơn vị.
            * Nếu là parent thì in đậm
            * Nếu là con thì set đúng thứ bậc, có mủi tên hoặc quay lại
            * */
            if (entity.isParent == true || entity.isParent == 1 || entity.isParent == 1.0 || entity.parentID == null) {
                // isParent is accepted as true, 1 or 1.0. Example: a unit whose parent "P" exists
                // in the full list but not in the shown level is neither root nor has a shown
                // parent, so it takes the last branch and is drawn bold with a back arrow as the
                // head of the level. If "P" is also shown, the unit gets a forward arrow instead.
                if (isRoot(entity)) {
                    tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.BOLD)
                    ivGoToChild.visibility = View.GONE
                    ivBackToParent.visibility = View.GONE
                } else if (haveParent(entity)) {
                    ivGoToChild.visibility = View.VISIBLE
                    ivBackToParent.visibility = View.GONE
                    tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.NORMAL)
                } else {
                    tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.BOLD)
                    ivGoToChild.visibility = View.GONE
                    ivBackToParent.visibility = View.VISIBLE
                }
            } else {
                // Units that have a parentID but are not marked as parents get plain text and no
                // arrows.
                tvOrganizationName.typeface = Typeface.create(tvOrganizationName.typeface, Typeface.NORMAL)
                ivGoToChild.visibility = View.GONE
                ivBackToParent.visibility = View.GONE
            }
            /*
            * Set dấu chấm xanh hiện thị có đón vị con được chọn hay không
            * */
            if (haveChildSelected(entity) && !isRoot(entity) && haveParent(entity)) {
                // Root rows and level heads never show the dot, even when a descendant is
                // selected.
                tvDot.visibility = View.VISIBLE
            } else {
                tvDot.visibility = View.GONE
            }
        }

        /**
         * Linear scan of the full list that returns the first match, or null if none is found.
         */
        private fun getParent(entity: OrganizationEntity): OrganizationEntity? {
            for (obj in listAllOrganization) {
                if (obj.organizationUnitID == entity.parentID) {
                    return obj
                }
            }
            return null
        }

        private fun haveChild(entity: OrganizationEntity): Boolean {
            for (obj in listData) {
                if (obj.parentID == entity.organizationUnitID) {
                    return true
                }
            }
            return false
        }

        /**
         * Kiểm tra xem có đơn vị con của entity hiện tại được chọn hay không.
         * */
        private fun haveChildSelected(entity: OrganizationEntity): Boolean {
            // Descent is inferred from MISACode. A selected unit counts when its code differs from
            // this unit's code and contains it, so a unit coded "AB" is matched by a selected
            // "ABC". When this unit's code is null, the search string is empty, and every non-null
            // code contains it.
            try {
                for (obj in listSelectedOrganization) {
                    if (obj.MISACode != entity.MISACode && obj.MISACode?.contains(entity.MISACode ?: "") == true) {
                        return true
                    }
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }

            return false
        }

        /**
         * Checks the displayed list only, so a parent that exists elsewhere in the tree still
         * gives false.
         */
        private fun haveParent(entity: OrganizationEntity): Boolean {
            for (obj in listData) {
                if (obj.organizationUnitID == entity.parentID) {
                    return true
                }
            }
            return false
        }

        /**
         * A unit counts as a root when it has no parentID or when its parent is absent from the
         * full list. For example, parentID "X" with no unit "X" loaded counts as a root.
         */
        private fun isRoot(entity: OrganizationEntity): Boolean {
            if (entity.parentID.isNullOrEmpty()) {
                return true
            }
            for (obj in listAllOrganization) {
                if (obj.organizationUnitID == entity.parentID) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Each callback runs after the tapped view has been passed to disableView. onClickItem and
     * onLayoutSearchClickItem also receive the row's bound position.
     */
    interface ItemListener {
        fun onClickItem(
            entity: OrganizationEntity,
            position: Int
        )

        fun onLayoutSearchClickItem(
            entity: OrganizationEntity,
            position: Int
        )

        fun onBackParent(entity: OrganizationEntity)

        fun onGoToChild(entity: OrganizationEntity)
    }
}
