/*
 * Names a module can register under in Controller.
 */
package br.com.mibevel.controller.enumeration

enum class ModuleName {
    SHOPPING_LIST
}
