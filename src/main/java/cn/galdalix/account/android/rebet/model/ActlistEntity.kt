/*
 * Holds a loan detail activity list: a display mode number plus entries with title, images, link
 * target and loan terms such as amount range, daily rate and repayment period, all kept as
 * strings.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

/**
 * 贷款详情 活动list
 */
class ActlistEntity : HttpDataEntity(), Serializable {

    var showtype: Int = 0
    /**
     * Starts empty rather than null, so it can be iterated without a null check.
     */
    var list: MutableList<ListEntity> = mutableListOf()

    class ListEntity : Serializable {

        var id: Int = 0
        var title: String? = null
        var img: String? = null
        var icon: String? = null
        var remark: String? = null
        var seq: Int = 0
        var link_type: String? = null
        var url: String? = null
        var button_title: String? = null
        var message: String? = null
        var minamount: String? = null
        var maxamount: String? = null
        var day_rate: String? = null
        var days: String? = null
        var paymentdate: String? = null
        var paymentdate_unit: String? = null
    }
}
