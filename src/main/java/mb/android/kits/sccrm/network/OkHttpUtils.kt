/*
 * Configures an OkHttpClient.Builder for TLS 1.2 by pairing a TLSv1.2 SSLContext with the
 * platform's default trust manager and putting a TLS 1.2 connection spec first. It does not check
 * the API level itself.
 */
package mb.android.kits.sccrm.network

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

object OkHttpUtils {
    /**
     * Devices before API 22 ship TLS 1.2 disabled by default: this turns it on for the client.
     */
    fun enableTls12OnPreLollipop(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // first throws NoSuchElementException when the factory offers no X509TrustManager; OkHttp
        // needs that trust manager next to the socket factory.
        val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val sslContext = SSLContext.getInstance("TLSv1.2")
        sslContext.init(null, arrayOf(trustManager), null)
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()
        // The TLS 1.2 spec comes first, then COMPATIBLE_TLS; CLEARTEXT keeps plain http URLs
        // allowed.
        return builder.connectionSpecs(listOf(spec, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
    }
}
