/*
 * A tab bar laid over a FrameLayout: it inflates its layout, takes text colours and backgrounds
 * from styled attributes, and builds one equal-width TextView per title once the first layout pass
 * runs. A sliding selector view sits under the chosen tab. Tapping a tab and paging the attached
 * ViewPager both update the shared currentIndex, move the selector by one selector width per
 * index, and recolour the tabs. Either path checks currentIndex first, so a tap that moves the
 * pager does not animate twice.
 */
package vn.com.cyretro.tms.customview.tab

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.view_tab_customize.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class TabCustomize2 : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context, attrs)
    }

    private var viewPager: ViewPager? = null
    /**
     * The selected position is shared by the click handler, the page listener and setTextSelected,
     * and starts at 0.
     */
    private var currentIndex: Int = 0
    private var tabCount: Int = 0
    /**
     * These start as null and are set in initView from the styled attributes, so the colour
     * fallbacks used elsewhere only apply before that runs.
     */
    private var tabTextColorDefault: Int? = null
    private var tabTextColorSelected: Int? = null

    @SuppressLint("ResourceType")
    internal fun createTabView(index: Int, title: String): View? {
        return try {
            val tvTab = TextView(context)
            TextViewCompat.setTextAppearance(tvTab, R.style.TextNormal)
            // A width of 0 with weight 1 gives each tab an equal share of lnTabs, which matches
            // the selector width set in setUpTab; for example 3 tabs in 900 px are 300 px each.
            tvTab.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            tvTab.text = title
            tvTab.gravity = Gravity.CENTER
            tvTab.setTextColor(tabTextColorDefault ?: ContextCompat.getColor(context, R.color.textGray))
            // The tag holds the tab's position, which the click handler reads back as an Int.
            tvTab.tag = index
            tvTab.setOnClickListener {
                try {
                    // Tapping the tab that is already selected does nothing.
                    if (currentIndex != tvTab.tag as Int) {
                        currentIndex = tvTab.tag as Int
                        viewPager?.setCurrentItem(currentIndex, true)
                        // The selector's offset is its own width times the index, so with a 300 px
                        // selector, index 2 slides it to 600 px.
                        vSelector.animate()
                            .translationX(vSelector.width.toFloat() * currentIndex)
                            .setDuration(100L)
                        setTextSelected()
                    }
                } catch (e: Exception) {
                }
            }
            tvTab
        } catch (e: Exception) {
            // A null result makes setUpTab skip this title.
            null
        }
    }

    @SuppressLint("ResourceType")
    private fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.view_tab_customize, this)
        // With null attrs every lookup below returns its fallback.
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.TabCustomize)
        // The attribute at position 3 of TabCustomize gives the unselected text colour, falling
        // back to textGray; position 4 gives the selected colour.
        tabTextColorDefault = typedArray.getColor(
            3,
            ContextCompat.getColor(context, R.color.textGray)
        )
        tabTextColorSelected = typedArray.getColor(
            4,
            ContextCompat.getColor(context, R.color.textBlack)
        )
        // Positions 0 and 2 give the backgrounds of the bar and the selected marker, each with a
        // drawable fallback.
        flTab.setBackgroundResource(
            typedArray.getResourceId(
                0,
                R.drawable.background_tab_customize2
            )
        )
        vChildSelect.setBackgroundResource(
            typedArray.getResourceId(
                2,
                R.drawable.background_tab_selected
            )
        )
        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle()
    }


    /**
     * set màu cho chữ theo từng tab
     */
    internal fun setTextSelected() {
        try {
            // Children that are not TextViews are skipped by the safe cast.
            for (index in 0 until lnTabs.childCount) {
                (lnTabs.getChildAt(index) as? TextView)?.setTextColor(
                    if (index == currentIndex)
                        tabTextColorSelected ?: ContextCompat.getColor(
                            context,
                            R.color.textBlack
                        )
                    else
                        tabTextColorDefault ?: ContextCompat.getColor(
                            context,
                            R.color.textGray
                        )
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set dữ liệu
     */
    @SuppressLint("ClickableViewAccessibility", "Range")
    fun setUpTab(items: List<String>) {
        try {
            // An empty list adds no tabs and hides the selector.
            if (items.isNotEmpty()) {
                var viewTreeObserver = viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    // Tab creation waits for a layout pass so the bar's width is known when the
                    // selector is sized.
                    viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The stored observer may no longer be alive by the time layout
                            // happens, so a fresh one is fetched before the listener is removed.
                            if (!viewTreeObserver.isAlive) {
                                viewTreeObserver = this@TabCustomize2.viewTreeObserver
                            }
                            // The listener is removed first because adding tabs triggers another
                            // layout, and the tabs must be built only once.
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            items.forEachIndexed { index, item ->
                                createTabView(index, item)?.let { tab ->
                                    lnTabs.addView(tab)
                                }
                            }
                            vSelector.visibility = View.VISIBLE
                            // Integer division sizes the selector: 900 px over 3 items gives 300
                            // px.
                            vSelector.layoutParams.width = width / items.size
                            setTextSelected()
                        }
                    })
                }
            } else {
                vSelector.visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Xử lý sự kiện khi set vs viewpager
     */
    fun setUpWithViewpager(viewPager: ViewPager) {
        try {
            this.viewPager = viewPager
            // The selection starts at whatever page the pager is already showing.
            currentIndex = viewPager.currentItem
            // The 100 ms delay gives vSelector time to get its width; a duration of 0 makes the
            // selector jump without animating.
            Handler(Looper.getMainLooper()).postDelayed({
                vSelector.animate()
                    .translationX(vSelector.width.toFloat() * currentIndex).duration = 0
            }, 100)
            this.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    try {
                        // When a tap has already set currentIndex, the onPageSelected call caused
                        // by setCurrentItem matches it and is ignored.
                        if (currentIndex != position) {
                            currentIndex = position
                            vSelector.animate()
                                .translationX(vSelector.width.toFloat() * currentIndex)
                                .setDuration(100L)
                            setTextSelected()
                        }
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
