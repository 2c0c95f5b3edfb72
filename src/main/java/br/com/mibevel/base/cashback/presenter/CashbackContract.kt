/*
 * Defines the two roles of the cashback screen: the presenter fetches the data, and the view
 * receives formatted strings, a day count or an error.
 */
package br.com.mibevel.base.cashback.presenter

import br.com.mibevel.provider.model.MibevelError

interface CashbackContract {

    interface View {
        fun setTextsBalance(textBalanceAvailable: String)
        fun setTextsExpire(textValueExpire: String)
        fun setTextPending(textValuePending: String)
        fun setTextDays(text: Int)
        fun showToastError(error: MibevelError?)
    }

    interface Presenter {
        fun fetchLoadEssentials()
    }
}
