/*
 * Holds a list of finance products, each with display text, sort order, link target, rebate switch
 * and amount, a rate range, an investment term and a button label.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

class FinancelistBo : HttpDataEntity(), Serializable {

    /**
     * The type allows null but the list starts empty, so it is null only if something sets it to
     * null.
     */
    var list: MutableList<ListEntity>? = mutableListOf()

    class ListEntity {
        /**
         * is_rebate : 借贷返利开关，0：关闭，1：开启
         * minrate : 最小利率，仅在showtype==1生效
         * maxrate : 最大利率，仅在showtype==1生效
         * investdate : 天数，仅在showtype==2生效
         * investdateunit : 年、月、日等，仅在showtype==2生效
         * button_title : 按钮 title
         */
        var id: Int = 0
        var title: String? = null
        var summary: String? = null
        var message: String? = null
        var icon: String? = null
        var tag: String? = null
        var seq: Int = 0
        var link_type: String? = null
        var is_rebate: Int = 0
        var rebate_amt: String? = null
        var remark: String? = null
        // Rates and terms are strings, so any arithmetic on them needs parsing first.
        var minrate: String? = null
        var maxrate: String? = null
        var investdate: String? = null
        var investdateunit: String? = null
        var button_title: String? = null
        var url:String?=null
    }
}
