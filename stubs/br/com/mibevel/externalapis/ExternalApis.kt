// Stand-in for the app's analytics service, which is outside this code: it only logs the events.
package br.com.mibevel.externalapis

import android.util.Log
import br.com.mibevel.provider.model.Product

object ExternalApis {

    @JvmStatic
    fun sendAddProductToList(product: Product, list: String?, origin: String) {
        Log.i("ExternalApis", "add_product_to_list product=${product.realId} list=$list origin=$origin")
    }
}
