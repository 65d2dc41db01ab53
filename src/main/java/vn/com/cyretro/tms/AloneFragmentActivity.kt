/*
 * Shows a single fragment that is chosen at launch by class name and placed in frmContainer. A
 * Builder collects optional arguments and starts the activity. initView rebuilds the fragment from
 * the intent through the fragment factory. addFragment stacks further fragments with slide
 * animations, and the back button pops them one at a time before finally closing the activity.
 */
package vn.com.cyretro.tms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon

/**
 * Activity chứa một fragment: AloneFragmentActivity.with(context).parameters(bundle).start(FragmentClass::class.java)
 */
class AloneFragmentActivity : BaseActivity<BaseEmptyPresenter>() {

    companion object {
        /**
         * These are the keys for the intent extras written by Builder.start and read in initView;
         * both sides must use the same strings.
         */
        private const val EXTRA_FRAGMENT_CLASS = "EXTRA_FRAGMENT_CLASS"
        private const val EXTRA_PARAMETERS = "EXTRA_PARAMETERS"

        fun with(context: Context?): Builder {
            return Builder(context)
        }
    }

    class Builder(private val context: Context?) {
        /**
         * This is optional. When it is null, no parameters extra is put and the fragment gets null
         * arguments.
         */
        private var parameters: Bundle? = null

        /**
         * Tham số (arguments) của fragment
         */
        fun parameters(bundle: Bundle?): Builder {
            parameters = bundle
            return this
        }

        /**
         * Mở AloneFragmentActivity hiển thị fragment clazz
         */
        fun start(clazz: Class<out Fragment>) {
            try {
                // A null context makes start do nothing.
                val context = context ?: return
                val intent = Intent(context, AloneFragmentActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT_CLASS, clazz.name)
                parameters?.let { intent.putExtra(EXTRA_PARAMETERS, it) }
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as the application.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        inline fun <reified F : Fragment> start() {
            // This is the reified form: start<MyFragment>() resolves to
            // start(MyFragment::class.java).
            start(F::class.java)
        }
    }

    override fun getPresenter(): BaseEmptyPresenter {
        return BaseEmptyPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alone_fragment
    }

    override fun initView() {
        try {
            // After recreation, the fragment manager has already restored the fragment, so
            // creating another one here would stack a duplicate.
            if (supportFragmentManager.findFragmentById(R.id.frmContainer) != null) {
                return
            }
            val fragmentName = intent.getStringExtra(EXTRA_FRAGMENT_CLASS)
            if (fragmentName == null) {
                // Without a class name there is nothing to show, so the activity closes.
                finish()
                return
            }
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentName)
            // This is null when no parameters were passed.
            fragment.arguments = intent.getBundleExtra(EXTRA_PARAMETERS)
            supportFragmentManager.beginTransaction()
                .replace(R.id.frmContainer, fragment, fragmentName)
                .commit()
        } catch (e: Exception) {
            MISACommon.handleException(e)
            // Any failure, e.g. a class name that cannot be instantiated, closes the activity
            // instead of leaving it empty.
            finish()
        }
    }

    /**
     * Thêm fragment lên trên fragment đang hiển thị; nút back quay lại fragment trước
     */
    fun addFragment(fragment: Fragment) {
        try {
            // The simple class name serves as both the tag and the back stack name, so two adds of
            // the same class share a name.
            val tag = fragment.javaClass.simpleName
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out
                )
                .add(R.id.frmContainer, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Back: đóng fragment đã thêm bằng addFragment, nếu không còn thì đóng activity
     */
    override fun onBackPressed() {
        try {
            MISACommon.hideKeyBoard(this)
            // The first fragment from initView is not on the back stack, so the count covers only
            // fragments added through addFragment. At zero, the activity finishes.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
            finish()
        }
    }
}
