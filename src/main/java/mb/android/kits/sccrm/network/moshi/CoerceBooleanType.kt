/*
 * Moshi JSON qualifier; Moshi sees only qualifiers retained at runtime.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class CoerceBooleanType
