/*
 * HttpEntity holding user data: a type, uid and token at the top level, and a nested DataEntity
 * with profile fields and the account book list. data starts as an empty DataEntity, so it is
 * non-null unless reassigned, while DataEntity.list starts null. The top-level uid and
 * DataEntity.uid are separate fields.
 */
package com.component.model;

import com.telrera.retrofit.HttpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * description: UserEntity
 *
 */
public class UserEntity extends HttpEntity {

    /**
     * data : {"avatarurl":"123","list":[{"aId":"a1","aname":"日常账本","own":true,"count":"0"},{"aId":"20","aname":"爱旅行账本","own":false,"count":"0"}]}
     * type : 0
     * uid : 234
     * token : 123
     */

    public DataEntity data = new DataEntity();
    public int type;
    public String uid;
    public String token;

    /**
     * Prints only the data object, leaving out type, uid and token.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "data=" + data +
                '}';
    }

    public static class DataEntity implements Serializable {
        /**
         * avatarurl : 123
         * list : [{"aId":"a1","aname":"日常账本","own":true,"count":"0"},{"aId":"20","aname":"爱旅行账本","own":false,"count":"0"}]
         */

        public String avatarurl;
        public String mobile;
        public String nickname = "";
        public String gender;//1：男，2：女，0：未设置
        public long ctime;// 过期时间，00：00 的时间戳
        public String uid;
        public String openNickname;
        public String platform;
        public List<ListEntity> list;

        /**
         * Prints only the list, whose ListEntity elements print every field; the profile fields
         * are left out.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "list=" + list +
                    '}';
        }


    }
}
