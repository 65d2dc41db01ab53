package vn.com.cyretro.tms.test

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import vn.com.cyretro.tms.R
import kotlin.math.roundToInt

/**
 * Nhãn hiện trên điểm được chọn của biểu đồ: giá trị (số công việc) của điểm đó
 */
@SuppressLint("ViewConstructor")
class MyMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView? = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        tvContent?.text = e?.y?.roundToInt()?.toString() ?: ""
        super.refreshContent(e, highlight)
    }
}
