/*
 * Wraps an AppCompatActivity, and optionally one of its Fragments, so screens can run fragment
 * transactions, back-stack pops, activity launches and URL opening through one object.
 * Activity-level methods use the activity's supportFragmentManager. Child methods use mFragment's
 * childFragmentManager, so they need the Fragment constructor. Add and replace first apply a
 * NavigateAnim preset, then optionally push a back-stack entry, then commit. Pops fall back
 * outward: an empty child stack pops the activity stack, and an empty activity stack finishes the
 * activity.
 */
package vn.com.cyretro.misapoint.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import vn.com.cyretro.misapoint.R

class Navigator {

    /**
     * Values read by setActivityTransactionAnimation; NONE, or any other number, matches no
     * branch, so no transition override is applied.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ActivityTransition {
        companion object {
            const val NONE = 0
            const val START = 1
            const val FINISH = 2
        }
    }

    /**
     * Picks one of the animation sets in setFragmentTransactionAnimation; NONE or an unknown
     * number leaves the transaction's default animations.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class NavigateAnim {
        companion object {
            const val NONE = 0
            const val RIGHT_LEFT = 1
            const val BOTTOM_UP = 2
            const val FADED = 3
            const val LEFT_RIGHT = 4
            const val TOP_DOWN = 5
        }
    }

    private var mActivity: AppCompatActivity
    /**
     * Only the Fragment constructor sets this; calling a child method on a Navigator built from an
     * activity throws UninitializedPropertyAccessException.
     */
    lateinit var mFragment: Fragment

    constructor(activity: AppCompatActivity) {
        mActivity = activity
    }

    constructor(fragment: Fragment) {
        mFragment = fragment
        // The cast throws if the fragment is not attached (activity is null) or its host is not an
        // AppCompatActivity.
        mActivity = fragment.activity as AppCompatActivity
    }

