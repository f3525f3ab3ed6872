/*
 * Shows and removes a loading dialog fragment in a FragmentActivity, keyed by one fixed tag. show
 * stores the message in the fragment's arguments and adds the fragment with a commit that
 * tolerates saved state; onCreateDialog later reads that message back into a square dialog sized
 * from Utils.dp2px(100). hide finds the fragment by the same tag and removes it. Both static
 * methods return early when the activity is null or finishing.
 */
package com.component.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrera.frame.basis.FrameActivityFragmentViewHelper;
import com.telrera.frame.utils.Utils;
import com.galdalix.component.R;

/**
 * 自定义包含progressbar的进度对话框
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * hide finds only a fragment added under this tag; after two show calls, one hide removes just
     * the single fragment that findFragmentByTag returns.
     */
    protected static final String PROGRESS_DIALOG_TAG = "Progress_Dialog";

    /**
     * 显示dialog
     * @param activity activity
     * @param msg 文本内容
     * @param cancelable 是否可返回取消
     */
    public static void show(FragmentActivity activity, String msg, boolean cancelable) {
        if(null == activity || activity.isFinishing()) return;
        Bundle args = new Bundle();
        args.putString("msg", msg);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(cancelable);
        fragment.setArguments(args);        // 参数设置
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, PROGRESS_DIALOG_TAG);
        try {
            // Unlike commit, this does not throw when the activity's state is already saved, but
            // the add may then be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏对话框
     * @param activity activity
     */
    public static void hide(FragmentActivity activity) {
        if(null == activity || activity.isFinishing()) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ProgressDialogFragment dialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (null != dialog) {
            try {
                fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the key that show writes; a null or empty message leaves the layout's own tip text
        // in place.
        String msg = getArguments().getString("msg");
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = FrameActivityFragmentViewHelper.getLoadingDialogView(getActivity());
        dialog.setContentView(view);
        int w = (int) Utils.dp2px(getActivity(), 100f);
        dialog.getWindow().setLayout(w, w);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) view.findViewById(R.id.txt_progress_tips)).setText(msg);
        }
        return dialog;
    }
}
