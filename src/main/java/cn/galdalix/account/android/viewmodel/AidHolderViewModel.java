package cn.galdalix.account.android.viewmodel;

import android.arch.lifecycle.ViewModel;

/**
 * 同一个 Activity 下各 fragment 共用的当前账本 id (ViewModelProviders.of(activity) 取得)
 */
public class AidHolderViewModel extends ViewModel {

    /**
     * 当前账本 id; 未设时为 null
     */
    private String currentAid;

    public String getCurrentAid() {
        return currentAid;
    }

    public void setCurrentAid(String currentAid) {
        this.currentAid = currentAid;
    }
}
