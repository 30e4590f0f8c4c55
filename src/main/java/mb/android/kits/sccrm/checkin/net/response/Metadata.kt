/*
 * Holds the check-in metadata response as a tree of immutable data classes in which every field
 * has a default, so each class can be built with no arguments. Permissions nests Perms, whose two
 * lookup methods map an interaction view type to one of four all-types fields or one of four
 * per-type maps. ConfigurableItem and OutgoingNumber implement Parcelable by hand, and each
 * CREATOR must read fields in exactly the order that writeToParcel writes them.
 */
package mb.android.kits.sccrm.checkin.net.response

import android.os.Parcel
import android.os.Parcelable

import com.norrevex.genesisapp.interactions.InteractionViewType

import mb.android.kits.sccrm.network.moshi.CoercePermissionsType
import mb.android.kits.sccrm.network.moshi.CoercedLongArray

/**
 * The label maps hold values typed Any?, so readers must check each value's type themselves;
 * textFieldData instead holds typed ConfigurableItem entries.
 */
data class Metadata(
    val uid: Int = 0,
    val interactions: Interactions = Interactions(),
    val displayTerms: DisplayTerms = DisplayTerms(),
    val permissions: Permissions = Permissions(),
    val location: Location = Location(),
    val excusedOptions: List<String> = emptyList(),
    val childCheckin: ChildCheckin = ChildCheckin(),
    val givingChurchId: Int = 0,
    val dateFieldLabels: Map<String, Any?> = emptyMap(),
    val textFieldLabels: Map<String, Any?> = emptyMap(),
    val textFieldData: Map<String, ConfigurableItem> = emptyMap(),
    val outgoingNumbersAndNames: List<OutgoingNumber> = emptyList()
) {
    data class Interactions(
        val outstandingCount: Int = 0,
        val completedCount: Int = 0,
        val myCount: Int = 0
    )

    /**
     * Each term defaults to an English singular or plural word, so a response that leaves a term
     * out still has a label to show.
     */
    data class DisplayTerms(
        val groups: String = "Groups",
        val members: String = "Members",
        val group: String = "Group",
        val member: String = "Member",
        val state: String = "State",
        val zipcode: String = "Zip Code",
        val category: String = "Category",
        val categories: String = "Categories",
        val campuses: String = "Campuses",
        val campus: String = "Campus"
    )

    /**
     * memberUpdateOwnInfo is a String rather than a Boolean and defaults to "yes"; the two Perms
     * fields are nullable and are null when none were given.
     */
    data class Permissions(
        val isAdmin: Boolean = false,
        @CoercePermissionsType val perms: Perms? = null,
        @CoercePermissionsType val currentUserInLeaderGroupWithPermission: Perms? = null,
        val groupLeaderOnlyGids: List<Int> = emptyList(),
        val twilioEnabled: Boolean = false,
        val hgsEnabled: Boolean = false,
        val directoryEnabled: Boolean = false,
        val childCheckinSelfEnabled: Boolean = false,
        val calendarEnabled: Boolean = false,
        val memberUpdateOwnInfo: String = "yes",
        val allowedDirectoryFields: List<String> = emptyList()
    ) {
        /**
         * The twelve general permissions default to empty arrays, while each interaction
         * permission has a nullable all-types field and a map keyed by Int that defaults to empty.
         */
        data class Perms(
            val viewMembers: CoercedLongArray = CoercedLongArray(),
            val addEditMembers: CoercedLongArray = CoercedLongArray(),
            val proposeMemberEdit: CoercedLongArray = CoercedLongArray(),
            val addEditAttendance: CoercedLongArray = CoercedLongArray(),
            val viewNotes: CoercedLongArray = CoercedLongArray(),
            val addEditNotes: CoercedLongArray = CoercedLongArray(),
            val editCheckInNotes: CoercedLongArray = CoercedLongArray(),
            val massContact: CoercedLongArray = CoercedLongArray(),
            val massEmail: CoercedLongArray = CoercedLongArray(),
            val massSms: CoercedLongArray = CoercedLongArray(),
            val massVoice: CoercedLongArray = CoercedLongArray(),
            val globalSearch: CoercedLongArray = CoercedLongArray(),

            val viewInteractionsAllTypes: CoercedLongArray? = null,
            val viewInteractionsPerType: Map<Int, CoercedLongArray> = mapOf(),
            val editInteractionsAllTypes: CoercedLongArray? = null,
            val editInteractionsPerType: Map<Int, CoercedLongArray> = mapOf(),
            val assignInteractionsAllTypes: CoercedLongArray? = null,
            val assignInteractionsPerType: Map<Int, CoercedLongArray> = mapOf(),
            val logInteractionsAllTypes: CoercedLongArray? = null,
            val logInteractionsPerType: Map<Int, CoercedLongArray> = mapOf()
        ) {
            /**
             * Returns the nullable all-types field for the given view type, so the result is null
             * when that field kept its default; the when covers log, assign, edit and view with no
             * else branch.
             */
            fun allInteractionTypes(viewType: InteractionViewType) =
                when (viewType) {
                    InteractionViewType.log -> logInteractionsAllTypes
                    InteractionViewType.assign -> assignInteractionsAllTypes
                    InteractionViewType.edit -> editInteractionsAllTypes
                    InteractionViewType.view -> viewInteractionsAllTypes
                }

            /**
             * Uses the same four-way mapping as allInteractionTypes, but the result is never null
             * and is an empty map when that field kept its default.
             */
            fun perInteractionType(viewType: InteractionViewType): Map<Int, CoercedLongArray> {
                return when (viewType) {
                    InteractionViewType.log -> logInteractionsPerType
                    InteractionViewType.assign -> assignInteractionsPerType
                    InteractionViewType.edit -> editInteractionsPerType
                    InteractionViewType.view -> viewInteractionsPerType
                }
            }
        }
    }

    data class Location(
        val lat : Double? = null,
        val lon : Double? = null
    )

    /**
     * The defaults disallow adding a person, set group 0 and set a minimum distance of 0.0.
     */
    data class ChildCheckin(
        val allow_person_add : Boolean = false,
        val person_add_group : Int = 0,
        val minimum_distance_to_checkin : Double = 0.0
    )

    /**
     * type defaults to "text", while options and order stay null unless given.
     */
    data class ConfigurableItem(
        val type: String = "text",
        val options: List<String>? = null,
        val order: Int? = null
    ) : Parcelable {

        /**
         * Writes in the order type, options list, then order; for example, order 3 writes 1 and
         * then 3, while a null order writes only 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeStringList(options)
            // presence flag, then the value when present
            if (order == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(order)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ConfigurableItem> {
            /**
             * Reads the presence flag before the order value, so a parcel holding 1 then 3
             * restores order 3 and a parcel holding 0 restores null without reading further; the
             * !! on type holds because writeToParcel always writes a non-null String.
             */
            override fun createFromParcel(parcel: Parcel): ConfigurableItem = ConfigurableItem(
                parcel.readString()!!,
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
            override fun newArray(size: Int): Array<ConfigurableItem?> = arrayOfNulls(size)
        }
    }

    data class OutgoingNumber(
        val name: String = "",
        val number: String = ""
    ) : Parcelable {

        /**
         * Writes name before number, and createFromParcel below must read them in that same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(number)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<OutgoingNumber> {
            /**
             * Both strings were written from non-null fields, so each !! holds for a parcel
             * written by writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): OutgoingNumber = OutgoingNumber(
                parcel.readString()!!,
                parcel.readString()!!
            )
            override fun newArray(size: Int): Array<OutgoingNumber?> = arrayOfNulls(size)
        }
    }
}
