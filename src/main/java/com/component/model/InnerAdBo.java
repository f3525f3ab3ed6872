/*
 * Serializable HttpDataEntity for in-app ads. It pairs one AdInfo, which holds the display
 * switches, interval and third-party value, with a list of AdsEntity records. The list starts
 * empty rather than null, while adInfo stays null until assigned.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 应用内广告
 */
public class InnerAdBo extends HttpDataEntity implements Serializable {

    public AdInfo adInfo;
    public List<AdsEntity> ads = new ArrayList<>();

    public static class AdsEntity {
        public int ad_id;
        public String ad_msg;
        public int ad_type;// 广告类型（1：第三方广告，2：内部广告）
        public String ad_image_url;
        public String ad_image_size;
        public String ad_url;
        public String ad_jump_type;
        public int ad_duration;
        public int ad_skippable;
    }


    /**
     * Display switches for ads; showAd and showAd_once_day default to false as Java booleans until
     * set.
     */
    public static class AdInfo {
        /**
         * 是否显示应用广告
         */
        public boolean showAd;

        /***
         *
         开始应用广告 ("status": "1", "data":{"showAd":false,"showAd_once_day":true})  --> 以后台配置为准，默认为false
         例如：每天只显示一次广告的设置： 第一次进入应用： 显示广告；
         当天不再显示； （安装后第一次打开应用才显示，之后不管杀死应用还是重启手机都不显示了）；
         第二次再进入应用：又显示广告，... 以此类推
         */
        public boolean showAd_once_day;

        /**
         * 应用广告间隔的小时数
         */
        public String interval_hour;

        public String thirdAd;
    }
}
