@file:JvmName("ExpireInDaysResponseKt")

package br.com.mibevel.base.cashback.api.response

import br.com.mibevel.base.cashback.model.ExpireInDays
import br.com.mibevel.utils.ui.extensions.toFloatCents

/**
 * Only the amount goes through toFloatCents; expireDays and expireOperationId stay Int.
 */
fun ExpireInDaysResponse.toExpireInDaysModel(): ExpireInDays {
    return ExpireInDays(
        expireCashbackAmount.toFloatCents(),
        expireDays,
        expireAt,
        expireCashbackProgramRefId,
        expireOperationId
    )
}
