/*
 * Gives the Robolectric tests their shared setup. It rebuilds the store config from the app's
 * bundled asset with one test's edits, starts the local cashback server and points apiUrl at it,
 * and builds a one-wallet JSON body. It also pumps the main looper while work done off the main
 * thread finishes. config reads the asset through the running application instance.
 */
package br.com.mibevel

import android.os.Looper
import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.service.MibevelApplication
import br.com.mibevel.service.singleton.StoreConfig
import br.com.mibevel.stubs.CashbackServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Shared by the tests and the start: the store config, the cashback server stand-in and waiting
 * for work that the app does off the main thread.
 */
object TestSupport {

    const val DOCUMENT = "12345678909"

    /**
     * Loads the app's store config with the given changes.
     */
    fun config(change: JsonObject.() -> Unit) {
        val text = MibevelApplication.getInstance().assets.open(StoreConfig.FILE_NAME).bufferedReader().use { it.readText() }
        // Each call starts again from the asset text, so the JSON passed to load carries only this
        // call's edits, not those of earlier calls.
        StoreConfig.load(JsonParser().parse(text).asJsonObject.apply(change).toString())
    }

    /**
     * Starts the stand-in with the given wallets (stubs/cashback_wallets.json by default) and points
     * the store config at it.
     */
    fun startServer(wallets: String = File("stubs/cashback_wallets.json").readText()): CashbackServer {
        val server = CashbackServer(wallets).start()
        config { addProperty(ConfigurationEnum.apiUrl.name, server.url) }
        return server
    }

    /**
     * The balance is in cents, so wallet(5000) shows as R$ 50,00.
     */
    fun wallet(balance: Int) =
        """{"$DOCUMENT": {"balance_in_cents": $balance, "pending_balance_in_cents": 0, "user_status": "ACTIVE", "credits": []}}"""

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    fun waitUntil(condition: () -> Boolean) {
        // 1000 rounds with a 10 ms sleep give the ten seconds. Idling first runs main-thread work
        // posted by background results before the check.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met in time")
    }
}
