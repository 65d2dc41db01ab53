/*
 * A loading indicator view: each constructor calls initView, which inflates progress_dialog, adds
 * it as a child and hides the ivDone image so that only the progress content shows. Failures
 * during inflation go to MISACommon.handleException and leave the layout empty.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.ButterKnife
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class ViewDialogLoading : RelativeLayout {

    /**
     * All three constructors share initView, so the view looks the same whether it is built in
     * code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initView()
    }
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }
    
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        try {
            // Inflated with no parent, so the root layout params from the XML are not applied;
            // addView below gives it default params.
            val view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null)
            ButterKnife.bind(this, view)
            this.addView(view)
            view.findViewById<ImageView>(R.id.ivDone).visibility = View.GONE
        } catch (e : Exception) {
            MISACommon.handleException(e)
        }
    }
}
