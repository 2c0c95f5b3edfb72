/*
 * Keeps favourite ids in an in-memory set and posts an event only when the set really changes.
 */
package br.com.mibevel.favorite

import org.greenrobot.eventbus.EventBus

/**
 * The client's favourite products, by id. Each change is posted as a FavoriteEvent on EventBus's
 * default bus.
 */
object FavoriteManager {

    data class FavoriteEvent(val productId: String, val isFavorite: Boolean)

    private val favorites = HashSet<String>()

    @JvmStatic
    fun isFavorite(productId: String): Boolean = productId in favorites

    @JvmStatic
    fun setFavorite(productId: String, favorite: Boolean) {
        // add and remove return true only on a real change, so setting a product to the state it
        // already has posts no event.
        if (if (favorite) favorites.add(productId) else favorites.remove(productId)) {
            EventBus.getDefault().post(FavoriteEvent(productId, favorite))
        }
    }
}
