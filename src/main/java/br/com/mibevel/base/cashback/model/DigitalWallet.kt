/*
 * App-side wallet state built from DigitalWalletResponse, in which only balanceExpiresOn may be
 * null.
 */
package br.com.mibevel.base.cashback.model

data class DigitalWallet(
    val balanceInCents: Float,
    val pendingBalanceInCents: Float,
    val balanceExpiresOn: String?,
    val userStatus: String
)
