package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity

import java.io.Serializable
import java.util.ArrayList

/**
 * information:
 * {
 * "code": 0,
 * "data": {
 * "itemlist":
 * {
 * "subtitle": "更安全的车贷理财借款产品",
 * "linktype": 0,
 * "url": ""
 * },
 * "actlist": {
 * "label": "活动",
 * "title": "注册战队，喊你一起躺着赚钱!",
 * "url": "http://www.baidu.com"
 * },
 * "activity": [
 * {
 * "subtitle": "更安全的车贷理财借款产品",
 * "linktype": 0,
 * "url": ""
 * }
 * ],
 * "labellist": [
 * {
 * "title": "借款",
 * "type": 1,
 * "url": "http://www.baidu.com/1"
 * },
 * {
 * "title": "网赚",
 * "type": 2,
 * "url": "http://www.baidu.com/2"
 * },
 * {
 * "title": "股票开户",
 * "type": 3,
 * "url": "http://www.baidu.com/3"
 * },
 * {
 * "title": "白条",
 * "type": 4,
 * "url": "http://www.baidu.com/4"
 * }
 * ]
 * },
 * "msg": ""
 * }
 */
class RebateExploreBo : HttpDataEntity(), Serializable {
    /**
     * Nullable, unlike actlist and labellist, so callers must null-check it.
     */
    var itemlist: ItemlistEntity? = null
    /**
     * Preset to an empty ActlistEntity, so reading it needs no null check when the key is absent.
     */
    var actlist: ActlistEntity = ActlistEntity()
    var labellist: MutableList<LabellistEntity> = ArrayList()


    /**
     * Fields are val with defaults and can only be filled by reflection during deserialization;
     * code cannot assign them.
     */
    class LabellistEntity {
        /**
         * title	借款	字符串
         * type	1	数字
         * url	http://www.baidu.com/1	字符串
         */
        val title: String = ""
        val label_type: String? = ""
        val url: String? = ""
    }
}
