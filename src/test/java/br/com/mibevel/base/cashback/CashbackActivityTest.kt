/*
 * Opens CashbackActivity against the local cashback server, with the signed-in client set through
 * ClientUtils, then waits on the main looper for the balance to arrive. The server is started per
 * test and stopped after it, and stays null in tests that never start it. The tests cover the
 * shown balances and link, the offline check, a missing or unknown client, and a failed call.
 */
package br.com.mibevel.base.cashback

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import br.com.mibevel.TestSupport
import br.com.mibevel.base.R
import br.com.mibevel.base.cashback.presenter.CashbackActivity
import br.com.mibevel.provider.model.Client
import br.com.mibevel.stubs.CashbackServer
import br.com.mibevel.utils.base.ClientUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CashbackActivityTest {

    private var server: CashbackServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun open() = Robolectric.buildActivity(CashbackActivity::class.java).setup().get()

    private fun CashbackActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheSignedInClientsBalancesFromTheServer() {
        server = TestSupport.startServer()
        ClientUtils.set(Client(TestSupport.DOCUMENT))

        val activity = open()
        // The balance request finishes off the main thread, so the screen is polled until the days
        // text is filled.
        TestSupport.waitUntil { activity.text(R.id.text_days).isNotEmpty() }

        assertEquals("Meu cashback", activity.title)
        assertEquals("R$ 50,00", activity.text(R.id.text_balance_available))
        assertEquals("R$ 12,50", activity.text(R.id.text_value_pending))
        assertEquals("R$ 20,00", activity.text(R.id.text_value_expire))
        assertEquals("nos próximos 12 dias", activity.text(R.id.text_days))
        assertTrue(activity.text(R.id.text_cashback).startsWith("A cada compra"))

        activity.findViewById<TextView>(R.id.text_click_here)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1:8080/cashback", opened.dataString)
    }

    @Test
    fun offlineShowsTheConnectionErrorAndCloses() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With a null active network the screen reports no connection. The toast and the finish
        // come during setup, so no wait is needed.
        shadowOf(manager).setActiveNetworkInfo(null)
        ClientUtils.set(Client(TestSupport.DOCUMENT))

        val activity = open()

        assertEquals(activity.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutClientNothingIsShownAndNoError() {
        server = TestSupport.startServer()

        val activity = open()
        // With no client the test waits for the open dialog to close. It then checks that nothing
        // was filled, no toast was shown and the screen stays open.
        TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing }

        assertEquals("", activity.text(R.id.text_balance_available))
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun unknownClientOrNothingExpiringSkipsThoseSections() {
        // wallet(700) is 700 cents, R$ 7,00, with an empty credits list, and the days text stays
        // empty.
        server = TestSupport.startServer(TestSupport.wallet(700))
        ClientUtils.set(Client(TestSupport.DOCUMENT))

        val activity = open()
        TestSupport.waitUntil { activity.text(R.id.text_balance_available).isNotEmpty() }
        assertEquals("R$ 7,00", activity.text(R.id.text_balance_available))
        assertEquals("", activity.text(R.id.text_days))

        // This document is not a key in the wallet JSON the server holds.
        ClientUtils.set(Client("00000000000"))
        val unknown = open()
        TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("", unknown.text(R.id.text_balance_available))
        assertFalse(unknown.isFinishing)
    }

    @Test
    fun failedCallShowsTheGenericErrorAndCloses() {
        // The server is stopped before the screen opens, so the call to apiUrl fails. The toast
        // comes only after the failed request, hence the wait on isFinishing.
        TestSupport.startServer().stop()
        ClientUtils.set(Client(TestSupport.DOCUMENT))

        val activity = open()
        TestSupport.waitUntil { activity.isFinishing }

        assertEquals(activity.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())
    }
}
