package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity

/**
 * information: 提现
 * {"code":0,"data":{"amount":"1000.00","payId":"1","open_trans_id":"2"},"msg":""}
 * {"code":-1,"msg":"钱不够","data":{}}
 */
class RebateProfileBo : HttpDataEntity() {

    /**
     * amount	1000.00	字符串
     * payId	1	字符串
     * open_trans_id	2	字符串
     */
    var amount: String? = null
    /**
     * When code is -1, data is {}, so amount, payId and open_trans_id all stay null.
     */
    var payId: String? = null
    var open_trans_id: String? = null
}
