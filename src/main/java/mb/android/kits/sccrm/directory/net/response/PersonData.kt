/*
 * PersonData holds one person's record as mapped from JSON through Gson field names, and it can
 * also be written to and rebuilt from an Android Parcel by hand. The Parcel constructor reads
 * values in exactly the order writeToParcel writes them. Every nullable Int, Note, visibility
 * object and nullable list is preceded by a 0/1 presence flag, so changing a field in one method
 * without the other shifts every later read. The nested DateFieldData and TextFieldData types
 * follow the same pattern. The remaining methods derive display text, a parsed birth date, group
 * ids and a Person entity from the stored fields.
 */
package mb.android.kits.sccrm.directory.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.people.ProfileVisibility
import com.norrevex.genesisapp.utils.apiDateFormat
import com.norrevex.genesisapp.utils.monthNameFormat
import java.text.ParseException
import java.util.Date
import kotlinx.parcelize.parcelableCreator
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.utils.DateUtils

/**
 * Every constructor parameter has a default, so a missing value falls back to an empty string,
 * false, 0, null, an empty list or a fresh ProfileVisibility.
 */
data class PersonData(
    @SerializedName("address")
    val address: String = "",
    @SerializedName("address2")
    val address2: String? = null,
    @SerializedName("address2EndDate")
    val address2EndDate: String? = null,
    @SerializedName("address2Label")
    val address2Label: String? = null,
    @SerializedName("address2StartDate")
    val address2StartDate: String? = null,
    @SerializedName("addressEndDate")
    val addressEndDate: String? = null,
    @SerializedName("addressLabel")
    val addressLabel: String = "",
    @SerializedName("addressStartDate")
    val addressStartDate: String? = null,
    @SerializedName("birthday")
    val birthday: String = "",
    @SerializedName("campusId")
    val campusId: Int? = null,
    @SerializedName("canEdit")
    val canEdit: Boolean = false,
    @SerializedName("canEditAllFields")
    val canEditAllFields: Boolean = false,
    @SerializedName("canEditPicture")
    val canEditPicture: Boolean = false,
    @SerializedName("checkinNote")
    val checkinNote: Note? = null,
    @SerializedName("city")
    val city: String = "",
    @SerializedName("city2")
    val city2: String? = null,
    @SerializedName("country")
    val country: String = "",
    @SerializedName("country2")
    val country2: String? = null,
    @SerializedName("dateBaptism")
    val dateBaptism: String? = "",
    @SerializedName("dateBirth")
    val dateBirth: String? = "",
    @SerializedName("dateDied")
    val dateDied: String? = "",
    @SerializedName("dateFieldData")
    val dateFieldData: List<DateFieldData>? = null,
    @SerializedName("envNum")
    val envNum: Int = 0,
    @SerializedName("family")
    val family: List<GetPersonResult.FamilyMember> = listOf(),
    @SerializedName("fid")
    val fid: Int? = null,
    @SerializedName("fname")
    val fname: String = "",
    @SerializedName("formalFullName")
    val formalFullName: String = "",
    @SerializedName("groups")
    val groups: List<PersonResponseGroup> = listOf(),
    @SerializedName("groupsActive")
    val groupsActive: List<String> = listOf(),
    @SerializedName("hasPicture")
    val hasPicture: Boolean = false,
    @SerializedName("hasUnApprovedChanges")
    val hasUnApprovedChanges: Boolean = false,
    @SerializedName("lname")
    val lname: String = "",
    @SerializedName("mail")
    val mail: String = "",
    @SerializedName("male")
    val male: Int? = null,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("note")
    val note: Note? = null,
    @SerializedName("phoneCell")
    val phoneCell: String = "",
    @SerializedName("phoneHome")
    val phoneHome: String = "",
    @SerializedName("phoneWork")
    val phoneWork: String = "",
    @SerializedName("pictureUrl")
    val pictureUrl: String = "",
    @SerializedName("preferredName")
    val preferredName: String = "",
    @SerializedName("relationship")
    val relationship: String? = null,
    @SerializedName("rfidtag")
    val rfidtag: String = "",
    @SerializedName("rfidtagAlt")
    val rfidtagAlt: String = "",
    @SerializedName("secondaryEmail")
    val secondaryEmail: String = "",
    @SerializedName("state")
    val state: String = "",
    @SerializedName("state2")
    val state2: String? = null,
    @SerializedName("textFieldData")
    val textFieldData: List<TextFieldData>? = null,
    @SerializedName("uid")
    val uid: Int = 0,
    @SerializedName("visibility")
    val visibility: ProfileVisibility? = ProfileVisibility(),
    @SerializedName("zipcode")
    val zipcode: String = "",
    @SerializedName("zipcode2")
    val zipcode2: String? = null
) : Parcelable {

    // Parcel layout is key, label, an order presence flag followed by order only when present,
    // then value.
    data class DateFieldData(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("order")
        val order: Int? = null,
        @SerializedName("value")
        val value: String? = null
    ) : Parcelable {
        /**
         * Arguments are evaluated left to right, so the flag int is read first and the second
         * readInt runs only when the flag is nonzero. For example, order = 3 is stored as 1, 3,
         * while null is stored as a single 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        /**
         * Must write in the same order the Parcel constructor reads; the string fields may be null
         * because writeString accepts null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(label)
            if (order == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(order)
            }
            parcel.writeString(value)
        }

        /**
         * Returns 0 because nothing here holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so the Parcelable framework can find it; newArray only
         * allocates an array of nulls for the framework to fill.
         */
        companion object CREATOR : Parcelable.Creator<DateFieldData> {
            override fun createFromParcel(parcel: Parcel): DateFieldData {
                return DateFieldData(parcel)
            }

            override fun newArray(size: Int): Array<DateFieldData?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Reads all 52 values positionally in declaration order. The `!!` on non-null String fields
    // and on groupsActive throws if the parcel holds null at that slot. The non-null lists family
    // and groups carry only a count, while dateFieldData and textFieldData carry a flag and then a
    // count. FamilyMember elements are read through the creator obtained from parcelableCreator,
    // and groupsActive pairs createStringArrayList with writeStringList.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else Note.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt(),
            { _ -> DateFieldData.createFromParcel(parcel) }
            ),
        parcel.readInt(),
        List(parcel.readInt(),
            { _ -> parcelableCreator<GetPersonResult.FamilyMember>().createFromParcel(parcel) }
            ),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        List(parcel.readInt(),
            { _ -> PersonResponseGroup.CREATOR.createFromParcel(parcel) }
            ),
        parcel.createStringArrayList()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Note.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt(),
            { _ -> TextFieldData.createFromParcel(parcel) }
            ),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else ProfileVisibility.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()
    )

    // Nullable values and nullable lists are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(address2)
        parcel.writeString(address2EndDate)
        parcel.writeString(address2Label)
        parcel.writeString(address2StartDate)
        parcel.writeString(addressEndDate)
        parcel.writeString(addressLabel)
        parcel.writeString(addressStartDate)
        parcel.writeString(birthday)
        // For example, campusId = 7 writes 1 then 7, and null writes only 0, so the reader must
        // not consume a second int in that case.
        if (campusId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(campusId)
        }
        parcel.writeInt(if (canEdit) 1 else 0)
        parcel.writeInt(if (canEditAllFields) 1 else 0)
        parcel.writeInt(if (canEditPicture) 1 else 0)
        if (checkinNote == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The note's own fields follow the flag inline, and Note.CREATOR reads them back from
            // the same position.
            checkinNote.writeToParcel(parcel, flags)
        }
        parcel.writeString(city)
        parcel.writeString(city2)
        parcel.writeString(country)
        parcel.writeString(country2)
        parcel.writeString(dateBaptism)
        parcel.writeString(dateBirth)
        parcel.writeString(dateDied)
        // An empty list writes 1, 0 and comes back as an empty list rather than null; only a null
        // list writes the lone 0.
        if (dateFieldData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dateFieldData.size)
            dateFieldData.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(envNum)
        // Family is non-null, so no flag is written, just the size followed by each member's data;
        // an empty family writes only 0.
        parcel.writeInt(family.size)
        family.forEach { it.writeToParcel(parcel, flags) }
        if (fid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fid)
        }
        parcel.writeString(fname)
        parcel.writeString(formalFullName)
        parcel.writeInt(groups.size)
        groups.forEach { it.writeToParcel(parcel, flags) }
        // Stored as a length-prefixed string list, read back by createStringArrayList.
        parcel.writeStringList(groupsActive)
        parcel.writeInt(if (hasPicture) 1 else 0)
        parcel.writeInt(if (hasUnApprovedChanges) 1 else 0)
        parcel.writeString(lname)
        parcel.writeString(mail)
        if (male == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(male)
        }
        parcel.writeString(name)
        // Same flag layout as checkinNote; both notes are read with Note.CREATOR.
        if (note == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            note.writeToParcel(parcel, flags)
        }
        parcel.writeString(phoneCell)
        parcel.writeString(phoneHome)
        parcel.writeString(phoneWork)
        parcel.writeString(pictureUrl)
        parcel.writeString(preferredName)
        parcel.writeString(relationship)
        parcel.writeString(rfidtag)
        parcel.writeString(rfidtagAlt)
        parcel.writeString(secondaryEmail)
        parcel.writeString(state)
        parcel.writeString(state2)
        // Same flag, size and elements layout as dateFieldData.
        if (textFieldData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(textFieldData.size)
            textFieldData.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(uid)
        // The default is a new ProfileVisibility, but the field type allows null, so the flag is
        // still required.
        if (visibility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            visibility.writeToParcel(parcel, flags)
        }
        parcel.writeString(zipcode)
        parcel.writeString(zipcode2)
    }

    override fun describeContents(): Int {
        return 0
    }

    // A blank preferredName falls back to fname. For example, preferredName "", fname "Ann" and
    // lname "Lee" give "Ann Lee". If both name parts are blank, the result is " Lee" with a
    // leading space.
    fun fullDisplayName() = "${preferredName.ifBlank { fname }} $lname"
    // Returns null in three cases: dateBirth is null, dateBirth is blank (the return inside let
    // exits the whole function), or apiDateFormat throws ParseException.
    fun birthDate(): Date? {
        return dateBirth?.let {
            if (it.isBlank()) {
                return null
            }
            try {
                apiDateFormat.parse(it)
            } catch (e: ParseException) {
                null
            }
        }
    }

    // The default argument calls birthDate() at each call without an argument; a null date yields
    // an empty string.
    fun birthDateMonthDayYearString(birthDate: Date? = this.birthDate()): String {
        return birthDate?.let { monthNameFormat().format(birthDate) } ?: ""
    }

    // Produces text only when the birth date parses and DateUtils.calculateAge gives a non-null
    // age. age.years both picks the plural form and fills the format, along with the month-name
    // date string. Any other case falls through to the empty string. The text comes from the
    // application-wide context's resources.
    fun birthDateMonthDayYearAgeString(): String {
        birthDate()?.let { birthDate ->
            DateUtils.calculateAge(birthDate)?.let { age ->
                return SimpleChurchApplication.context.resources.getQuantityString(R.plurals.birthdateAge,
                    age.years,
                    birthDateMonthDayYearString(birthDate),
                    age.years)
            }
        }
        return ""
    }

    // The result keeps one entry per group in the same order and may contain nulls, since the
    // element type is Int?.
    fun groupIds(): List<Int?> {
        return groups.map { it.gid }
    }

    // Arguments are positional in Person's constructor order. A null fid becomes -1, a literal 0
    // and an empty string fill two fixed slots, and a missing check-in note or note text becomes
    // "".
    fun toEntity(): Person {
        return Person(fname, preferredName, lname, uid, 0, hasPicture, fid
            ?: -1, "", address, city, state, zipcode, phoneCell, phoneHome, checkinNote?.text ?: "")
    }

    // Needed by the Parcelable framework to rebuild PersonData through the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<PersonData> {
        override fun createFromParcel(parcel: Parcel): PersonData {
            return PersonData(parcel)
        }

        override fun newArray(size: Int): Array<PersonData?> {
            return arrayOfNulls(size)
        }
    }

    // Parcel layout is key, label, options as a string list, an order flag followed by optional
    // order, then type and value.
    data class TextFieldData(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("options")
        val options: List<String>? = null,
        @SerializedName("order")
        val order: Int? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("value")
        val value: String? = null
    ) : Parcelable {
        /**
         * createStringArrayList returns null when writeStringList was given null, so options keeps
         * its null-versus-empty distinction across the round trip.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * The write order must match the Parcel constructor above field for field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(label)
            parcel.writeStringList(options)
            if (order == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(order)
            }
            parcel.writeString(type)
            parcel.writeString(value)
        }

        /**
         * True for any type other than "select", including "text", unknown strings and null.
         */
        val isTextField: Boolean
            get() = type != TextFieldData.TextFieldType.Select.value

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Maps each kind to the string carried in the type field; only Select is compared against
         * in this class.
         */
        enum class TextFieldType(val value: kotlin.String) {
            Text("text"),
            Select("select");

        }

        /**
         * Companion CREATOR used by the framework, as in the other two types.
         */
        companion object CREATOR : Parcelable.Creator<TextFieldData> {
            override fun createFromParcel(parcel: Parcel): TextFieldData {
                return TextFieldData(parcel)
            }

            override fun newArray(size: Int): Array<TextFieldData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
