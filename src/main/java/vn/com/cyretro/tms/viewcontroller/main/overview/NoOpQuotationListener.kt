/*
 * Implements the adapter's QuotaionListener with an onClickShare that does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewAdapter

class NoOpQuotationListener: OverviewAdapter.QuotaionListener{
    override fun onClickShare() {

    }
}
