// Stand-in for the store's cashback API, which is outside this code: a loopback HTTP server that
// answers CashbackApi's three calls from wallets kept as JSON (stubs/cashback_wallets.json), keyed
// by the client's document. Credits expire a number of days from today, so the data never goes stale.
package br.com.mibevel.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate

class CashbackServer(walletsJson: String) {

    class Credit(val amount_in_cents: Int, val expires_in_days: Int, val program_ref_id: String, val operation_id: Int)

    class Wallet(val balance_in_cents: Int, val pending_balance_in_cents: Int, val user_status: String, val credits: List<Credit>?)

    private val gson = Gson()
    private val wallets: Map<String, Wallet> =
        gson.fromJson(walletsJson, JsonObject::class.java).entrySet().associate { it.key to gson.fromJson(it.value, Wallet::class.java) }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /**
     * The base URL to give the app's store config, e.g. "http://127.0.0.1:41234/".
     */
    val url: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/cart/cashback/digital-wallet") { answer(it, wallet(it)?.let(::digitalWallet)) }
        server.createContext("/cart/cashback/expire-in-30-days") { answer(it, wallet(it)?.let(::expireIn30Days)) }
        server.createContext("/cart/cashback/simulate-payment") { exchange ->
            val request = exchange.requestBody.reader().use { gson.fromJson(it, JsonObject::class.java) }
            answer(exchange, wallets[request.get("user_ref_id").asString]?.let { simulatePayment(it, request) })
        }
    }

    fun start(): CashbackServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun wallet(exchange: HttpExchange): Wallet? {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        return wallets[query["userExternalRefId"]]
    }

    private fun digitalWallet(wallet: Wallet) = mapOf(
        "balance_in_cents" to wallet.balance_in_cents,
        "pending_balance_in_cents" to wallet.pending_balance_in_cents,
        "balance_expires_on" to wallet.credits.orEmpty().minOfOrNull { it.expires_in_days }?.let { date(it) },
        "user_status" to wallet.user_status
    )

    /**
     * The credits expiring within 30 days; an empty answer when there are none.
     */
    private fun expireIn30Days(wallet: Wallet): Map<String, Any>? {
        val expiring = wallet.credits.orEmpty().filter { it.expires_in_days <= 30 }
        val first = expiring.minByOrNull { it.expires_in_days } ?: return emptyMap()
        return mapOf(
            "expire_cashback_amount" to expiring.sumOf { it.amount_in_cents },
            "expire_days" to first.expires_in_days,
            "expire_at" to date(first.expires_in_days),
            "expire_cashback_program_ref_id" to first.program_ref_id,
            "expire_operation_id" to first.operation_id
        )
    }

    private fun simulatePayment(wallet: Wallet, request: JsonObject): Map<String, Int> {
        val asked = request.get("cashback_balance_to_apply_in_cents").asInt
        val order = request.get("order_amount_in_cents").asInt + request.get("shipping_in_cents").asInt
        return mapOf("applicable_balance_in_cents" to minOf(asked, wallet.balance_in_cents, order))
    }

    private fun date(days: Int) = LocalDate.now().plusDays(days.toLong()).toString()

    /**
     * null is an unknown client (404); an empty map is an empty answer (204).
     */
    private fun answer(exchange: HttpExchange, body: Map<String, Any?>?) {
        when {
            body == null -> exchange.sendResponseHeaders(404, -1)
            body.isEmpty() -> exchange.sendResponseHeaders(204, -1)
            else -> {
                val bytes = gson.toJson(body).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        exchange.close()
    }
}