    private fun setFragmentTransactionAnimation(
        fragmentTransaction: FragmentTransaction?,
        animation: Int
    ) {
        // setCustomAnimations takes enter, exit, popEnter and popExit in that order, so each
        // preset also sets the reverse motion used when the entry is popped.
        when (animation) {
            NavigateAnim.RIGHT_LEFT -> fragmentTransaction?.setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
            )
            NavigateAnim.BOTTOM_UP -> fragmentTransaction?.setCustomAnimations(
                R.anim.slide_bottom_in, R.anim.slide_top_out,
                R.anim.slide_top_in, R.anim.slide_bottom_out
            )
            NavigateAnim.FADED -> fragmentTransaction?.setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out
            )
            NavigateAnim.LEFT_RIGHT -> fragmentTransaction?.setCustomAnimations(
                R.anim.slide_left_in,
                R.anim.slide_right_out,
                R.anim.slide_right_in,
                R.anim.slide_left_out
            )
            NavigateAnim.TOP_DOWN -> fragmentTransaction?.setCustomAnimations(
                R.anim.slide_top_in, R.anim.slide_bottom_out,
                R.anim.slide_bottom_in, R.anim.slide_top_out
            )
        }
    }

    fun addChildFragment(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        addToBackStack: Boolean = true,
        animation: Int = NavigateAnim.RIGHT_LEFT,
        tag: String = fragment.javaClass.simpleName
    ) {
        val transaction = mFragment.childFragmentManager.beginTransaction()
        setFragmentTransactionAnimation(transaction, animation)
        if (addToBackStack) {
            // The back-stack entry is named by the class's simple name, not by tag; popToFragment
            // and popToChildFragment match against this name.
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.add(containerViewId, fragment, tag)
        // commit throws IllegalStateException if the host state is already saved.
        transaction.commit()
    }

    fun addFragment(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        addToBackStack: Boolean = true,
        animation: Int = NavigateAnim.RIGHT_LEFT,
        tag: String = fragment.javaClass.simpleName
    ) {
        val transaction = mActivity.supportFragmentManager.beginTransaction()
        setFragmentTransactionAnimation(transaction, animation)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.add(containerViewId, fragment, tag)
        // Unlike the child and replace paths, this commit does not throw after state is saved, but
        // the transaction can be lost if state is later restored.
        transaction.commitAllowingStateLoss()
    }

    private fun setActivityTransactionAnimation(
        @ActivityTransition transition: Int
    ) {
        when (transition) {
            // FINISH and START each pass an enter and an exit animation for the activity switch.
            ActivityTransition.FINISH -> {
                mActivity.overridePendingTransition(R.anim.translate_still, R.anim.translate_right)
            }
            ActivityTransition.START -> {
                mActivity.overridePendingTransition(R.anim.translate_left, R.anim.translate_still)
            }
        }
    }

    fun finishActivity() {
        mActivity.finish()
    }

    fun finishActivityWithResult(intent: Intent, resultCode: Int) {
        // The result must be set before finish so it is delivered to the caller.
        mActivity.setResult(resultCode, intent)
        finishActivity()
    }

    fun openUrl(url: String) {
        // Empty or non-matching strings are ignored silently.
        if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
            val fullUrl = if (Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://.*").matches(url)) url else "http://$url"
            val webIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(fullUrl))
            startActivity(webIntent)
        }
    }

    fun popChildFragment() {
        val fm = mFragment.childFragmentManager
        // With an empty child stack the pop moves up a level, and can end by finishing the
        // activity.
        if (fm.backStackEntryCount == 0) {
            popFragment()
        } else {
            fm.popBackStack()
        }
    }

    fun popFragment() {
        val fm = mActivity.supportFragmentManager
        if (fm.backStackEntryCount == 0) {
            mActivity.finish()
        } else {
            fm.popBackStack()
        }
    }

    /**
     * If no entry matches, every entry is popped; any exception is swallowed.
     */
    fun popToChildFragment(fragmentName: String) {
        try {
            val fragmentManager = mFragment.childFragmentManager
            if (fragmentManager.backStackEntryCount > 0) {
                // popBackStack is asynchronous, so the count and indices stay fixed during the
                // loop. Example: stack [A, B, C] and target "a": C and B are not equal, so two
                // pops are queued; A matches case-insensitively, so the loop breaks and A stays on
                // top.
                for (i in fragmentManager.backStackEntryCount - 1 downTo 0) {
                    if (fragmentManager.getBackStackEntryAt(i).name.equals(
                            fragmentName,
                            true
                        )
                    ) {
                        break
                    }
                    fragmentManager.popBackStack()
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Same walk as popToChildFragment, on the activity's fragment manager.
     */
    fun popToFragment(fragmentName: String) {
        try {
            val fragmentManager = mActivity.supportFragmentManager
            if (fragmentManager.backStackEntryCount > 0) {
                for (i in fragmentManager.backStackEntryCount - 1 downTo 0) {
                    if (fragmentManager.getBackStackEntryAt(i).name.equals(
                            fragmentName,
                            true
                        )
                    ) {
                        break
                    }
                    fragmentManager.popBackStack()
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    fun replaceFragment(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        addToBackStack: Boolean = true,
        animation: Int = NavigateAnim.RIGHT_LEFT,
        tag: String = fragment.javaClass.simpleName
    ) {
        val transaction = mActivity.supportFragmentManager.beginTransaction()
        setFragmentTransactionAnimation(transaction, animation)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        // replace removes the fragments in the container before adding this one.
        transaction.replace(containerViewId, fragment, tag)
        transaction.commit()
    }

    fun startActivity(intent: Intent) {
        mActivity.startActivity(intent)
    }

    fun startActivityAtRoot(clazz: Class<out Activity>) {
        val intent = Intent(mActivity, clazz)
        // NEW_TASK with CLEAR_TASK clears the existing task, so the new activity becomes its root
        // and Back does not return to earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    fun startActivityForResult(intent: Intent, requestCode: Int) {
        mActivity.startActivityForResult(intent, requestCode)
    }

    fun startActivity(intent: Intent, @ActivityTransition transition: Int) {
        startActivity(intent)
    }

    fun startActivityForResult(clazz: Class<out Activity>, bundle: Bundle, requestCode: Int) {
        val i = Intent(mActivity, clazz)
        // The bundle's extras are copied into the intent.
        i.putExtras(bundle)
        startActivityForResult(i, requestCode)
    }

    fun startActivity(clazz: Class<out Activity>) {
        val i = Intent(mActivity, clazz)
        startActivity(i)
    }

    fun startActivityAtRoot(intent: Intent) {
        // Assignment overwrites any flags the caller already set on this intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    fun startActivity(clazz: Class<out Activity>, @ActivityTransition transition: Int) {
        val i = Intent(mActivity, clazz)
        startActivity(i, transition)
    }

    fun startActivity(clazz: Class<out Activity>, bundle: Bundle) {
        val i = Intent(mActivity, clazz)
        i.putExtras(bundle)
        startActivity(i)
    }
}
