/*
 * Key prefixes and suffix that CoercePermissionsAdapter combines to name interaction permission
 * entries.
 */
package mb.android.kits.sccrm.network.moshi

const val editInteractionsPrefix = "edit interactions - "

const val viewInteractionsPrefix = "view interactions - "

const val assignInteractionsPrefix = "assign interactions - "

const val logInteractionsPrefix = "log interactions - "

const val allTypesSuffix = "all types"
