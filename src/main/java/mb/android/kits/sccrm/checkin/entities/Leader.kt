/*
 * Describes a leader as a row of the Room table Leaders and lets it travel between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel work as a pair: fields go
 * out in constructor order and come back in that same order, so adding, removing or reordering a
 * field means changing both together.
 */
package mb.android.kits.sccrm.checkin.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Leaders")
data class Leader(
    @PrimaryKey(autoGenerate = true) var primaryId: Long = 0,
    var groupCreatorId: Int,
    var uid: Int,
    var fname: String,
    var preferredName: String,
    var lname: String,
    var email: String,
    var secondaryEmail: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Compares every field, primaryId included, so a copy made before insert (primaryId 0) no
     * longer equals the stored row once Room gives it an id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is Leader) return false;
        if (primaryId != other.primaryId) return false;
        if (groupCreatorId != other.groupCreatorId) return false;
        if (uid != other.uid) return false;
        if (fname != other.fname) return false;
        if (preferredName != other.preferredName) return false;
        if (lname != other.lname) return false;
        if (email != other.email) return false;
        if (secondaryEmail != other.secondaryEmail) return false;
        return true;
    }

    /**
     * Folds each field into result by multiplying by 31 and adding. Int overflow simply wraps, and
     * it uses the same fields as equals, so equal leaders hash alike.
     */
    override fun hashCode(): Int {
        var result = primaryId.hashCode();
        result = 31 * result + groupCreatorId;
        result = 31 * result + uid;
        result = 31 * result + fname.hashCode();
        result = 31 * result + preferredName.hashCode();
        result = 31 * result + lname.hashCode();
        result = 31 * result + email.hashCode();
        result = 31 * result + secondaryEmail.hashCode();
        return result;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.primaryId);
        dest.writeInt(this.groupCreatorId);
        dest.writeInt(this.uid);
        dest.writeString(this.fname);
        dest.writeString(this.preferredName);
        dest.writeString(this.lname);
        dest.writeString(this.email);
        dest.writeString(this.secondaryEmail);
    }

    class Creator : Parcelable.Creator<Leader> {
        override fun createFromParcel(source: Parcel): Leader =
            Leader(
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            );

        override fun newArray(size: Int): Array<Leader?> =
            arrayOfNulls(size);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Leader> = Creator();
    }
}
