/*
 * Holds a book's members from a response, keeping the owner apart from the others.
 */
package com.component.model;

import com.telrera.retrofit.HttpDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 账本成员 (app/account/members): 创建者 owner 与其他成员 members
 */
public class MembersBo extends HttpDataEntity {

    /**
     * Has no initial value, so it stays null until set, unlike members, which starts empty.
     */
    public MembersBean owner;

    /**
     * 不含创建者
     */
    public List<MembersBean> members = new ArrayList<>();

    public static class MembersBean implements Serializable {
        public String uid;
        public String nickname;
        public String avatarurl;
    }
}
