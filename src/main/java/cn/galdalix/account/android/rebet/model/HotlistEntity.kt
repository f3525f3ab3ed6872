/*
 * Holds a hot list of entries with title, image, icon, message, sort order and link target; the
 * list starts empty.
 */
package cn.galdalix.account.android.rebet.model

import java.io.Serializable

class HotlistEntity : Serializable {

    var list: MutableList<ListEntity> = mutableListOf()

    class ListEntity : Serializable {

        var id: Int = 0
        var title: String? = null
        var img: String? = null  //图片
        var icon: String? = null
        var message: String? = null
        var seq: Int = 0
        var link_type: String? = null
        var url: String? = null
    }
}
