/*
 * An open subclass of MibevelBaseActivity that adds nothing of its own.
 */
package br.com.mibevel.base.utils

import br.com.mibevel.utils.ui.MibevelBaseActivity

open class ToolbarActivityHelper : MibevelBaseActivity()
