/*
 * Holds a credit card page: banner ads with image and link target, and offers tied to a platform
 * and plan id, each with display text, link target, rebate amount and state flags.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

/**
 * 信用卡list
 */
class CardListBo : HttpDataEntity(), Serializable {

    var bannerad: MutableList<BanneradEntity> = mutableListOf()
    /**
     * Both lists start empty rather than null.
     */
    var list: MutableList<ListEntity> = mutableListOf()

    class BanneradEntity {

        var id: Int = 0
        var title: String? = null
        var img: String? = null
        var icon: String? = null
        var seq: Int = 0
        var link_type: String? = null
        var url: String? = null
    }

    class ListEntity {

        var platformId: Int = 0//平台id
        var planId: Int = 0 //方案id
        var name: String? = null //	活动名称
        var tag: String? = null //	活动标签
        var img: String? = null //	活动图片
        var icon: String? = null//	活动小图标
        var summary: String? = null//	活动内容
        var remark: String? = null //活动备注
        /**
         * Held as a string, so compare it with "1" or "2", not with the numbers.
         */
        var link_type: String? = null //跳转类型（1：url，2：app）
        var url: String? = null // 跳转地址
        var rebate_amt: String? = null // 返利金额
        var is_rebate: Int = 0 //是否返利中（1：是 0：否）
        var persons: Int = 0 //着陆人数
        var again_flag: Int = 0 // 是否复贷
        var button_title: String? = null //按钮文字（未返利情况下有效）
    }
}
