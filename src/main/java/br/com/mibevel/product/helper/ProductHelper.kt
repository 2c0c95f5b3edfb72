/*
 * Chooses which sku and seller a product shows, preferring ones in stock.
 */
package br.com.mibevel.product.helper

import br.com.mibevel.provider.model.Product
import br.com.mibevel.provider.model.Seller
import br.com.mibevel.provider.model.Sku

/**
 * Sellers with Quantity 0 and 3 give the second; all at 0 fall back to the first;
 * getSellerAvailable needs at least one seller, since first() throws on an empty list.
 */
object ProductHelper {

    /**
     * The first sku with a seller in stock, else the first sku; an empty Sku when there are none.
     */
    @JvmStatic
    fun getSkuAvailable(product: Product): Sku =
        product.skus.firstOrNull { sku -> sku.sellers.any { it.Quantity > 0 } } ?: product.skus.firstOrNull() ?: Sku()

    /**
     * The first seller in stock, else the first seller.
     */
    @JvmStatic
    fun getSellerAvailable(sku: Sku): Seller = sku.sellers.firstOrNull { it.Quantity > 0 } ?: sku.sellers.first()
}
