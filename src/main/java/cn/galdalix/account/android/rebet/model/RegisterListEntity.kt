/*
 * Models a registration list response that holds one list of entries, each recording a platform,
 * plan, tag, status, date, mobile number and name.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity

/**
 * information:
 * {"code":0,"data":{"list":[]},"msg":""}
 * {"code":0,"data":{"list":[{"platformId":"5","planId":18,"again_flag":true,"platformType":1,"name":"京东","tag":"已注册可以返利！","status":"0","reg_time":"2017-07-10"}]},"msg":""}
 */
class RegisterListEntity() : HttpDataEntity() {
    /**
     * The type is nullable even though the list starts empty, so readers must allow for null if it
     * is ever reassigned.
     */
    var list: MutableList<ListEntity>? = mutableListOf()

    /**
     * status defaults to 0 and again_flag to false, so an entry whose fields are never set reads
     * as the default state.
     */
    class ListEntity {
        /**
         * 投资平台id
         */
        var platformId: Int = 0

        /**
         * planId
         */
        var planId: Int = 0

        /**
         * 标签
         */
        var tag: String? = null

        /**
         * 状态 默认0，派发后成功为1，失败为2
         */
        var status: Int = 0

        /**
         * 注册的日期
         */
        var reg_time: String? = null

        /**
         * mobile
         */
        var mobile: String? = null

        /**
         * again_flag	false	布尔
         */
        var again_flag: Boolean = false

        /**
         * platformType	0	数字
         */
        var platformType: Int = 0

        /**
         * name
         */
        var name: String? = null

    }
}
