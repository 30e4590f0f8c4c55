/*
 * Holds the selected backend environment, SccrmProd until setEnvironment is called, and maps it to
 * Auth0 settings.
 */
package mb.android.kits.ministryid.environment

object CurrentEnvironment {
    private var environment: Environments = Environments.SccrmProd

    fun setEnvironment(environment: Environments) {
        this.environment = environment
    }

    /**
     * Switches the shared Auth0 object to the current environment on every call and returns it, so
     * references obtained earlier change too.
     */
    fun auth0EnvironmentCreds(): Auth0 {
        return when(environment) {
            Environments.SccrmProd -> {
                Auth0.setToSccrmProd()
                return Auth0
            }
            Environments.SccrmDev -> {
                Auth0.setToSccrmDev()
                return Auth0
            }
            Environments.EtProd -> {
                Auth0.setToEtProd()
                return Auth0
            }
            Environments.EtDev -> {
                Auth0.setToEtDev()
                return Auth0
            }
        }
    }
}
