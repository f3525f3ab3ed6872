package com.component.constant;

/**
 * 常量池
 */
public class ConstanPool {

    /**
     * 账单 localData: 只保存在本地、尚未上传 (已同步的账单为 0)
     */
    public static final int KEEP_TO_DB = 1;

    /**
     * 记账类型: 收入 (cType 1 收入, 2 支出)
     */
    public static final int RECORDER_TYPE_INPUT = 1;
}
