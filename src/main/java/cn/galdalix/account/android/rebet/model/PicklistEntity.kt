/*
 * Holds a display mode and an untyped list, null by default, whose items must be cast.
 */
package cn.galdalix.account.android.rebet.model

import java.io.Serializable

class PicklistEntity : Serializable {

    var showtype: Int = 0
    var list: MutableList<*>? = null

}
