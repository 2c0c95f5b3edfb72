/*
 * Holds the cashback expiry payload keyed by Gson's SerializedName names and converts it to an
 * ExpireInDays model; only the cashback amount is changed, through toFloatCents.
 */
package br.com.mibevel.base.cashback.api.response

import br.com.mibevel.base.cashback.model.ExpireInDays
import br.com.mibevel.utils.ui.extensions.toFloatCents
import com.google.gson.annotations.SerializedName

data class ExpireInDaysResponse(
    @SerializedName("expire_cashback_amount") val expireCashbackAmount: Int,
    @SerializedName("expire_days") val expireDays: Int,
    @SerializedName("expire_at") val expireAt: String,
    @SerializedName("expire_cashback_program_ref_id") val expireCashbackProgramRefId: String,
    @SerializedName("expire_operation_id") val expireOperationId: Int
)

fun ExpireInDaysResponse.toExpireInDaysModel(): ExpireInDays {
    /**
     * Positional arguments must follow ExpireInDays' order, because swapping the two Int fields or
     * the two String fields would still compile.
     */
    return ExpireInDays(
        expireCashbackAmount.toFloatCents(),
        expireDays,
        expireAt,
        expireCashbackProgramRefId,
        expireOperationId
    )
}
