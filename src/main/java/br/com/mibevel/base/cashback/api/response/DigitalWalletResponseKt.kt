@file:JvmName("DigitalWalletResponseKt")

package br.com.mibevel.base.cashback.api.response

import br.com.mibevel.base.cashback.model.DigitalWallet
import br.com.mibevel.utils.ui.extensions.toFloatCents

/**
 * Arguments are positional, and a swap of the two amounts or two strings still compiles.
 */
fun DigitalWalletResponse.toDigitalWalletModel(): DigitalWallet {
    return DigitalWallet(
        balanceInCents.toFloatCents(),
        pendingBalanceInCents.toFloatCents(),
        balanceExpiresOn,
        userStatus
    )
}
