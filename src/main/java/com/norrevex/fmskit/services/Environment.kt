package com.norrevex.fmskit.services

/**
 * Where the kit and the app find their servers. Every base URL comes from the system property
 * "genesisapp.server.url" when it is set (the stub server in tests), else from the URLs below.
 * Base URLs have no trailing slash.
 */
class Environment(
    val fmsBaseUrl: String,
    val fmsToken: String,
    val streamingUrl: String,
    val servicePlanningApiKey: String,
) {
    companion object {
        private const val FMS_BASE_URL = "https://forms.norrevex.com"
        private const val STREAMING_URL = "https://stream.norrevex.com"
        private const val APP_TOKEN = "genesisapp"

        @JvmStatic
        fun current(): Environment {
            val server = System.getProperty("genesisapp.server.url")?.trimEnd('/')
            return Environment(
                fmsBaseUrl = server ?: FMS_BASE_URL,
                fmsToken = APP_TOKEN,
                streamingUrl = server ?: STREAMING_URL,
                servicePlanningApiKey = APP_TOKEN,
            )
        }
    }
}
