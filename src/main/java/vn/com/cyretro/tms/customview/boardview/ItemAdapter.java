/*
 * Renders the tasks of one kanban column as draggable cards on top of DragItemAdapter; each list
 * item pairs a Long id with a TaskDetailEntity. onBindViewHolder fills a recycled card from its
 * entity: title, description (only if a display setting allows it), end date, cover image through
 * Glide, a status banner (archived, done or late), approval counts, footer counters, tag chips,
 * the parent-task chain, importance marks and custom fields. Private helpers set column-dependent
 * padding, the parent-task rows and the importance marks. ItemViewHolder looks up its views once
 * and routes taps to OnItemClick, or to OnClickChoosePerson with a choose type and the adapter
 * position. Most methods catch exceptions and pass them to Utils.handleException, so a bad entity
 * leaves a partly filled card instead of a crash.
 */
package vn.com.cyretro.tms.customview.boardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import vn.com.cyretro.tms.R;
import vn.com.cyretro.tms.common.MISACommon;
import vn.com.cyretro.tms.customview.avatars.AvatarView;
import vn.com.cyretro.tms.customview.image.RoundedImageView;
import vn.com.cyretro.tms.entity.EStatusArchive;
import vn.com.cyretro.tms.entity.enums.EnumDisplayType;
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum;
import vn.com.cyretro.tms.entity.kanban.DisplaySettingKanban;
import vn.com.cyretro.tms.entity.kanban.KanbansItem;
import vn.com.cyretro.tms.entity.kanban.TagKanBan;
import vn.com.cyretro.tms.entity.tasks.DataObject;
import vn.com.cyretro.tms.entity.tasks.ListTaskParentObject;
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity;
import vn.com.cyretro.tms.model.TaskBusiness;
import vn.com.cyretro.tms.service.ServiceRetrofit;
import vn.com.cyretro.tms.utils.DateTimeUtils;
import vn.com.cyretro.tms.utils.Utils;
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban.EnumDisplaySettingKanban;

/**
 * Items are Pair<Long, TaskDetailEntity>. The Long is what getUniqueItemId hands to the drag
 * library to tell items apart, so it should differ for each task in the list.
 */
public class ItemAdapter extends DragItemAdapter<Pair<Long, TaskDetailEntity>, ItemAdapter.ItemViewHolder> {

    /**
     * Layout resource inflated for every card. It must contain every view id that ItemViewHolder
     * looks up.
     */
    private final int mLayoutId;
    /**
     * View id passed to each DragItemAdapter.ViewHolder as the grab handle for dragging.
     */
    private final int mGrabHandleId;
    /**
     * Passed to each ViewHolder; tells the drag library whether a long press starts a drag.
     */
    private final boolean mDragOnLongPress;
    /**
     * Not used by the adapter itself; handed unchanged to OnClickChoosePerson so the receiver can
     * show its own UI.
     */
    private final FragmentManager fragmentManager;

    /**
     * Receives card taps, custom-field taps and parent-task taps. Most call sites check it for
     * null before calling it.
     */
    private final OnItemClick onItemClick;

    /**
     * Index of this column on the board. It is read only by processPaddingLayout to choose
     * horizontal padding.
     */
    private final int indexColumn;

    /**
     * Matters only when indexColumn is kanbansItemList.size() - 1: true gives even 2sdp padding
     * there, false gives 4sdp at left and right.
     */
    private final boolean isAddColumn;

    /**
     * Only its size is read, to tell whether this column sits at the end of the board.
     */
    private final List<KanbansItem> kanbansItemList;

    /**
     * Callback for taps on the assignee avatar, the calendar icon and any other holder view that
     * onClick does not handle itself. chooseType is 1 for the calendar icon and 0 otherwise.
     */
    public interface OnClickChoosePerson {
        void onClickChoosePerson(FragmentManager fragmentManager, int chooseType, TaskDetailEntity taskDetailEntity, int position);
    }

    private final OnClickChoosePerson onClickChoosePerson;
    private final Context context;

    /**
     * Display toggles for the board. checkDisplayDescription scans it by key; the description is
     * shown only when a matching entry is checked.
     */
    private final ArrayList<DisplaySettingKanban> displaySettingKanbanList;

