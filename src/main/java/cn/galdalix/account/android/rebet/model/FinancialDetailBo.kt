/*
 * Groups a finance detail page's hot, pick and ad lists, each starting as an empty non-null
 * object.
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

class FinancialDetailBo : HttpDataEntity(), Serializable {

    var hotlist:HotlistEntity = HotlistEntity()
    var picklist: PicklistEntity = PicklistEntity()
    var adlist: AdlistEntity = AdlistEntity()
}
