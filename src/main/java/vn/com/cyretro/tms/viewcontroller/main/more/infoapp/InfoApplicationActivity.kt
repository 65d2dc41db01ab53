package vn.com.cyretro.tms.viewcontroller.main.more.infoapp

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import java.util.Calendar

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon.handleException
import vn.com.cyretro.tms.common.MISACommon.setFullStatusBarLight

class InfoApplicationActivity : BaseActivity<InfoApplicationPresenter>(){
    override fun initView() {
        try {
            setFullStatusBarLight()
            findViewById<TextView>(R.id.tvVersion).text = getString(R.string.version, "R1.1", "")
            findViewById<TextView>(R.id.tvCopyRight).text = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR))

            findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                finish()
            }
        } catch (e: Exception){
            handleException(e)
        }
    }

    override fun getPresenter(): InfoApplicationPresenter {
        return InfoApplicationPresenter()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_info_application
    }

    @OnClick(R.id.tvChinhSach)
    fun onClick() {
        try {
            // If no installed app can view the link, startActivity throws, and the catch passes
            // the exception to handleException.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/chinh-sach-bao-mat")))
        } catch (e: Exception){
            handleException(e)
        }
    }
}
