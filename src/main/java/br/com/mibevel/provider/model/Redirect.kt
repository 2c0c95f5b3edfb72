/*
 * A mutable redirect target, read by RedirectEvaluator.
 */
package br.com.mibevel.provider.model

class Redirect {
    var contentUrl: String? = null
    var type: Int = 0
}
