/*
 * Drives GridProductAdapter and GridResumedProductAdapter inside a RecyclerView under Robolectric,
 * binding the products from sample_products.json in each DisplayEnum and reading row views by id.
 * show builds a fresh activity and recycler, so every call replaces the rows the helpers read, and
 * layout measures the list tall enough that every sample row gets a holder. A recording Listener
 * logs each callback and keeps per-product cart quantities that survive across show calls within
 * one test. Store config edits, FavoriteManager, CartManager and the Controller registry are
 * global, so tests put them back.
 */
package br.com.mibevel.base.adapter

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.mibevel.TestSupport
import br.com.mibevel.base.R
import br.com.mibevel.base.adapter.GridProductAdapter.GridOrientation
import br.com.mibevel.base.interfaces.GridProductListener
import br.com.mibevel.cart.manager.CartManager
import br.com.mibevel.controller.Controller
import br.com.mibevel.controller.enumeration.ModuleName
import br.com.mibevel.controller.interfaces.ModuleInterface
import br.com.mibevel.controller.interfaces.ShoppingListAddProductInterface
import br.com.mibevel.favorite.FavoriteManager
import br.com.mibevel.provider.enumeration.DisplayEnum
import br.com.mibevel.provider.model.CollectionFlag
import br.com.mibevel.provider.model.Product
import br.com.mibevel.utils.ui.widget.MutableQuantityButton
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class GridProductAdapterTest {

    /**
     * Records each callback as "<kind> <realId>", so tests can compare the exact order of clicks.
     */
    private class Listener : GridProductListener {
        val calls = mutableListOf<String>()
        val inCart = HashMap<String?, Int>()
        override fun clickItem(product: Product) { calls += "item ${product.realId}" }
        override fun clickAddCart(product: Product) { calls += "cart ${product.realId}" }
        override fun clickAddList(product: Product) { calls += "list ${product.realId}" }
        /**
         * Stores the quantity and calls onSuccess at once, so every change succeeds before the
         * next click. The stored value feeds getProductQuantityInCart on the next bind.
         */
        override fun changeCartQuantity(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit, sellerId: String?) {
            calls += "quantity ${product.realId} $quantity"
            inCart[product.realId] = quantity
            onSuccess()
        }
        override fun getProductQuantityInCart(product: Product) = inCart[product.realId] ?: 0
    }

    private val listener = Listener()
    /**
     * The assertions rely on this list's order: positions 0, 1 and 4 hold realIds 1001, 1002 and
     * 1005, position 3 is out of stock and position 4 is the retail-only product.
     */
    private val samples = Gson().fromJson(javaClass.getResource("/sample_products.json")!!.readText(), Array<Product>::class.java).toList()
    private lateinit var recycler: RecyclerView

    @After
    fun unregister() {
        // One test registers the shopping-list module globally; clearing it keeps the list buttons
        // hidden in the other tests.
        Controller.register(ModuleName.SHOPPING_LIST, null)
    }

    private fun show(adapter: GridProductAdapter): GridProductAdapter {
        // A new activity and recycler are made on every call, so later helpers read only the
        // adapter shown last.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // Left out of the window, so that this layout keeps the height that shows every row.
        recycler.adapter = adapter
        layout()
        return adapter
    }

    private fun show(display: DisplayEnum, products: List<Product> = samples) =
        show(GridProductAdapter(listener, products.toMutableList(), display, GridOrientation.VERTICAL))

    private fun layout() {
        // An exact 1080 by 20000 px lets the LinearLayoutManager lay out every sample row, so
        // findViewHolderForAdapterPosition finds a holder for each position. Idling runs work the
        // binding posted.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts only onChanged, the whole-list redraw, and only calls made after registration, so the
     * first binding done by show is not counted.
     */
    private fun redraws(adapter: GridProductAdapter) = AtomicInteger().also { count ->
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { count.incrementAndGet() }
        })
    }

    private fun row(position: Int): View = recycler.findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id)!!.text.toString()

    private fun shown(position: Int, id: Int) = row(position).findViewById<View>(id)!!.visibility == View.VISIBLE

    /** Binds the row's holder again, as a recycled holder, to another product. */
    private fun rebind(position: Int, product: Product) {
        val adapter = recycler.adapter as GridProductAdapter
        adapter.products[position] = product
        // Writing into products without a notify and calling onBindViewHolder directly reuses the
        // holder with whatever view state the previous product left, which is what the recycling
        // checks need.
        adapter.onBindViewHolder(recycler.findViewHolderForAdapterPosition(position)!!, position)
    }

    private fun enabled(position: Int, id: Int) = row(position).findViewById<View>(id)!!.isEnabled

    private fun click(position: Int, id: Int) {
        row(position).findViewById<View>(id)!!.performClick()
        // Idling lets handlers posted to the main looper finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun bindsSampleProductsInEachDisplayTypeAndClicksReachTheListener() {
        // Every display type must bind the same texts for the first sample. Since each show
        // replaces the list, the clicks after the loop reach the last display type.
        for (display in DisplayEnum.values()) {
            show(display)
            assertEquals(samples.size, recycler.adapter!!.itemCount)
            assertEquals("Camiseta Básica", text(0, R.id.adapter_grid_product_name))
            assertEquals("R$ 49,90", text(0, R.id.adapter_grid_product_price))
            assertEquals("R$ 79,90", text(0, R.id.adapter_grid_product_discount))
            assertEquals("Mibevel", text(0, R.id.adapter_grid_product_brand))
        }
        row(0).performClick()
        click(1, R.id.adapter_grid_product_add_cart)
        assertEquals(listOf("item 1001", "cart 1002"), listener.calls)
    }

    @Test
    fun pricesDiscountsInstallmentsAndStock() {
        show(DisplayEnum.Grid)
        // A price of 49,90 against a list price of 79,90 is 37.5% off, shown as -38%. The
        // installment 49,90 / 3 = 16,633 shows as 16,63.
        assertEquals("-38%", text(0, R.id.adapter_grid_product_discount_layout))
        assertEquals("3x de R$ 16,63", text(0, R.id.adapter_grid_product_installment))
        // Special price, with the card installment label.
        assertEquals("R$ 189,90", text(1, R.id.adapter_grid_product_price))
        assertEquals("No boleto", text(1, R.id.adapter_grid_product_slip_special_price))
        assertEquals("sem juros", text(1, R.id.adapter_grid_product_label_card_installment))
        // A zero list price shows no discount; a single payment shows the per-unit price.
        assertFalse(shown(2, R.id.adapter_grid_product_discount_layout))
        assertEquals("R$ 39,80 / kg", text(2, R.id.adapter_grid_product_installment))
        // Out of stock.
        assertEquals("Produto indisponível", text(3, R.id.adapter_grid_product_price))
        assertFalse(row(3).findViewById<View>(R.id.adapter_grid_product_add_cart)!!.isEnabled)
        assertTrue(row(0).findViewById<View>(R.id.adapter_grid_product_add_cart)!!.isEnabled)
    }

    @Test
    fun alternativePricesUseTheTearsePercentAndTheStorePrice() {
        // With alternative prices on, sample 1's price of R$ 180,00 is 90% of its PN price of R$
        // 200,00. The installment line divides the PN price: 200,00 / 10 = 20,00. The store price
        // appears in its own label.
        TestSupport.config { addProperty("showAlternativePrices", true) }
        show(DisplayEnum.Grid)
        assertEquals("R$ 180,00", text(1, R.id.adapter_grid_product_price))
        assertEquals("PN R$ 200,00", text(1, R.id.adapter_grid_product_price_pn))
        assertEquals("Preço loja R$ 179,90", text(1, R.id.adapter_grid_product_store_label))
        assertEquals("ou 10x de R$ 20,00", text(1, R.id.adapter_grid_product_installment))

        show(DisplayEnum.Column)
        // In the Column display the store price label takes the discount view, and the
        // out-of-stock row 3 keeps the marketplace view hidden.
        assertEquals("Preço loja R$ 179,90", text(1, R.id.adapter_grid_product_discount))
        assertFalse(shown(3, R.id.adapter_marketplace_product))
    }

    @Test
    fun flagsGoByPositionAndAllToTheRightInTheList() {
        // Grid puts sample 0's flag in the center text; List shows it as the right sticker and
        // leaves the center hidden.
        show(DisplayEnum.Grid)
        assertTrue(shown(0, R.id.adapter_grid_product_flag_text_center))
        assertEquals("Frete grátis", text(0, R.id.adapter_grid_product_flag_text_center))
        assertFalse(shown(1, R.id.adapter_grid_product_flag_text_center))

        show(DisplayEnum.List)
        assertTrue(shown(0, R.id.adapter_grid_product_flag_sticker_right))
        assertFalse(shown(0, R.id.adapter_grid_product_flag_text_center))
    }

    @Test
    fun retailOnlyProductAsksBeforeOpeningTheProduct() {
        show(DisplayEnum.Grid)
        assertEquals("Ver na loja", text(4, R.id.adapter_grid_product_add_cart))
        assertFalse(shown(4, R.id.adapter_grid_product_price_container))
        // The first tap only opens a confirmation dialog and records nothing; the positive button
        // then opens the product through clickItem.
        click(4, R.id.adapter_grid_product_add_cart)
        assertTrue(listener.calls.isEmpty())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("item 1005"), listener.calls)
    }

    @Test
    fun quantityStepperAndListButtonsChangeTheCartQuantity() {
        TestSupport.config { addProperty("shouldShowMutableQuantityButton", true) }
        show(DisplayEnum.Grid)
        assertFalse(shown(0, R.id.adapter_grid_product_add_cart))
        // The stepper replaces the plain buy button, and each tap goes through changeCartQuantity.
        // Child 0 takes the row from 0 to 1, child 3 adds one, and child 1 takes one away, down to
        // 0.
        val stepper = row(0).findViewById<MutableQuantityButton>(R.id.adapter_grid_mutable_quantity)!!
        (stepper.getChildAt(0)).performClick()
        assertEquals(listOf("quantity 1001 1"), listener.calls)
        stepper.getChildAt(3).performClick()
        stepper.getChildAt(1).performClick()
        stepper.getChildAt(1).performClick()
        assertEquals(listOf("quantity 1001 1", "quantity 1001 2", "quantity 1001 1", "quantity 1001 0"), listener.calls)

        listener.calls.clear()
        // List uses separate add and minus buttons. The listener still holds 0 for product 1001,
        // so minus makes no call; add sends 1, and the next layout rebinds the row to show it.
        val redraws = redraws(show(DisplayEnum.List))
        assertTrue(shown(0, R.id.adapter_grid_product_linear_layout_button_cart_quantity))
        click(0, R.id.adapter_grid_product_button_cart_quantity_minus)
        assertTrue(listener.calls.isEmpty())
        click(0, R.id.adapter_grid_product_button_cart_quantity_add)
        layout()
        assertEquals(listOf("quantity 1001 1"), listener.calls)
        assertEquals("1", text(0, R.id.adapter_grid_text_view_quantity))
        click(0, R.id.adapter_grid_product_button_cart_quantity_minus)
        assertEquals("quantity 1001 0", listener.calls.last())

        // A change of the cart redraws the list.
        CartManager.setCart(null)
        assertEquals(1, redraws.get())
    }

    @Test
    fun modalVariationTypeShowsRatingColoursOrSizes() {
        // The default config shows the rating and its count. modalVariationType 1 shows two colour
        // swatches for sample 0, and 2 shows a size list of three entries. Each config call starts
        // from the asset, so the types never combine.
        show(DisplayEnum.Grid)
        assertTrue(shown(0, R.id.adapter_grid_product_layout_rating))
        assertEquals("(12)", text(0, R.id.adapter_grid_product_number_avaliation))

        TestSupport.config { addProperty("modalVariationType", 1) }
        show(DisplayEnum.Grid)
        val colours = row(0).findViewById<android.view.ViewGroup>(R.id.adapter_grid_product_colors)!!
        assertEquals(View.VISIBLE, colours.visibility)
        assertEquals(2, colours.childCount)

        TestSupport.config { addProperty("modalVariationType", 2) }
        show(DisplayEnum.Grid)
        val sizes = row(0).findViewById<RecyclerView>(R.id.adapter_grid_product_sizer_layout)!!
        assertEquals(View.VISIBLE, sizes.visibility)
        assertEquals(3, sizes.adapter!!.itemCount)
    }

    @Test
    fun favouriteToggleRedrawsTheList() {
        val redraws = redraws(show(DisplayEnum.Grid))
        // Toggling the favourite stores it in FavoriteManager and redraws the list once; after the
        // next layout the rebound row shows the box checked.
        click(0, R.id.adapter_grid_product_favorite)
        assertTrue(FavoriteManager.isFavorite("1001"))
        assertEquals(1, redraws.get())
        layout()
        assertTrue(row(0).findViewById<CheckBox>(R.id.adapter_grid_product_favorite)!!.isChecked)
        // FavoriteManager is global, so the favourite is removed for the tests that follow.
        FavoriteManager.setFavorite("1001", false)
    }

    @Test
    fun aRecycledRowShowsOnlyItsNewProduct() {
        TestSupport.config { addProperty("buyButtonText", "") }
        show(DisplayEnum.Grid)
        // Each rebind moves a holder from a product that set some view state to one that must not
        // show it. Row 4 held the retail-only product with its price hidden, so sample 0 must show
        // the price and the buy text again.
        rebind(4, samples[0])
        assertTrue(shown(4, R.id.adapter_grid_product_price_container))
        assertEquals("Comprar", text(4, R.id.adapter_grid_product_add_cart))
        rebind(0, samples[2])
        assertFalse(shown(0, R.id.adapter_grid_product_layout_rating))
        // This copy of sample 1 carries flags at positions 2 and 3; rebinding the same holder to
        // sample 2 must leave neither side flag text shown.
        rebind(1, samples[1].copy(Collection = listOf(CollectionFlag(position = 2, text = "Novo"), CollectionFlag(position = 3, text = "Novo"))))
        rebind(1, samples[2])
        assertFalse(shown(1, R.id.adapter_grid_product_flag_text_right) || shown(1, R.id.adapter_grid_product_flag_text_left))

        show(DisplayEnum.List)
        rebind(1, samples[0])
        // Row 1 held sample 1, whose special-price label is set, so sample 0 must clear that text
        // rather than keep the old one.
        assertEquals("", text(1, R.id.adapter_grid_product_slip_special_price))
        rebind(3, samples[0])
        // Row 3 is out of stock, so an in-stock product bound on its holder must enable the add
        // button again, in List and in Column.
        assertTrue(enabled(3, R.id.adapter_grid_product_add_product))
        show(DisplayEnum.Column)
        rebind(3, samples[0])
        assertTrue(enabled(3, R.id.adapter_grid_product_add_product))

        // Only this config call sets the stepper flag; the next call is built again from the asset
        // and drops it.
        TestSupport.config { addProperty("shouldShowMutableQuantityButton", true) }
        show(DisplayEnum.List)
        rebind(3, samples[0])
        assertTrue(enabled(3, R.id.adapter_grid_product_button_cart_quantity_add) && enabled(3, R.id.adapter_grid_product_button_cart_quantity_minus))

        TestSupport.config { addProperty("showAlternativePrices", true) }
        show(DisplayEnum.Grid)
        rebind(3, samples[1])
        // With alternative prices, row 3 hides the marketplace view, so sample 1 bound on that
        // holder must show it.
        assertTrue(shown(3, R.id.adapter_marketplace_product))

        TestSupport.config { addProperty("modalVariationType", 2) }
        show(DisplayEnum.Grid)
        // The size list shown for sample 0 must go, and the brand and price must come from sample
        // 1.
        rebind(0, samples[1])
        assertFalse(shown(0, R.id.adapter_grid_product_sizer_layout))
        assertEquals("Passo", text(0, R.id.adapter_grid_product_brand))
        assertEquals("R$ 189,90", text(0, R.id.adapter_grid_product_price))
    }

    @Test
    fun productWithoutSkusShowsNoBuyButton() {
        // A product built with only an id and a name has no SKUs, so the buttons area stays
        // hidden.
        show(DisplayEnum.Grid, listOf(Product(realId = "1006", name = "Vale-presente")))
        assertFalse(shown(0, R.id.adapter_grid_product_more_buttons))
    }

    @Test
    fun listOutOfTheWindowOrOffItsRecyclerViewHearsNoEvents() {
        // Redraws are counted across three states. With the recycler detached from the window
        // there are none. Attached again, the cart change and the favourite change give one each,
        // 2 in all. With the adapter taken off the recycler the count stays at 2.
        TestSupport.config { addProperty("shouldShowMutableQuantityButton", true) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val adapter = GridProductAdapter(listener, samples.toMutableList(), DisplayEnum.Grid, GridOrientation.VERTICAL)
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        val redraws = redraws(adapter)
        activity.setContentView(recycler)
        activity.setContentView(View(activity))
        CartManager.setCart(null)
        // The favourite set here is undone at the second favourite change, leaving FavoriteManager
        // as the other tests expect.
        FavoriteManager.setFavorite("1001", true)
        assertEquals(0, redraws.get())
        activity.setContentView(recycler)
        CartManager.setCart(null)
        FavoriteManager.setFavorite("1001", false)
        assertEquals(2, redraws.get())
        recycler.adapter = null
        CartManager.setCart(null)
        assertEquals(2, redraws.get())
    }

    @Test
    fun shoppingListModuleShowsTheListButtons() {
        show(DisplayEnum.Grid)
        assertFalse(shown(0, R.id.adapter_grid_product_add_list))

        // A registered module whose object reports enabled turns the list buttons on. The Grid
        // button and the List secondary button each reach clickAddList, hence two calls for 1001.
        Controller.register(ModuleName.SHOPPING_LIST, object : ModuleInterface {
            override fun createObject(name: String, args: Any?) = object : ShoppingListAddProductInterface {
                override fun isEnabled() = true
            }
        })
        show(DisplayEnum.Grid)
        click(0, R.id.adapter_grid_product_add_list)
        show(DisplayEnum.List)
        assertTrue(shown(0, R.id.adapter_grid_product_secondary_add_list))
        click(0, R.id.adapter_grid_product_secondary_add_list)
        assertEquals(listOf("list 1001", "list 1001"), listener.calls)
    }

    @Test
    fun listChangesNotifyTheirPositions() {
        // Only two samples start in the list. Insert at 1 gives 3 items (+1,1), and remove(0)
        // gives 2 (-0,1). The samples from index 3, two of them per the +2,2 notice, append at 2
        // for 4 items, and clear removes all 4 (-0,4).
        val adapter = show(DisplayEnum.List, samples.take(2))
        val notices = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { notices += "+$start,$count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { notices += "-$start,$count" }
        })
        adapter.insert(samples[2], 1)
        adapter.remove(0)
        adapter.addAll(samples.drop(3))
        adapter.clear()
        assertEquals(listOf("+1,1", "-0,1", "+2,2", "-0,4"), notices)
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun resumedAdapterShowsTheImageOnly() {
        // The resumed adapter, horizontal here, keeps the image and hides the name and info views.
        show(GridResumedProductAdapter(listener, samples.toMutableList(), DisplayEnum.Grid, GridOrientation.HORIZONTAL))
        assertTrue(shown(0, R.id.adapter_grid_product_image))
        assertFalse(shown(0, R.id.adapter_grid_product_name))
        assertFalse(shown(0, R.id.adapter_grid_product_info_container))
    }
}
