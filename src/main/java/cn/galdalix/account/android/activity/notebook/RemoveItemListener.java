package cn.galdalix.account.android.activity.notebook;

/**
 * 删除条目时的回调接口
 * 参数 resourceId 和 position
 */

public interface RemoveItemListener {
    void removeItemCallBack(int resourceId, int position);
}
