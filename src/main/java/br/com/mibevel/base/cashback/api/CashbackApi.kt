/*
 * Retrofit interface for the cashback endpoints: two GET lookups keyed by the user's external
 * reference id and a POST that simulates a payment from a request body.
 */
package br.com.mibevel.base.cashback.api

import br.com.mibevel.base.cashback.api.request.SimulatePaymentRequest
import br.com.mibevel.base.cashback.api.response.DigitalWalletResponse
import br.com.mibevel.base.cashback.api.response.ExpireInDaysResponse
import br.com.mibevel.base.cashback.api.response.SimulatePaymentResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CashbackApi {

    /**
     * Each call must run in a coroutine and returns the raw Response, so callers check
     * isSuccessful and the body themselves.
     */
    @GET("cart/cashback/digital-wallet")
    suspend fun getCashback(@Query("userExternalRefId") id: String): Response<DigitalWalletResponse>

    /**
     * The 30-day window is fixed in the path; no parameter changes it.
     */
    @GET("cart/cashback/expire-in-30-days")
    suspend fun getExpireInDays(@Query("userExternalRefId") id: String): Response<ExpireInDaysResponse>

    @POST("cart/cashback/simulate-payment")
    suspend fun getSimulatePayment(@Body request: SimulatePaymentRequest): Response<SimulatePaymentResponse>
}
