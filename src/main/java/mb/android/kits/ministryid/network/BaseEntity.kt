/*
 * Parcelable result holding an optional data string and a success flag.
 */
package mb.android.kits.ministryid.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseEntity(val data: String?, val success: Boolean) : Parcelable
