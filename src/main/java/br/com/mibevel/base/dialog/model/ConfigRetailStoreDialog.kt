package br.com.mibevel.base.dialog.model

/**
 * The store config's configRetailStoreAlert: the alert's texts and the buy button's text for
 * products sold only in the retail store.
 */
data class ConfigRetailStoreDialog(
    val title: String? = null,
    val description: String? = null,
    val plpButtonText: String? = null
)
