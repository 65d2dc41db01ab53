/*
 * Lets the user write a new comment on a task, edit an existing one or reply to another comment,
 * with @mentions of project members shown as tag spans in the input. initView reads the fragment
 * arguments, fills the mention candidates, restores any existing comment text and pre-fills a
 * mention of the replied-to author, all before it attaches the text watcher. While the user types,
 * the watcher keeps listMentionTemp (the mentions in the text, with start and length) in step with
 * each edit, rebuilds the spans and filters the mention popup by the text after the last '@'. On
 * send, the text and listMentionTemp become an HTML body and a JSON mention list, which are posted
 * as a TaskDetailAddCommentEvent on the EventBus before the activity closes.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chinalwb.are.android.inner.Html
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_task_detail_add_comment.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.TagEditTextSpan
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CommentEntity
import vn.com.cyretro.tms.entity.tasks.TagUser
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.eventbus.TaskDetailAddCommentEvent
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments.mentionpopup.MentionAdapter

class AddCommentFragment : BaseFragment<IAddCommentPresenter>(), IAddCommentView {
    /**
     * Read once when the fragment is built; checkReplyComment compares the parent comment's author
     * against it.
     */
    private val userLogin: User = MISACommon.getCacheUser()
    override fun getPresenter(): IAddCommentPresenter {
        return AddCommentPresenter(this, compositeDisposable)
    }

    /**
     * Overridden as false here; the two JvmName functions further down read and write this same
     * property.
     */
    override var isHideKeyBroadWhenTouchOutSiteEditext: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.fragment_task_detail_add_comment
    }

    /**
     * Order matters: getDataBundle must fill listMention before initListViewMention hands it to
     * the adapter, and the watcher is attached only after the initial text is set, so restoring
     * the text does not run afterTextChanged.
     */
    override fun initView(view: View) {
        try {
            getDataBundle()
            initListViewMention()
            // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the input and the
            // mention list stay above it.
            mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val cacheUser = MISACommon.getCacheUser()
            ivAvatar.apply {
                this.setTextAvatar(
                    cacheUser.fullName,
                    MISACommon.getUserAvatarColor(Member(userID = cacheUser.userID), mActivity)
                ).setAvatarFromId(cacheUser.userID)
            }
            tvName.text = cacheUser.fullName

            // block click
            ivBack.setOnClickListener {
                MISACommon.disableView(it)
                mActivity.finish()
            }
            ivSend.setOnClickListener {
                disableView(it)
                // The body is built from the plain text plus the start and length of every tracked
                // mention, so listMentionTemp must match the text exactly at this point.
                val body = MISACommon.convertCommentMentionToCommentHtml(
                    context!!,
                    edtComment.text.toString(),
                    listMentionTemp
                )
                // Null id, email or name fields are written as empty strings, so every TagUser in
                // the JSON has all three values.
                val mentions = Gson().toJson(listMentionTemp.map {
                    TagUser(
                        it.userID ?: "",
                        it.email ?: "",
                        it.fullName ?: ""
                    )
                })
                // An explicit parent id wins; otherwise a replied-to comment that itself has a
                // parent gives that parent's id, else its own id. Example: replying to comment 7,
                // whose parentCommentID is 3, sends parentID 3; replying to top-level comment 7
                // sends 7.
                var parentID = parentCommentId
                if (parentID == null) {
                    parentID = parentComment?.parentCommentID
                    if (parentID == null)
                        parentID = parentComment?.taskCommentID
                }
                val eventMessage = CommentEntity(
                    taskID = taskId,
                    body = body,
                    parentCommentID = parentID,
                    modifiedDate = "",
                    mentions = mentions,
                    taskStatus = 2
                )

                // commentId 0 (the default when the argument is missing) means a new comment,
                // which carries state 1 and the author's id and name; any other value marks an
                // edit of that comment.
                if (commentId == 0) {
                    eventMessage.state = 1
                    eventMessage.userID = cacheUser.userID
                    eventMessage.fullName = cacheUser.fullName

                } else {
                    eventMessage.taskCommentID = commentId
                }
                // The event is posted before finish(), so whatever listens on the bus gets the
                // comment while this screen closes.
                EventBus.getDefault()
                    .post(TaskDetailAddCommentEvent(taskId, eventMessage))
                mActivity.finish()
            }

            // For stored text that has mention markup, buildMention writes the rendered text into
            // edtComment and returns each mention's position. Only mentions whose userID is among
            // the candidates are tracked; a clone goes into listMentionTemp so later position
            // shifts leave the listMention entry alone.
            if (MISACommon.hasMention(comment ?: "")) {
                val commentMention = MISACommon.buildMention(
                    edtComment,
                    comment ?: "",
                    context!!,
                    null
                )
                commentMention.forEach {
                    var obj =
                        listMention.firstOrNull { mention -> mention != null && mention.userID == it.userID }
                    if (obj != null) {
                        obj.lenght = it.lenght
                        obj.startPosition = it.startPosition
                        listMentionTemp.add(MISACommon.cloneObject(obj, Member::class.java))

                    }


                }
            } else {
                // Text without mentions is cleaned by removeSpecialCharacter and parsed as HTML in
                // compact mode.
                val commentWithoutMentionTag = MISACommon.removeSpecialCharacter(comment ?: "")
                edtComment.setText(Html.fromHtml(commentWithoutMentionTag, Html.FROM_HTML_MODE_COMPACT))
            }

            //Check xem có phải trả lời một bình luận đang có hay không
            checkReplyComment()
            edtComment.addTextChangedListener(textWC)
            //try focus edittext và show bàn phím
            subscribeWithDelay {
                MISACommon.showKeyboardWithEditText(edtComment)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Change data is saved in beforeTextChanged because afterTextChanged only gets the final text.
     * deleteCount and insertCount are the lengths replaced and inserted, and startChangePosition
     * to endChangePosition is the replaced range in the old text.
     */
    private val textWC = object : TextWatcher {
        var deleteCount = 0
        var insertCount = 0
        var startChangePosition = -1
        var endChangePosition = -1

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            deleteCount = count
            insertCount = after
            startChangePosition = start
            endChangePosition = start + count
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                // Removed while it works because processTextWithListMention calls setText, which
                // would call this watcher again; it is added back at the end.
                edtComment.removeTextChangedListener(this)
                var comment = edtComment.text.toString()
                enableWriteComment(comment.trim().isNotEmpty())
                val selectionIndex = edtComment.selectionStart
                if (listMentionTemp.isNotEmpty()) {
                    // A deletion that starts inside a mention, or ends past its first character,
                    // drops the whole mention from tracking. Example: for a mention at 4 with
                    // endPosition 10, deleting one character at 6 gives start 6, which is in
                    // 4..10, so the mention is removed.
                    if (deleteCount > 0) {
                        listMentionTemp.removeAll { item ->
                            (startChangePosition in item.startPosition..item.endPosition
                                    || endChangePosition in (
                                    item.startPosition + 1
                                    )..item.endPosition)
                        }
                    } else if (insertCount > 0) {
                        // Typing at a mention's first position is not inside it, so the mention
                        // stays; typing at a later position inside it (start+1..end) drops it.
                        listMentionTemp.removeAll { item ->
                            (startChangePosition in (
                                    item.startPosition + 1
                                    )..item.endPosition)
                        }

                    }
                    // Mentions at or after the edit move by the net change. Example: three
                    // characters typed at 2 move a mention starting at 5 to 8; deleting two
                    // characters at 2 moves it to 3.
                    listMentionTemp.forEach {
                        if (it.startPosition >= startChangePosition) {
                            it.startPosition += (insertCount - deleteCount)
                        }
                    }
                    processTextWithListMention(comment, selectionIndex)
                }
                // Returns an empty string when there is no '@' before the cursor, and then the
                // popup is hidden.
                val currentWord = getCurrentWordStartWithKey()
                if (currentWord.isNotEmpty() && listMention.size > 0) {
                    val searchKey = currentWord.replace("@", "")
                    if (searchKey.isNotEmpty()) {
                        // Members already mentioned are left out; the rest match when the key is
                        // found, ignoring case, in the full name, the accent-stripped full name or
                        // the accent-stripped email.
                        mentionAdapter.setItems(
                            listMention.filter { item ->
                                listMentionTemp.count { temp -> temp.userID == item?.userID } == 0 &&
                                        (item?.fullName?.contains(
                                            searchKey,
                                            ignoreCase = true
                                        ) == true
                                                || MISACommon.stripAcents(item?.fullName)
                                            ?.contains(
                                                searchKey,
                                                ignoreCase = true
                                            ) == true
                                                || MISACommon.stripAcents(item?.email)?.contains(
                                            searchKey,
                                            ignoreCase = true
                                        ) == true
                                                )
                            } as ArrayList<Member>
                        )
                    } else {
                        mentionAdapter.setItems(ArrayList(listMention.filterNotNull()))
                    }
                    // Shown first and hidden again when the filter left the adapter empty, so an
                    // empty popup never stays on screen.
                    rvMention.visibility = View.VISIBLE
                    if (mentionAdapter.itemCount <= 0) {
                        rvMention.visibility = View.GONE
                    }
                } else {
                    rvMention.visibility = View.GONE
                }
                edtComment.addTextChangedListener(this)
            } catch (e: Exception) {
                MISACommon.handleException(e)

            }
        }
    }

    /**
     * The JvmName annotations give these functions separate JVM names, because the property's own
     * accessors already use the isHide... getter and setHide... setter signatures.
     */
    @JvmName("readHideKeyBroadWhenTouchOutSiteEditext") fun isHideKeyBroadWhenTouchOutSiteEditext(): Boolean {
        return isHideKeyBroadWhenTouchOutSiteEditext
    }

    @JvmName("writeHideKeyBroadWhenTouchOutSiteEditext") fun setHideKeyBroadWhenTouchOutSiteEditext(isHideKeyBroadWhenTouchOutSiteEditext: Boolean) {
        this.isHideKeyBroadWhenTouchOutSiteEditext = isHideKeyBroadWhenTouchOutSiteEditext
    }

    /**
     * For a reply to someone else's comment, the author is pre-mentioned at position 0 with a
     * length equal to the full name, and the parent text is shown above. Replying to one's own
     * comment shows no banner and adds no mention.
     */
    private fun checkReplyComment() {
        try {
            var parentCommentUserId = parentComment?.userID
            if (!parentCommentUserId.isNullOrEmpty()) {
                if (parentCommentUserId == userLogin.userID) {
                    rlReplyComment.visibility = View.GONE
                } else {
                    // A matching candidate is preferred and gets its position set before cloning;
                    // otherwise a Member is built from the parent comment's id and name.
                    val member = listMention.filter { it?.userID == parentComment?.userID }
                        .firstOrNull()
                        .apply {
                            this?.lenght = this?.fullName?.length ?: 0
                            this?.startPosition = 0
                        } ?: Member(
                        userID = parentComment?.userID,
                        fullName = parentComment?.fullName
                    ).apply {
                        this.lenght = this.fullName?.length ?: 0
                        this.startPosition = 0
                    }
                    listMentionTemp.add(MISACommon.cloneObject(member, Member::class.java))
                    MISACommon.buildMention(
                        tvStatusComment,
                        parentComment?.commentContent ?: "",
                        context!!,
                        null,
                        R.color.textBlack
                    )
                    // The mention is written as the same HTML markup buildMention parses, so the
                    // input shows a tag span of the author's name.
                    MISACommon.buildMention(
                        edtComment,
                        "<p><span class=\"dx-mention\" spellcheck=\"false\" data-marker=\"@\" data-mention-value=\"${member.fullName
                            ?: ""}\" data-id=\"[object Object]\"><span contenteditable=\"false\"><span class=\"tag-user\" user-id=\"${member.userID
                            ?: ""}\" user-fullname=\"${member.fullName
                            ?: ""}\" user-email=\"${member.email
                            ?: ""}\">&nbsp;${member.fullName ?: ""}</span></span></span> </p>",
                        context!!,
                        null
                    )
                    rlReplyComment.visibility = View.VISIBLE
                    tvReplyComment.text = Html.fromHtml(
                        getString(R.string.reply_comment, parentComment?.fullName)
                    )
                    // Cancel drops every tracked mention, not only the author's, and clears
                    // parentComment, so send then uses only parentCommentId.
                    ivCancelReplyComment.setOnClickListener {
                        rlReplyComment.visibility = View.GONE
                        listMentionTemp.clear()
                        parentComment = null
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }


    /**
     * Tints the send icon blue or gray and sets its enabled flag; afterTextChanged calls it so
     * only text that is not blank after trim can be sent.
     */
    private fun enableWriteComment(isEnable: Boolean) {
        try {
            ivSend.setColorFilter(
                ContextCompat.getColor(
                    mActivity,
                    if (isEnable) R.color.color_button_blue else R.color.icon_gray
                )
            )
            ivSend.isEnabled = isEnable
        } catch (e: Exception) {
            MISACommon.handleException(e)

        }
    }

    /**
     * Bundle.getInt returns 0 for a missing or null value, so taskId is 0 rather than null when no
     * id was passed.
     */
    private var taskId: Int? = null
    private var comment: String? = null
    private var parentCommentId: Int? = null
    /**
     * 0 means a new comment; the send click checks this value.
     */
    private var commentId: Int = 0
    private var parentComment: TaskActivityLogEntity? = null
    private fun getDataBundle() {
        try {
            arguments?.apply {
                taskId = this.getInt(KEY_TASK_ID)
                comment = this.getString(KEY_TASK_COM)
                // A parent id of 0 is treated as no parent, so the send click falls back to
                // parentComment.
                parentCommentId = this.getInt(PARENT_COMMENT_ID)
                if (parentCommentId == 0)
                    parentCommentId = null

                commentId = this.getInt(KEY_TASK_COM_ID, 0)
                // The candidate list is filled only when the mention JSON gives at least one
                // member; with an empty listMention the popup never opens.
                this.getString(KEY_MENTIONS_LIST)?.apply {
                    val mentionTag = MISACommon.getMemberList(this)
                    if (mentionTag != null && mentionTag.size > 0) {
                        initMentionDefault(mentionTag)
                    }
                }

                this.getString(KEY_TASK_PARENT_COM)?.apply {
                    parentComment = Gson().fromJson(this, TaskActivityLogEntity::class.java)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)

        }
    }

    /**
     * Set in initListViewMention; the watcher uses it, so the watcher must not run before initView
     * has called that method.
     */
    lateinit var mentionAdapter: MentionAdapter
    /**
     * Index 0 holds the all-members entry and index 1 the all-involved entry when that one exists;
     * real members come after them, and entries may be null.
     */
    private var listMention = arrayListOf<Member?>()
    private fun initListViewMention() {
        try {
            rvMention.layoutManager =
                LinearLayoutManager(context!!)
            mentionAdapter =
                MentionAdapter(
                    context!!
                )
            mentionAdapter.setItems(ArrayList(listMention.filterNotNull()))
            // On a pick, the typed query from the last '@' before the cursor up to the cursor is
            // deleted, then one or more tags are inserted at the cursor and the popup is hidden.
            mentionAdapter.selectMember = { member: Member ->
                member?.apply {
                    try {
                        var commentText =
                            edtComment.text.toString()
                                .substring(0, edtComment.selectionStart)
                        if (!MISACommon.isNullOrEmpty(commentText)) {
                            if (commentText.contains("@")) {
                                edtComment.text.replace(
                                    commentText.lastIndexOf("@"),
                                    commentText.length,
                                    ""
                                )
                            }
                        }
                        if (userID == ALL_MEMBER_PROJECT) {
                            // Skips the synthetic entries at the head of listMention. Example:
                            // with an all-involved entry present, members are read from index 2;
                            // without it, from index 1.
                            val startIndex = if (isHasInvolved) 2 else 1
                            for (item in startIndex until listMention.size) {
                                // Null entries and members already tracked are skipped, so picking
                                // "all" twice does not add the same tag twice.
                                if (listMention[item] == null || (listMentionTemp.count { it.userID == listMention[item]?.userID } > 0)) {
                                    continue
                                }
                                var sb = SpannableStringBuilder("")
                                setMentionPosition(
                                    listMention[item],
                                    sb,
                                    edtComment.selectionStart,
                                    AllMemberMentionComparator()
                                )
                                edtComment.text.insert(edtComment.selectionStart, sb)
                            }
                        } else if (userID == ALL_RELATE_PEOPLE) {
                            for (item in listMention) {
                                var sb = SpannableStringBuilder("")
                                if (item == null || listMentionTemp.count { it.userID == item.userID } > 0)
                                    continue
                                // Only members with isInvolved equal to 1.0 get a tag; for the
                                // others an empty builder is inserted, which adds no text.
                                if (item.isInvolved == 1.0) {
                                    setMentionPosition(
                                        item,
                                        sb,
                                        edtComment.selectionStart,
                                        RelatePeopleMentionComparator()
                                    )
                                }
                                edtComment.text.insert(edtComment.selectionStart, sb)
                            }
                        } else {
                            val sb = SpannableStringBuilder("")
                            setMentionPosition(
                                this,
                                sb,
                                edtComment.selectionStart,
                                SelectedMentionComparator()
                            )
                            edtComment.text.insert(edtComment.selectionStart, sb)
                        }
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
                rvMention.visibility = View.GONE
            }
            rvMention.adapter = mentionAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    // Records the mention position, keeps the selected mentions sorted and writes the tag into sb
    private fun setMentionPosition(
        item: Member?,
        sb: SpannableStringBuilder,
        startPosition: Int,
        comparator: Comparator<Member>
    ) {
        // A mention's length is the length of its full name, which is the text the tag span shows;
        // a null item is tracked as a blank Member.
        item?.startPosition = startPosition
        item?.lenght = item?.fullName?.length ?: 0
        val member = item ?: Member()
        listMentionTemp.add(member)
        // The list is sorted with the comparator each time a mention is added;
        // processTextWithListMention walks it in list order, cutting the text from one mention's
        // end to the next one's start.
        if (listMentionTemp.size > 1) listMentionTemp.sortWith(comparator)
        // The tag is built at offset 0 in an empty builder and followed by one space, so the whole
        // inserted text is the name plus a space.
        TagEditTextSpan.addText(context!!, sb, 0, MISACommon.getStringData(item?.fullName ?: ""))
        sb.append(" ")
    }

    private var isHasInvolved: Boolean = false
    /**
     * Builds listMention in a fixed order that the "all" branches of selectMember rely on.
     * Example: three members, one of them involved, give five entries, with real members at
     * indexes 2 to 4.
     */
    private fun initMentionDefault(mentionTag: ArrayList<Member?>) {
        try {
            listMention.add(
                Member(
                    userID = ALL_MEMBER_PROJECT,
                    fullName = context!!.getString(R.string.all_member_of_project),
                    iconID = R.drawable.ic_all_member_project
                )
            )
            var count = mentionTag.count { it?.isInvolved == 1.0 }
            if (count > 0) {
                isHasInvolved = true
                listMention.add(
                    Member(
                        userID = ALL_RELATE_PEOPLE,
                        fullName = context!!.getString(R.string.all_relate_people),
                        iconID = R.drawable.ic_all_relate_people
                    )
                )
            }
            listMention.addAll(mentionTag)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The mentions now present in the text, each with a start position and length; it feeds the
     * send body and the mentions JSON.
     */
    private var listMentionTemp = arrayListOf<Member>()
    /**
     * Rebuilds the whole text: each plain run goes in as it is and each mention range becomes a
     * tag span. Example: "Hi Ann ok" with a mention at 3 of length 3 gives "Hi " + span("Ann") + "
     * ok". A range outside the text throws, and the error goes to handleException.
     */
    private fun processTextWithListMention(comment: String, selectionIndex: Int) {
        try {
            var prePosition = 0
            val sb = SpannableStringBuilder("")
            listMentionTemp.forEach {
                val part = comment.substring(prePosition, it.startPosition)
                sb.append(part)
                val partMention = comment.substring(it.startPosition, it.startPosition + it.lenght)
                TagEditTextSpan.addText(context!!, sb, sb.length, partMention)
                prePosition = it.startPosition + it.lenght
            }
            val last = comment.substring(prePosition, comment.length)
            sb.append(last)
            edtComment.setText(sb)
            // setText moves the cursor, so it is put back at the index read before the rebuild.
            edtComment.setSelection(selectionIndex)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Returns the text from the last '@' in the whole comment up to the cursor, or an empty string
     * when that '@' is after the cursor or absent; a lone "@" is returned as a single space, so
     * the result is not empty.
     */
    fun getCurrentWordStartWithKey(): String {
        var word = ""
        try {
            val comment = edtComment.text.toString()
            val cursorIndex = edtComment.selectionStart
            val mentionIndex = edtComment.text.toString().lastIndexOf("@")
            if (mentionIndex != -1 && mentionIndex <= cursorIndex)
                word = comment.substring(mentionIndex, cursorIndex)
            return if (word == "@") " " else word
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return word
    }

    companion object {
        const val ALL_MEMBER_PROJECT = "ALL_MEMBER_PROJECT"
        const val ALL_RELATE_PEOPLE = "ALL_RELATE_PEOPLE"
        const val KEY_TASK_ID = "KEY_TASK_ID"
        const val KEY_TASK_COM = "KEY_TASK_COM"
        const val KEY_MENTIONS_LIST = "KEY_MENTIONS_LIST"
        const val KEY_TASK_COM_ID = "KEY_TASK_COM_ID"
        const val KEY_TASK_PARENT_COM = "KEY_TASK_PARENT_COM"
        const val PARENT_COMMENT_ID = "PARENT_COMMENT_ID"
        /**
         * Entries may be null; on reading, missing or null ints become 0 and strings become null,
         * which getDataBundle treats as no value.
         */
        fun newBundle(
            taskID: Int?,
            comment: String?,
            commentId: Int?,
            mentionList: String? = null,
            parentComment: String? = null,
            parentCommentId: Int? = null
        ): Bundle =
            bundleOf(
                KEY_TASK_ID to taskID,
                KEY_TASK_COM to comment,
                KEY_TASK_COM_ID to commentId,
                KEY_MENTIONS_LIST to mentionList,
                KEY_TASK_PARENT_COM to parentComment,
                PARENT_COMMENT_ID to parentCommentId
            )
    }
}
