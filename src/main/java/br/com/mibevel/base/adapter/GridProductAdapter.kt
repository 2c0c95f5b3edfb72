/*
 * Binds a mutable list of products into RecyclerView rows laid out as grid, column or list cards,
 * with every row handled by the inner Holder, which fills image, name, flags, ratings, sizes,
 * prices, installments, buy or quantity controls and favorite checkbox from the product and from
 * store settings read once when the adapter is built. Clicks, cart lookups and cart changes all go
 * through the GridProductListener. Cart quantities are read on a background HandlerThread and
 * written to views through the main looper. A favorite event on the EventBus or an emission of the
 * cart quantity observable rebinds every row. The thread, the bus registration and the cart
 * subscription start in init, are dropped when the list leaves the window or its RecyclerView, and
 * are created again when it comes back.
 */
package br.com.mibevel.base.adapter

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.mibevel.base.R
import br.com.mibevel.base.dialog.ProductRetailStoreOnlyDialog
import br.com.mibevel.base.dialog.model.ConfigRetailStoreDialog
import br.com.mibevel.base.interfaces.GridProductInterface
import br.com.mibevel.base.interfaces.GridProductListener
import br.com.mibevel.base.widget.MibevelDiscountLayout
import br.com.mibevel.cart.manager.CartProductManager
import br.com.mibevel.controller.Controller
import br.com.mibevel.controller.enumeration.ModuleName
import br.com.mibevel.controller.interfaces.ShoppingListAddProductInterface
import br.com.mibevel.externalapis.ExternalApis
import br.com.mibevel.favorite.FavoriteCheckboxHelper
import br.com.mibevel.favorite.FavoriteManager
import br.com.mibevel.product.helper.ProductHelper
import br.com.mibevel.product.model.VariationSize
import br.com.mibevel.product.widget.GridProductColorsView
import br.com.mibevel.product.widget.GridSizerAdapter
import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.provider.enumeration.DisplayEnum
import br.com.mibevel.provider.model.BestInstallment
import br.com.mibevel.provider.model.CollectionFlag
import br.com.mibevel.provider.model.MibevelTheme
import br.com.mibevel.provider.model.Product
import br.com.mibevel.provider.model.Sku
import br.com.mibevel.provider.utils.WeakLazy
import br.com.mibevel.service.MibevelApplication
import br.com.mibevel.service.singleton.StoreConfig
import br.com.mibevel.utils.ui.extensions.getPx
import br.com.mibevel.utils.ui.extensions.gone
import br.com.mibevel.utils.ui.extensions.visible
import br.com.mibevel.utils.ui.formatter.PriceFormatter
import br.com.mibevel.utils.ui.helper.GlideListenerHelper
import br.com.mibevel.utils.ui.widget.MibevelButton
import br.com.mibevel.utils.ui.widget.MibevelTextView
import br.com.mibevel.utils.ui.widget.MutableQuantityButton
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The mutation methods change the products list in place and then send the matching range
 * notification. The list object passed in is the one stored here, so the caller sees those
 * changes. displayType picks one layout for all rows, and widgetType decides whether items get a
 * fixed width and full height.
 */