    /**
     * Stores the callbacks and settings, then passes the list to setItemList. That list becomes
     * mItemList, which both binding and the click handlers index by adapter position.
     */
    public ItemAdapter(Context context, FragmentManager fragmentManager,
                       ArrayList<Pair<Long, TaskDetailEntity>> list,
                       int layoutId, int grabHandleId, boolean dragOnLongPress,
                       OnClickChoosePerson onClickChoosePerson,
                       OnItemClick onItemClick, int indexColumn,
                       List<KanbansItem> kanbansItemList, boolean isAddColumn, ArrayList<DisplaySettingKanban> displaySettingKanbanList) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        this.onClickChoosePerson = onClickChoosePerson;
        this.onItemClick = onItemClick;
        this.indexColumn = indexColumn;
        this.kanbansItemList = kanbansItemList;
        this.isAddColumn = isAddColumn;
        this.displaySettingKanbanList = displaySettingKanbanList;
        setItemList(list);
    }

    /**
     * Host callbacks: onItemClick opens a task; onClickTaskParentData receives one DataObject from
     * the card's parent-task chain.
     */
    public interface OnItemClick {
        void onItemClick(Context context, TaskDetailEntity taskDetailEntity);

        void onClickTaskParentData(Context context, DataObject dataObject);
    }

    /**
     * Returns the Long half of the pair at this position as the item's id for the drag library.
     */
    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    /**
     * Inflates mLayoutId with attachToRoot false, because RecyclerView attaches the view itself.
     * View lookups happen once, in the ItemViewHolder constructor.
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holders are recycled, so nearly every step either shows or hides its views, so no state from
     * the previous task is left behind. One outer try makes any exception stop the rest of the
     * bind and go to Utils.handleException.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Runs DragItemAdapter's own per-item binding before the card content is filled in.
        super.onBindViewHolder(holder, position);
        try {
            TaskDetailEntity taskDetailEntity = mItemList.get(position).second;
            // Runs before any field is read, so whatever it changes on the entity shows up in
            // everything bound below.
            TaskBusiness.Companion.checkSettingGeneralTask(taskDetailEntity);

            // Horizontal padding depends on where this column sits on the board, not on the item.
            processPaddingLayout(holder, indexColumn);

            holder.titleTask.setText(taskDetailEntity.getTaskName() == null ? "" : taskDetailEntity.getTaskName());
            holder.titleTask.setTag(taskDetailEntity);

            // Needs both a non-empty description and a checked TMS_DEP_TASK setting. The text is
            // inserted into the description_kanban_format string and rendered as compact HTML.
            if (!TextUtils.isEmpty(taskDetailEntity.getDescription()) && checkDisplayDescription(EnumDisplaySettingKanban.TMS_DEP_TASK)) {
                holder.taskDescription.setVisibility(View.VISIBLE);
                String htmlText = String.format(context.getString(R.string.description_kanban_format), taskDetailEntity.getDescription() == null ? "" : taskDetailEntity.getDescription());
                holder.taskDescription.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.taskDescription.setVisibility(View.GONE);
            }

            holder.assigneeName.setText(taskDetailEntity.getAssigneeName() == null ? "" : taskDetailEntity.getAssigneeName());

            // getIsSelectEndTime is cast to Double and compared with 1.0. When set, the end date
            // shows time as dd/MM/yyyy HH:mm; otherwise only dd/MM/yyyy.
            if (taskDetailEntity.getIsSelectEndTime() != null && ((Double) taskDetailEntity.getIsSelectEndTime()) == 1.0) {
                holder.endDate.setText(taskDetailEntity.getEndDate() == null ? "" : DateTimeUtils.convertDateTime(taskDetailEntity.getEndDate(), "dd/MM/yyyy HH:mm"));
            } else {
                holder.endDate.setText(taskDetailEntity.getEndDate() == null ? "" : DateTimeUtils.convertDateTime(taskDetailEntity.getEndDate(), "dd/MM/yyyy"));
            }

            // Spinner is hidden first so a recycled card does not keep one from its previous task.
            // It shows again below only while an image load runs.
            holder.imageProgress.setVisibility(View.GONE);

            // Without an attachment id, both the image container and the image view are hidden.
            holder.imageLayout.setVisibility(taskDetailEntity.getImageAttachmentID() == null ? View.GONE : View.VISIBLE);
            if (taskDetailEntity.getImageAttachmentID() == null) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.imageProgress.setVisibility(View.VISIBLE);

                // Glide loads the attachment's link into holder.image and caches it on disk with
                // strategy ALL. The listener hides the spinner on failure and on success, and
                // shows the image only on success. Returning false lets Glide go on with its
                // normal handling of the result.
                Glide.with(context)
                        .load(MISACommon.INSTANCE.getLinkImage(taskDetailEntity.getImageAttachmentID()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.imageProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.imageProgress.setVisibility(View.GONE);
                                holder.image.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image);
            }

            // A null status counts as 0, so it matches no TaskStatusEnum check below unless some
            // code equals 0.
            int status = taskDetailEntity.getStatus() == null ? 0 : taskDetailEntity.getStatus();
            // A done task keeps its current paint flags and adds strike-through. Any other task
            // gets only ANTI_ALIAS_FLAG, which also clears strike-through left by a recycled done
            // card.
            holder.titleTask.setPaintFlags(status == TaskStatusEnum.DONE.getCodeInt() ? holder.titleTask.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);

            //status
            holder.statusLayout.setVisibility(
                    status == TaskStatusEnum.DONE.getCodeInt() ||
                            status == TaskStatusEnum.OUT_DATE.getCodeInt() ||
                            (taskDetailEntity.getTaskStatus() == null ? EStatusArchive.ACTIVITY.getValue() : taskDetailEntity.getTaskStatus()) == EStatusArchive.ARCHIVE.getValue()
                            ? View.VISIBLE : View.GONE);

            // End date is hidden when it is null or an empty string.
            if (taskDetailEntity.getEndDate() == null || taskDetailEntity.getEndDate().isEmpty()) {
                holder.endDate.setVisibility(View.GONE);
            } else {
                holder.endDate.setVisibility(View.VISIBLE);
            }
            // TaskBusiness colors the end-date text and calendar icon. It runs after the
            // visibility above is set.
            TaskBusiness.Companion.setTextTimeColor(context, holder.endDate, taskDetailEntity, true, holder.calendar);

            // Banner order: archived wins (a null task status counts as ACTIVITY), then done, then
            // an out-of-date status, then a comparison of now with the end date. The visibility
            // set just above is overridden in the end-date branches.
            if ((taskDetailEntity.getTaskStatus() == null ? EStatusArchive.ACTIVITY.getValue() : taskDetailEntity.getTaskStatus()) == EStatusArchive.ARCHIVE.getValue()) {
                holder.statusIcon.setImageResource(R.drawable.ic_archive_task);
                holder.title.setText(context.getString(R.string.project_state_stored));
                holder.statusLayout.setBackgroundResource(R.drawable.border_top_title_kanban_gray);
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.textGray));
            } else {
                if (status == TaskStatusEnum.DONE.getCodeInt()) {
                    holder.statusIcon.setImageResource(R.drawable.ic_complete_kanban);
                    holder.title.setText(context.getString(R.string.complete));
                    holder.statusLayout.setBackgroundResource(R.drawable.border_top_title_kanban);
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.primaryTextGreen));
                } else if (status == TaskStatusEnum.OUT_DATE.getCodeInt()) {
                    holder.statusIcon.setImageResource(R.drawable.ic_date_later);
                    holder.title.setText(context.getString(R.string.later));
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.statusOutOfDate));
                    holder.statusLayout.setBackgroundResource(R.drawable.border_top_title_kanban_red);
                } else if (taskDetailEntity.getEndDate() != null) {
                    // Both dates are formatted as yyyyMMdd and parsed as int. Year, month and day
                    // fill fixed-width digit positions from most to least significant, so numeric
                    // order matches calendar order. A later end day means no banner.
                    if (Integer.parseInt(DateTimeUtils.convertDateToString(Calendar.getInstance().getTime(), "yyyyMMdd")) <
                            Integer.parseInt(DateTimeUtils.convertDateTime(taskDetailEntity.getEndDate(), "yyyyMMdd"))) {
                        holder.statusLayout.setVisibility(View.GONE);
                    } else if (Integer.parseInt(DateTimeUtils.convertDateToString(Calendar.getInstance().getTime(), "yyyyMMdd")) ==
                            Integer.parseInt(DateTimeUtils.convertDateTime(taskDetailEntity.getEndDate(), "yyyyMMdd"))) {
                        // On the due day, time matters only when an end time was chosen. HHmm is
                        // compared the same way: now 1430 against an end of 0915 gives 1430 > 915,
                        // so the late banner shows. When equal or earlier, no banner.
                        if (taskDetailEntity.getIsSelectEndTime() != null && ((Double) taskDetailEntity.getIsSelectEndTime()) == 1.0) {
                            if (Integer.parseInt(DateTimeUtils.convertDateToString(Calendar.getInstance().getTime(), "HHmm")) >
                                    Integer.parseInt(DateTimeUtils.convertDateTime(taskDetailEntity.getEndDate(), "HHmm"))) {
                                holder.statusIcon.setImageResource(R.drawable.ic_date_later);
                                holder.title.setText(context.getString(R.string.later));
                                holder.title.setTextColor(ContextCompat.getColor(context, R.color.statusOutOfDate));
                                holder.statusLayout.setBackgroundResource(R.drawable.border_top_title_kanban_red);
                                holder.statusLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.statusLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.statusLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // End day already past: shows the late banner, same as an out-of-date
                        // status.
                        holder.statusIcon.setImageResource(R.drawable.ic_date_later);
                        holder.title.setText(context.getString(R.string.later));
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.statusOutOfDate));
                        holder.statusLayout.setBackgroundResource(R.drawable.border_top_title_kanban_red);
                        holder.statusLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No end date and neither done nor out of date: no banner.
                    holder.statusLayout.setVisibility(View.GONE);
                }
            }


            // Null counters count as 0 so the visibility checks below can compare them with 0.
            int commentQuantity = taskDetailEntity.getCommentQuantity() == null
                    ? 0
                    : taskDetailEntity.getCommentQuantity();

            int progress = taskDetailEntity.getProcess() == null
                    ? 0
                    : taskDetailEntity.getProcess();

            int childTaskQuantity = taskDetailEntity.getLevel1ChildTaskQuantity() == null
                    ? 0
                    : taskDetailEntity.getLevel1ChildTaskQuantity();

            // Without approval data, both approval views are hidden.
            if (taskDetailEntity.getApprovalsDetailJson() == null) {
                holder.approvalIcon.setVisibility(View.GONE);
                holder.approvalText.setVisibility(View.GONE);
            } else {
                int sumPeople = taskDetailEntity.getApprovalsDetailJson().getSumPeople() == null ? 0 :
                        taskDetailEntity.getApprovalsDetailJson().getSumPeople();

                int numApproved = taskDetailEntity.getApprovalsDetailJson().getNumApproveOrReject() == null ? 0 :
                        taskDetailEntity.getApprovalsDetailJson().getNumApproveOrReject();

                Boolean approved = taskDetailEntity.getApprovalsDetailJson().isApproved();

                // Shown only when at least one approver exists, as approved-or-rejected over
                // total; 2 of 5 reads "2/5". isApproved sets the icon and text color: null is gray
                // neutral, false is red reject, true is green accept.
                if (sumPeople > 0) {
                    holder.approvalText.setVisibility(View.VISIBLE);
                    holder.approvalIcon.setVisibility(View.VISIBLE);
                    holder.approvalText.setText(numApproved + "/" + sumPeople);

                    if (approved == null) {
                        Glide.with(context).load(R.drawable.ic_approval_normal)
                                .into(holder.approvalIcon);
                        holder.approvalText.setTextColor(ContextCompat.getColor(context, R.color.textGray));
                    } else {
                        if (!approved) {
                            Glide.with(context).load(R.drawable.ic_approval_reject)
                                    .into(holder.approvalIcon);
                            holder.approvalText.setTextColor(ContextCompat.getColor(context, R.color.textRed));
                        } else {
                            Glide.with(context).load(R.drawable.ic_approval_accept)
                                    .into(holder.approvalIcon);
                            holder.approvalText.setTextColor(ContextCompat.getColor(context, R.color.primaryTextGreen));
                        }
                    }
                } else {
                    holder.approvalText.setVisibility(View.GONE);
                    holder.approvalIcon.setVisibility(View.GONE);
                }
            }

            // Footer row shows if any counter is positive or approval data exists, even when that
            // data has zero approvers.
            if ((commentQuantity > 0 || progress > 0 || childTaskQuantity > 0 || taskDetailEntity.getApprovalsDetailJson() != null)) {
                holder.commentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }

            // Avatar URL is built from the service base URL, the assignee id and a fixed 500x500
            // size; the assignee name and a color are also passed to the avatar. With no assignee,
            // a pick-assignee icon is shown instead.
            if (taskDetailEntity.getAssigneeID() != null) {
                holder.assigneeAvatar.setAvatarFromUrl(ServiceRetrofit.INSTANCE.getBaseUrl() + "/APIS/PlatformAPI/api/Avatar?avatarID=" + taskDetailEntity.getAssigneeID() + "&height=" + 500 + "&width=" + 500)
                        .setTextAvatar(taskDetailEntity.getAssigneeName() != null ? taskDetailEntity.getAssigneeName() : "", R.color.statusDueDate, true);
            } else {
                holder.assigneeAvatar.setImageResource(R.drawable.ic_select_assignto);
            }

            // The avatar view carries the assignee id, or null, as its tag.
            holder.assigneeAvatar.setTag(taskDetailEntity.getAssigneeID());

            holder.commentIcon.setVisibility(commentQuantity > 0 ? View.VISIBLE : View.GONE);
            // Progress icon and text show only for values 1 to 100 on a task whose status is not
            // 3.
            holder.progressIcon.setVisibility(progress > 0 && progress <= 100 && taskDetailEntity.getStatus() != 3 ? View.VISIBLE : View.GONE);
            holder.childTaskIcon.setVisibility(childTaskQuantity > 0 ? View.VISIBLE : View.GONE);

            holder.commentCount.setVisibility(commentQuantity > 0 ? View.VISIBLE : View.GONE);
            holder.progressText.setVisibility(progress > 0 && progress <= 100 && taskDetailEntity.getStatus() != 3 ? View.VISIBLE : View.GONE);
            holder.childTask.setVisibility(childTaskQuantity > 0 ? View.VISIBLE : View.GONE);

            // Texts are set even while their views are hidden; visibility alone decides what is
            // seen.
            holder.progressText.setText(String.valueOf(taskDetailEntity.getProcess()));
            holder.commentCount.setText(String.valueOf(taskDetailEntity.getCommentQuantity()));
            // Completed child tasks over level-1 child tasks, with null completed counted as 0; 3
            // of 5 reads "3/5".
            holder.childTask.setText((taskDetailEntity.getLevel1ChildTaskCompleteQuantity() == null ? 0 : taskDetailEntity.getLevel1ChildTaskCompleteQuantity()) + "/" + childTaskQuantity);

            List<TagKanBan> tagKanBanList = new ArrayList<>();

            if (taskDetailEntity.getTags() != null) {
                // Tags come as a JSON string and are parsed into TagKanBan objects. With no tags
                // the list stays empty and no chips are added.
                tagKanBanList = Utils.convertJsonToList(taskDetailEntity.getTags(), new TypeToken<ArrayList<TagKanBan>>() {
                }.getType());
            }

            holder.tagLayout.setFlexDirection(FlexDirection.ROW);
            // Clears chips from the recycled card first; without this, tags from earlier binds
            // would pile up.
            holder.tagLayout.removeAllViews();
            holder.tagLayout.setTag(context);
            for (TagKanBan tagKanBan : tagKanBanList) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
                TextView textView = itemView.findViewById(R.id.tvTag);
                CardView cardTag = itemView.findViewById(R.id.cardTag);
                textView.setText(tagKanBan.getTagName());

                // Palette used when a tag has no color or an unparseable one.
                int[] colors = context.getResources().getIntArray(R.array.colorPickerColors);
                Random random = new Random();
                int randomColor = colors[random.nextInt(colors.length)];

                textView.setTextColor(Color.WHITE);

                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // such tags get the random palette color. That color is picked anew on every bind.
                try {
                    cardTag.setCardBackgroundColor(tagKanBan.getTagColor() != null
                            ? Color.parseColor(tagKanBan.getTagColor())
                            : randomColor);
                } catch (IllegalArgumentException e) {
                    cardTag.setCardBackgroundColor(randomColor);
                }

                holder.tagLayout.addView(itemView);
            }

            // Fills or hides the parent-task rows and sets their click listeners.
            processTaskParentData(holder, taskDetailEntity);

            displayMarkImportance(holder, taskDetailEntity);

            // Custom fields get a new KanbanCustomFieldAdapter on each bind; its callback opens
            // the task through onItemClick. Nested scrolling is turned off on the inner list.
            if (taskDetailEntity.customFieldDisplayList() != null && taskDetailEntity.customFieldDisplayList().size() > 0) {
                holder.customFieldList.setVisibility(View.VISIBLE);
                KanbanCustomFieldAdapter commentTagAdapter = new KanbanCustomFieldAdapter(context, taskDetailEntity.customFieldDisplayList(), () -> {
                    onItemClick.onItemClick(context, taskDetailEntity);
                    return null;
                });
                holder.customFieldList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                holder.customFieldList.setAdapter(commentTagAdapter);
                holder.customFieldList.setNestedScrollingEnabled(false);
            } else {
                holder.customFieldList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.handleException(e);
        }
    }

    /**
     * Values: 1 shows only the important mark, 2 only the urgent mark, 3 both. Null or any other
     * value hides the row. Each branch sets all five views, so a recycled card never keeps old
     * marks.
     */
    private void displayMarkImportance(@NonNull ItemViewHolder holder, TaskDetailEntity taskDetailEntity) {
        try {
            if (taskDetailEntity.getMarkImportance() != null) {
                switch (taskDetailEntity.getMarkImportance()) {
                    case 1:
                        holder.markImportanceLayout.setVisibility(View.VISIBLE);
                        holder.importantIcon.setVisibility(View.VISIBLE);
                        holder.importantText.setVisibility(View.VISIBLE);
                        holder.urgentIcon.setVisibility(View.GONE);
                        holder.urgentText.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.markImportanceLayout.setVisibility(View.VISIBLE);
                        holder.importantIcon.setVisibility(View.GONE);
                        holder.importantText.setVisibility(View.GONE);
                        holder.urgentIcon.setVisibility(View.VISIBLE);
                        holder.urgentText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.markImportanceLayout.setVisibility(View.VISIBLE);
                        holder.importantIcon.setVisibility(View.VISIBLE);
                        holder.importantText.setVisibility(View.VISIBLE);
                        holder.urgentIcon.setVisibility(View.VISIBLE);
                        holder.urgentText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.markImportanceLayout.setVisibility(View.GONE);
                        holder.importantIcon.setVisibility(View.GONE);
                        holder.importantText.setVisibility(View.GONE);
                        holder.urgentIcon.setVisibility(View.GONE);
                        holder.urgentText.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.markImportanceLayout.setVisibility(View.GONE);
                holder.importantIcon.setVisibility(View.GONE);
                holder.importantText.setVisibility(View.GONE);
                holder.urgentIcon.setVisibility(View.GONE);
                holder.urgentText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.handleException(e);
        }
    }

    /**
     * Padding by column index against the board size n = kanbansItemList.size(). Index 0 gets a
     * 4sdp left edge; index n gets a 12sdp right edge; index n-1 depends on isAddColumn; any other
     * index gets 2sdp all round. With n = 5, column 4 follows isAddColumn and column 5 gets the
     * wide right edge. With n = 1, index 0 takes the first branch before the n-1 check.
     */
    private void processPaddingLayout(@NonNull ItemViewHolder holder, int index) {
        try {
            if (index == 0) {
                holder.itemLayout.setPadding(
                        context.getResources().getDimensionPixelOffset(R.dimen._4sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp));
            } else if (index == kanbansItemList.size()) {
                holder.itemLayout.setPadding(
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp));
            } else if (index == kanbansItemList.size() - 1) {
                if (isAddColumn) {
                    holder.itemLayout.setPadding(
                            context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._2sdp));
                } else {
                    holder.itemLayout.setPadding(
                            context.getResources().getDimensionPixelOffset(R.dimen._4sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._4sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._2sdp));
                }
            } else {
                holder.itemLayout.setPadding(
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp),
                        context.getResources().getDimensionPixelOffset(R.dimen._2sdp));
            }
        } catch (Exception e) {
            Utils.handleException(e);
        }
    }

    /**
     * The parent data is JSON in two layers: a ListTaskParentObject whose data field is itself
     * JSON for a list of DataObject. That inner list is parsed only when displayType is present
     * and not NOT_DISPLAY. The list fills up to three text rows and is captured by the expand and
     * text click listeners.
     */
    private void processTaskParentData(@NonNull ItemViewHolder holder, TaskDetailEntity taskDetailEntity) {
        try {
            ArrayList<DataObject> dataObjectArrayList = new ArrayList<>();
            if (taskDetailEntity.getListParentDisplayInKanban() != null && !taskDetailEntity.getListParentDisplayInKanban().isEmpty()) {
                Gson gson = new Gson();
                ListTaskParentObject taskParentObject = gson.fromJson(taskDetailEntity.getListParentDisplayInKanban(), ListTaskParentObject.class);
                String displayType = taskParentObject.getDisplayType();
                if (displayType != null && !displayType.equals(EnumDisplayType.NOT_DISPLAY.getDisplayType())) {
                    dataObjectArrayList = new Gson().fromJson(taskParentObject.getData(), new TypeToken<ArrayList<DataObject>>() {
                    }.getType());
                }

                // Gson can return null for the inner data, so both it and displayType are checked
                // before any row is filled.
                if (dataObjectArrayList != null && displayType != null) {
                    // All levels: the list is shown in reverse, so with three or more items index
                    // 2 fills row 1, index 1 row 2 and index 0 row 3; items past index 2 are not
                    // shown. With two items, index 1 and index 0 fill rows 1 and 2. One item gives
                    // only row 1 and no expand icon.
                    if (displayType.equals(EnumDisplayType.ALL_PARENT_LEVEL.getDisplayType())) { //tat ca cap cha
                        holder.parentLevel1Layout.setVisibility(View.VISIBLE);
                        if (!dataObjectArrayList.isEmpty() && dataObjectArrayList.size() > 2) {
                            holder.expandLevelIcon.setVisibility(View.VISIBLE);
                            holder.taskLevel1Text.setText(dataObjectArrayList.get(2).getName());
                            holder.taskLevel2Text.setText(dataObjectArrayList.get(1).getName());
                            holder.taskLevel3Text.setText(dataObjectArrayList.get(0).getName());
                        } else if (dataObjectArrayList.size() == 2) {
                            holder.expandLevelIcon.setVisibility(View.VISIBLE);
                            holder.taskLevel1Text.setText(dataObjectArrayList.get(1).getName());
                            holder.taskLevel2Text.setText(dataObjectArrayList.get(0).getName());
                        } else if (dataObjectArrayList.size() == 1) {
                            holder.expandLevelIcon.setVisibility(View.GONE);
                            holder.taskLevel1Text.setText(dataObjectArrayList.get(0).getName());
                        }
                    } else if (displayType.equals(EnumDisplayType.LEVEL1_PARENT.getDisplayType())) { //cap cha lan 1
                        // Only the first list item is shown, in row 1, with the max-parent icon in
                        // place of the level icons and no expand control.
                        holder.expandLevelIcon.setVisibility(View.GONE);
                        holder.maxParentIcon.setVisibility(View.VISIBLE);
                        holder.level1IconLayout.setVisibility(View.GONE);
                        holder.parentLevel1Layout.setVisibility(View.VISIBLE);
                        holder.taskLevel1Text.setText(dataObjectArrayList.get(0).getName());
                    } else if (displayType.equals(EnumDisplayType.LAST_PARENT.getDisplayType())) { //cap cha moi nhat
                        holder.expandLevelIcon.setVisibility(View.GONE);
                        holder.maxParentIcon.setVisibility(View.VISIBLE);
                        holder.level1IconLayout.setVisibility(View.GONE);
                        holder.parentLevel1Layout.setVisibility(View.VISIBLE);
                        holder.taskLevel1Text.setText(dataObjectArrayList.get(dataObjectArrayList.size() - 1).getName());
                    } else {
                        // Any other display type hides the parent rows.
                        holder.parentLevel1Layout.setVisibility(View.GONE);
                    }
                }
            } else {
                // No parent JSON at all: all three rows are hidden.
                holder.parentLevel1Layout.setVisibility(View.GONE);
                holder.parentLevel2Layout.setVisibility(View.GONE);
                holder.parentLevel3Layout.setVisibility(View.GONE);
            }

            // Effectively final copy so the listeners below can capture the list as filled on this
            // bind.
            ArrayList<DataObject> finalDataObjectArrayList = dataObjectArrayList;
            // Replaces the listener the holder constructor set on the expand icon, because a view
            // keeps only one click listener. With two items, expanding shows row 2; with three or
            // more, rows 2 and 3 and both connector views. With zero or one item, it does nothing.
            // Each expand swaps the expand icon for the collapse icon.
            holder.expandLevelIcon.setOnClickListener(view -> {
                if (finalDataObjectArrayList.isEmpty() || finalDataObjectArrayList.size() <= 2) {
                    if (finalDataObjectArrayList.size() == 2) {
                        holder.parentLevel2Layout.setVisibility(View.VISIBLE);
                        holder.parentLevel3Layout.setVisibility(View.GONE);
                        holder.levelView2.setVisibility(View.GONE);
                        holder.levelView1.setVisibility(View.VISIBLE);

                        holder.collapseLevelIcon.setVisibility(View.VISIBLE);
                        holder.expandLevelIcon.setVisibility(View.GONE);

                        // Sets row 1's bottom padding and row 2's top padding to zero, so no
                        // padding sits between the stacked rows. Row 2 keeps bottom padding
                        // because it is the last row.
                        holder.parentLevel1Layout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                                context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                                context.getResources().getDimensionPixelOffset(R.dimen._6sdp),
                                0);

                        holder.parentLevel2Layout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                                0,
                                context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                                context.getResources().getDimensionPixelOffset(R.dimen._12sdp));
                    }
                } else {
                    holder.parentLevel2Layout.setVisibility(View.VISIBLE);
                    holder.parentLevel3Layout.setVisibility(View.VISIBLE);
                    holder.levelView2.setVisibility(View.VISIBLE);
                    holder.levelView1.setVisibility(View.VISIBLE);

                    holder.collapseLevelIcon.setVisibility(View.VISIBLE);
                    holder.expandLevelIcon.setVisibility(View.GONE);

                    holder.parentLevel1Layout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                            context.getResources().getDimensionPixelOffset(R.dimen._6sdp),
                            0);

                    // With three rows shown, row 2 also drops its bottom padding, and row 3 keeps
                    // its own.
                    holder.parentLevel2Layout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                            0,
                            context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                            0);
                }
            });

            // Row 1 always reports the last list item, whatever the display type.
            holder.taskLevel1Text.setOnClickListener(view -> {
                if (onItemClick != null) {
                    onItemClick.onClickTaskParentData(context, finalDataObjectArrayList.get(finalDataObjectArrayList.size() - 1));
                }
            });

            // Row 2 reports index 0 for a two-item list and index 1 otherwise, matching how the
            // all-levels branch filled its text.
            holder.taskLevel2Text.setOnClickListener(view -> {
                if (onItemClick != null) {
                    onItemClick.onClickTaskParentData(context, finalDataObjectArrayList.get(finalDataObjectArrayList.size() == 2 ? 0 : 1));
                }
            });

            // Row 3 reports index 0, which is what the all-levels branch shows there for three or
            // more items.
            holder.taskLevel3Text.setOnClickListener(view -> {
                if (onItemClick != null) {
                    onItemClick.onClickTaskParentData(context, finalDataObjectArrayList.get(0));
                }
            });
        } catch (Exception e) {
            Utils.handleException(e);
        }
    }

    /**
     * Returns true when any entry with the same key as the given setting is checked, and false
     * when none match. Despite its name, it works for any EnumDisplaySettingKanban key.
     */
    private boolean checkDisplayDescription(EnumDisplaySettingKanban settingKanban) {
        for (DisplaySettingKanban displaySettingKanban : displaySettingKanbanList) {
            if (displaySettingKanban.getKey().equals(settingKanban.getKey()) && displaySettingKanban.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner, non-static class, so it reads the adapter's grab-handle id, long-press flag,
     * mItemList and callbacks. onClick handles the taps it was registered for; the drag library
     * calls onItemClicked and onItemLongClicked for taps on the whole card.
     */
    public class ItemViewHolder extends DragItemAdapter.ViewHolder implements View.OnClickListener {
        public TextView titleTask, title, text, childTask, progressText, commentCount, assigneeName, endDate, taskDescription;
        public RoundedImageView image;
        public AppCompatImageView calendar, childTaskIcon, commentIcon, progressIcon, statusIcon, approvalIcon;
        public AvatarView assigneeAvatar;
        public RelativeLayout statusLayout, imageLayout;
        public LinearLayout commentLayout, level1IconLayout;
        public CardView card;
        public FrameLayout itemLayout;
        public FlexboxLayout tagLayout;
        public RecyclerView customFieldList;
        public TextView approvalText;
        public ProgressBar imageProgress;

        public ImageView expandLevelIcon, collapseLevelIcon, maxParentIcon;
        public LinearLayout parentLevel1Layout, parentLevel2Layout, parentLevel3Layout;
        public TextView taskLevel1Text, taskLevel2Text, taskLevel3Text;
        public View levelView1, levelView2;

        public ImageView importantIcon;
        public TextView importantText;
        public ImageView urgentIcon;
        public TextView urgentText;
        public LinearLayout markImportanceLayout;

        public ItemViewHolder(final View itemView) {
            // The drag library needs the grab-handle id and long-press flag at construction; they
            // come from the adapter's final fields.
            super(itemView, mGrabHandleId, mDragOnLongPress);

            // Lookups run in one try. If a lookup returns null and a later listener call on it
            // throws, the exception is handled and the fields after it stay null.
            try {
                itemLayout = itemView.findViewById(R.id.item_layout);
                titleTask = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitleTask);
                text = itemView.findViewById(R.id.text);
                image = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivImage);
                childTask = itemView.findViewById(R.id.tvChildTask);
                calendar = itemView.findViewById(R.id.ivCalendar);
                card = itemView.findViewById(R.id.card);
                taskDescription = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTaskDescription);
                assigneeAvatar = itemView.findViewById(R.id.ivChoosePerson);
                endDate = itemView.findViewById(R.id.tvChooseCalendar);
                assigneeName = itemView.findViewById(R.id.tvChoosePerson);
                commentLayout = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnComment);
                statusLayout = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.rlStatus);
                childTaskIcon = itemView.findViewById(R.id.ivChildTask);
                commentIcon = itemView.findViewById(R.id.ivCommentQuantity);
                progressIcon = itemView.findViewById(R.id.ivProgressQuantity);
                commentCount = itemView.findViewById(R.id.tvCommentQuantity);
                progressText = itemView.findViewById(R.id.tvProgressQuantity);
                statusIcon = itemView.findViewById(R.id.ivTitleStatus);
                title = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle);
                tagLayout = itemView.findViewById(R.id.flexboxTag);
                customFieldList = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.rvCustomField);
                approvalText = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvApproval);
                approvalIcon = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivApproval);
                imageLayout = itemView.findViewById(R.id.rlImage);
                imageProgress = itemView.findViewById(R.id.progressImage);

                // Avatar and calendar taps go to onClick, which forwards them to
                // OnClickChoosePerson.
                assigneeAvatar.setOnClickListener(this);
                calendar.setOnClickListener(this);

                expandLevelIcon = itemView.findViewById(R.id.ivExpandTaskLevel);
                parentLevel1Layout = itemView.findViewById(R.id.llTaskParentLevel1);
                parentLevel2Layout = itemView.findViewById(R.id.llTaskParentLevel2);
                parentLevel3Layout = itemView.findViewById(R.id.llTaskParentLevel3);
                levelView1 = itemView.findViewById(R.id.viewLevel1);
                levelView2 = itemView.findViewById(R.id.viewLevel2);
                collapseLevelIcon = itemView.findViewById(R.id.ivColTaskLevel);

                // The expand listener set here is replaced with a lambda on each bind by
                // processTaskParentData; the collapse and custom-field taps stay with onClick.
                collapseLevelIcon.setOnClickListener(this);
                expandLevelIcon.setOnClickListener(this);
                customFieldList.setOnClickListener(this);

                taskLevel1Text = itemView.findViewById(R.id.tvTaskLevel1);
                taskLevel2Text = itemView.findViewById(R.id.tvTaskLevel2);
                taskLevel3Text = itemView.findViewById(R.id.tvTaskLevel3);
                maxParentIcon = itemView.findViewById(R.id.ivTaskMaxParent);
                level1IconLayout = itemView.findViewById(R.id.llIconLevel1);

                importantIcon = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivImportant);
                importantText = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvImportant);
                urgentIcon = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivUrgent);
                urgentText = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvUrgent);
                markImportanceLayout = itemView.findViewById(R.id.llMarkImportance);

            } catch (Exception e) {
                Utils.handleException(e);
            }
        }

        /**
         * Resolves the task at the current adapter position, then handles the tap. The calendar
         * sets chooseType 1. Collapse hides rows 2 and 3 and both connector views, swaps the icons
         * back and restores row 1's bottom padding. A custom-field tap opens the task. Any tap not
         * marked handled, including the avatar, goes to OnClickChoosePerson with chooseType and
         * position.
         */
        @Override
        public void onClick(View v) {
            try {
                Boolean isClicked = false;
                int chooseType = 0;
                // getAdapterPosition returns -1 when the holder has no position, so get throws and
                // the outer catch handles it.
                TaskDetailEntity taskDetailEntity = mItemList.get(getAdapterPosition()).second;
                switch (v.getId()) {
                    case R.id.ivCalendar:
                        chooseType = 1;
                        break;
                    case R.id.ivExpandTaskLevel:
                        break;
                    case R.id.ivColTaskLevel:
                        isClicked = true;
                        parentLevel2Layout.setVisibility(View.GONE);
                        parentLevel3Layout.setVisibility(View.GONE);
                        levelView2.setVisibility(View.GONE);
                        levelView1.setVisibility(View.GONE);

                        collapseLevelIcon.setVisibility(View.GONE);
                        expandLevelIcon.setVisibility(View.VISIBLE);

                        parentLevel1Layout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                                context.getResources().getDimensionPixelOffset(R.dimen._12sdp),
                                context.getResources().getDimensionPixelOffset(R.dimen._6sdp),
                                context.getResources().getDimensionPixelOffset(R.dimen._12sdp));
                        break;
                    case vn.com.cyretro.ml.tms.R.id.rvCustomField:
                        isClicked = true;
                        if (onItemClick != null) {
                            onItemClick.onItemClick(context, taskDetailEntity);
                        }
                        break;
                    default:
                        break;
                }

                // Collapse and custom-field taps set isClicked, so they never reach the
                // person/calendar callback.
                if (!isClicked && onClickChoosePerson != null) {
                    onClickChoosePerson.onClickChoosePerson(fragmentManager, chooseType, taskDetailEntity, getAdapterPosition());
                }
            } catch (Exception e) {
                Utils.handleException(e);
            }
        }

        /**
         * Drag-library tap on the card itself: opens the task through onItemClick when a listener
         * is present.
         */
        @Override
        public void onItemClicked(View view) {
            try {
                if (onItemClick != null) {
                    TaskDetailEntity taskDetailEntity = mItemList.get(getAdapterPosition()).second;
                    onItemClick.onItemClick(context, taskDetailEntity);
                }
            } catch (Exception e) {
                Utils.handleException(e);
            }
        }

        /**
         * Shows a short toast and returns true, reporting the long press as handled to the drag
         * library.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            Toast.makeText(view.getContext(), "Item long clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
