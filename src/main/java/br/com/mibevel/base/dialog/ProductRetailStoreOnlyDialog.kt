/*
 * Shows the warning for a product sold only in the retail store, with title and description taken
 * from the store config's configRetailStoreAlert object.
 */
package br.com.mibevel.base.dialog

import android.content.Context
import br.com.mibevel.base.R
import br.com.mibevel.base.dialog.model.ConfigRetailStoreDialog
import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.service.singleton.StoreConfig
import br.com.mibevel.utils.ui.dialog.MibevelDialog
import com.google.gson.Gson

object ProductRetailStoreOnlyDialog {

    /**
     * Tells that the product is sold only in the retail store; OK runs onConfirm.
     */
    @JvmStatic
    fun showRetailStoreOnlyAlert(context: Context, onConfirm: () -> Unit) {
        // A missing or non-object entry gives a ConfigRetailStoreDialog of nulls, which orEmpty
        // turns into empty texts.
        val config = StoreConfig.getJson(ConfigurationEnum.configRetailStoreAlert)?.let {
            Gson().fromJson(it, ConfigRetailStoreDialog::class.java)
        } ?: ConfigRetailStoreDialog()
        MibevelDialog(context, MibevelDialog.Type.WARNING).apply {
            setTitle(config.title.orEmpty())
            setDescription(config.description.orEmpty())
            setOkText(R.string.label_continue_evaluation_dialog)
            // Setting a cancel text is what makes MibevelDialog add a cancel button; with no
            // listener set, it just closes.
            setCancelText(R.string.label_cancel)
            setOnOkClickListener(onConfirm)
            show()
        }
    }
}
