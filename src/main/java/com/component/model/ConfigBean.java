/*
 * Update settings whose strings default to empty, so they are non-null before assignment.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

/**
 * description: 应用配置
 */
public class ConfigBean extends HttpDataEntity {
    public String update_url = "";
    public int update_type = 1;//0，不升级  1 静默升级 2 提示升级
    public String update_ver = "";
    public String update_msg = "";
}
