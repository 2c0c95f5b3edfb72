/*
 * Lets a logged-in customer choose how much of their cashback balance to apply to the current
 * cart, and returns that choice to the calling screen as an activity result. On start it checks
 * connectivity, binds the views, and then either asks the presenter for the balance or first sends
 * the user to a login screen. The presenter calls back into the view methods to show the balance
 * and to enable or disable the use button. The balance saved by setTextsBalance caps the typed
 * amount through a text watcher. Confirming returns RESULT_OK with the customer document and
 * amount, removing returns RESULT_CANCELED with only the document, and any error shown through
 * showToastError closes the screen.
 */
package br.com.mibevel.checkout.presentation.cashback

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import br.com.mibevel.base.LoginActivity
import br.com.mibevel.base.R
import br.com.mibevel.base.cashback.CashbackHelper
import br.com.mibevel.base.utils.Methods
import br.com.mibevel.cart.manager.CartManager
import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.provider.model.MibevelError
import br.com.mibevel.service.singleton.StoreConfig
import br.com.mibevel.utils.base.ClientUtils
import br.com.mibevel.utils.ui.MibevelBaseActivity
import br.com.mibevel.utils.ui.dialog.MibevelDialog
import br.com.mibevel.utils.ui.extensions.toCurrency
import br.com.mibevel.utils.ui.extensions.toCurrencyFloat
import br.com.mibevel.utils.ui.fields.common.BasePriceFieldHelper
import com.google.android.material.textfield.TextInputEditText

