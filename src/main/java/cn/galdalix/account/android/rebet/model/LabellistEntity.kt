package cn.galdalix.account.android.rebet.model

/**
 * 标签list内容
 */
class LabellistEntity {
    /**
     * 	标签key（用于埋点传递）e.g.:label_type=myrebate
     * title : 我的返利
     * url : getmyrebate
     */
    var label_type: String? = null
    var title: String? = null
    /**
     * As the example above shows, url can be a bare key like getmyrebate rather than a full
     * address.
     */
    var url: String? = null

}
