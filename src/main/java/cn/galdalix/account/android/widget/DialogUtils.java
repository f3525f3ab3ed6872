/*
 * Builds and shows the shared dialogs on NyDialog. Confirm dialogs go through confirmDialog, and
 * the bottom sheets (book list, month calendar and subcategory grid) go through bottomDialog,
 * which docks the window at the bottom at full width. Each public method shows the dialog before
 * it returns it, and the caller keeps that reference. The list and grid builders wrap the given
 * data in an anonymous BaseAdapter and pass each tap to a callback together with the dialog, so
 * closing the dialog is left to the callback. The calendar is the exception: it closes itself
 * before it reports a date.
 */
package cn.galdalix.account.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.notebook.NewNoteBookActivity;

import com.component.itface.ItemIdChangedCallBack;
import com.component.model.ListEntity;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.SubCategoryBo;
import com.component.util.SpacalResourceHelper;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.telrera.widget.NyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 各页面共用的对话框
 */
public class DialogUtils {

    /**
     * 确认框的宽高 (dp)
     */
    private static final int CONFIRM_WIDTH = 280;
    private static final int CONFIRM_HEIGHT = 140;

    /**
     * 显示以 view 为内容的加载框 (点外面不关), 由调用方 dismiss
     */
    public static NyDialog loadingDialog(Context context, View view) {
        NyDialog dialog = new NyDialog(context);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 删除确认框; 点 "删除" 时调 listener (由它关框)
     */
    public static NyDialog normalDialog(Context context, DialogInterface.OnClickListener listener) {
        // Uses the same title resource as quiteNoteBookDialog; the two differ only in their
        // content and button text.
        return confirmDialog(context, context.getString(R.string.dialog_tips),
                context.getString(R.string.dialog_delete_content), context.getString(R.string.dialog_delete), listener);
    }

    /**
     * 退出账本的确认框; 点 "退出" 时调 listener (由它关框)
     */
    public static NyDialog quiteNoteBookDialog(Context context, DialogInterface.OnClickListener listener) {
        return confirmDialog(context, context.getString(R.string.dialog_tips),
                context.getString(R.string.dialog_quite_content), context.getString(R.string.dialog_quite), listener);
    }

    /**
     * 微信提现的确认框, 写明要提的余额; 点 "提现" 时调 listener (由它关框)
     */
    public static NyDialog wxWithDrawDialog(Activity activity, String balance, DialogInterface.OnClickListener listener) {
        // The currency character is stripped and the result trimmed before it goes into the string
        // template, so "12.50元" is shown as "12.50". A null balance would throw here.
        return confirmDialog(activity, activity.getString(R.string.dialog_withdraw_title),
                activity.getString(R.string.dialog_withdraw_content, balance.replace("元", "").trim()), activity.getString(R.string.dialog_withdraw), listener);
    }

    /**
     * Only the positive button gets a listener here. Any other button keeps NyDialog's own
     * behaviour.
     */
    private static NyDialog confirmDialog(Context context, String title, String content, String positive,
                                          DialogInterface.OnClickListener listener) {
        NyDialog dialog = new NyDialog.Builder(context, CONFIRM_WIDTH, CONFIRM_HEIGHT)
                .setTitle(title)
                .setTextContent(content)
                .setPositiveBtnText(positive)
                .setPositiveButtonListener(listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 底部弹出的账本列表, 标出 aid 这本; 点一本时回调 callBack(它的 aId, 本框) (由它关框).
     * 框关闭时报 dismissListener.
     */
    public static Dialog showListDialog(final List<ListEntity> list, Activity activity, final ItemIdChangedCallBack callBack,
                                        final String aid, DialogInterface.OnDismissListener dismissListener) {
        // A null list is treated as empty, so getCount returns 0 instead of throwing. The final
        // local also lets the adapter and the click listener capture it.
        final List<ListEntity> books = list == null ? new ArrayList<ListEntity>() : list;
        View view = View.inflate(activity, R.layout.dialog_list, null);
        ((TextView) view.findViewById(R.id.dialog_list_title)).setText(R.string.dialog_book_title);
        // The dialog is created before the item listener is set, so that the listener can hand the
        // dialog to callBack.
        final Dialog dialog = bottomDialog(activity, view);
        ListView listView = view.findViewById(R.id.dialog_list_view);
        // The dialog_list layout is also used by showSecondaryDialog through its grid; here only
        // the list is made visible.
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return books.size();
            }

            @Override
            public Object getItem(int position) {
                return books.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are simply positions; the book's aId is read from the list on click.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows still hold an earlier book's state, so both the name and the check
                // visibility are set on every call, not only after inflating.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.dialog_list_item, null);
                }
                ListEntity book = books.get(position);
                ((TextView) convertView.findViewById(R.id.dialog_item_name)).setText(book.aname);
                // Comparing from the book's side means a null aid marks no book, and a book with a
                // null aId is never marked.
                boolean current = book.aId != null && book.aId.equals(aid);
                // INVISIBLE rather than GONE keeps the check's space in the row whether or not it
                // shows.
                convertView.findViewById(R.id.dialog_item_check).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dialog stays open unless the callback dismisses it.
                callBack.callBack(books.get(position).aId, dialog);
            }
        });
        // Set before show; a null listener means nothing is told when the dialog closes.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }

