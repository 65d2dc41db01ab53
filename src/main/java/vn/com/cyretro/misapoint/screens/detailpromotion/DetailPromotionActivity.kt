/*
 * Hosts the promotion detail screen. onCreate reads the PromotionEntity passed in the intent,
 * hides the action bar and adds a DetailPromotionFragment built from it into frContainer. The
 * fragment reference is kept so that updateView can forward new data to it, and setHeightStatus
 * toggles the viewStatus strip.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.common.Navigator
import vn.com.cyretro.misapoint.data.PromotionEntity

class DetailPromotionActivity : AppCompatActivity() {
    var detailVoucherFragment: DetailPromotionFragment? = null
    var promotion: PromotionEntity? = null
    override fun onBackPressed() {
        // When a single back-stack entry is left, the activity finishes instead of popping that
        // entry.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MISACommon.setFullStatusBar(this)
        // This is null when the extra is missing, and the fragment is then created with a null
        // promotion.
        promotion = intent.getParcelableExtra("PROMOTION_MPOINT") as PromotionEntity?

        supportActionBar?.hide()
        setContentView(R.layout.activity_detail_voucher)
        detailVoucherFragment = DetailPromotionFragment.newInstance(mPromotion = promotion)
        detailVoucherFragment?.let { Navigator(this).addFragment(R.id.frContainer, it) }
    }

    fun setHeightStatus(isSetHeight: Boolean) {
        if (isSetHeight) {
            MISACommon.setHeightStatusBar(this, findViewById<View>(R.id.viewStatus))
        } else {
            findViewById<View>(R.id.viewStatus).visibility = View.GONE
            MISACommon.setFullStatusBar(this)
        }
    }

    /**
     * Does nothing if the fragment has not been created.
     */
    fun updateView(voucherEntity: PromotionEntity) {
        detailVoucherFragment?.updateView(voucherEntity)
    }
}
