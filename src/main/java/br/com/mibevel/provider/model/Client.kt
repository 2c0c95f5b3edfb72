/*
 * The signed-in client as ClientUtils stores it: the document alone.
 */
package br.com.mibevel.provider.model

data class Client(val document: String?)
