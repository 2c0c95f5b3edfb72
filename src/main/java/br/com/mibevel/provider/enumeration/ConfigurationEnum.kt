/*
 * StoreConfig reads each entry through key.name, so renaming an entry changes which JSON key is
 * read.
 */
package br.com.mibevel.provider.enumeration

/**
 * Keys of the store config; each name is the JSON key.
 */
enum class ConfigurationEnum {
    apiUrl,
    theme,
    cashback,
    configRetailStoreAlert,
    hasBuyInShelf,
    hasFavorite,
    buyButtonText,
    hasShowProductComplementName,
    hideInstallmentOnProducts,
    showProductBrand,
    shouldShowMutableQuantityButton,
    shouldShowWeightOfProduct,
    starAvaliation,
    showAlternativePrices,
    modalVariationType,
    configureGridAdapter,
    alterSkuImage
}