class CheckoutCashbackActivity : MibevelBaseActivity(), CheckoutCashbackContract.View {
    private lateinit var textBalanceAvailable: TextView
    private lateinit var textValuePrice: TextView
    private lateinit var inputValue: TextInputEditText
    private lateinit var btnUse: Button
    private lateinit var btnInfo: Button
    /**
     * Upper bound for the typed amount. It stays 0 until setTextsBalance runs, so before the
     * balance arrives any positive amount is flagged as too high.
     */
    private var balanceCashbackLimit: Float = 0.0F
    private lateinit var basePriceFieldHelper: BasePriceFieldHelper
    private val primaryColor = mibevelTheme.mibevelColor.formattedColor
    private val presenter: CheckoutCashbackContract.Presenter = CheckoutCashbackPresenter(this)
    /**
     * The cart is read once when the activity is constructed, while the balance requests fetch
     * CartManager.getCart() again.
     */
    private val cart = CartManager.getCart()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout_cashback)

        title = resources.getString(R.string.paymento_cashback)
        setDisplayHomeAsUpEnabled(true)

        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result other than RESULT_OK, such as a cancelled
        // login, closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            presenter.getCashbackBalance(ClientUtils.get()?.document, CartManager.getCart())
        }
        else {
            finish()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_cashback_remove, menu)

        menu?.apply {
            // Tints every menu item icon with the theme's primary color using SRC_ATOP.
            for (i in 0 until size()) {
                val item = getItem(i)
                val drawable = item.icon
                drawable?.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.btn_remove_cashback -> {
                openDialogRemoveCashback()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun init() {
        // With no network the error path finishes the activity before any view is bound, so
        // loadEssentials and the presenter call are skipped.
        if (!Methods.isNetworkConnected(context)) {
            showToastError(MibevelError(MibevelError.NO_CONNECTION))
        } else {
            loadEssentials()

            if (isLogged()) {
                presenter.getCashbackBalance(ClientUtils.get()?.document, CartManager.getCart())
            } else {
                // For a logged-out user, the balance fetch waits until onActivityResult receives
                // the login result.
                startActivityForResult(
                    Intent(context, LoginActivity::class.java),
                    REQUEST_CODE_LOGIN
                )
            }
        }
    }

    private fun isLogged(): Boolean {
        return ClientUtils.get() != null
    }

    private fun loadEssentials() {
        textBalanceAvailable = findViewById(R.id.text_balance_available)
        inputValue = findViewById(R.id.input_value)
        textValuePrice = findViewById(R.id.text_value_price)
        btnInfo = findViewById(R.id.btn_info)
        btnUse = findViewById(R.id.btn_use)

        textBalanceAvailable.setTextColor(primaryColor)

        btnInfo.setOnClickListener {
            showInfoDialog()
        }
        btnUse.setOnClickListener {
            useCashback()
        }

        // Falls back to zero formatted as currency when there is no cart or no total.
        textValuePrice.text = cart?.total?.toCurrency() ?: 0.0F.toCurrency()

        basePriceFieldHelper = BasePriceFieldHelper(inputValue)
        basePriceFieldHelper.rawValue = inputValue.text.toString()

        // Prefills the cashback already applied to the cart. The watcher is attached afterwards,
        // so this value is not checked against the limit.
        if (getCashbackValue() > 0.0F) {
            inputValue.setText(getCashbackValue().toCurrency())
        }

        inputValue.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // With a limit of 50.00, an amount that parses to 60.00 sets the error and
                // disables the button, and going back to 40.00 re-enables it only if it was
                // disabled.
                if (balanceCashbackLimit < s.toString().toCurrencyFloat()) {
                    inputValue.error = "Por favor, informe um valor menor que o valor máximo"
                    disableUseButton()
                } else if (!btnUse.isEnabled) {
                    enableUseButton()
                }
            }
        })
    }

    /**
     * Every error ends the screen. A null error is shown as MibevelError(-1).
     */
    override fun showToastError(error: MibevelError?) {
        showError(error ?: MibevelError(-1))
        finish()
    }


    /**
     * Also sets the limit the watcher uses, but an amount already in the field is not rechecked
     * until it is edited.
     */
    override fun setTextsBalance(value: Float) {
        textBalanceAvailable.text = value.toCurrency()
        balanceCashbackLimit = value
    }

    override fun disableUseButton() {
        btnUse.isEnabled = false
        btnUse.alpha = 0.5F
    }

    override fun enableUseButton() {
        btnUse.isEnabled = true
        btnUse.alpha = 1.0F
    }

    private fun getCashbackValue(): Float {
        // Takes the value of the first gift card that CheckoutCashbackHelper accepts, or 0 when
        // none matches or the cart, payment or list is null.
        return cart?.payment?.giftCards?.find {
            CheckoutCashbackHelper.getValidateCashback(it)
        }?.value ?: 0.0F
    }

    private fun useCashback() {
        val intent = Intent()
        intent.putExtra(EXTRA_CODE, ClientUtils.get()?.document)
        // The amount is the parsed field text and is not limited to the balance here.
        intent.putExtra(EXTRA_VALUE, getValue())

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun removeCashback() {
        val intent = Intent()
        intent.putExtra(EXTRA_CODE, ClientUtils.get()?.document)

        // Removal is signalled by RESULT_CANCELED carrying the document and no EXTRA_VALUE.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    private fun getDescriptionDialogInfo(): String {
        // Reads the "checkoutText" key of the cashback store configuration, or an empty string
        // when it is missing.
        return StoreConfig.getJson(ConfigurationEnum.cashback)?.get("checkoutText")?.asString ?: ""
    }

    private fun getValue(): Float {
        return inputValue.text.toString().toCurrencyFloat()
    }

    private fun showInfoDialog() {
        MibevelDialog(this, MibevelDialog.Type.INFORMATION).apply {
            setTitle(R.string.info_balance)
            setDescription(getDescriptionDialogInfo())
            setOkText(R.string.label_continue_evaluation_dialog)
            show()
        }
    }

    private fun openDialogRemoveCashback() {
        MibevelDialog(context, MibevelDialog.Type.WARNING).apply {
            // Not cancelable, so only the yes or cancel buttons close the dialog.
            setCancelable(false)
            setTitle(CashbackHelper.paymentTitle)
            setDescription(CashbackHelper.textPaymentText)
            setOkText(R.string.yes_text)
            setCancelText(R.string.label_cancel)
            setOnOkClickListener {
                removeCashback()
            }
            setOnCancelClickListener {
                dismiss()
            }
            show()
        }
    }

    companion object {
        const val EXTRA_CODE = "code"
        const val EXTRA_VALUE = "value"

        private const val REQUEST_CODE_LOGIN = 1
    }
}
