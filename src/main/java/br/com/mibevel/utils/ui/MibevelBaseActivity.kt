/*
 * A base activity with up-arrow handling, an error toast and a blocking progress dialog;
 * subclasses pair showLoadingDialog with dismissLoadingDialog.
 */
package br.com.mibevel.utils.ui

import android.app.Dialog
import android.content.Context
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import br.com.mibevel.base.adapter.MibevelThemeProvider
import br.com.mibevel.provider.model.MibevelError
import br.com.mibevel.provider.model.MibevelTheme

open class MibevelBaseActivity : AppCompatActivity() {

    /**
     * Built once, then reused by later showLoadingDialog calls.
     */
    private var loadingDialog: Dialog? = null

    val mibevelTheme: MibevelTheme
        get() = MibevelThemeProvider()

    val context: Context
        get() = this

    /**
     * Does nothing when there is no support action bar.
     */
    fun setDisplayHomeAsUpEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow finishes the activity instead of navigating up.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showError(error: MibevelError) {
        Toast.makeText(this, error.getMessage(this), Toast.LENGTH_LONG).show()
    }

    fun showLoadingDialog() {
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            // Not cancelable, so back cannot close it; only dismissLoadingDialog does.
            setCancelable(false)
        }
        loadingDialog = dialog
        dialog.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }
}