open class GridProductAdapter(internal val listener: GridProductListener,
                              open var products: MutableList<Product> = arrayListOf(),
                              private val displayType: DisplayEnum,
                              private val widgetType: GridOrientation) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GridProductInterface {

    /**
     * Background thread for cart quantity lookups, so getProductQuantityInCart does not run on the
     * main thread during bind. It is quit, and a new one started, with the subscriptions below.
     */
    protected var thread = HandlerThread(this::class.java.simpleName)
    /**
     * Set only when showMutableQuantity is true; otherwise it stays null and release has nothing
     * to dispose.
     */
    private var cartSubscription: Disposable? = null

    /**
     * Asks the shopping-list module for its "addToShoppingList" object and uses its isEnabled(). A
     * missing module, an object that does not implement ShoppingListAddProductInterface, or a null
     * anywhere in the chain all give false. It is evaluated once, when the adapter is constructed.
     */
    internal val hasShoppingList: Boolean = (Controller.getModuleInterface(ModuleName.SHOPPING_LIST)?.createObject("addToShoppingList", null) as? ShoppingListAddProductInterface)?.isEnabled() ?: false
    private val hasBuyButton: Boolean = StoreConfig.getBoolean(ConfigurationEnum.hasBuyInShelf)
    /**
     * Parses the retail-store alert JSON from StoreConfig and keeps only plpButtonText. It is null
     * when the setting or the field is absent, and is used as the add-to-cart text for products
     * that are sold only in retail stores.
     */
    private val hasBuyButtonTextInShelf = StoreConfig.getJson(ConfigurationEnum.configRetailStoreAlert)?.let {
        Gson().fromJson(it, ConfigRetailStoreDialog::class.java)
    }?.plpButtonText
    private val hasFavorite = StoreConfig.getBoolean(ConfigurationEnum.hasFavorite)
    /**
     * When non-empty, this replaces the text of both addCart and mutableQuantityButton in the
     * layout setup. When null or empty, non-retail products get R.string.label_buy in setProduct.
     */
    private val buyButtonText = StoreConfig.getString(ConfigurationEnum.buyButtonText)
    /**
     * When true, the non-list layouts show the complement name of the available sku.
     */
    private val showProductComplementName = StoreConfig.getBoolean(ConfigurationEnum.hasShowProductComplementName)

    /**
     * Hide parcelation colunm
     */
    private val hideInstallments = StoreConfig.getBoolean(ConfigurationEnum.hideInstallmentOnProducts)
    /**
     * These flags are read once per adapter instance, so a StoreConfig change made afterwards only
     * takes effect in a new adapter.
     */
    private val showBrand = StoreConfig.getBoolean(ConfigurationEnum.showProductBrand)
    /**
     * Controls the cart subscription, the quantity controls used instead of the plain buy button,
     * and how the favorite checkbox is chosen in the list layout.
     */
    private val showMutableQuantity = StoreConfig.getBoolean(ConfigurationEnum.shouldShowMutableQuantityButton)
    /**
     * Used only when there is no installment plan with more than one payment: the price per
     * measurement unit is shown in the installment line instead.
     */
    private val showWeightOfProduct = StoreConfig.getBoolean(ConfigurationEnum.shouldShowWeightOfProduct)
    private val showRatingStars = StoreConfig.getBoolean(ConfigurationEnum.starAvaliation)
    /**
     * Chooses the "with or" installment string and turns on the alternative-price blocks in the
     * grid and column layouts.
     */
    private val showAlternativePrices = StoreConfig.getBoolean(ConfigurationEnum.showAlternativePrices)
    /**
     * Holds the theme colors used for installment text and for text-flag tags that set no colors
     * of their own.
     */
    private val theme: MibevelTheme by WeakLazy { StoreConfig.getTheme() }

    /**
     * Registration happens as soon as the adapter is created, before it is attached. The first
     * onAttachedToRecyclerView call then finds the adapter already registered, and resume does
     * nothing.
     */
    init {
        thread.start()
        EventBus.getDefault().register(this)
        this.initializeCartListener()
    }

    /**
     * The thread, the event bus and the cart subscription are released while the list is out of
     * the window or off its RecyclerView, and taken again when it comes back.
     */
    private val windowListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = resume()
        override fun onViewDetachedFromWindow(view: View) = release()
    }

    /**
     * A listener added here lets a RecyclerView that leaves and re-enters the window release and
     * reacquire resources, not only attach and detach of the adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnAttachStateChangeListener(windowListener)
        resume()
    }

    /**
     * The listener is removed before releasing so that this RecyclerView cannot resume the adapter
     * after it has been detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowListener)
        release()
    }

    /**
     * EventBus registration works as the "released" marker. A new HandlerThread is needed because
     * a quit thread cannot be started again; calling start twice on a Thread throws.
     */
    private fun resume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            thread = HandlerThread(this::class.java.simpleName).apply { start() }
            EventBus.getDefault().register(this)
            this.initializeCartListener()
        }
    }

    /**
     * quitSafely lets messages that are already due finish, then stops the looper. Any cart
     * lookups posted later have no live looper to run on.
     */
    private fun release() {
        thread.quitSafely()
        EventBus.getDefault().unregister(this)
        cartSubscription?.dispose()
    }

    /**
     * viewType is ignored, and the same Holder class serves all three layouts. Its lazily found
     * views resolve against whichever layout was inflated. Passing the parent with attach set to
     * false gives the item its layout params, which setLayoutParams later changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (displayType) {
            DisplayEnum.Grid -> {
                val grid = LayoutInflater.from(parent.context).inflate(R.layout.adapter_grid_product, parent, false)
                Holder(grid)
            }
            DisplayEnum.Column -> {
                val column = LayoutInflater.from(parent.context).inflate(R.layout.adapter_grid_colum_product, parent, false)
                Holder(column)
            }
            DisplayEnum.List -> {
                val list = LayoutInflater.from(parent.context).inflate(R.layout.adapter_list_product, parent, false)
                Holder(list)
            }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Ordinary binding always uses the full card; the compact, image-only form is only reached
     * through showHolder with isResumed set to true.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        showHolder(position, holder, false)
    }

    /**
     * position must lie in 0..size, otherwise the add throws before anything is notified.
     */
    override fun insert(product: Product, position: Int) {
        products.add(position, product)
        notifyItemInserted(position)
    }

    /**
     * position must be a valid index; the removal and its notification match one-to-one.
     */
    override fun remove(position: Int) {
        products.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The size is captured before clearing, so the notified range covers every removed row. An
     * empty list notifies a range of zero.
     */
    override fun clear() {
        val size = products.size
        products.clear()
        notifyItemRangeRemoved(0, size)
    }

    /**
     * Appends at the end. Example: with 10 products, adding 5 stores them at 10..14 and notifies
     * an insert starting at 10 with a count of 5.
     */
    override fun addAll(newProducts: List<Product>) {
        val size = this.products.size
        this.products.addAll(size, newProducts)
        notifyItemRangeInserted(size, newProducts.size)
    }

    /**
     * With HORIZONTAL, each item is given width getPx(170) and height MATCH_PARENT; VERTICAL
     * leaves the inflated params unchanged.
     */
    enum class GridOrientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * The event's content is not checked. Any favorite change rebinds every row, so every favorite
     * checkbox is set up again.
     */
    @Subscribe
    fun onFavoriteEvent(event: FavoriteManager.FavoriteEvent) {
        notifyDataSetChanged()
    }

    /**
     * Open so that subclasses can change binding. Holders that are not of type Holder are left
     * untouched. With isResumed true, only the product image is kept.
     */
    open fun showHolder(position: Int, holder: RecyclerView.ViewHolder, isResumed: Boolean = false) {
        if (holder is Holder) {
            holder.setProduct(products[position], isResumed)
        }
    }

    /**
     * Every emission, whatever its value, triggers a full notifyDataSetChanged so that the
     * quantity shown in each row is read again.
     */
    private fun initializeCartListener() {
        if (showMutableQuantity) {
            cartSubscription = CartProductManager.instance.cartProductQuantityObservable.subscribe {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * True when either the seller flag of the available sku or the product flag is exactly true.
     * Null counts as false in both.
     */
    private fun isRetailStoreOnly(product: Product): Boolean {
        val sku = ProductHelper.getSkuAvailable(product)
        return ProductHelper.getSellerAvailable(sku).retailStoreOnly == true ||
                product.isRetailOnlyStore == true
    }

    /**
     * Views are looked up on first use and cached for the life of the holder. Being inner, it
     * reads the adapter's settings, listener and thread directly.
     */
    open inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        private val sizerLayout: RecyclerView by lazy { view.findViewById<RecyclerView>(R.id.adapter_grid_product_sizer_layout) }
        /**
         * Read once per holder. In the grid layout, 0 shows the rating, 1 the colors view and 2
         * the size list; any other value shows none of them.
         */
        private val modalVariationType: Int by lazy { StoreConfig.getInt(ConfigurationEnum.modalVariationType) }
        private val infoContainer: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.adapter_grid_product_info_container) }
        private val priceLabelPN: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_price_label_pn) }
        private val pricePn: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_price_pn) }
        private val priceStoreLabel: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_store_label) }
        private val priceStoreDiscountLabel: TextView by lazy { view.findViewById<TextView>(R.id.adapter_list_product_price_store_discount_label) }
        private val priceStoreCard: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.adapter_grid_product_store_card) }
        private val pricePnCard: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.adapter_marketplace_product) }
        private val labelPricePaymentCash: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_label_price_in_cash) }
        private val priceLabelInCash: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_info_price_label_in_cash_container) }
        private val adapterGridProductPriceContainer: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.adapter_grid_product_price_container) }

        /**
         * Key in product.Specifications whose first value, when present, is shown as the store
         * price.
         */
        private val PRICE_STORE = "Preço Loja"

        private val moreButtons: View by lazy { view.findViewById<View>(R.id.adapter_grid_product_more_buttons) }
        private val discountLayout: MibevelDiscountLayout by lazy { view.findViewById<MibevelDiscountLayout>(R.id.adapter_grid_product_discount_layout) }
        private val favorite: CheckBox by lazy { view.findViewById<CheckBox>(R.id.adapter_grid_product_favorite) }

        private val image: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_image) }

        private val flagBottomLeft: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_sticker_bottom_left) }
        private val flagMiddleLeft: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_sticker_middle_left) }
        private val flagBottomRight: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_sticker_bottom_right) }
        private val flagMiddleRight: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_sticker_middle_right) }
        private val flagLeft: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_sticker_left) }
        private val flagRight: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_sticker_right) }

        private val name: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_name) }
        private val brand: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_brand) }
        private val complement: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_complement) }
        private val discount: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_discount) }
        private val price: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_price) }
        private val installment: MibevelTextView by lazy { view.findViewById<MibevelTextView>(R.id.adapter_grid_product_installment) }
        private val slipSpecialPrice: MibevelTextView by lazy { view.findViewById<MibevelTextView>(R.id.adapter_grid_product_slip_special_price) }
        private val labelCardInstallment: MibevelTextView by lazy { view.findViewById<MibevelTextView>(R.id.adapter_grid_product_label_card_installment) }

        private val flagTextCenter: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_flag_text_center) }
        private val flagTextRight: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_flag_text_right) }
        private val flagTextLeft: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_flag_text_left) }
        private val flagImage: ImageView by lazy { view.findViewById<ImageView>(R.id.adapter_grid_product_flag_image_center) }

        internal val addList: Button by lazy { view.findViewById<Button>(R.id.adapter_grid_product_add_list) }

        private val addCart: MibevelButton by lazy { view.findViewById<MibevelButton>(R.id.adapter_grid_product_add_cart) }

        private val loading: View by lazy { view.findViewById<View>(R.id.adapter_grid_product_loading) }

        private val mutableQuantityButton: MutableQuantityButton by lazy { view.findViewById<MutableQuantityButton>(R.id.adapter_grid_mutable_quantity) }

        private val colorsView: GridProductColorsView by lazy { view.findViewById<GridProductColorsView>(R.id.adapter_grid_product_colors) }

        private val layoutRating: View by lazy { view.findViewById<View>(R.id.adapter_grid_product_layout_rating) }
        private val tvNumberAvaliation: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_product_number_avaliation) }
        private val ratingBar: SimpleRatingBar by lazy { view.findViewById<SimpleRatingBar>(R.id.adapter_grid_product_rating_bar) }

        private val addProduct: MibevelButton by lazy { view.findViewById<MibevelButton>(R.id.adapter_grid_product_add_product) }
        private val genericCheckBox: CheckBox by lazy { view.findViewById<CheckBox>(R.id.adapter_grid_product_generic_checkbox) }

        private val addQuantityButton: MibevelButton by lazy { view.findViewById<MibevelButton>(R.id.adapter_grid_product_button_cart_quantity_add) }
        private val removeQuantityButton: MibevelButton by lazy { view.findViewById<MibevelButton>(R.id.adapter_grid_product_button_cart_quantity_minus) }
        private val txtValueQuantityButton: TextView by lazy { view.findViewById<TextView>(R.id.adapter_grid_text_view_quantity) }

        /**
         * realId of the product bound before this one. When a recycled holder gets a different
         * product, the quantity button is reset to 0 instead of showing the previous count while
         * the lookup runs. Empty until the first full bind.
         */
        private var lastProductId: String = ""
        private val quantityButtonContainer: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.adapter_grid_product_linear_layout_button_cart_quantity) }
        private val secondaryAddList: MibevelButton by lazy { view.findViewById<MibevelButton>(R.id.adapter_grid_product_secondary_add_list) }

        /**
         * Exactly one of these three is true, fixed by the adapter's displayType.
         */
        private val isDisplayList = displayType == DisplayEnum.List
        private val isDisplayColum = displayType == DisplayEnum.Column
        private val isDisplayGrid = displayType == DisplayEnum.Grid
        /**
         * Assigned first in setProduct. Click listeners read it when clicked, so they always act
         * on the product currently bound.
         */
        internal lateinit var product: Product

        /**
         * With count above 1, shows the count and formatted value. Example: count 3 and value
         * 33.33 fill the installment string with 3 and the formatted 33.33. Otherwise it may show
         * a price per unit, or hide both views. Hiding installments in settings overrides all of
         * this.
         */
        private fun setBestInstallment(textView: MibevelTextView, sku: Sku, bestInstallment: BestInstallment) {

            if (hideInstallments) {
                textView.gone()
                labelCardInstallment.gone()
                return
            }
            // A null count is treated as 1, so a null, 0 or 1 count falls through to the per-unit
            // branch.
            if ((bestInstallment.count ?: 1) > 1) {
                textView.text = installment.context.getString(if (showAlternativePrices) R.string.label_product_installments_with_or else R.string.label_product_installments,
                        bestInstallment.count, PriceFormatter.format(bestInstallment.value))
                textView.setColor(theme.installmentPriceColor.formattedColor)
                textView.visible()

                // The card label is shown only when it has non-blank text, in the installment
                // color; otherwise it is hidden.
                if (bestInstallment.installmentLabelProductCard?.isNotBlank() == true && bestInstallment.installmentLabelProductCard.length > 0) {
                    labelCardInstallment.visible()
                    labelCardInstallment.text = bestInstallment.installmentLabelProductCard
                    labelCardInstallment.setColor(theme.installmentPriceColor.formattedColor)
                } else {
                    labelCardInstallment.gone()
                }

            } else {
                // Needs the weight setting, a non-empty unit and a positive price per unit.
                // Example: 12.5 and "kg" format to the per-unit string with the formatted 12.5 and
                // kg.
                if (showWeightOfProduct && !sku.measurementUnit.isNullOrEmpty() && sku.measurementPrice > 0F) {
                    textView.setText(installment.context.getString(R.string.format_something_by_unit_type, PriceFormatter.format(sku.measurementPrice), sku.measurementUnit))
                    textView.setColor(theme.installmentPriceColor.formattedColor)
                    labelCardInstallment.visible()
                    textView.visible()
                } else {
                    textView.gone()
                    labelCardInstallment.gone()
                }
            }
        }

        /**
         * Layout setup runs before the sku and seller checks, so click handlers and setting-based
         * visibility are in place even for a product that is then left without prices. The price
         * blocks at the end depend on productIsAvailable, which is set earlier in this method.
         */
        fun setProduct(product: Product, isResumed: Boolean = false) {

            // Must be assigned before createLayout, which reads the product for the complement
            // name and for checkToShowBuyButton.
            this.product = product
            val sku = ProductHelper.getSkuAvailable(product)
            if (isDisplayList) {
                createListLayout(itemView)
            } else {
                createLayout(itemView)
            }

            if (product.skus.isNullOrEmpty()) {
                return
            }

            if (sku.sellers.isEmpty()) {
                return
            }

            // All price, stock and discount values below come from this one seller of the
            // available sku.
            val seller = ProductHelper.getSellerAvailable(sku)

            loading.visible()

            val alterSkuImage = StoreConfig.getString(ConfigurationEnum.alterSkuImage)

            // When alterSkuImage names a specification, the last OrderedSpecification whose name
            // matches it, ignoring case, supplies the image source. If no match is found, or the
            // value found is empty, the first sku image URL is used.
            var specRef: String? = ""
            if (alterSkuImage != null) {
                product.OrderedSpecification?.forEach { itens ->
                    if (itens != null && itens.name.equals(alterSkuImage, true) && itens.value != null) {
                        specRef = itens.value
                    }
                }
            }
            val urlImage = getUrlImage(sku)

            if (specRef == "" || alterSkuImage == null) specRef = urlImage
            Glide.with(this.image).load(specRef)
                    .listener(GlideListenerHelper.dismissLoading(loading))
                    .into(this.image)

            // The image load has already started. The compact form hides every other view,
            // including the loading indicator, and skips all price and button work.
            if (isResumed) {
                moreButtons.gone()
                discountLayout.gone()
                favorite.gone()
                name.gone()
                brand.gone()
                complement.gone()
                discount.gone()
                price.gone()
                installment.gone()
                slipSpecialPrice.gone()
                labelCardInstallment.gone()
                flagTextCenter.gone()
                addList.gone()
                addCart.gone()
                loading.gone()
                mutableQuantityButton.gone()
                colorsView.gone()
                layoutRating.gone()
                tvNumberAvaliation.gone()
                ratingBar.gone()
                infoContainer.gone()
                return
            }

            name.text = product.name

            // Retail-store-only products hide the price container and use the shelf button text
            // when one is configured. Other products show prices and, when no buy text is
            // configured, get the default label.
            if (isRetailStoreOnly(product)) {
                hidePriceContainer()
                if (!TextUtils.isEmpty(hasBuyButtonTextInShelf))
                    addCart.text = hasBuyButtonTextInShelf
            } else {
                adapterGridProductPriceContainer.visible()
                if (buyButtonText.isNullOrEmpty()) addCart.setText(R.string.label_buy)
            }

            if (isDisplayGrid) {
                when (modalVariationType) {
                    0 -> {
                        if (product.RatingResume != null) {
                            layoutRating.visible()
                            // A null count shows 0 ratings, and a null average shows an empty bar.
                            tvNumberAvaliation.text = MibevelApplication.getInstance().resources.getString(R.string.product_ratings_resume, product.RatingResume.count ?: 0)
                            ratingBar.rating = product.RatingResume.average ?: 0f
                        } else {
                            layoutRating.gone()
                        }
                    }
                    1 -> {
                        colorsView.visible()
                    }
                    2 -> run sizes@{
                        // A product without a size variation shows no sizes; the rest of it is
                        // still bound.
                        sizerLayout.gone()
                        if (product.OrderedVarations == null) return@sizes
                        // The first ordered variation with type 1 is used as the size axis, and
                        // its name is the key into each sku's variations map.
                        val variation = product.OrderedVarations.firstOrNull { it.type == 1 } ?: return@sizes
                        val sizes = arrayListOf<VariationSize>()
                        product.skus.filterNotNull().forEach { sku ->
                            val size = sku.variations?.get(variation.name)?.get(0)?.toLowerCase()?.let {
                                VariationSize(it, sku.isAvailable, false)
                            }
                            if (!sizes.contains(size)) {
                                size?.let { sizes.add(it) }
                            }
                        }
                        sizerLayout.adapter = GridSizerAdapter(product, sizes)
                        sizerLayout.layoutManager = LinearLayoutManager(sizerLayout.context, LinearLayoutManager.HORIZONTAL, false)
                        sizerLayout.visible()
                    }
                }
            } else {
                // Outside the grid, ratings depend on the star setting instead of
                // modalVariationType.
                if (showRatingStars && product.RatingResume != null) {
                    layoutRating.visible()
                    tvNumberAvaliation.text = MibevelApplication.getInstance().resources.getString(R.string.product_ratings_resume, product.RatingResume.count ?: 0)
                    ratingBar.rating = product.RatingResume.average ?: 0f
                } else {
                    layoutRating.gone()
                }
            }

            // Only the text is set here; showing the view when showBrand is true is done by the
            // layout setup.
            if (showBrand) {
                brand.text = product.brand
            } else {
                brand.gone()
            }

            // Example: ListPrice 100 and Price 80 give round(100 - 80) = 20. A ListPrice of 0 is
            // set to 0 directly, so the division never runs with a zero divisor.
            if (seller.ListPrice == 0F) {
                discountLayout.discount = 0
            } else {
                discountLayout.discount = Math.round(100 - seller.Price / seller.ListPrice * 100)
            }
            val bestInstallment = seller.BestInstallment
            // Needs stock and a positive price. It is stored on the holder because the
            // alternative-price methods at the end of this bind read it.
            productIsAvailable = seller.Quantity > 0 && seller.Price > 0F
            if (productIsAvailable) {

                slipSpecialPrice.visible()

                // A special price replaces the seller price, with null treated as 0, and its
                // description goes in the slip below.
                if (seller.SpecialPrice != null) {
                    price.text = PriceFormatter.format(seller.SpecialPrice.price ?: 0F)
                    slipSpecialPrice.text = seller.SpecialPrice.descriptionAddProductModal
                    setBestInstallment(installment, sku, bestInstallment)
                } else {
                    setBestInstallment(installment, sku, bestInstallment)
                    price.text = PriceFormatter.format(seller.Price)
                    // The grid hides the slip. Other layouts keep it visible with blank text, so
                    // the card keeps its space.
                    if (isDisplayGrid) slipSpecialPrice.gone() else slipSpecialPrice.text = ""
                }
                addCart.isEnabled = true
                addCart.setColor(MibevelButton.PRIMARY)
                // Buttons that an out-of-stock product disabled on this holder are enabled again.
                if (isDisplayList) listOf(addQuantityButton, removeQuantityButton, addProduct).filter { !it.isEnabled }.forEach {
                    it.isEnabled = true
                    it.setColor(MibevelButton.PRIMARY)
                }
                if (isDisplayColum) setBottomColum(true)
                // The list price is shown as the old, struck-through price only when it is above
                // the selling price.
                if (seller.ListPrice > seller.Price) {
                    discount.text = PriceFormatter.format(seller.ListPrice)
                    discount.visible()
                } else {
                    discount.gone()
                }
            } else {
                // The out-of-stock state clears the discount and installment text, replaces the
                // price with the stock message, and disables every buy control that this layout
                // uses, giving each one the disabled_item color.
                discount.setText(R.string.empty)
                installment.setText(R.string.empty)
                price.setText(R.string.error_product_out_of_stock)
                addCart.isEnabled = false
                addCart.setColor(MibevelButton.CUSTOM, ContextCompat.getColor(addCart.context, R.color.disabled_item))
                if (isDisplayColum) setBottomColum(false)
                if (isDisplayList) {
                    if (showMutableQuantity) {
                        addQuantityButton.isEnabled = false
                        addQuantityButton.setColor(MibevelButton.CUSTOM, ContextCompat.getColor(addCart.context, R.color.disabled_item))
                        removeQuantityButton.isEnabled = false
                        removeQuantityButton.setColor(MibevelButton.CUSTOM, ContextCompat.getColor(addCart.context, R.color.disabled_item))
                    } else {
                        addProduct.isEnabled = false
                        addProduct.setColor(MibevelButton.CUSTOM, ContextCompat.getColor(addCart.context, R.color.disabled_item))
                    }
                }
            }

            // Same stock and price test as productIsAvailable, combined with the quantity setting,
            // to decide between quantity controls and the plain buy button.
            if (seller.Quantity > 0 && seller.Price > 0F && showMutableQuantity) {

                // The list layout shows its own plus and minus buttons around a count text. That
                // count is read on the background thread and written back through the main looper.
                if (isDisplayList) {
                    mutableQuantityButton.gone()
                    addCart.gone()
                    addProduct.gone()
                    val handler = Handler(thread.looper)
                    handler.post {
                        val count = listener.getProductQuantityInCart(product)
                        Handler(Looper.getMainLooper()).post {
                            txtValueQuantityButton.text = count.toString()
                        }
                    }
                    // The cart count is read again when clicked, and one is added. Both callbacks
                    // passed to changeCartQuantity rebind this row at its current adapter
                    // position.
                    addQuantityButton.setOnClickListener {
                        val count = listener.getProductQuantityInCart(product) + 1
                        listener.changeCartQuantity(product, count,
                                { notifyItemChanged(adapterPosition) },
                                { notifyItemChanged(adapterPosition) }, null)
                    }
                    // A zero count does nothing, so the cart quantity never goes below 0. Example:
                    // a count of 1 requests 0.
                    removeQuantityButton.setOnClickListener {
                        val count = listener.getProductQuantityInCart(product)
                        if (count > 0) {
                            listener.changeCartQuantity(product, count - 1,
                                    { notifyItemChanged(adapterPosition) },
                                    { notifyItemChanged(adapterPosition) }, null)
                        }
                    }
                } else {
                    // Other layouts use the MutableQuantityButton. It is reset when the product
                    // changed, and put into its indeterminate state while the background lookup
                    // runs, until the main looper sets the real quantity.
                    mutableQuantityButton.visible()
                    addCart.gone()
                    if (lastProductId != product.realId) {
                        mutableQuantityButton.setQuantity(0)
                    }
                    mutableQuantityButton.setIndeterminate()
                    val handler = Handler(thread.looper)
                    handler.post {
                        val quantity = listener.getProductQuantityInCart(product)
                        Handler(Looper.getMainLooper()).post {
                            mutableQuantityButton.setQuantity(quantity)
                        }
                    }
                }

            } else {
                mutableQuantityButton.gone()
                addCart.visible()
            }

            // Called on every full bind, even when modalVariationType keeps the colors view
            // hidden.
            colorsView.setProduct(product)

            // Holders are reused, so every flag image is cleared and every text flag hidden before
            // this product's flags are applied.
            flagBottomLeft?.setImageResource(R.color.transparent)
            flagBottomRight?.setImageResource(R.color.transparent)
            flagLeft?.setImageResource(R.color.transparent)
            flagMiddleLeft?.setImageResource(R.color.transparent)
            flagMiddleRight?.setImageResource(R.color.transparent)
            flagRight?.setImageResource(R.color.transparent)
            flagImage?.setImageResource(R.color.transparent)
            flagTextCenter.gone()
            flagTextLeft.gone()
            flagTextRight.gone()

            // In the list layout, every flag targets flagRight, so a later flag replaces an
            // earlier one there. In the other layouts the position selects a slot: 0 left, 1
            // right, 5 middle right, 6 middle left. Positions 2, 3 and 4 use an image slot when
            // the text is empty, otherwise a text tag. Other positions show nothing.
            product.Collection.orEmpty().forEach {
                val view = if (isDisplayList) {
                    flagRight.visible()
                    flagRight
                } else {
                    when (it.position) {
                        0 -> flagLeft
                        1 -> flagRight
                        2 -> when (it.text.isNullOrEmpty()) {
                            true -> flagBottomRight
                            false -> {
                                // Text tags are applied here, during the slot mapping, while the
                                // isActive check below governs only image loads.
                                setTagText(it, flagTextRight)
                                null
                            }
                        }
                        3 -> when (it.text.isNullOrEmpty()) {
                            true -> flagBottomLeft
                            false -> {
                                setTagText(it, flagTextLeft)
                                null
                            }
                        }
                        4 -> when (it.text.isNullOrEmpty()) {
                            true -> flagImage
                            false -> {
                                setTagText(it, flagTextCenter)
                                null
                            }
                        }
                        5 -> flagMiddleRight
                        6 -> flagMiddleLeft
                        else -> null
                    }
                }
                if (it.isActive && view != null) {
                    Glide.with(view).load(it.image).into(view)
                }
            }

            // In the list layout without quantity controls, an enabled shopping list removes both
            // checkboxes; otherwise the generic checkbox serves as the favorite toggle. In all
            // other cases the regular favorite checkbox is used.
            if (hasFavorite) {
                if (showMutableQuantity || !isDisplayList) {
                    FavoriteCheckboxHelper.init(favorite.context, favorite, product)
                } else {
                    if (hasShoppingList) {
                        favorite.gone()
                        genericCheckBox.gone()
                    } else {
                        genericCheckBox.visible()
                        favorite.gone()
                        FavoriteCheckboxHelper.init(genericCheckBox.context, genericCheckBox, product)
                    }
                }
            }

            // Updated only at the end of a full bind. The early returns and the compact form leave
            // the previous id in place.
            lastProductId = product.realId.orEmpty()

            // Runs last, because it overrides price text and visibility set above and reads
            // productIsAvailable.
            if (isDisplayGrid) {
                createDifferentPriceLayoutGrid(showAlternativePrices, product, sku)
            } else if (isDisplayColum) {
                createDifferentPriceInLayoutColum(showAlternativePrices, product, sku)
            }
        }

        /**
         * In the column layout, the add-product button follows availability: visible and enabled
         * in the primary color, or hidden, disabled and given the disabled color.
         */
        private fun setBottomColum(visible: Boolean) {
            if (visible) {
                addProduct.visible()
                if (!addProduct.isEnabled) {
                    addProduct.isEnabled = true
                    addProduct.setColor(MibevelButton.PRIMARY)
                }
            } else {
                addProduct.gone()
                addProduct.isEnabled = false
                addProduct.setColor(MibevelButton.CUSTOM, ContextCompat.getColor(addCart.context, R.color.disabled_item))
            }
        }

        /**
         * Runs on every bind of a list row. It resets click handlers, which read the product when
         * clicked, and sets visibility from the settings before the product-specific work in
         * setProduct.
         */
        private fun createListLayout(view: View) {
            setLayoutParams(view)

            view.setOnClickListener {
                listener.clickItem(product)
            }

            genericCheckBox.gone()
            moreButtons.gone()
            // The favorite checkbox in the list layout gets the transparent checkbox drawable from
            // the favorite module.
            favorite.background = ContextCompat.getDrawable(view.context, br.com.mibevel.favorite.R.drawable.checkbox_transparent)

            setupMoreButtons(view.context)

            // With a shopping list, rows with quantity controls use addList in place of the
            // favorite checkbox; rows without them use secondaryAddList. Both report the add with
            // "product_detail" before calling the listener.
            if (hasShoppingList) {
                if (showMutableQuantity) {
                    addList.visible()
                    favorite.gone()
                    secondaryAddList.gone()

                    addList.setOnClickListener {
                        ExternalApis.sendAddProductToList(product, null, "product_detail")
                        listener.clickAddList(product)
                    }
                } else {
                    addList.gone()
                    genericCheckBox.gone()
                    secondaryAddList.visible()

                    secondaryAddList.setOnClickListener {
                        ExternalApis.sendAddProductToList(product, null, "product_detail")
                        listener.clickAddList(product)
                    }
                }

            } else {
                secondaryAddList.gone()
                addList.gone()
            }

            if (!buyButtonText.isNullOrEmpty()) {
                addCart.text = buyButtonText
                mutableQuantityButton.text = buyButtonText
            }

            if (hasFavorite) {
                if (hasShoppingList) {
                    favorite.gone()
                } else {
                    favorite.visible()
                }
            } else {
                favorite.gone()
            }

            if (showBrand) {
                brand.visible()
            } else {
                brand.gone()
            }

            setupAddProduct(view.context)

            if (showMutableQuantity) {
                quantityButtonContainer.visible()
            } else {
                quantityButtonContainer.gone()
            }
            complement.gone()

            // OR-ing keeps the existing paint flags, and repeating it on every bind has no further
            // effect.
            discount.paintFlags = discount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        /**
         * Setup for the grid and column layouts. The complement is filled only when its setting is
         * on, and a HORIZONTAL list gets a fixed item width.
         */
        private fun createLayout(view: View) {
            if (showProductComplementName) {
                complement.visible()
                complement.text = ProductHelper.getSkuAvailable(product).complementName
            }

            setLayoutParams(view)

            if (widgetType == GridOrientation.HORIZONTAL) {
                val params = view.layoutParams
                params?.width = getPx(170)
                view.layoutParams = params
            }

            view.setOnClickListener {
                listener.clickItem(product)
            }

            setupMoreButtons(view.context)

            if (hasShoppingList) {
                addList.visible()
                addList.setOnClickListener {
                    ExternalApis.sendAddProductToList(product, null, "product_detail")
                    listener.clickAddList(product)
                }
            } else {
                addList.gone()
            }

            if (!buyButtonText.isNullOrEmpty()) {
                addCart.text = buyButtonText
                mutableQuantityButton.text = buyButtonText
            }

            if (hasFavorite) {
                favorite.visible()
            } else {
                favorite.gone()
            }

            if (showBrand) {
                brand.visible()
            } else {
                brand.gone()
            }

            // A quantity picked on the button is sent to the cart; success, failure and a mode
            // change all rebind this row.
            if (showMutableQuantity) {
                mutableQuantityButton.setOnQuantityChanged { quantity ->
                    listener.changeCartQuantity(product, quantity,
                            { notifyItemChanged(adapterPosition) },
                            { notifyItemChanged(adapterPosition) }, null)
                }
                mutableQuantityButton.setOnModeChanged { _ ->
                    notifyItemChanged(adapterPosition)
                }
            }

            discount.paintFlags = discount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // In the column layout, the add-product button and the more-buttons area swap
            // depending on quantity controls, overriding the more-buttons visibility that
            // setupMoreButtons set earlier.
            if (isDisplayColum) {
                setupAddProduct(view.context)

                if (showMutableQuantity) {
                    addProduct.gone()
                    moreButtons.visible()
                } else {
                    addProduct.visible()
                    moreButtons.gone()
                }
                favorite.background = ContextCompat.getDrawable(view.context, br.com.mibevel.favorite.R.drawable.checkbox_transparent)
            }
        }

        /**
         * Changes the existing params object in place, which relies on the params the inflation
         * gave the item view.
         */
        private fun setLayoutParams(view: View) {
            if (widgetType == GridOrientation.HORIZONTAL) {
                view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        /**
         * Returns the URL of the first sku image, or null when the sku has none.
         */
        private fun getUrlImage(sku: Sku): String? {
            val image = sku.images.firstOrNull()
            return image?.url
        }

        /**
         * The retail-only check runs when clicked. For those products it opens the retail-store
         * dialog, whose callback opens the product through clickItem instead of adding it to the
         * cart.
         */
        private fun setupMoreButtons(context: Context) {
            if (checkToShowBuyButton()) {
                moreButtons?.visible()
                addCart.setOnClickListener {
                    if (isRetailStoreOnly(product)) {
                        ProductRetailStoreOnlyDialog.showRetailStoreOnlyAlert(context) {
                            listener.clickItem(product)
                        }
                    } else {
                        listener.clickAddCart(product)
                    }
                }
            } else {
                moreButtons?.gone()
            }
        }

        /**
         * Buy buttons show when the shopping list or the shelf buy button is enabled and the product has skus and is not a kit look
         */
        private fun checkToShowBuyButton() = (hasShoppingList || hasBuyButton) && product.skus.firstOrNull()?.isKitLook == false

        /**
         * Same visibility rule and click behavior as setupMoreButtons, applied to the add-product
         * button.
         */
        private fun setupAddProduct(context: Context) {
            if (checkToShowBuyButton()) {
                addProduct?.visible()
                addProduct.setOnClickListener {
                    if (isRetailStoreOnly(product)) {
                        ProductRetailStoreOnlyDialog.showRetailStoreOnlyAlert(context) {
                            listener.clickItem(product)
                        }
                    } else {
                        listener.clickAddCart(product)
                    }
                }
            } else {
                addProduct?.gone()
            }
        }

        private fun hidePriceContainer() {
            adapterGridProductPriceContainer.gone()
        }

        /**
         * Colors the collection omits fall back to the theme's discount flag colors.
         */
        private fun setTagText(collection: CollectionFlag, flagText: TextView?) {
            flagText?.setTextColor((collection.textColor
                    ?: theme.discountFlagTextColor).formattedColor)
            flagText?.setBackgroundColor((collection.backgroundColor
                    ?: theme.discountFlagColor).formattedColor)
            flagText?.text = collection.text
            flagText?.visible()
        }

        /**
         * False until the first full bind. Written in setProduct before the two alternative-price
         * methods read it.
         */
        private var productIsAvailable = false
        /**
         * Uses the first seller of the sku, not the seller chosen in setProduct, for the cash
         * price and for the discount. The store price goes into the discount view.
         */
        private fun createDifferentPriceInLayoutColum(showLayoutDifferentPrices: Boolean, product: Product, sku: Sku) {

            if (showLayoutDifferentPrices) {
                if (productIsAvailable) {
                    price.setTextSize(16F)
                    pricePnCard.visible()
                    labelPricePaymentCash.visible()
                    // The store price is read from the product specifications under PRICE_STORE; a
                    // null or empty value shows nothing.
                    val priceStore = product.Specifications[PRICE_STORE]
                    pricePn.setText(pricePn.context.getString(R.string.price_pn_formatted, PriceFormatter.format(sku.sellers[0].Price)))
                    if (sku.sellers[0].tearse.isNotEmpty()) {
                        updatePriceWithDiscount(sku)
                    }
                    if (!priceStore.isNullOrEmpty()) {
                        showPriceInStore(priceStore, discount)
                    }
                    slipSpecialPrice.gone()
                } else {
                    labelPricePaymentCash.gone()
                    discount.gone()
                    pricePnCard.gone()
                    priceStoreDiscountLabel.gone()
                }
            } else {
                pricePnCard.gone()
                labelPricePaymentCash.gone()
                priceStoreDiscountLabel.gone()
            }
        }

        /**
         * The grid version shows the store price in its own label and always hides the old list
         * price. A HORIZONTAL list sets the fixed item width here as well.
         */
        private fun createDifferentPriceLayoutGrid(showLayoutDifferentPrices: Boolean, product: Product, sku: Sku) {

            if (showLayoutDifferentPrices) {
                if (productIsAvailable) {
                    priceLabelInCash.visible()
                    priceLabelPN.visible()
                    priceStoreCard.visible()
                    pricePnCard.visible()

                    if (widgetType == GridOrientation.HORIZONTAL) {
                        val params = itemView.layoutParams
                        params?.width = getPx(170)
                        itemView.layoutParams = params
                    }

                    pricePn.setText(pricePn.context.getString(R.string.price_pn_formatted, PriceFormatter.format(sku.sellers[0].Price)))
                    if (sku.sellers[0].tearse.isNotEmpty()) {
                        updatePriceWithDiscount(sku)
                    }
                    val priceStore = product.Specifications[PRICE_STORE]
                    if (!priceStore.isNullOrEmpty()) {
                        showPriceInStore(priceStore, priceStoreLabel)
                    } else {
                        priceStoreLabel.gone()
                    }
                    discount.gone()
                } else {
                    priceStoreLabel.gone()
                    discount.gone()
                    pricePnCard.gone()
                    priceLabelPN.gone()
                    priceStoreCard.gone()
                    priceLabelInCash.gone()
                }
            } else {
                priceStoreCard.gone()
                pricePnCard.gone()
            }
        }

        /**
         * Callers pass only non-empty lists, so first() always has an element. Brackets are
         * removed before formatting, for example "[129.90]" becomes "129.90". Setting paint flags
         * to 0 also removes the strike-through set on the discount view.
         */
        private fun showPriceInStore(priceStore: List<String>, priceTextView: TextView?) {
            val formattedPrice = priceStore.first().replace("[", "").replace("]", "")
            priceTextView?.setText(priceTextView.context?.getString(R.string.price_pn_grid, PriceFormatter.format_2(formattedPrice)))
            priceTextView?.paintFlags = 0
            priceTextView?.visible()
        }

        /**
         * The first effect parameter of the first tearse entry is taken as a percentage and must
         * parse as a float. Example: Price 200 and value "10" give 20 off, so 180 is shown.
         */
        private fun updatePriceWithDiscount(sku: Sku) {
            val discount = sku.sellers[0].tearse.first().effect.parameters.first().value.toFloat()
            val discAmount = sku.sellers[0].Price * (discount / 100F)
            price.setText(PriceFormatter.format(sku.sellers[0].Price - discAmount))
        }
    }

}
