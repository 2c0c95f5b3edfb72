/*
 * Exposes cashback profile and checkout texts and the learn-more link as properties that read the
 * cashback JSON from StoreConfig again on every access.
 */
package br.com.mibevel.base.cashback

import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.service.singleton.StoreConfig

object CashbackHelper {

    val titleProfile: String
        get() = getStoreConfigString("profileTitle")

    val textProfile: String
        get() = getStoreConfigString("profileText")

    val paymentTitle: String
        get() = getStoreConfigString("checkoutPaymentText")

    val textPaymentText: String
        get() = getStoreConfigString("checkoutText")

    val learnMoreLink: String
        get() = getStoreConfigString("learnMoreLink")

    private fun getStoreConfigString(key: String): String {
        // Falls back to an empty string when the cashback config or the requested key is absent,
        // so callers get text rather than null.
        return StoreConfig.getJson(ConfigurationEnum.cashback)?.get(key)?.asString ?: ""
    }
}
