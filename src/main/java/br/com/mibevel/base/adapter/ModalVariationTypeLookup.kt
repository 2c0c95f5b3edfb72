package br.com.mibevel.base.adapter

import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.service.singleton.StoreConfig
import kotlin.jvm.functions.Function0

/**
 * Singleton with no state. The config value is read again on each call and may be null.
 */
internal object ModalVariationTypeLookup : Function0<Int?> {

  override fun invoke(): Int? {
    return StoreConfig.getInteger(ConfigurationEnum.configureGridAdapter)
  }
}
