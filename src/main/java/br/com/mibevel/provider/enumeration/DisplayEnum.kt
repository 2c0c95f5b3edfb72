/*
 * How a product list is laid out: grid, column or list.
 */
package br.com.mibevel.provider.enumeration

enum class DisplayEnum {
    Grid, Column, List
}
