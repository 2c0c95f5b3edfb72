/*
 * Opens CheckoutCashbackActivity, where the signed-in client picks how much cashback balance to
 * apply to the cart, and checks what it returns through setResult. Before each test a client with
 * DOCUMENT is signed in and a fixed cart is stored in CartManager. Both are global, so the cart is
 * cleared afterwards. openWithBalance starts the local server with one wallet and waits until the
 * available balance is shown.
 */
package br.com.mibevel.checkout

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import br.com.mibevel.TestSupport
import br.com.mibevel.base.LoginActivity
import br.com.mibevel.base.R
import br.com.mibevel.cart.manager.CartManager
import br.com.mibevel.checkout.presentation.cashback.CheckoutCashbackActivity
import br.com.mibevel.checkout.presentation.cashback.CheckoutCashbackActivity.Companion.EXTRA_CODE
import br.com.mibevel.checkout.presentation.cashback.CheckoutCashbackActivity.Companion.EXTRA_VALUE
import br.com.mibevel.provider.model.Cart
import br.com.mibevel.provider.model.CartItem
import br.com.mibevel.provider.model.Client
import br.com.mibevel.provider.model.GiftCard
import br.com.mibevel.provider.model.Payment
import br.com.mibevel.provider.model.Totalizer
import br.com.mibevel.stubs.CashbackServer
import br.com.mibevel.utils.base.ClientUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutCashbackActivityTest {

    private var server: CashbackServer? = null

    private val cart = Cart(total = 120F, totalizer = Totalizer(100F), items = listOf(CartItem("sku-1", 60F), CartItem("sku-2", 40F)))

    @Before
    fun signIn() {
        ClientUtils.set(Client(TestSupport.DOCUMENT))
        CartManager.setCart(cart)
    }

    @After
    fun tearDown() {
        server?.stop()
        CartManager.setCart(null)
    }

    private fun open() = Robolectric.buildActivity(CheckoutCashbackActivity::class.java).setup().get()

    private fun CheckoutCashbackActivity.view(id: Int) = findViewById<TextView>(id)!!

    private fun openWithBalance(wallets: String = TestSupport.wallet(5000)): CheckoutCashbackActivity {
        server = TestSupport.startServer(wallets)
        val activity = open()
        TestSupport.waitUntil { activity.view(R.id.text_balance_available).text.isNotEmpty() }
        return activity
    }

    @Test
    fun usesTypedAmountWithinTheSimulatedLimit() {
        val activity = openWithBalance(TestSupport.wallet(9000))
        // The simulation caps the balance at the order plus shipping (R$ 100,00).
        assertEquals("R$ 120,00", activity.view(R.id.text_value_price).text.toString())
        assertEquals("R$ 90,00", activity.view(R.id.text_balance_available).text.toString())

        val input = activity.view(R.id.input_value) as EditText
        "2500".forEach { input.append(it.toString()) }
        assertEquals("R$ 25,00", input.text.toString())
        activity.view(R.id.btn_use).performClick()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(TestSupport.DOCUMENT, shadow.resultIntent.getStringExtra(EXTRA_CODE))
        assertEquals(25F, shadow.resultIntent.getFloatExtra(EXTRA_VALUE, 0F))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun amountOverTheLimitDisablesUseAndTheLimitItselfIsAccepted() {
        val activity = openWithBalance()
        val input = activity.view(R.id.input_value) as EditText
        val use = activity.view(R.id.btn_use) as Button

        // The balance is 5000 cents: 5001 disables Use and sets an error, while exactly 5000, R$
        // 50,00, is accepted.
        input.setText("5001")
        assertFalse(use.isEnabled)
        assertNotNull(input.error)

        input.setText("5000")
        assertEquals("R$ 50,00", input.text.toString())
        assertTrue(use.isEnabled)
    }

    @Test
    fun zeroSimulatedBalanceDisablesUse() {
        val activity = openWithBalance(TestSupport.wallet(0))
        assertEquals("R$ 0,00", activity.view(R.id.text_balance_available).text.toString())
        assertFalse(activity.view(R.id.btn_use).isEnabled)
    }

    @Test
    fun appliedCashbackIsPrefilled() {
        // Of the gift cards in the payment, the one whose code is the client's document supplies
        // the prefill, 12.5 shown as R$ 12,50, not the 3F card.
        CartManager.setCart(cart.copy(payment = Payment(listOf(GiftCard("other", 3F), GiftCard(TestSupport.DOCUMENT, 12.5F)))))
        val activity = openWithBalance()
        assertEquals("R$ 12,50", activity.view(R.id.input_value).text.toString())
    }

    @Test
    fun removeAsksAndYesReturnsCanceledWithTheCode() {
        val activity = openWithBalance()
        // The menu handler is called directly with a RoboMenuItem. The negative button keeps the
        // screen open; the positive one returns RESULT_CANCELED with the code and finishes.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.btn_remove_cashback))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Remover cashback", shadowOf(dialog).title)

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        activity.onOptionsItemSelected(RoboMenuItem(R.id.btn_remove_cashback))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_CANCELED, shadow.resultCode)
        assertEquals(TestSupport.DOCUMENT, shadow.resultIntent.getStringExtra(EXTRA_CODE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun infoShowsTheCheckoutText() {
        val activity = openWithBalance()
        activity.view(R.id.btn_info).performClick()
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.startsWith("Você pode usar o saldo"))
    }

    @Test
    fun signInRoundTrip() {
        // With no client the screen starts LoginActivity for a result. The first sign-in tap,
        // before a document is typed, leaves the login open; with DOCUMENT it returns RESULT_OK.
        // Feeding that result back makes the screen load the R$ 50,00 balance, while a cancelled
        // login closes the screen.
        ClientUtils.set(null)
        server = TestSupport.startServer(TestSupport.wallet(5000))
        val activity = open()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)

        val loginActivity = Robolectric.buildActivity(LoginActivity::class.java, login.intent).setup().get()
        loginActivity.signInButton.performClick()
        assertFalse(loginActivity.isFinishing)
        loginActivity.documentField.setText(TestSupport.DOCUMENT)
        loginActivity.signInButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).resultCode)

        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        TestSupport.waitUntil { activity.view(R.id.text_balance_available).text.isNotEmpty() }
        assertEquals("R$ 50,00", activity.view(R.id.text_balance_available).text.toString())

        ClientUtils.set(null)
        val cancelled = open()
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun errorsShowAToastAndClose() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The offline path shows its toast and finishes during setup, so no wait is needed.
        shadowOf(manager).setActiveNetworkInfo(null)
        val offline = open()
        assertEquals(offline.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(offline.isFinishing)
    }

    @Test
    fun missingCartUnknownClientOrServerDownShowTheGenericError() {
        // Three causes run one after another on the same server: no cart, a client document absent
        // from the wallet, then the stopped server.
        server = TestSupport.startServer(TestSupport.wallet(5000))
        CartManager.setCart(null)
        assertClosesWithGenericError()

        CartManager.setCart(cart)
        ClientUtils.set(Client("00000000000"))
        assertClosesWithGenericError()

        server!!.stop()
        ClientUtils.set(Client(TestSupport.DOCUMENT))
        assertClosesWithGenericError()
    }

    private fun assertClosesWithGenericError() {
        // Resetting toasts makes the check read this activity's toast, and a null result intent
        // means nothing was returned to the caller.
        ShadowToast.reset()
        val activity = open()
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).resultIntent)
    }
}
