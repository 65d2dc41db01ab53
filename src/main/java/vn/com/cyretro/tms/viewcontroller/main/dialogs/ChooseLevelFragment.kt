package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

/**
 * Một cấp con chồng lên trong hộp chọn phòng ban / dự án (bottom_sheet_choose_project_v2):
 * nút đóng quay lại cấp trước, kéo để tải lại ([reload]), [openLevel] mở cấp tiếp theo chồng lên trong frmContainer
 */
abstract class ChooseLevelFragment : Fragment() {

    abstract fun reload()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_choose_project_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Consumes clicks on the root so they do not reach the list underneath
            view.onClick { }
            view.findViewById<AppCompatImageView>(R.id.ivAddUser).visibility = View.INVISIBLE
            view.findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
            view.findViewById<AppCompatImageView>(R.id.ivClose).onClick {
                parentFragmentManager.popBackStack()
            }
            view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
                view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                reload()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    protected fun openLevel(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
            .add(R.id.frmContainer, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }
}
