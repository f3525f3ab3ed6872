/*
 * Holds an ad list: a display mode number and entries with title, image, icon, sort order and link
 * target.
 */
package cn.galdalix.account.android.rebet.model

import java.io.Serializable

class AdlistEntity : Serializable {

    var showtype: Int = 0
    var list: MutableList<ListEntity> = mutableListOf()

    class ListEntity : Serializable {

        var id: Int = 0
        var title: String? = null
        var img: String? = null
        var icon: String? = null
        var seq: Int = 0
        var link_type: String? = null
        var url: String? = null
    }
}
