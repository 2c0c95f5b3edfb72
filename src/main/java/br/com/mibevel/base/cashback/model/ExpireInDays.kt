/*
 * Expiry details built from ExpireInDaysResponse; only expireCashbackAmount differs, holding the
 * Float from toFloatCents.
 */
package br.com.mibevel.base.cashback.model

data class ExpireInDays(
    val expireCashbackAmount: Float,
    val expireDays: Int,
    val expireAt: String,
    val expireCashbackProgramRefId: String,
    val expireOperationId: Int
)
