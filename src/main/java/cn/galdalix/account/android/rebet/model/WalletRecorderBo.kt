package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity

import java.io.Serializable

/**
 * information: 钱包流水信息
 * {"code":0,"data":{"list":[{"title":"酒店立减","content":"提现成功","amount":"+100.00","time":"2017-07-10 12:13:14","transId":"11","type":3}]},"msg":""}
 */
class WalletRecorderBo : HttpDataEntity(), Serializable {

    /**
     * Stays null until the response holds a list, unlike the other entities that start empty.
     */
    var list: MutableList<ListEntity>? = null

    class ListEntity {
        /**
         * title	酒店立减	字符串
         * content	提现成功	字符串
         * amount	+100.00	字符串
         * time	2017-07-10 12:13:14	字符串
         * transId	11	字符串
         * type	3	数字
         */
        var title: String? = null
        var content: String? = null
        /**
         * The sign is part of the string, as in "+100.00", so keep it when parsing.
         */
        var amount: String? = null
        var time: String? = null
        var transId: String? = null
        var type: Int = 0
    }
}
