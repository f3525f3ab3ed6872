/*
 * Holds saved payment accounts, each with owner id, channel, account and name; the list defaults
 * to null.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

class AliPayAccountBo : HttpDataEntity(), Serializable {

    var list: MutableList<ListEntity>? = null

    class ListEntity {

        var userId: Int = 0
        var payChannel: String? = null
        var account: String? = null
        var id: Int = 0
        var name: String? = null
    }
}
