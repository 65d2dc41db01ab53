/*
 * Hosts the voucher detail screen. onCreate reads the voucher code and type from the launching
 * intent, builds a DetailVoucherFragment with them and adds it to frContainer through Navigator.
 * onBackPressed finishes the activity when the back stack holds one entry and otherwise uses the
 * default handling.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.voucher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.common.Navigator
import vn.com.cyretro.misapoint.data.VoucherEntity

class DetailVoucherActivity : AppCompatActivity() {
    var voucher:VoucherEntity? = null
    var detailVoucherFragment: DetailVoucherFragment? = null
    override fun onBackPressed() {
        // With only one entry left, the activity finishes instead of popping that entry.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MISACommon.setFullStatusBar(this)
        setContentView(R.layout.activity_detail_voucher)
        val voucherCode = intent.getStringExtra("VOUCHER_CODE_MPOINT")
        // A missing type extra becomes 0, which the fragment treats as the case that shows its
        // button bar.
        val voucherType = intent.getIntExtra("VOUCHER_TYPE_MPOINT", 0)
        detailVoucherFragment = DetailVoucherFragment.newInstance(voucherCode,voucherType)
        detailVoucherFragment?.let {
            Navigator(this).addFragment(R.id.frContainer, it)
        }
    }
}
