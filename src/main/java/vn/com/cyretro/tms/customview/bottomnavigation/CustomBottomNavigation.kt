/*
 * Shows a horizontal RecyclerView strip of navigation tabs and passes tab clicks to an outside
 * listener. setData builds a new NavigationAdapter and gives it onClickItemListener as its click
 * callback. A tap then travels from the adapter's view holder back into this view, on to the
 * ClickBottomBar registered through setClickBottomBar along with the whole tab list, and ends with
 * a full redraw. setData has to run before notifyDataSetChanged or onClickItemListener, because
 * both dereference adapter. Exceptions are handed to MISACommon.handleException instead of
 * propagating.
 */
package vn.com.cyretro.tms.customview.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.common.MISACommon

class CustomBottomNavigation : RecyclerView {

    /**
     * Only setData assigns this, and it builds a new adapter on each call rather than reusing the
     * old one.
     */
    var adapter: NavigationAdapter? = null
        private set
    private var clickBottomBar: ClickBottomBar? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initView()
    }

    private fun initView() {
        try {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun notifyDataSetChanged() {
        try {
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun onClickItemListener(navigationObject: NavigationObject, position: Int) {
        try {
            // The listener is optional; without one the tap still triggers the redraw below, so
            // any isSelect changes a listener makes are shown.
            if (clickBottomBar != null) clickBottomBar!!.onClickBottomBar(navigationObject, adapter!!.getData(), position)
            notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun setClickBottomBar(clickBottomBar: ClickBottomBar) {
        this.clickBottomBar = clickBottomBar
    }

    fun setData(navigationObjects: List<NavigationObject>?) {
        try {
            adapter = NavigationAdapter(context, ::onClickItemListener)
            adapter!!.setData(navigationObjects)
            setAdapter(adapter)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    interface ClickBottomBar {
        fun onClickBottomBar(navigationObject: NavigationObject, navigationObjects: List<NavigationObject>?, position: Int)
    }

    companion object {
        /**
         * Fixed tab positions 0 to 4; nothing in this class reads them.
         */
        const val OVERVIEW_INDEX = 0
        const val TASK_INDEX = 1
        const val PROJECT_INDEX = 2
        const val NOTIFICATION_INDEX = 3
        const val MORE_INDEX = 4
    }
}
