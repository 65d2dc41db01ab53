/*
 * Supplies a view pager with one report fragment per tab in mListState. Each fragment is built for
 * the current userId, and each page title is the string resource named by that tab's value.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.enums.EReportEmployeeTab
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager.ChildTaskReportEmployeeFragment

class ReportEmployeePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    var userId: String? = null
    /**
     * Page count, order and titles all follow this list; it starts empty, so the pager has no
     * pages until it is assigned.
     */
    var mListState: ArrayList<EReportEmployeeTab> = arrayListOf()
    override fun getCount(): Int {
        return mListState.size
    }

    override fun getItem(position: Int): Fragment {
        return ChildTaskReportEmployeeFragment.newInstance(mListState[position], userId)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The tab's value is used as a string resource id and resolved through the application
        // instance.
        return TMSApplication.mInstance.getString(mListState[position].value)
    }
}