    /**
     * 底部弹出的月日历, 从今天所在的月开始. 日历模块的月份从 0 开始, 而记账页把月份直接写进
     * yyyy-MM-dd, 所以报给 listener 的月份从 1 开始: 点了某日时报 onClickDate(年, 月 1~12, 日) 并关框,
     * 翻月时报 onPageChange(年, 月 1~12, 日).
     */
    public static Dialog showCalendarDialog(Activity activity, final OnCalendarClickListener listener) {
        View view = View.inflate(activity, R.layout.dialog_calendar, null);
        final Dialog dialog = bottomDialog(activity, view);
        final TextView title = view.findViewById(R.id.dialog_calendar_title);
        final MonthCalendarView calendarView = view.findViewById(R.id.dialog_calendar_month);
        // Read once. Calendar.MONTH is zero-based, so the initial title adds 1 (index 2 is shown
        // as month 3).
        final Calendar today = Calendar.getInstance();
        title.setText(activity.getString(R.string.dialog_calendar_title, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1));
        calendarView.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // The dialog is dismissed before the listener runs. A tap that arrives as (year,
                // 2, 5) is passed on as (year, 3, 5).
                dialog.dismiss();
                if (listener != null) listener.onClickDate(year, month + 1, day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // The title is rewritten on every page change, so it follows both swipes and the
                // arrow buttons.
                title.setText(title.getContext().getString(R.string.dialog_calendar_title, year, month + 1));
                if (listener != null) listener.onPageChange(year, month + 1, day);
            }
        });
        view.findViewById(R.id.dialog_calendar_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows only move the pager by one page with animation. The title is not
                // touched here and changes only through onPageChange.
                calendarView.setCurrentItem(calendarView.getCurrentItem() - 1, true);
            }
        });
        view.findViewById(R.id.dialog_calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setCurrentItem(calendarView.getCurrentItem() + 1, true);
            }
        });
        // No dismiss listener is set on this dialog.
        dialog.show();
        return dialog;
    }

    /**
     * 底部弹出的子类宫格: 第一格是大类本身 (选它不换子类), 其后是 entity.subCategory 的各子类,
     * 标题栏右侧是 "管理". 回调 callBack.callBack(子类, 本框, index) (由它关框):
     * 点第 i 个子类时 index 为 i (从 1 起), 点大类本身时 index 为 0、子类为 null, 点 "管理" 时 index 为 -1、子类为 null.
     */
    public static Dialog showSecondaryDialog(final NewCategaryEntity entity, Activity activity,
                                             final NewNoteBookActivity.PopWindowItemClickCallBack callBack,
                                             DialogInterface.OnDismissListener dismissListener) {
        // A null subCategory leaves only the main category cell in the grid.
        final List<SubCategoryBo> subs = entity.subCategory == null ? new ArrayList<SubCategoryBo>() : entity.subCategory;
        View view = View.inflate(activity, R.layout.dialog_list, null);
        ((TextView) view.findViewById(R.id.dialog_list_title)).setText(entity.cName);
        final Dialog dialog = bottomDialog(activity, view);
        TextView manage = view.findViewById(R.id.dialog_list_action);
        manage.setText(R.string.dialog_secondary_manage);
        manage.setVisibility(View.VISIBLE);
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manage passes index -1 and a null subcategory, and the dialog stays open unless
                // the callback closes it.
                callBack.callBack(null, dialog, -1);
            }
        });
        GridView gridView = view.findViewById(R.id.dialog_list_grid);
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the main category at position 0, so subcategory i sits at
                // position i and is subs.get(i - 1). With 3 subcategories there are 4 cells, and
                // the subcategories are at 1 to 3.
                return subs.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // Item 0 is the NewCategaryEntity itself and the rest are SubCategoryBo, so
                // callers of getItem get mixed types.
                return position == 0 ? entity : subs.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.dialog_grid_item, null);
                }
                // The icon is looked up by file name: iconId 7 becomes "icon_7.png", resolved
                // through SpacalResourceHelper.
                int iconId = position == 0 ? entity.iconId : subs.get(position - 1).iconId;
                String name = position == 0 ? entity.cName : subs.get(position - 1).cSubName;
                ((ImageView) convertView.findViewById(R.id.dialog_item_icon))
                        .setImageResource(SpacalResourceHelper.getResourceId("icon_" + iconId + ".png"));
                ((TextView) convertView.findViewById(R.id.dialog_item_name)).setText(name);
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position is passed unchanged as the index, so 0 comes with a null
                // subcategory and i with subs.get(i - 1).
                callBack.callBack(position == 0 ? null : subs.get(position - 1), dialog, position);
            }
        });
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }

    /**
     * 贴底、占满宽度的对话框
     */
    private static Dialog bottomDialog(Activity activity, View view) {
        // Only builds the dialog; callers wire their listeners and then call show. Gravity and
        // size are set only when getWindow returns a window.
        NyDialog dialog = new NyDialog(activity);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
