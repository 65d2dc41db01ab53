/*
 * Handles a menu action chosen on one comment entry of the task's activity log, captured at
 * construction. Reply and edit load state into the fragment's comment fields and then open the
 * comment view. Copy puts the comment's HTML-stripped text on the clipboard. Delete asks the
 * presenter to delete the comment and removes it from the log adapter. Other enum values do
 * nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.widget.EditText
import com.chinalwb.are.android.inner.Html
import com.google.gson.Gson
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.CommentActionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

class CommentActionHandler(
    private val fragment: TaskDetailFragment,
    private val entity: TaskActivityLogEntity
) : (CommentActionEnum) -> Unit {
    private fun handleCommentAction(action: CommentActionEnum) {
        when (action) {
            CommentActionEnum.REPLY -> {
                // Runs before parentComment is set, so whatever it resets cannot overwrite the new
                // value.
                fragment.clearDataComment()
                fragment.parentComment = entity
                fragment.showViewComment()
            }

            CommentActionEnum.EDIT -> {
                // Clears old state first; every field assigned below is then taken from this
                // entry.
                fragment.clearDataComment()
                fragment.comment = entity.commentContent
                fragment.attachments = entity.attachments
                // A missing comment ID becomes 0.
                fragment.commentId = entity.taskCommentID ?: 0
                fragment.listAttachEdit = entity.attachFiles
                var commentChild = fragment.comment ?: ""
                // Parses the attachments JSON into a list. Malformed JSON, or any other exception,
                // gives null. Gson also returns null for a null string.
                val listAttachFileSave: ArrayList<SaveFileObject>? = try {
                    Gson().fromJson<ArrayList<SaveFileObject>>(entity.attachments, AttachmentListTypeToken().type)
                } catch (exception: Exception) {
                    null
                }
                // Null becomes an empty list, so listAttachEditSave is never null after an edit.
                fragment.listAttachEditSave = listAttachFileSave ?: ArrayList()
                // The fragment's view must exist here; the !! throws otherwise.
                val edComment = fragment.view!!.findViewById<EditText>(R.id.edComment)
                if (MISACommon.hasMention(fragment.comment ?: "")) {
                    val listUser = MISACommon.buildMention(edComment, commentChild, fragment.mActivity, null)
                    // For each mention that buildMention returns, the first listMention member
                    // with the same userID takes its length and start position, and a clone goes
                    // into listMentionTemp. A mention with no matching member is skipped. Two
                    // mentions of one user add two clones.
                    for (elementBuild in listUser) {
                        for (item in fragment.listMention) {
                            if (item != null && item.userID == elementBuild.userID) {
                                item.lenght = elementBuild.lenght
                                item.startPosition = elementBuild.startPosition
                                fragment.listMentionTemp.add(MISACommon.cloneObject(item, Member::class.java))

                                break
                            }
                        }
                    }
                } else {
                    // Without mentions, the cleaned text is rendered as HTML into the edit box.
                    commentChild = MISACommon.removeSpecialCharacter(commentChild)
                    // 63: compact HTML rendering flags
                    edComment.setText(Html.fromHtml(commentChild, 63))
                }
                fragment.showViewComment()
            }

            CommentActionEnum.COPY -> {
                // A null comment copies an empty string.
                MISACommon.copyTextToClipBoard(
                    fragment.mActivity,
                    MISACommon.replaceHtml(entity.commentContent ?: "")
                )
                fragment.showToastError(fragment.getString(R.string.copy_success))
            }

            CommentActionEnum.DELETE -> {

                // The local list is changed right after this call, not from its result.
                fragment.mPresenter.deleteComment(entity)
                fragment.logAdapter.removeItem(entity)
                // Also removes the comment from the reply list of the log entry whose
                // taskCommentID equals this comment's parentCommentID.
                fragment.logAdapter.items?.forEachIndexed { _, it ->
                    val log = it as TaskActivityLogEntity?
                    if (log?.taskCommentID == entity.parentCommentID && log != null) {
                        log.listParentComment?.remove(entity)
                    }
                }
                // Refreshes the whole list, since nested reply lists changed as well as the top
                // level.
                fragment.logAdapter.notifyDataSetChanged()
            }

            else -> {

            }
        }
    }

    override fun invoke(action: CommentActionEnum) {
        handleCommentAction(action)
    }
}
