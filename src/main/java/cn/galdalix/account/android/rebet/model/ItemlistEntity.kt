/*
 * Holds an item list: display mode, row limit and entries with title, remark, order, link and
 * icon.
 */
package cn.galdalix.account.android.rebet.model

class ItemlistEntity {

    val showtype: Int = 0
    val max_row: Int = 0
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var list: MutableList<ListEntity>

    class ListEntity {

        val id: Int = 0
        val title: String? = null
        val remark: String? = null
        val seq: Int = 0
        val link_type: String? = null
        val url: String? = null
        val icon: String? = null
    }
}
