package cn.galdalix.account.android.rebet.model

class PicklistEntity {

    var showtype: Int = 0
    /**
     * Nullable with an unknown element type, so null-check the list and cast each item.
     */
    var list: MutableList<*>? = null

}
