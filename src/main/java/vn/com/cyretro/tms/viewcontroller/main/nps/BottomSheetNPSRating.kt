/*
 * Runs a bottom-sheet survey that asks for a score from 1 to 10 and sends it to the server.
 * Tapping a score stores it in Score and calls pickScoreReview, which hides the rating panel.
 * Scores 1–6 then show a rejection panel with reason tags, and scores 7–10 show a feedback panel.
 * Tapping a tag sets reasonType and repaints the tags through selectedTag, and submitReview builds
 * a Gson JSON list from those fields and posts it through TaskAPIClient. Closing with ivClose
 * before the completed panel appears sends a cancel request instead.
 */
package vn.com.cyretro.tms.viewcontroller.main.nps

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.chinalwb.are.android.inner.Html
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bottom_sheet_nps_review.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.ItemAddTagSelected
import vn.com.cyretro.tms.entity.SubmitSurvey
import vn.com.cyretro.tms.entity.SubmitSurveyParam
import vn.com.cyretro.tms.entity.TagItem
import vn.com.cyretro.tms.entity.enums.ReasonTypeEnum
import vn.com.cyretro.tms.extension.hideKeyboard
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * Survey state lives in mutable fields that the click handlers write and submitReview reads.
 * serveyCustomID comes from the constructor and is sent with the submission, Score defaults to 1,
 * and reasonType and positionSelected start at -1.
 */
