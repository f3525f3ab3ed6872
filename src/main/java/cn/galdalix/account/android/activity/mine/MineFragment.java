/*
 * Shows the current user's nickname and phone, with entries to rename, bind a phone, export bills,
 * open the wallet and log out; when signed out, only the login entry is visible. showUser paints
 * the views from the shared user in DataContans. refreshUser paints first, then fetches fresh user
 * info and merges nickname and mobile into the shared user. Refresh runs on resume, when the
 * fragment is unhidden, and on a LoginSuccess event. Logging out clears the stored account and the
 * shared user and posts LoginOut.
 */
package cn.galdalix.account.android.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.mine.punch.MinePunchWalletActivity;

import com.component.activity.AppConfig;
import com.component.activity.BaseFragment;
import com.component.activity.EventBusHelper;
import com.component.constant.DataContans;
import com.component.model.UserEntity;
import com.component.model.evenbus.LoginOut;
import com.component.model.evenbus.LoginSuccess;
import com.component.util.AccountManager;
import com.component.util.StringUtil;
import com.telrera.retrofit.callback.HttpCallback;
import com.telrera.sptool.SpManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: 当前用户(昵称、手机号), 修改昵称、绑定手机、导出账单、我的红包, 退出登录; 未登录时只有[登录]
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the rename screen. onActivityResult repaints only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_NICKNAME = 1;

    private TextView txtName;
    private TextView txtPhone;
    private TextView txtNickname;
    private TextView txtMobile;
    private View txtLogin;
    private View lineItems;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        txtName = (TextView) view.findViewById(R.id.txt_mine_name);
        txtPhone = (TextView) view.findViewById(R.id.txt_mine_phone);
        txtNickname = (TextView) view.findViewById(R.id.txt_mine_nickname);
        txtMobile = (TextView) view.findViewById(R.id.txt_mine_mobile);
        txtLogin = view.findViewById(R.id.txt_mine_login);
        lineItems = view.findViewById(R.id.line_mine_items);
        // Every clickable row shares this fragment as its listener, and onClick tells them apart
        // by view id.
        int[] ids = {R.id.txt_mine_login, R.id.rl_mine_nickname, R.id.rl_mine_phone, R.id.txt_mine_export,
                R.id.txt_mine_wallet, R.id.txt_mine_logout};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Paints from the cached user at once; the server refresh follows in onResume.
        showUser();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment brought back into view by show/hide gets no onResume, so the refresh is
            // repeated here.
            refreshUser();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_mine_login) {
            gotoLogin();
        } else if (id == R.id.rl_mine_nickname) {
            Intent intent = new Intent(mActivity, ModifyNIckNameActivity.class);
            // Passes the current nickname under "bundle" so the rename screen can start from it.
            intent.putExtra("bundle", DataContans.getUserEntity().data.nickname);
            startActivityForResult(intent, REQUEST_NICKNAME);
        } else if (id == R.id.rl_mine_phone) {
            startActivity(BindPhoneNumActivity.class);
        } else if (id == R.id.txt_mine_export) {
            Intent intent = new Intent(mActivity, ExportExcelActivity.class);
            intent.putExtra("p_paramter", currentAid());
            startActivity(intent);
        } else if (id == R.id.txt_mine_wallet) {
            startActivity(MinePunchWalletActivity.class);
        } else if (id == R.id.txt_mine_logout) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.mine_logout_confirm)
                    .setNegativeButton(R.string.mine_cancel, null)
                    .setPositiveButton(R.string.mine_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logOut();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICKNAME && resultCode == Activity.RESULT_OK) {
            showUser();
        }
    }

    /**
     * 退出登录: 清除保存的账号, 通知各页面回到未登录状态
     */
    private void logOut() {
        // Clears the saved account first, then the in-memory user. That way the LoginOut
        // subscribers and the showUser call below both see a signed-out state.
        AccountManager.getInstance().setAccount(mActivity, null);
        DataContans.setUserEntity(null);
        EventBusHelper.post(new LoginOut());
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Events can arrive while the fragment is detached. Refreshing then would touch an
        // activity and views that are not there.
        if (isAdded()) {
            refreshUser();
        }
    }

    /**
     * 账单页选中的账本, 没有时为第一个账本
     */
    private String currentAid() {
        // Uses the book id saved under "aid". If it is missing or empty, it falls back to the
        // first of the user's books. With books [A, B] and no saved id the result is A's aId; with
        // neither it is null.
        String aid = SpManager.getCommonSp(AppConfig.config.SP_User).getString("aid", null);
        UserEntity user = DataContans.getUserEntity();
        if (StringUtil.isEmpty(aid) && user.data.list != null && !user.data.list.isEmpty()) {
            aid = user.data.list.get(0).aId;
        }
        return aid;
    }

    /**
     * 从服务器取回昵称与手机号(在其他界面可能已修改)
     */
    private void refreshUser() {
        // Painting before the login check lets a signed-out state show right away, and returning
        // early skips the network call.
        showUser();
        if (!DataContans.isLogin()) {
            return;
        }
        request().requestUserInfo().enqueue(new HttpCallback<UserEntity>() {
            @Override
            public void succeed(@NonNull UserEntity entity) {
                UserEntity user = DataContans.getUserEntity();
                // The user may have logged out, or the fragment may have been detached, while the
                // request was in flight. In either case the answer is dropped.
                if (user == null || !isAdded()) {
                    return;
                }
                // Only nickname and mobile are copied, so the rest of the stored user, such as its
                // book list, stays as it was before it is saved back.
                user.data.nickname = entity.data.nickname;
                user.data.mobile = entity.data.mobile;
                AccountManager.getInstance().setAccount(mActivity, user);
                showUser();
            }
        });
    }

    private void showUser() {
        // Views exist only after onCreateView, so earlier calls, for example from a refresh, do
        // nothing.
        if (txtName == null) {
            return;
        }
        boolean login = DataContans.isLogin();
        txtLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        lineItems.setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            txtName.setText(R.string.mine_login);
            txtPhone.setText(R.string.mine_login_tip);
            return;
        }
        UserEntity.DataEntity data = DataContans.getUserEntity().data;
        // An empty mobile shows the unbound text, and an empty nickname falls back to that mobile
        // text. A user with neither therefore sees the unbound text as both name and phone.
        String mobile = StringUtil.isEmpty(data.mobile) ? getString(R.string.mine_phone_unbound) : data.mobile;
        txtName.setText(StringUtil.isEmpty(data.nickname) ? mobile : data.nickname);
        txtPhone.setText(mobile);
        txtNickname.setText(data.nickname);
        txtMobile.setText(mobile);
    }
}
