/*
 * Groups a loan detail page's activity list and ad list, both starting as empty objects.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

class LoanDetailBo : HttpDataEntity(), Serializable {

    var actlist: ActlistEntity = ActlistEntity()
    var adlist: AdlistEntity = AdlistEntity()

}
