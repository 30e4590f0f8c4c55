/*
 * Supplies the networking singletons for the Dagger graph: Moshi, an OkHttp client, the Retrofit
 * built on them, and connectivity services. Dagger matches providers by type and name. The client
 * takes the "CONTEXT" header interceptor, the "HTTP" logging interceptor, a 25 MiB disk cache and
 * the unqualified Int timeout, and Retrofit then takes that client and Moshi. Every provider is
 * @Singleton, so each component shares one instance of each.
 */
package mb.android.kits.ministryid.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module(includes = [AppModule::class])
class NetModule {
    private val contentType = "application/json".toMediaType()

    @Provides
    @Named("HTTP")
    @Singleton
    internal fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // With level NONE the interceptor stays in the chain but logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    @Provides
    @Named("CONTEXT")
    @Singleton
    internal fun provideSessionContextInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            // header() replaces any existing X-SessionContext value instead of adding a second
            // one, and the method and body are copied across unchanged.
            val request = original.newBuilder()
                .header(
                    "X-SessionContext",
                    "ChMS"
                )
                .method(original.method, original.body)
                .build()
            chain.proceed(request)
        }
    }

    @Provides
    @Singleton
    internal fun provideMoshi(): Moshi {
        return Moshi
            .Builder()
            .add(NullToEmptyStringAdapter)
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .client(okHttpClient)
            .baseUrl(System.getProperty("genesisapp.server.url") ?: "https://api.service.example/")
            .build()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 25 * 1024 * 1024 = 26,214,400 bytes, computed as an Int and then widened to Long.
        val cacheSize = (25 * 1024 * 1024).toLong()
        return Cache(application.cacheDir, cacheSize)
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(
        @Named("CONTEXT") sessionInterceptor: Interceptor,
        @Named("HTTP") httpInterceptor: HttpLoggingInterceptor,
        cache: Cache,
        timeout: Int
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Application interceptors run in the order added, so the logger sees the request
            // after the session header has been set.
            addInterceptor(sessionInterceptor)
            addInterceptor(httpInterceptor)
            cache(cache)
            // One value serves connect, read and write; with the provided 15, each limit is 15
            // seconds.
            connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
            readTimeout(timeout.toLong(), TimeUnit.SECONDS)
            writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
        }.build()
    }

    @Provides
    @Singleton
    internal fun providesConnectivityManager(app: Application): ConnectivityManager {
        return app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    @Singleton
    internal fun providesConnectivityChecker(app: Application): ConnectivityChecker {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return ConnectivityCheckerImpl(manager)
    }

    @Provides
    @Singleton
    fun getTimeOut(): Int {
        // Bound to plain Int without a qualifier, so any unqualified Int requested from this graph
        // receives 15.
        return 15
    }

    /**
     * Turns a JSON null in a String position into "", so non-null String fields decode without
     * failing; other tokens go to nextString, which reads strings and numbers.
     */
    object NullToEmptyStringAdapter {
        @FromJson
        fun fromJson(reader: JsonReader): String {
            if (reader.peek() != JsonReader.Token.NULL) {
                return reader.nextString()
            }
            // The null token must still be consumed, or the reader would not advance past it and
            // the next read would fail.
            reader.nextNull<Unit>()
            return ""
        }
    }
}
