/*
 * Holds one check-in station's settings and carries them across Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must keep the same field order, since the
 * parcel carries only values, not names.
 */
package mb.android.kits.sccrm.checkin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults let a station be built from just a name and id: active and self check-in on, group
 * limiting off, no message.
 */
data class Station(
    val stationName: String,
    val stationId: Int,
    val active: Boolean = true,
    val selfCheckinEnabled: Boolean = true,
    val limitGroupsToMembership: Boolean = false,
    val noGroupsMessage: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is Station) return false;
        if (stationName != other.stationName) return false;
        if (stationId != other.stationId) return false;
        if (active != other.active) return false;
        if (selfCheckinEnabled != other.selfCheckinEnabled) return false;
        if(limitGroupsToMembership != other.limitGroupsToMembership) return false;
        if(noGroupsMessage != other.noGroupsMessage) return false;
        return true;
    }

    /**
     * A null noGroupsMessage contributes 0, which keeps the hash in step with equals.
     */
    override fun hashCode(): Int {
        var result = stationName.hashCode();
        result = 31 * result + stationId;
        result = 31 * result + active.hashCode();
        result = 31 * result + selfCheckinEnabled.hashCode();
        result = 31 * result + limitGroupsToMembership.hashCode();
        result = 31 * result + (noGroupsMessage?.hashCode() ?: 0)
        return result;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.stationName);
        dest.writeInt(this.stationId);
        // Each Boolean goes out as 1 or 0 and comes back as true for any nonzero int.
        dest.writeInt(if (this.active) 1 else 0);
        dest.writeInt(if (this.selfCheckinEnabled) 1 else 0);
        dest.writeInt(if (this.limitGroupsToMembership) 1 else 0);
        // noGroupsMessage may be null; writeString accepts null and readString returns it, which
        // is why the read side has no !! here, unlike stationName.
        dest.writeString(this.noGroupsMessage);
    }

    class Creator : Parcelable.Creator<Station> {
        override fun createFromParcel(source: Parcel): Station =
            Station(
                source.readString()!!,
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()
            );

        override fun newArray(size: Int): Array<Station?> =
            arrayOfNulls(size);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Station> = Creator();
    }
}
