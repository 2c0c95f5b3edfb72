/*
 * Loads cashback figures for the current client and pushes them into the activity.
 * fetchLoadEssentials shows a loading dialog and starts a coroutine on the main dispatcher. It
 * reads the client's document and runs two API calls one after the other on the IO dispatcher.
 * Each non-null body is mapped to a model, and its cent amounts are formatted as currency before
 * the view setters run. Any exception is logged and routed to showToastError, and the finally
 * block dismisses the dialog in every case.
 */
package br.com.mibevel.base.cashback.presenter

import android.util.Log
import br.com.mibevel.base.cashback.api.CashbackApi
import br.com.mibevel.base.cashback.api.response.toDigitalWalletModel
import br.com.mibevel.base.cashback.api.response.toExpireInDaysModel
import br.com.mibevel.service.ServiceRetrofit
import br.com.mibevel.utils.base.ClientUtils
import br.com.mibevel.utils.ui.extensions.toCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the concrete activity rather than the contract view, because it also needs
 * showLoadingDialog and dismissLoadingDialog.
 */
class CashbackPresenter(private val view: CashbackActivity) : CashbackContract.Presenter {

    val cashBackApi: CashbackApi = ServiceRetrofit.getRetrofit().create(CashbackApi::class.java)

    override fun fetchLoadEssentials(){
            view.showLoadingDialog()
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // With no client, or a null or empty document, the coroutine ends before any
                    // request, leaving the views at their layout defaults.
                    val data = ClientUtils.get() ?: return@launch view.dismissLoadingDialog()
                    val document = data.document
                    if (document == null || document.isEmpty()) return@launch view.dismissLoadingDialog()
                    val response = withContext(Dispatchers.IO) {
                        cashBackApi.getCashback(document).body()
                    }
                    // Starts only after the balance call returns, because both calls sit in
                    // sequence within the same coroutine.
                    val responseExpire = withContext(Dispatchers.IO) {
                        cashBackApi.getExpireInDays(document).body()
                    }
                    // A null body, such as from an unsuccessful response, skips only its own group
                    // of setters. The other group can still be filled.
                    if (response != null) {
                        val wallet = response.toDigitalWalletModel()
                        view.setTextsBalance(wallet.balanceInCents.toCurrency())
                        view.setTextPending(wallet.pendingBalanceInCents.toCurrency())
                    }
                    if(responseExpire != null){
                        val days = responseExpire.toExpireInDaysModel()
                        view.setTextsExpire(days.expireCashbackAmount.toCurrency())
                        view.setTextDays(days.expireDays)
                    }
                } catch (e: Exception) {
                    Log.d("Error Cashback",e.message.toString())
                    view.showToastError(null)
                }finally {
                    view.dismissLoadingDialog()
                }
            }
    }


}
