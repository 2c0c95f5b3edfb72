/*
 * createObject returns Any?, so callers cast the result to the type they need.
 */
package br.com.mibevel.controller.interfaces

/**
 * What a feature module registers with Controller: it builds its objects by name.
 */
interface ModuleInterface {
    fun createObject(name: String, args: Any?): Any?
}
