/*
 * Collects texts, listeners and the cancelable flag in fields, then builds an AlertDialog from
 * them when show runs; setters called after show do not change the dialog already showing.
 */
package br.com.mibevel.utils.ui.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * The app's message dialog. OK and cancel both close it after running their listener; the cancel
 * button shows only once its text is set.
 */
class MibevelDialog(private val context: Context, private val type: Type) {

    enum class Type(val icon: Int) {
        INFORMATION(android.R.drawable.ic_dialog_info),
        WARNING(android.R.drawable.ic_dialog_alert)
    }

    private var title: CharSequence? = null
    private var description: CharSequence? = null
    /**
     * Defaults to the platform OK string, read at construction.
     */
    private var okText: CharSequence = context.getString(android.R.string.ok)
    private var cancelText: CharSequence? = null
    private var onOk: () -> Unit = {}
    private var onCancel: () -> Unit = {}
    /**
     * While true, back or an outside tap closes the dialog without running onCancel.
     */
    private var cancelable = true
    private var dialog: AlertDialog? = null

    fun setTitle(title: Int) = setTitle(context.getString(title))

    fun setTitle(title: String) {
        this.title = title
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun setOkText(text: Int) {
        okText = context.getString(text)
    }

    fun setCancelText(text: Int) {
        cancelText = context.getString(text)
    }

    fun setOnOkClickListener(listener: () -> Unit) {
        onOk = listener
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        onCancel = listener
    }

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setIcon(type.icon)
            .setTitle(title)
            .setMessage(description)
            .setCancelable(cancelable)
            .setPositiveButton(okText) { _, _ -> onOk() }
        // With no cancel text there is no negative button, so no button can run onCancel.
        cancelText?.let { builder.setNegativeButton(it) { _, _ -> onCancel() } }
        // A second show builds another dialog, and only the newest is kept for dismiss.
        dialog = builder.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
