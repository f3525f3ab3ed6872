/*
 * Models a response that carries a list of platform entries and a list of banner ads, built on
 * HttpDataEntity and marked Serializable. Each nested entity is a plain mutable holder whose
 * fields default to null or 0, so missing data shows up as those defaults. Rates, dates, link
 * types and amounts are all kept as strings, so any parsing is left to the caller.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity

import java.io.Serializable

class PlatformListBo : HttpDataEntity(), Serializable {
    /**
     * Starts as an empty list, so an instance that is never filled holds zero platform entries
     * rather than null.
     */
    var list: MutableList<ListEntity> = mutableListOf()
    var bannerad: MutableList<BanneradEntity> = mutableListOf()

    class ListEntity {
        /**
         * 网站的logo
         */
        var icon: String? = null

        /**
         * 网站的名字
         */
        var name: String? = null

        /**
         * 计息日
         */
        var investdate: String? = null

        /**
         * 投资起点
         */
        var mininvest: String? = null

        /**
         * 收益率
         */
        var remark: String? = null

        /**
         * 收益率
         * 最低收益率
         */
        var minrate: String? = null

        /**
         * 收益率
         * 最高收益率
         */
        var maxrate: String? = null

        /**
         * 链接类型 0-无链接 1-内部连接 2-最终跳转 3-注册给返利
         */
        var link_type: String? = null

        /**
         * 连接
         */
        var url: String? = null

        /**
         * 注册的id（需要保存下来，收益查询需要用到这个id）
         */
        var platformId: String? = null

        /**
         * 投资平台标签
         */
        var tag: String? = null

        /**
         * 今日预计返利（只有Rebate_Plat才明确显示不出来）
         */
        var rebate_amt: String? = null

        /**
         * button title
         */
        var button_title: String? = null

        /**
         * 投资期限
         */
        var investdateunit: String? = null

        /**
         * 0：已登录 1:已注册未绑定充值 2:已注册
         */
        var is_rebate: Int = 0

        /**
         * 摘要
         */
        var summary: String? = null

    }

    /**
     * Its link_type is a string code like the one in ListEntity, but its documented values stop at
     * 2. seq is an Int that defaults to 0.
     */
    class BanneradEntity {
        /**
         * 标题
         */
        var title: String? = null

        /**
         * 连接类型 0-无连接 1-内部连接 2-最终跳转
         */
        var link_type: String? = null

        /**
         * 图片
         */
        var img: String? = null

        /**
         * 位置序号
         */
        var seq: Int = 0

        /**
         * url
         */
        var url: String? = null

        /**
         * id
         */
        var id: String? = null
    }
}