class BottomSheetNPSRating(
    serveyCustomID: String? = null
) : BottomSheetDialogFragment() {
    /**
     * Id đánh giá
     */
    var serveyCustomID: String? = serveyCustomID

    /**
     * vị trí chip
     */
    var positionSelected: Int = -1

    /**
     * Số điểm
     */
    var Score: Int = 1

    /**
     * Lý do
     */
    var reasonType: Int? = -1

    /**
     * Nội dung
     */
    var Content: String = ""

    /**
     * Tag lựa chọn
     */
    var reasonTag: ArrayList<TagItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the style in onCreate, before the dialog is built, so the BottomSheetDialog theme
        // applies to the sheet.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false because the dialog fragment attaches the returned view
        // itself.
        return LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_nps_review, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Turns off back-press and outside-tap dismissal, so the sheet closes only through
            // ivClose or tvClose.
            isCancelable = false
            requireView().etRejectContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Shows the clear button only while the rejection field has text. INVISIBLE keeps
                // its space, unlike the feedback field's clear button, which uses GONE.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        requireView().lnClearRejectContent.visibility = View.VISIBLE
                    } else {
                        requireView().lnClearRejectContent.visibility = View.INVISIBLE
                    }
                }
            })
            requireView().etFeedbackContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        requireView().lnClearFeedbackContent.visibility = View.VISIBLE
                    } else {
                        requireView().lnClearFeedbackContent.visibility = View.GONE
                    }
                }
            })

            // The Done action on both fields is routed to editorActionListener, which hides the
            // keyboard.
            requireView().etFeedbackContent.imeOptions = EditorInfo.IME_ACTION_DONE
            requireView().etRejectContent.imeOptions = EditorInfo.IME_ACTION_DONE
            requireView().etFeedbackContent.setOnEditorActionListener(editorActionListener)
            requireView().etRejectContent.setOnEditorActionListener(editorActionListener)
            requireView().tvTitleNPS.text =
                Html.fromHtml(getString(R.string.invite_amis_task), 63)
            requireView().tvTitleReject.text =
                Html.fromHtml(getString(R.string.reason_reject_review), 63)
            // Hides the clear button first, then empties the field; the empty text also makes the
            // watcher keep the button hidden.
            requireView().lnClearFeedbackContent.setOnClickListener {
                requireView().lnClearFeedbackContent.visibility = View.GONE
                requireView().etFeedbackContent.setText("")
            }
            requireView().lnClearRejectContent.setOnClickListener {
                requireView().lnClearRejectContent.visibility = View.GONE
                requireView().etRejectContent.setText("")
            }
            // Trường hợp đánh giá từ 1 đến 6 điểm
            requireView().ctvNumber1.setOnClickListener {
                // Score must be set before pickScoreReview, because that method reads Score to
                // decide whether submit starts enabled; scores 1–6 pass false to open the
                // rejection panel.
                Score = 1
                pickScoreReview(false)
            }

            requireView().ctvNumber2.setOnClickListener {
                Score = 2
                pickScoreReview(false)
            }

            requireView().ctvNumber3.setOnClickListener {
                Score = 3
                pickScoreReview(false)
            }

            requireView().ctvNumber4.setOnClickListener {
                Score = 4
                pickScoreReview(false)
            }

            requireView().ctvNumber5.setOnClickListener {
                Score = 5
                pickScoreReview(false)
            }

            requireView().ctvNumber6.setOnClickListener {
                Score = 6
                pickScoreReview(false)
            }

            // Trường hợp đánh giá từ 7 đến 10 điểm
            requireView().ctvNumber7.setOnClickListener {
                // Scores 7–10 pass true to open the feedback panel, and submit is enabled at once.
                Score = 7
                pickScoreReview(true)
            }

            requireView().ctvNumber8.setOnClickListener {
                Score = 8
                pickScoreReview(true)
            }

            requireView().ctvNumber9.setOnClickListener {
                Score = 9
                pickScoreReview(true)
            }

            requireView().ctvNumber10.setOnClickListener {
                Score = 10
                pickScoreReview(true)
            }


            requireView().ivClose.setOnClickListener {
                // The keyboard is hidden 200 ms later through a posted handler, while dismiss runs
                // immediately.
                Handler().postDelayed({
                    it.hideKeyboard()
                }, 200)
                dismiss()
                // Sends the cancel request only while the completed panel is hidden, that is,
                // before submitReview has switched to it. After a submission, closing just
                // dismisses.
                if (requireView().lnCompletedReview.visibility == View.GONE) {
                    closeNPS()
                }
            }

            // tvClose only dismisses and never calls closeNPS.
            requireView().tvClose.setOnClickListener {
                Handler().postDelayed({
                    it.hideKeyboard()
                }, 200)
                dismiss()
            }

            requireView().tvSubmitReview.setOnClickListener {
                Handler().postDelayed({
                    it.hideKeyboard()
                }, 200)
                // Submits only when MISACommon.checkNetworkWithToast returns true for the current
                // context.
                if (MISACommon.checkNetworkWithToast(requireContext())) {
                    submitReview()
                }

            }
            requireView().tvUpdateScore.setOnClickListener {
                Handler().postDelayed({
                    it.hideKeyboard()
                }, 200)
                // Returns to the rating panel and resets reasonType to -1 with submit disabled.
                // Score is not reset here because the next score tap always overwrites it.
                requireView().lnRating.visibility = View.VISIBLE
                requireView().lnFeedback.visibility = View.GONE
                requireView().lnSubmitReview.visibility = View.GONE
                requireView().lnReject.visibility = View.GONE
                positionSelected = -1
                reasonType = -1
                requireView().tvSubmitReview.alpha = 0.5f
                requireView().tvSubmitReview.isEnabled = false
                // Passing -1 repaints every tag as unselected, as long as no reason tag's tagType
                // equals -1.
                selectedTag(reasonType)
            }
            // Builds the tags after all listeners are wired; any exception during setup is passed
            // to MISACommon.handleException.
            initReasonTags()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Tạo các Tag lý do
     */
    private fun initReasonTags() {
        try {
            // Clears the list first so a repeated call does not duplicate entries. The order of
            // the adds below is the on-screen order, since addTag appends each tag to flTag.
            reasonTag.clear()
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.ProductError.resource),
                    ReasonTypeEnum.ProductError.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.SlowProcessingSpeed.resource),
                    ReasonTypeEnum.SlowProcessingSpeed.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.SecurityNotGood.resource),
                    ReasonTypeEnum.SecurityNotGood.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.ProductNotGood.resource),
                    ReasonTypeEnum.ProductNotGood.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.UseConvenient.resource),
                    ReasonTypeEnum.UseConvenient.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.SupportServiceNotGood.resource),
                    ReasonTypeEnum.SupportServiceNotGood.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.HighPrice.resource),
                    ReasonTypeEnum.HighPrice.value
                )
            )
            reasonTag.add(
                TagItem(
                    getString(ReasonTypeEnum.ReasonOther.resource),
                    ReasonTypeEnum.ReasonOther.value
                )
            )
            reasonTag.forEach {
                addTag(it)
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Thiết lập giao diện tùy theo số điểm
     * @param isYes is số điểm 7 đến 10
     */
    private fun pickScoreReview(isYes: Boolean) {
        try {
            // The feedback branch does not touch lnReject, while the rejection branch hides
            // lnFeedback. Both hide lnRating and lnCompletedReview and show lnSubmitReview.
            if (isYes) {
                requireView().lnRating.visibility = View.GONE
                requireView().lnCompletedReview.visibility = View.GONE
                requireView().lnFeedback.visibility = View.VISIBLE
                requireView().lnSubmitReview.visibility = View.VISIBLE
            } else {
                requireView().lnRating.visibility = View.GONE
                requireView().lnCompletedReview.visibility = View.GONE
                requireView().lnFeedback.visibility = View.GONE
                requireView().lnReject.visibility = View.VISIBLE
                requireView().lnSubmitReview.visibility = View.VISIBLE
            }
            // For 1–6, submit stays disabled at half alpha until a reason tag is tapped, and the
            // tag callback in addTag re-enables it. For example, Score 3 gives disabled with alpha
            // 0.5, and Score 8 gives enabled with alpha 1.
            if (Score in 1..6) {
                requireView().tvSubmitReview.isEnabled = false
                requireView().tvSubmitReview.alpha = 0.5f
            } else {
                requireView().tvSubmitReview.isEnabled = true
                requireView().tvSubmitReview.alpha = 1f
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hides the keyboard 200 ms after a Done action from either text field.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Handler().postDelayed({
                v.hideKeyboard()
            }, 200)
        }
        // Returning false leaves the event unconsumed, so the default Done handling still runs.
        return@OnEditorActionListener false
    }

    /**
     * Thêm Tag
     */
    private fun addTag(entity: TagItem) {
        try {
            // Each tag's callback stores the tapped tag's tagType in reasonType, enables submit
            // and repaints the tags. A null tag yields a null reasonType.
            requireView().flTag.addView(
                activity?.let {
                    ItemAddTagSelected(
                        it,
                        entity,
                        {
                            reasonType = it?.tagType
                            requireView().tvSubmitReview.alpha = 1f
                            requireView().tvSubmitReview.isEnabled = true
                            selectedTag(it?.tagType)
                        },
                    )
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cập nhật màu
     */
    private fun selectedTag(tagType: Int?) {
        try {
            // Walks every flex child of flTag. The cast assumes each child is an
            // ItemAddTagSelected, and any other child type throws, which is caught below and stops
            // the repaint.
            val countItem = requireView().flTag.flexItemCount
            if (countItem >= 0) {
                for (i in 0 until countItem) {
                    val child = requireView().flTag.getFlexItemAt(i) as ItemAddTagSelected
                    // Only the tag whose tagType equals the argument gets the blue border and
                    // white text; every other tag gets the light-gray border and black text.
                    if (child.entity?.tagType == tagType) {
                        child.findViewById<LinearLayout>(R.id.lnTag)
                            .setBackgroundResource(R.drawable.selector_boder_blue_16dp)
                        context?.resources?.getColor(R.color.white)?.let { color ->
                            child.findViewById<TextView>(R.id.tvContent)
                                .setTextColor(color)
                        }
                    } else {
                        child.findViewById<LinearLayout>(R.id.lnTag)
                            .setBackgroundResource(R.drawable.selector_boder_gray_light_16dp)
                        context?.resources?.getColor(R.color.textBlack)?.let { color ->
                            child.findViewById<TextView>(R.id.tvContent)
                                .setTextColor(color)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Unlike most methods here, failures are only printed, not passed to
            // MISACommon.handleException.
            e.printStackTrace()
        }
    }

    /**
     * Kiểm tra hợp lệ form gửi đánh giá
     * @return	valid - true - false-invalid
     */
    private fun validateForm(): Boolean {
        try {
            if (Score in 1..6 && positionSelected == -1) {
                return false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return true
    }

    /**
     * Gửi đánh giá
     */
    private fun submitReview() {
        try {
            // Takes the text from whichever field matches the panel shown for the score: the
            // rejection field for 1–6 and the feedback field otherwise.
            Content = if (Score in 1..6) {
                requireView().etRejectContent.text.toString()
            } else {
                requireView().etFeedbackContent.text.toString()
            }
            val listContent = mutableListOf<SubmitSurvey>()
            // The first entry carries the score as a string, for example "7", and is the only
            // entry built with the third argument 1.
            val listQuestion = SubmitSurvey(
                "Bạn có sẵn sàng giới thiệu TaskNest cho bạn bè, đồng nghiệp sử dụng không?",
                Score.toString(),
                1
            )
            val listAnswer = SubmitSurvey(
                "Ý kiến đóng góp thêm (nếu có)?",
                Content
            )
            // reasonType.toString() produces "null" for a null type and "-1" when no tag was
            // chosen.
            val listReason = SubmitSurvey(
                "Loại lý do?",
                reasonType.toString()
            )
            listContent.add(listQuestion)
            listContent.add(listAnswer)
            // The reason entry is added only for low scores. Score 4 sends three entries (score,
            // content, reason), while Score 9 sends two.
            if (Score in 1..6) {
                listContent.add(listReason)
            }
            // Gson serializes the list into one JSON array string, which is wrapped with
            // serveyCustomID in SubmitSurveyParam.
            val jsonIn: String = Gson().toJson(listContent)
            val params = SubmitSurveyParam(
                serveyCustomID, jsonIn
            )
            // The request runs on the io scheduler and its result is delivered on the main thread
            // to SubmitSurveyObserver.
            TaskAPIClient.newInstance().submitNPS(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(SubmitSurveyObserver())
            // Switches to the completed panel right after subscribing, without waiting for the
            // response. Because the completed panel is now visible, ivClose no longer calls
            // closeNPS.
            requireView().lnCompletedReview.visibility = View.VISIBLE
            requireView().lnFeedback.visibility = View.GONE
            requireView().lnRating.visibility = View.GONE
            requireView().lnSubmitReview.visibility = View.GONE
            requireView().lnReject.visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đóng khảo sát đánh giá
     */
    private fun closeNPS() {
        try {
            // Uses the same threading as the submit call: the request runs on io and the result
            // reaches CancelSurveyObserver on the main thread.
            TaskAPIClient.newInstance().cancelNPS().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(CancelSurveyObserver())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroyView() {
        // Only calls super, so subscriptions started by submitReview or closeNPS are not disposed
        // here.
        super.onDestroyView()
    }
}
