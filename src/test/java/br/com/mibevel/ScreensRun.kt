/*
 * Drives the app's screens under Robolectric in a fixed order: sign-in, cashback, checkout
 * cashback, then each product list layout. Each screen waits for its data, idles the main looper,
 * prints its shown texts and saves a PNG of its window.
 */
package br.com.mibevel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.mibevel.base.LoginActivity
import br.com.mibevel.base.R
import br.com.mibevel.base.adapter.GridProductAdapter
import br.com.mibevel.base.adapter.GridResumedProductAdapter
import br.com.mibevel.base.cashback.presenter.CashbackActivity
import br.com.mibevel.base.interfaces.GridProductListener
import br.com.mibevel.cart.manager.CartManager
import br.com.mibevel.checkout.presentation.cashback.CheckoutCashbackActivity
import br.com.mibevel.product.helper.ProductHelper
import br.com.mibevel.provider.enumeration.DisplayEnum
import br.com.mibevel.provider.model.Cart
import br.com.mibevel.provider.model.CartItem
import br.com.mibevel.provider.model.Product
import br.com.mibevel.provider.model.Totalizer
import br.com.mibevel.utils.base.ClientUtils
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: `mvn -B test -Dtest=ScreensRun`. Runs the app's screens against the cashback server
 * stand-in, prints what each shows and saves a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class ScreensRun {

    /** The caller's part of the product grid: here it only tells what was asked. */
    private val listener = object : GridProductListener {
        // Quantities by realId; products without a realId share the null key.
        private val cart = HashMap<String?, Int>()
        override fun clickItem(product: Product) = println("open ${product.name}")
        override fun clickAddCart(product: Product) = println("add ${product.name} to the cart")
        override fun clickAddList(product: Product) = println("add ${product.name} to a list")
        // Stores the quantity and calls onSuccess at once on the calling thread; onError never
        // runs here.
        override fun changeCartQuantity(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit, sellerId: String?) {
            cart[product.realId] = quantity
            onSuccess()
        }
        // 0 for a product not yet changed.
        override fun getProductQuantityInCart(product: Product) = cart[product.realId] ?: 0
    }

    @Test
    fun run() {
        val server = TestSupport.startServer()

        // setup runs create, start and resume; visible attaches the window, so views get laid out.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        login.documentField.setText(TestSupport.DOCUMENT)
        login.signInButton.performClick()
        // Reads what sign-in left in ClientUtils; with no client it prints "null".
        println("Signed in as ${ClientUtils.get()?.document}")

        val cashback = Robolectric.buildActivity(CashbackActivity::class.java).setup().visible().get()
        // Waits until text_days is no longer empty before printing and drawing.
        TestSupport.waitUntil { cashback.findViewById<TextView>(R.id.text_days)!!.text.isNotEmpty() }
        show("cashback", cashback)

        // Set before the checkout screen is built, so the cart is in place when it starts; the
        // items sum to 119.9, matching totalOfMerchantSellerPayment, while total is 129.9.
        CartManager.setCart(Cart(total = 129.9F, totalizer = Totalizer(119.9F), items = listOf(CartItem("1001", 49.9F), CartItem("1002", 70F))))
        val checkout = Robolectric.buildActivity(CheckoutCashbackActivity::class.java).setup().visible().get()
        TestSupport.waitUntil { checkout.findViewById<TextView>(R.id.text_balance_available)!!.text.isNotEmpty() }
        // Types the digits 2500 into the value field before the picture is taken.
        checkout.findViewById<EditText>(R.id.input_value)!!.setText("2500")
        show("checkout_cashback", checkout)

        // Loaded from the test classpath; a missing resource throws at !!.
        val products = Gson().fromJson(javaClass.getResource("/sample_products.json")!!.readText(), Array<Product>::class.java).toList()
        // One screen per DisplayEnum: Grid with two columns, Column and List with one.
        for (display in DisplayEnum.values()) {
            // toMutableList copies the products, so each adapter edits its own list.
            val adapter = GridProductAdapter(listener, products.toMutableList(), display, GridProductAdapter.GridOrientation.VERTICAL)
            showProducts("products_${display.name.lowercase()}", adapter, if (display == DisplayEnum.Grid) 2 else 1)
        }
        // GridResumedProductAdapter is accepted as a GridProductAdapter; it gets three columns.
        showProducts("products_resumed", GridResumedProductAdapter(listener, products.toMutableList(), DisplayEnum.Grid, GridProductAdapter.GridOrientation.VERTICAL), 3)
        // Stopped only after every screen has been drawn.
        server.stop()
    }

    private fun showProducts(name: String, adapter: GridProductAdapter, columns: Int) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        activity.setTheme(R.style.AppTheme)
        val recycler = RecyclerView(activity).apply {
            // More than one column uses a grid, one column a vertical linear list.
            layoutManager = if (columns > 1) GridLayoutManager(activity, columns) else LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(recycler)
        // Glide sets each image off the main thread; a row whose product has no image URL gets none.
        TestSupport.waitUntil {
            // Done when no grid loading view is shown and every laid-out row, mapped back to its
            // product by getChildAdapterPosition, has a drawable.
            views(activity.window.decorView).none { it.id == R.id.adapter_grid_product_loading && it.isShown } &&
                (0 until recycler.childCount).map { recycler.getChildAt(it) }.all { row ->
                    val product = adapter.products[recycler.getChildAdapterPosition(row)]
                    // A row whose available sku has no first image URL counts as done without one.
                    ProductHelper.getSkuAvailable(product).images.firstOrNull()?.url == null ||
                        row.findViewById<ImageView>(R.id.adapter_grid_product_image)!!.drawable != null
                }
        }
        show(name, activity)
    }

    private fun show(name: String, activity: Activity) {
        // Runs queued main-thread work, such as layout and posted callbacks, before reading texts
        // and drawing.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== $name: ${activity.title}")
        // Tree order; buttons and edit texts print too, since they are TextViews.
        views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.forEach { println("  " + (it as TextView).text) }
        // Sized to the decor view, whose size comes from the w411dp-h1400dp qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory; mkdirs creates target/screens when it is missing.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    /**
     * Depth-first, parent before children, root included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
