/*
 * Holds one group entry from a person response, keeping each field nullable the way it arrives
 * from the API. It turns the raw join date into a Date and display strings, and maps the record
 * onto the check-in Group entity with nulls replaced by defaults. It also passes through a Parcel:
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order. Each nullable Int, Boolean or Double is written as a presence flag followed by its value.
 */
package mb.android.kits.sccrm.directory.net.response

import android.os.Parcel
import android.os.Parcelable
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.apiDateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

/**
 * presentAttendanceOnly is the only parameter without a default, so every direct construction must
 * pass it, even if only as null.
 */
data class PersonResponseGroup(
    val gid: Int = 0,
    val name: String? = "",
    val individual: Boolean? = false,
    val presentAttendanceOnly: Int?,
    val selfCheckin: Boolean? = false,
    val childCheckin: Boolean? = false,
    val labelFormat: Int? = 0,
    val description: String? = "",
    val address: String? = "",
    val city: String? = "",
    val state: String? = "",
    val zipcode: String? = "",
    val lat: Double? = 0.0,
    val lon: Double? = 0.0,
    val selfAdd: Boolean? = false,
    val selfRequest: Boolean? = false,
    val meetingDay: String? = "",
    val meetingTime: String? = "",
    val maxSize: Int? = 0,
    val active: Boolean? = false,
    val visibleMembership: Boolean? = false,
    val visibilityUsers: Boolean? = false,
    val checkinChildLabelCnt: Int? = 0,
    val checkinGuardianLabelCnt: Int? = 0,
    val joinDate: String? = "",
    val inactiveDate: String? = "",
    val mgActive: Boolean? = false
) : Parcelable {

    /**
     * Inside this method, joinDate refers to the String property, not the method. The result is
     * null for a null, empty or blank string, and also when apiDateFormat throws ParseException,
     * so callers cannot tell a missing date from a malformed one.
     */
    fun joinDate(): Date? {
        return if (joinDate.isNullOrBlank()) null else try {
            apiDateFormat.parse(joinDate)
        } catch (pe: ParseException) {
            null
        }
    }

    /**
     * Reformats the parsed join date with memberSinceFormat, so a join date of 5 March 2021
     * becomes "03/05/2021". The result is null whenever joinDate() is null.
     */
    fun joinDateString(): String? {
        return joinDate()?.let { memberSinceFormat().format(it) }
    }

    /**
     * Reads its template from the application context, so SimpleChurchApplication.context must
     * already be set. When no join date parses, the format argument is null rather than a
     * formatted date.
     */
    fun memberSinceString(): String {
        return SimpleChurchApplication.context.getString(
            R.string.memberSince,
            joinDate()?.let { memberSinceFormat().format(it) })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonResponseGroup> =
            object : Parcelable.Creator<PersonResponseGroup> {
                override fun createFromParcel(`in`: Parcel): PersonResponseGroup {
                    return PersonResponseGroup(`in`)
                }

                override fun newArray(size: Int): Array<PersonResponseGroup?> {
                    // Parcel only needs an array of the right size, which it fills itself.
                    return arrayOfNulls(size)
                }
            }

        /**
         * Builds a new SimpleDateFormat on each call, because SimpleDateFormat instances are not
         * thread-safe to share. The default locale affects how the digits are rendered.
         */
        fun memberSinceFormat() = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    }

    /**
     * Builds a GroupWithLeaders with an empty leader list, for cases where the response carries no
     * leader data.
     */
    fun toEntityWithEmptyLeaders(): GroupWithLeaders {
        return GroupWithLeaders(toEntity(), listOf())
    }

    /**
     * Replaces each null with "", false, 0 or 0.0 so that the entity has no nullable fields.
     * joinDate, inactiveDate and mgActive are not carried into the Group.
     */
    fun toEntity(): Group {
        return Group(
            name = name ?: "",
            groupId = gid,
            visibleMembership = visibleMembership ?: false,
            visibilityUsers = visibilityUsers ?: false,
            individual = individual ?: false,
            presentAttendanceOnly = presentAttendanceOnly ?: 0,
            selfCheckin = selfCheckin ?: false,
            childCheckin = childCheckin ?: false,
            labelFormat = labelFormat ?: 0,
            description = description ?: "",
            address = address ?: "",
            city = city ?: "",
            state = state ?: "",
            zipcode = zipcode ?: "",
            lat = lat ?: 0.0,
            lon = lon ?: 0.0,
            selfAdd = selfAdd ?: false,
            selfRequest = selfRequest ?: false,
            meetingDay = meetingDay ?: "",
            meetingTime = meetingTime ?: "",
            maxSize = maxSize ?: 0,
            active = active ?: false,
            checkinChildLabelCnt = checkinChildLabelCnt ?: 0,
            checkinGuardianLabelCnt = checkinGuardianLabelCnt ?: 0
        )
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go through writeString, which stores null itself, so they need no flag. For the
     * other nullable fields, null writes a single 0, while a value writes 1 and then the value.
     * For example, individual = true writes 1 then 1, and individual = null writes only 0. Any new
     * field must be added at the same position here and in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.gid)
        dest.writeString(this.name)

        // Booleans are stored as Ints because the flag-and-value scheme works the same way for
        // every nullable primitive.
        if (this.individual == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.individual!!) 1 else 0))
        }

        if (this.presentAttendanceOnly == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.presentAttendanceOnly!!)
        }

        if (this.selfCheckin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.selfCheckin!!) 1 else 0))
        }

        if (this.childCheckin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.childCheckin!!) 1 else 0))
        }

        if (this.labelFormat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.labelFormat!!)
        }

        dest.writeString(this.description)

        dest.writeString(this.address)

        dest.writeString(this.city)

        dest.writeString(this.state)

        dest.writeString(this.zipcode)

        // The coordinates use an Int flag followed by a Double, and the constructor reads them
        // back with readDouble in the same order.
        if (this.lat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.lat!!)
        }

        if (this.lon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(this.lon!!)
        }

        if (this.selfAdd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.selfAdd!!) 1 else 0))
        }

        if (this.selfRequest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.selfRequest!!) 1 else 0))
        }

        dest.writeString(this.meetingDay)

        dest.writeString(this.meetingTime)

        if (this.maxSize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.maxSize!!)
        }

        if (this.active == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.active!!) 1 else 0))
        }

        if (this.visibleMembership == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.visibleMembership!!) 1 else 0))
        }

        if (this.visibilityUsers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.visibilityUsers!!) 1 else 0))
        }

        if (this.checkinChildLabelCnt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.checkinChildLabelCnt!!)
        }

        if (this.checkinGuardianLabelCnt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.checkinGuardianLabelCnt!!)
        }

        // The join date stays in its raw API string form. It is parsed only when joinDate() is
        // called.
        dest.writeString(this.joinDate)

        dest.writeString(this.inactiveDate)

        if (this.mgActive == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (this.mgActive!!) 1 else 0))
        }
    }

    /**
     * Kotlin evaluates the named arguments in the order they are written, so each presence flag is
     * read before its value. When a flag is 0, the conditional skips the value read, matching the
     * single Int that writeToParcel wrote for null. For example, the bytes 0 for lat leave the
     * next Int as lon's flag. Reordering these arguments would shift every read after the change.
     */
    private constructor(`in`: Parcel) : this(
        gid = `in`.readInt(),
        name = `in`.readString(),
        individual = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        presentAttendanceOnly = if (`in`.readInt() == 0) null else `in`.readInt(),
        selfCheckin = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        childCheckin = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        labelFormat = if (`in`.readInt() == 0) null else `in`.readInt(),
        description = `in`.readString(),
        address = `in`.readString(),
        city = `in`.readString(),
        state = `in`.readString(),
        zipcode = `in`.readString(),
        lat = if (`in`.readInt() == 0) null else `in`.readDouble(),
        lon = if (`in`.readInt() == 0) null else `in`.readDouble(),
        selfAdd = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        selfRequest = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        meetingDay = `in`.readString(),
        meetingTime = `in`.readString(),
        maxSize = if (`in`.readInt() == 0) null else `in`.readInt(),
        active = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        visibleMembership = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        visibilityUsers = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
        checkinChildLabelCnt = if (`in`.readInt() == 0) null else `in`.readInt(),
        checkinGuardianLabelCnt = if (`in`.readInt() == 0) null else `in`.readInt(),
        joinDate = `in`.readString(),
        inactiveDate = `in`.readString(),
        mgActive = if (`in`.readInt() == 0) null else `in`.readInt() != 0
    )
}
