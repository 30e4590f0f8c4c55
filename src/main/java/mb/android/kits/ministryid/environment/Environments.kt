/*
 * Lists four environments, one for each of Auth0's setToX tenant setters.
 */
package mb.android.kits.ministryid.environment

enum class Environments {
    SccrmProd,
    SccrmDev,
    EtProd,
    EtDev
}
