/*
 * Singleton function object that returns the StoreTheme instance's theme, read again on each call.
 */
package br.com.mibevel.base.adapter

import br.com.mibevel.provider.model.MibevelTheme
import br.com.mibevel.service.singleton.StoreTheme

object MibevelThemeProvider : () -> MibevelTheme {
    override fun invoke() = StoreTheme.getInstance().mibevelTheme
}
