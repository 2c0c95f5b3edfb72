/*
 * Carries the wallet payload as Gson deserializes it by its snake_case keys, then turns it into a
 * DigitalWallet model with both cent amounts passed through toFloatCents.
 */
package br.com.mibevel.base.cashback.api.response

import br.com.mibevel.base.cashback.model.DigitalWallet
import br.com.mibevel.utils.ui.extensions.toFloatCents
import com.google.gson.annotations.SerializedName

data class DigitalWalletResponse(
    @SerializedName("balance_in_cents") val balanceInCents: Int,
    @SerializedName("pending_balance_in_cents") val pendingBalanceInCents: Int,
    @SerializedName("balance_expires_on") val balanceExpiresOn: String?,
    @SerializedName("user_status") val userStatus: String
)

fun DigitalWalletResponse.toDigitalWalletModel(): DigitalWallet {
    /**
     * Arguments are positional, so keep them in DigitalWallet's declared order; swapping the two
     * Float amounts would still compile.
     */
    return DigitalWallet(
        balanceInCents.toFloatCents(),
        pendingBalanceInCents.toFloatCents(),
        balanceExpiresOn,
        userStatus
    )
}
