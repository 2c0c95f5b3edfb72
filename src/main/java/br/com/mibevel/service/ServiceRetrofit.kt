/*
 * Gives a Retrofit for the store's API with Gson conversion.
 */
package br.com.mibevel.service

import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.service.singleton.StoreConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Nothing is cached: each getRetrofit reads apiUrl again, and a missing apiUrl throws at !!.
 */
object ServiceRetrofit {

    /**
     * Built on each call from the store config's API address, which must end with a slash.
     */
    fun getRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(StoreConfig.getString(ConfigurationEnum.apiUrl)!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
