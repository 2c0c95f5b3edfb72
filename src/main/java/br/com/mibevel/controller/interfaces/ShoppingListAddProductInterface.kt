/*
 * A single isEnabled query for adding products to a shopping list.
 */
package br.com.mibevel.controller.interfaces

interface ShoppingListAddProductInterface {
    fun isEnabled(): Boolean
}
