package cn.galdalix.account.android.constants;

import android.Manifest;

/**
 * 动态权限
 */
public class PermissionConstant {

    /**
     * 启动时申请: SD卡、IMEI、摄像头
     */
    public static final String[] MAIN_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };
}
