/*
 * Holds an account balance as a string, defaulting to "0.00".
 */
package cn.galdalix.account.android.rebet.model

import com.telrera.retrofit.HttpDataEntity
import java.io.Serializable

/**
 * 余额
 */
class BalanceBo : HttpDataEntity(), Serializable {

    var balance: String = "0.00"

}
