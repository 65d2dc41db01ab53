/*
 * A fragment that shows one intro page: a title, a description and a Lottie animation. newInstance
 * stores the three strings in the arguments Bundle under fixed keys. The private getters read them
 * back on each access, and initView writes them into the views.
 */
package vn.com.cyretro.tms.viewcontroller.intro

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon

class IntroChildFragment : BaseFragment<IntroPresenter>() {
    override fun initView(view: View) {
        try {
            // requireView and requireArguments throw when there is no view or no arguments, which
            // happens if the fragment was built without newInstance. The catch below then handles
            // it.
            requireView().findViewById<TextView>(R.id.tvTitle).text = title;
            requireView().findViewById<TextView>(R.id.tvDescription).text = body;
            // Lottie's setAnimation with a String loads the animation by asset file name.
            requireView().findViewById<LottieAnimationView>(R.id.lavLottieAnimationView).setAnimation(nameImage)
            requireView().findViewById<LottieAnimationView>(R.id.lavLottieAnimationView).playAnimation()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        fun newInstance(nameImage: String, title: String, body: String): IntroChildFragment {
            val fragment = IntroChildFragment();
            fragment.arguments = Bundle().apply {
                // These keys must match the ones read by the getters below.
                putString("nameImage", nameImage)
                putString("title", title)
                putString("body", body)
            }
            return fragment;
        }
    }

    /**
     * A missing key gives the empty default instead of null, so these getters stay non-null.
     */
    private val nameImage: String get() = requireArguments().getString("nameImage", "");
    private val title: String get() = requireArguments().getString("title", "");
    private val body: String get() = requireArguments().getString("body", "");


    override fun getLayoutId(): Int {
        return R.layout.fragment_intro_child;
    }

    override fun getPresenter(): IntroPresenter {
        return IntroPresenter();
    }


}
