/*
 * Binds one activity-log row about a task's custom field: header title, time, avatar and an unread
 * marker, then a field title line and a content line. The action picks the layout of those two
 * lines: a deleted field is shown struck through, an added field is shown plainly, and any other
 * action shows the field's type text and name without HTML parsing. Within delete and add,
 * decimal, percent and formula types show their type name from `getDataType` with the raw `value`
 * as title. Other types use `getCustomField` and `value_2`. When an added field's `value` starts
 * with `[` (a group of fields), each child field is listed with its type. Exceptions go to
 * `MISACommon.handleException`.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chinalwb.are.android.inner.Html
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate

class LogMultiTextViewHolder(itemView: View) :
    BaseViewHolder<PageLogDataItem>(itemView) {
    /**
     * Empty because every view is found by id inside `binData`.
     */
    override fun findViewByID(itemView: View) {}

    /**
     * The suppression covers text built by concatenating resource strings with computed values.
     */
    @SuppressLint("SetTextI18n")
    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.findViewById<TextView>(R.id.tvTitle).text =
                Html.fromHtml(
                    entity.action?.toInt()?.let {
                        EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(
                            itemView.context,
                            it,
                            entity
                        )
                    }

                )
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            // Only an `isRead` of 0 shows the new marker; any other value hides it with
            // `INVISIBLE`, so its space in the layout is kept.
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility = if (entity.isRead != 0) View.INVISIBLE else View.VISIBLE
            // Value dạng mảng: lấy tên của trường không có parentID
            if (entity.value?.substring(0, 1)?.contains("[") == true) {
                // A value whose first character is `[` is treated as a list of fields; the one
                // with no `parentID` is the top-level field whose name becomes the title.
                // Otherwise `value_2` supplies the name. The delete and add branches below may
                // overwrite this title.
                itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                    entity.values?.firstOrNull { it.parentID == null }?.customFieldName
            } else {
                itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                    entity.value_2?.customFieldName
            }
            //Thêm lịch sử xoá giống nhau nên dùng chung 1 layout
            if (entity.action == (EActivity.DELETE_CUSTOM_FIELD.value)) {
                // These three numeric-like types are described by their data type name instead of
                // by `getCustomField`.
                if (arrayListOf(
                        EnumCustomFieldDataType.DECIMAL.value,
                        EnumCustomFieldDataType.PERCENT.value,
                        EnumCustomFieldDataType.FORMULA.value
                    ).contains(entity.dataType)
                ) {
                    // The type label stays plain while the type name is wrapped in `strike`, so
                    // only the name is rendered struck through.
                    itemView.findViewById<TextView>(R.id.tvContentCustomField).text =
                        Html.fromHtml(
                            itemView.context.getString(R.string.activity_custom_field_type) + " <strike>${
                                EActivity.valueOf(EActivity.CREATE_TASK.name)
                                    .getDataType(entity.dataType, itemView.context)
                            }</strike>"
                            , 0
                        )

                    // For these types the title is the raw `value` string, struck through,
                    // replacing the title set above.
                    itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                        Html.fromHtml("<strike>${entity.value}</strike>"
                            , 0
                        )
                } else {
                    // Other types take their description from `getCustomField`, which receives the
                    // whole entry.
                    itemView.findViewById<TextView>(R.id.tvContentCustomField).text =
                        Html.fromHtml(
                            itemView.context.getString(R.string.activity_custom_field_type) + " <strike>${
                                EActivity.valueOf(EActivity.CREATE_TASK.name).getCustomField(
                                    entity,
                                    itemView.context,
                                )
                            }</strike>"
                            , 0
                        )
                    // The title here comes from `value_2`'s field name, struck through.
                    itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                        Html.fromHtml("<strike>${entity.value_2?.customFieldName}</strike>"
                            , 0
                        )
                }
            } else if (entity.action == (EActivity.ADD_CUSTOM_FIELD.value)) {
                // Same split by data type as the delete case, but nothing is struck through.
                if (arrayListOf(
                        EnumCustomFieldDataType.DECIMAL.value,
                        EnumCustomFieldDataType.PERCENT.value,
                        EnumCustomFieldDataType.FORMULA.value
                    ).contains(entity.dataType)
                ) {

                    itemView.findViewById<TextView>(R.id.tvContentCustomField).text =
                        Html.fromHtml(
                            itemView.context.getString(R.string.activity_custom_field_type) + " ${
                                EActivity.valueOf(EActivity.CREATE_TASK.name)
                                    .getDataType(entity.dataType, itemView.context)
                            }"
                            , 0
                        )

                    // As in the delete case, the raw `value` replaces the earlier title for these
                    // types.
                    itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                        Html.fromHtml("${entity.value}"
                            , 0
                        )
                } else {
                    // The group case puts the label, the bold top-level field name and its type
                    // into the title, and the child fields into the content.
                    if (entity.value?.substring(0, 1)?.contains("[") == true) {
                        itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                            Html.fromHtml(
                                itemView.context.getString(R.string.name_custom_field) + " <br>" +
                                        (("<b>" + entity.values?.firstOrNull { it.parentID == null }?.customFieldName + "</b>") + "  " +
                                        (itemView.context.getString(R.string.activity_custom_field_type) + " " +
                                                EActivity.valueOf(EActivity.CREATE_TASK.name)
                                                    .getCustomField(
                                                        entity,


                                                        itemView.context
                                                    )))+ ""
                            , 0
                            )
                        // Trường hợp tính năng group trường,có trường con
                        var strCustomField = StringBuilder()
                        // The content starts with a bold heading line, then one line per child
                        // field (non-null `parentID`). For example, children A and B give
                        // `<br><b>heading</b><br><b>A</b>: type-label typeA<br><b>B</b>:
                        // type-label typeB<br>`.
                        strCustomField.append(
                            "<br><b>" + itemView.context.getString(R.string.name_column_custom_field) + "</b>"
                        )// chèn dòng Tên trường trong nhóm
                        strCustomField.append("<br>");
                        // Only entries with a `parentID` are children; the top-level field is
                        // already in the title.
                        entity.values?.filter {
                            it.parentID != null
                        }?.forEach {
                            strCustomField.append("<b>${it.customFieldName}</b>: ")
                            strCustomField.append(
                                itemView.context.getString(R.string.activity_custom_field_type) + " " +
                                        EActivity.valueOf(EActivity.CREATE_TASK.name)
                                            .getDataType(it.dataType, itemView.context)
                            )
                            strCustomField.append("<br>")

                        }

                        // All child lines are parsed as HTML in one pass, so the `br` and `b` tags
                        // take effect.
                        itemView.findViewById<TextView>(R.id.tvContentCustomField).text =
                            Html.fromHtml(
                                strCustomField.toString(),
                                0
                            )

                    } else {
                        // A single (non-array) added field uses the same
                        // type-label-plus-`getCustomField` content as the delete branch, unstruck.
                        itemView.findViewById<TextView>(R.id.tvContentCustomField).text =
                            Html.fromHtml(
                                itemView.context.getString(R.string.activity_custom_field_type) + " "+
                                        EActivity.valueOf(EActivity.CREATE_TASK.name)
                                            .getCustomField(
                                                entity,
                                                itemView.context,
                                            )
                                , 0
                            )
                        // The title comes from `value_2`'s field name, passed through `toString`
                        // before parsing.
                        itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                            Html.fromHtml( entity.value_2?.customFieldName.toString()
                                , 0
                            )
                    }
                }
            } else {
                // For actions other than add or delete, the text is set directly without HTML
                // parsing, so any tags in the string appear as typed.
                itemView.findViewById<TextView>(R.id.tvContentCustomField).text =
                    itemView.context.getString(R.string.activity_custom_field_type) + " " +
                            EActivity.valueOf(EActivity.CREATE_TASK.name)
                                .getCustomField(
                                    entity,
                                    itemView.context,
                                )
                itemView.findViewById<TextView>(R.id.tvTitleCustomField).text =
                    entity.value_2?.customFieldName
            }

        } catch (ex: Exception) {
            // Any failure in the steps above ends the binding here, so views not yet set keep
            // their content from the previous entry.
            MISACommon.handleException(ex)
        }
    }


}
