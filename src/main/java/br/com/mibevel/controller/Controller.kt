/*
 * A process-wide map from ModuleName to the module that serves it.
 */
package br.com.mibevel.controller

import br.com.mibevel.controller.enumeration.ModuleName
import br.com.mibevel.controller.interfaces.ModuleInterface

/**
 * The registry that feature modules register into. A module that is not registered answers null.
 */
object Controller {

    private val modules = HashMap<ModuleName, ModuleInterface>()

    /**
     * A null module unregisters the name.
     */
    @JvmStatic
    fun register(name: ModuleName, module: ModuleInterface?) {
        // Registering a name again replaces the earlier module.
        if (module == null) modules.remove(name) else modules[name] = module
    }

    /**
     * Also null after the name was unregistered by passing null.
     */
    @JvmStatic
    fun getModuleInterface(name: ModuleName): ModuleInterface? = modules[name]
}
