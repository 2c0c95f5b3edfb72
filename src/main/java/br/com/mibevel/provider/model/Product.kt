/*
 * Catalogue data as nested data classes: a product holds skus, and each sku holds sellers with
 * prices and stock. Capitalised fields keep the JSON's spelling, because Gson matches keys to
 * field names.
 */
package br.com.mibevel.provider.model

/**
 * A catalogue product as the store's API sends it. Every field has a default, so Gson fills what
 * the JSON leaves out.
 */
data class Product(
    val realId: String? = null,
    val name: String? = null,
    val brand: String? = null,
    val isRetailOnlyStore: Boolean? = null,
    val skus: List<Sku> = emptyList(),
    val OrderedSpecification: List<OrderedSpecification?>? = null,
    val Specifications: Map<String, List<String>?> = emptyMap(),
    val OrderedVarations: List<OrderedVariation>? = null,
    val RatingResume: RatingResume? = null,
    val Collection: List<CollectionFlag>? = null
)

/**
 * Both fields are nullable, and the list holding these may hold nulls too.
 */
data class OrderedSpecification(val name: String? = null, val value: String? = null)

/**
 * type 0 is the colour variation and type 1 the size; name is its key in Sku.variations.
 */
data class OrderedVariation(val name: String = "", val type: Int = 0)

/**
 * count and average are both null when the JSON has no rating.
 */
data class RatingResume(val count: Int? = null, val average: Float? = null)

/**
 * variations maps an OrderedVariation name to this sku's values, e.g. a colour key to a one-value
 * list; both the map and its lists may be null.
 */
data class Sku(
    val complementName: String? = null,
    val isAvailable: Boolean = false,
    val isKitLook: Boolean = false,
    val measurementUnit: String? = null,
    val measurementPrice: Float = 0F,
    val images: List<SkuImage> = emptyList(),
    val sellers: List<Seller> = emptyList(),
    val variations: Map<String, List<String>?>? = null
)

/**
 * url may be null; ScreensRun counts a row whose first url is null as needing no picture.
 */
data class SkuImage(val url: String? = null)

/**
 * ProductHelper treats Quantity above 0 as in stock and 0 as out.
 */
data class Seller(
    val Price: Float = 0F,
    val ListPrice: Float = 0F,
    val Quantity: Int = 0,
    val BestInstallment: BestInstallment = BestInstallment(),
    val SpecialPrice: SpecialPrice? = null,
    val tearse: List<Tearse> = emptyList(),
    val retailStoreOnly: Boolean? = null
)

/**
 * count stays null when absent, while value falls back to 0.
 */
data class BestInstallment(
    val count: Int? = null,
    val value: Float = 0F,
    val installmentLabelProductCard: String? = null
)

data class SpecialPrice(val price: Float? = null, val descriptionAddProductModal: String? = null)

/**
 * A promotion; the first parameter's value is a percentage off.
 */
data class Tearse(val effect: TearseEffect = TearseEffect())

/**
 * Parameters keep their JSON order.
 */
data class TearseEffect(val parameters: List<TearseParameter> = emptyList())

/**
 * value stays text, e.g. "10", so readers convert it themselves.
 */
data class TearseParameter(val value: String = "")

/**
 * A flag drawn on the product's picture: an image, or a text where position is 2 to 4.
 */
data class CollectionFlag(
    val position: Int = 0,
    val isActive: Boolean = false,
    val image: String? = null,
    val text: String? = null,
    val textColor: MibevelColor? = null,
    val backgroundColor: MibevelColor? = null
)
