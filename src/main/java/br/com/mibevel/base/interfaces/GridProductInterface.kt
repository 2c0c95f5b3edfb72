/*
 * Edits a product list in place: insert or remove by position, append all, clear.
 */
package br.com.mibevel.base.interfaces

import br.com.mibevel.provider.model.Product

interface GridProductInterface {
    fun insert(product: Product, position: Int)
    fun remove(position: Int)
    fun clear()
    fun addAll(newProducts: List<Product>)
}
