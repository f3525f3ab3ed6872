package com.component.activity;

/**
 * <p> 应用配置: SharedPreferences 文件名</p>
 */
public class AppConfig {

    public static final AppConfig config = new AppConfig();

    /** 用户相关数据 */
    public final String SP_User = "sp_user";

    /** 设备相关设置 */
    public final String SP_Device = "sp_device";

    private AppConfig() {
    }
}
