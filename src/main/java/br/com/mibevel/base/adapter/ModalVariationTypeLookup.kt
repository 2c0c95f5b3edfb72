/*
 * Reads the configureGridAdapter integer from StoreConfig on each call; the result is nullable, so
 * callers must handle its absence.
 */
package br.com.mibevel.base.adapter

import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.service.singleton.StoreConfig

internal object ModalVariationTypeLookup : () -> Int? {

  override fun invoke(): Int? {
    return StoreConfig.getInteger(ConfigurationEnum.configureGridAdapter)
  }
}
