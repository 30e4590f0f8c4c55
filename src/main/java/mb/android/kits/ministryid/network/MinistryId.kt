/*
 * Fetches the signed-in user's profile from a userInfo endpoint with a bearer token and pulls the
 * sub field out of the reply.
 */
package mb.android.kits.ministryid.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import mb.android.kits.ministryid.environment.CurrentEnvironment
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class MinistryId() {

    fun getMinistryId(auth0Token: String, callback: Callback){
        val client = OkHttpClient()
        // A set genesisapp.server.url system property replaces the https Auth0 domain; userInfo is
        // appended directly, so that value needs its own trailing slash.
        val request = Request.Builder()
            .header("Authorization", "Bearer "+auth0Token)
            .url((System.getProperty("genesisapp.server.url") ?: "https://"+CurrentEnvironment.auth0EnvironmentCreds().domain+"/")+"userInfo")
            .get().build()
        FirebasePerfOkHttpClient.enqueue(client.newCall(request),callback)
    }

    @Throws(IOException::class)
    fun getToken(response: Response): String {
        if (response.isSuccessful && response.body != null) {
            // Consumes the body, which can be read only once. JSONObject throws JSONException on
            // non-object text, as getString does when sub is absent.
            val jsonObject = JSONObject(response.body?.string() ?: "")
            val sub = jsonObject.getString("sub")
            return sub
        }
        return ""
    }


}
