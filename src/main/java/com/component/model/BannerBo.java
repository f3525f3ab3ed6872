/*
 * HttpDataEntity carrying banner entries in a list that starts empty; each nested ListEntity is a
 * plain holder of one banner's link and display fields.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: banner实体类
 */
public class BannerBo extends HttpDataEntity {

    public List<ListEntity> list = new ArrayList<>();

    public static class ListEntity {

        public int id;
        /**
         * link_type : outside
         */
        public String link_type;
        /**
         * title : 台电有币在糗百10亿阅读
         */
        public String title;
        public String img;
        public String url;
        public int seq;
        public String icon;
    }
}
