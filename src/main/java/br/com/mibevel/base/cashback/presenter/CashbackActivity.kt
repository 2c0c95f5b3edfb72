/*
 * Shows the cashback summary screen. On creation it sets the title and up navigation. Only when a
 * network connection exists does it bind the text views, tint them with the theme color and ask
 * the presenter to load data. The presenter then calls back the setter methods to fill in the
 * balance, pending value, expiring amount and day count. With no connection it shows an error and
 * closes the screen before any view is bound.
 */
package br.com.mibevel.base.cashback.presenter

import android.os.Bundle
import android.widget.TextView
import br.com.mibevel.base.R
import br.com.mibevel.base.cashback.CashbackHelper
import br.com.mibevel.base.utils.Methods
import br.com.mibevel.base.utils.RedirectEvaluator
import br.com.mibevel.base.utils.ToolbarActivityHelper
import br.com.mibevel.provider.model.MibevelError
import br.com.mibevel.provider.model.Redirect

class CashbackActivity : ToolbarActivityHelper() , CashbackContract.View{

    /**
     * The lateinit views are only bound in loadEssentials, so a setter called before then or after
     * the no-connection path would throw UninitializedPropertyAccessException.
     */
    private lateinit var textBalanceAvailable: TextView
    private lateinit var textValuePending: TextView
    private lateinit var textValueExpire: TextView
    private lateinit var textDays: TextView
    private lateinit var textCashback: TextView
    private lateinit var textClickHere: TextView
    private val primaryColor = mibevelTheme.mibevelColor.formattedColor
    /**
     * Built during construction with this activity as its view; it talks back only through the
     * contract setters and the loading dialog.
     */
    private val presenter: CashbackContract.Presenter = CashbackPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cashback)
        title = CashbackHelper.titleProfile
        setDisplayHomeAsUpEnabled(true)
        init()
    }

    private fun init() {
        if (!Methods.isNetworkConnected(context)) {
            showToastError(MibevelError(MibevelError.NO_CONNECTION))
        } else {
            // Views must be bound before the fetch, because the presenter writes into them when
            // its responses arrive.
            loadEssentials()
            presenter.fetchLoadEssentials()
        }
    }

    private fun loadEssentials() {
        textClickHere = findViewById(R.id.text_click_here)
        textBalanceAvailable = findViewById(R.id.text_balance_available)
        textDays = findViewById(R.id.text_days)
        textValueExpire = findViewById(R.id.text_value_expire)
        textValuePending = findViewById(R.id.text_value_pending)
        textCashback = findViewById(R.id.text_cashback)


        textClickHere.setTextColor(primaryColor)
        textBalanceAvailable.setTextColor(primaryColor)
        textValuePending.setTextColor(primaryColor)
        textCashback.text = CashbackHelper.textProfile


        textClickHere.setOnClickListener {
            // The link is opened as a web-type Redirect through RedirectEvaluator, not directly.
            this.openWebView(CashbackHelper.learnMoreLink)
        }
    }

    private fun openWebView(url: String) {
        val redirect = Redirect()
        redirect.contentUrl = url
        redirect.type = RedirectEvaluator.TYPE_WEB
        RedirectEvaluator.evaluate(this, redirect)
    }

    override fun setTextsBalance(textBalanceAvailable: String){
        this.textBalanceAvailable.text = textBalanceAvailable
    }

    override fun setTextsExpire(textValueExpire: String){
        this.textValueExpire.text = textValueExpire
    }

    override fun setTextPending(textValuePending: String){
        this.textValuePending.text = textValuePending
    }

    override fun setTextDays(text: Int){
        // The day count goes in as the second format argument of the in_the_next_days string.
        this.textDays.text = getString(R.string.in_the_next_days, "", text)
    }

    override fun showToastError(error: MibevelError?) {
        // A null error, as the presenter passes on any exception, becomes MibevelError(-1). finish
        // then closes the screen on every error.
        showError(error ?: MibevelError(-1))
        finish()
    }

}
