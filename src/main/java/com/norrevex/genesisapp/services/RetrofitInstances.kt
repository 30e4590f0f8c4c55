package com.norrevex.genesisapp.services

import android.os.Handler
import android.os.Looper
import com.norrevex.genesisapp.api.moshi.GeneratedCodeConverters
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's servers. Each base URL is the system property genesisapp.server.url when it is set
 * (the stub server), else the URL written here; it is read on every use, and one Retrofit is kept
 * per URL. The paths of each API start with their own segment (m1/, giving/, sp/, et/), so one
 * server can stand in for all of them.
 */
object RetrofitInstances {
    private const val MINISTRY_ONE_URL = "https://m1.norrevex.com/"
    private const val GIVING_URL = "https://giving.norrevex.com/"
    private const val SERVICE_PLANNING_URL = "https://serviceplanning.norrevex.com/"
    private const val LEGACY_URL = "https://et.norrevex.com/"

    private val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val built = ConcurrentHashMap<String, Retrofit>()

    private fun baseUrl(written: String): String =
        System.getProperty("genesisapp.server.url")?.let { if (it.endsWith("/")) it else "$it/" } ?: written

    private fun retrofit(written: String, converter: () -> Converter.Factory): Retrofit {
        val url = baseUrl(written)
        return built.getOrPut("$written|$url") {
            Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(converter())
                // enqueue() answers on the main thread, as Retrofit's Android platform does (Robolectric runs as plain Java)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
    }

    /** MinistryOne: config, flags, stream state, messages, calendar, sermons, push, account (Gson). */
    val ministryOne: Retrofit get() = retrofit(MINISTRY_ONE_URL) { GsonConverterFactory.create() }

    /** Giving and its forms token (Moshi, with the hand-written adapters). */
    val giving: Retrofit get() = retrofit(GIVING_URL) { MoshiConverterFactory.create(GeneratedCodeConverters.moshi) }

    val servicePlanning: Retrofit get() = retrofit(SERVICE_PLANNING_URL) { GsonConverterFactory.create() }

    /** The legacy giving-account service LoginService calls. */
    @JvmStatic
    fun legacyBaseUrl(): String = baseUrl(LEGACY_URL)
}
