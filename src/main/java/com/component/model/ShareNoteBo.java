/*
 * HttpDataEntity carrying a share token, a long time value and a URL.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

/**
 * description: 分享账本
 */

public class ShareNoteBo extends HttpDataEntity {

    public String stoken;
    public long stime;
    public String url;

}
