/*
 * Supplies Dagger bindings for the networking stack: a Moshi instance with custom adapters, an
 * OkHttp client with a session header, logging, a cache, timeouts and Chucker, and a Retrofit
 * built on both. A request passes through the interceptors in the order they are added, and the
 * scalars converter or the lenient Moshi converter decodes each response. Named qualifiers keep
 * the two interceptor bindings apart, and the unqualified Int binding supplies the timeout.
 */
package mb.android.kits.sccrm.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import mb.android.kits.sccrm.checkin.net.response.SmartGroupsForPersonResponse
import mb.android.kits.sccrm.di.module.AppModule
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.network.moshi.CoerceAutocheckinJsonToStringAdapter
import mb.android.kits.sccrm.network.moshi.CoerceBooleanAdapter
import mb.android.kits.sccrm.network.moshi.CoerceDoubleAdapter
import mb.android.kits.sccrm.network.moshi.CoerceLongAdapter
import mb.android.kits.sccrm.network.moshi.CoerceLongArrayAdapter
import mb.android.kits.sccrm.network.moshi.CoercePermissionsAdapter
import mb.android.kits.sccrm.network.moshi.DefaultOnDataMismatchAdapter

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module(includes = arrayOf(AppModule::class))
open class NetModule {

    // Dependencies for OKHTTP client, interceptors, and cache
    @Provides
    @Named("HTTP")
    @Singleton
    internal fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but logs nothing, and raising it to
        // HEADERS or BODY shows traffic.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        return httpLoggingInterceptor
    }

    @Provides
    @Named("CONTEXT")
    @Singleton
    internal fun provideSessionContextInterceptor(): Interceptor {
        //intercept the request and apply custom rules
        val interceptor: Interceptor
        // header() replaces any existing X-SessionContext value instead of adding a second one,
        // and method and body carry over unchanged.
        interceptor = Interceptor { chain ->
            val original = chain.request()

            //add a header to the request.  SessionContext:ChMS
            val requestBuilder = original.newBuilder()
                .header("X-SessionContext", "ChMS")
                .method(original.method, original.body)

            val request = requestBuilder.build()
            chain.proceed(request)
        }

        return interceptor
    }

    @Provides
    @Singleton
    internal fun provideMoshi(): Moshi {

        // Moshi consults the added adapters in the order they are added, so the null-to-empty
        // string, mismatch and coercion adapters win over KotlinJsonAdapterFactory, which is added
        // last.
        return Moshi.Builder()
            .add(MoshiAdapterNullToEmptyString)
            .add(DefaultOnDataMismatchAdapter.newFactory(PeopleGroupsMuxResponse::class.java, null))
            .add(DefaultOnDataMismatchAdapter.newFactory(SmartGroupsForPersonResponse::class.java, null))
            .add(CoerceBooleanAdapter())
            .add(CoerceDoubleAdapter())
            .add(CoerceLongAdapter())
            .add(CoerceAutocheckinJsonToStringAdapter())
            .add(CoerceLongArrayAdapter())
            .add(CoercePermissionsAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()


    }

    @Provides
    @Singleton
    internal fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {

        // Scalars comes first, so String and primitive bodies are read as plain text before Moshi
        // sees them, and the base URL comes from the system property when it is set.
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .client(okHttpClient)
            .baseUrl(System.getProperty("genesisapp.server.url") ?: "https://crm-api.example/")
            .build()
    }

    // define the cache size to 25mb
    private val cacheSize = (25 * 1024 * 1024).toLong()

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // The cache is capped at 26,214,400 bytes (25 × 1024 × 1024) in the app cache directory.
        return Cache(application.cacheDir, cacheSize)
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(
        @Named("CONTEXT") sessionInterceptor: Interceptor,
        @Named("HTTP") httpInterceptor: HttpLoggingInterceptor,
        cache: Cache,
        timeout:Int,
        context: Context
    ): OkHttpClient {
        // The session header is added first, so the logger and Chucker both see the request with
        // the header set; the injected 90 is used as seconds for each timeout.
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(sessionInterceptor)
        builder.addInterceptor(httpInterceptor)
        builder.cache(cache)
        builder.connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeout.toLong(), TimeUnit.SECONDS)

        builder.addInterceptor(
            ChuckerInterceptor.Builder(context)
                .build()
        )
        // Only devices below API 22 have the builder passed to OkHttpUtils.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            OkHttpUtils.enableTls12OnPreLollipop(builder)

        }
        return builder.build()
    }

    @Provides
    @Singleton
    internal fun providesConnectivityManager(app: Application): ConnectivityManager {
        return app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    @Singleton
    internal fun providesConnectivityChecker(app: Application): ConnectivityChecker {
        // Fetches its own ConnectivityManager from the system service rather than reusing the
        // binding above.
        return ConnectivityCheckerImpl(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }

    //90 seconds time out for OkHttp
    @Provides
    @Singleton
    fun getTimeOut(): Int {
        return 90
    }

    object MoshiAdapterNullToEmptyString {
        @FromJson
        fun fromJson(reader: JsonReader): String {

            // A JSON null is consumed with nextNull and becomes "", so "name": null yields an
            // empty string instead of null.
            if (reader.peek() != JsonReader.Token.NULL) {
                return reader.nextString()!!
            }
            reader.nextNull<String>()
            return ""
        }
    }
}
