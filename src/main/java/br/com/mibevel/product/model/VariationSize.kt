/*
 * One size choice for GridSizerAdapter: its label, stock state and selection.
 */
package br.com.mibevel.product.model

data class VariationSize(val name: String, val isAvailable: Boolean, val selected: Boolean)
