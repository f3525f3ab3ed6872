/*
 * Models a rebate list response: one mutable list of entries, each a Serializable holder of ids,
 * flags, a name, a tag, dates and amounts, all defaulting to 0 or null.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity

import java.io.Serializable

/**
 * information: 返利列表
 * {"code":0,"data":{"list":[{"platformId":"6","planId":18,"again_flag":0,"platformType":1,"name":"\u6296\u97f3","tag":"","rebate_time":"2017-07-06","amount":"1000.00"}]},"msg":""}
 */
class RabateListEntity : HttpDataEntity(), Serializable {
    /**
     * Defaults to an empty list, so an unfilled instance yields zero entries instead of null.
     */
    var list: MutableList<ListEntity> = mutableListOf()

    /**
     * Unlike the entity in PlatformListBo, platformId here is an Int, while amounts stay strings.
     */
    class ListEntity : Serializable {
        /**
         * 投资平台id
         */
        var platformId: Int = 0
        /**
         * planId	2	数字
         */
        var planId: Int = 0
        /**
         * again_flag	0	数字
         */
        var again_flag: Int = 0
        /**
         * platformType	0	数字
         */
        var platformType: Int = 0
        /**
         * 标签
         */
        var tag: String? = null
        /**
         * rebate时间
         */
        var rebate_time: String? = null
        /**
         * rebate日期
         */
        var date: String? = null
        /**
         * 名字
         */
        var name: String? = null
        /**
         * 金额
         */
        var amount: String? = null
        /**
         * rebate金额
         */
        var rebate_amt: String? = null


    }
}
