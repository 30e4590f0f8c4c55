package mb.android.kits.ministryid.environment

/**
 * The Auth0 tenant of the selected environment (see CurrentEnvironment). The real client ids and
 * domains were not in the sources; these name placeholder tenants.
 */
object Auth0 {
    var clientId: String = ""
        private set
    var domain: String = ""
        private set
    var audience: String = ""
        private set

    fun setToSccrmProd() = set("sccrm-prod-client", "ministryid.auth0.example", "ministryid.auth0.example")

    fun setToSccrmDev() = set("sccrm-dev-client", "ministryid-dev.auth0.example", "ministryid-dev.auth0.example")

    fun setToEtProd() = set("et-prod-client", "ministryid.auth0.example", "ministryid.auth0.example")

    fun setToEtDev() = set("et-dev-client", "ministryid-dev.auth0.example", "ministryid-dev.auth0.example")

    private fun set(clientId: String, domain: String, audience: String) {
        this.clientId = clientId
        this.domain = domain
        this.audience = audience
    }
}
