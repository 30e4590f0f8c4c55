package mb.android.kits.sccrm.directory.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A person of the church directory as stored in the local database (table Person).
 */
@Parcelize
@Entity(tableName = "Person")
data class Person(
    val fname: String,
    val preferredName: String,
    val lname: String,
    @PrimaryKey val uid: Int,
    val updated: Long,
    val hasPicture: Boolean,
    val fid: Int,
    val relationship: String,
    val address: String,
    val city: String,
    val state: String,
    val zipcode: String,
    val phoneCell: String,
    val phoneHome: String,
    val checkinNote: String
) : Parcelable {

    /** Every name form in lower case, searched by the directory's name filter. */
    @IgnoredOnParcel
    var fuzzyNames: String = listOf(fname, preferredName, lname, "$fname $lname", "$preferredName $lname")
        .joinToString(" ").lowercase()

    val firstName: String get() = fname
    val lastName: String get() = lname
    val userId: Int get() = uid

    /** The preferred name, when there is one, in place of the first name. */
    fun fullDisplayName(): String = "${preferredName.ifBlank { fname }} $lname"

    fun fullName(): String = "$fname $lname"

    companion object {
        /** An empty person, used where a list needs a placeholder row. */
        fun instance() = Person("", "", "", 0, 0, false, 0, "", "", "", "", "", "", "", "")
    }
}
