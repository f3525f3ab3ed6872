package cn.galdalix.account.android.rebet.model

class AdlistEntity {

    var showtype: Int = 0
    /**
     * Starts empty, so an absent ad list means zero ads.
     */
    var list: MutableList<ListEntity> = mutableListOf()

    class ListEntity {

        var id: Int = 0
        var title: String? = null
        var img: String? = null
        var icon: String? = null
        var seq: Int = 0
        var link_type: String? = null
        var url: String? = null
    }
}
