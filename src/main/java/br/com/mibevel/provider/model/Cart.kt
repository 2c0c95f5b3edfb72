/*
 * Cart and payment data; every field has a default.
 */
package br.com.mibevel.provider.model

/**
 * total and totalizer are kept apart: ScreensRun's cart has total 129.9 and
 * totalOfMerchantSellerPayment 119.9.
 */
data class Cart(
    val total: Float? = null,
    val payment: Payment? = null,
    val totalizer: Totalizer = Totalizer(),
    val items: List<CartItem> = emptyList()
)

data class Payment(val giftCards: List<GiftCard>? = null)

/**
 * code is what the checkout applied the card under; for cashback, the client's document.
 */
data class GiftCard(val code: String? = null, val value: Float = 0F)

data class Totalizer(val totalOfMerchantSellerPayment: Float = 0F)

data class CartItem(val realId: String = "", val price: Float = 0F)
