/*
 * Holds a service-planning file listing and moves it through Android Parcels: event files, songs
 * that each carry their own files, and a total record count. Each class writes its fields in a
 * fixed order in writeToParcel and reads them back in the same order through a Parcel constructor
 * or CREATOR, so adding or reordering a field means changing both sides together. Lists are
 * written as a count followed by each element. Nullable Longs are written as a 0/1 presence flag,
 * followed by the value only when it is present. The default values let every class be built
 * empty.
 */
package com.norrevex.genesisapp.servicePlanning.files

import android.os.Parcel
import android.os.Parcelable

data class ServicePlanningFilesResponse(
    val data: FileList = FileList(),
    val totalRecords: Long = 0
) : Parcelable {
    data class FileList(
        val eventFiles: List<FileDetails> = listOf(),
        val songFiles: List<Song> = listOf()
    ) : Parcelable {
        /**
         * Reads fields in writeToParcel order: the event-file count and its entries, then the song
         * count and its entries. A count of 0 gives an empty list. For example, a parcel holding
         * 2, two FileDetails, then 0 yields two event files and no songs.
         */
        constructor(parcel: Parcel) : this(
            mutableListOf<FileDetails>().apply {
                val size = parcel.readInt()
                repeat(size) {
                    add(FileDetails.CREATOR.createFromParcel(parcel))
                }
            },
            mutableListOf<Song>().apply {
                val size = parcel.readInt()
                repeat(size) {
                    add(Song(parcel))
                }
            }
        )

        /**
         * Each count is written before its items so the reader knows how many elements to consume
         * before the next list starts.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(eventFiles.size)
            eventFiles.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeInt(songFiles.size)
            songFiles.forEach { it.writeToParcel(parcel, flags) }
        }

        /**
         * Returns 0 because none of these classes carry file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FileList> {
            override fun createFromParcel(parcel: Parcel): FileList {
                return FileList(parcel)
            }

            override fun newArray(size: Int): Array<FileList?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A song's own file list is stored inside the song, apart from the top-level eventFiles.
     */
    data class Song(
        val endingKey: String = "",
        val files: List<FileDetails> = listOf(),
        val songID: Long? = null,
        val songName: String = "",
        val startKey: String = "",
        val songAuthor: String = ""
    ) : Parcelable {
        /**
         * This must mirror writeToParcel: endingKey, the file count and files, the songID flag and
         * value, then songName, startKey and songAuthor. Any string that reads back as null
         * becomes "".
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            mutableListOf<FileDetails>().apply {
                val size = parcel.readInt()
                repeat(size) {
                    add(FileDetails.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(endingKey)
            parcel.writeInt(files.size)
            files.forEach { it.writeToParcel(parcel, flags) }
            // The flag is needed because a Parcel has no null Long. Without it, the reader could
            // not tell whether to consume a long.
            if (songID == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(songID)
            }
            parcel.writeString(songName)
            parcel.writeString(startKey)
            parcel.writeString(songAuthor)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Song> {
            override fun createFromParcel(parcel: Parcel): Song {
                return Song(parcel)
            }

            override fun newArray(size: Int): Array<Song?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every field is nullable except fileName, which defaults to "" and is forced back to "" on
     * read.
     */
    data class FileDetails(
        val endingKey: String? = null,
        val startKey: String? = null,
        val description: String? = null,
        val fileExtension: String? = null,
        val fileId: Long? = null,
        val fileName: String = "",
        val fileType: String? = null,
        val fileUrl: String? = null,
        val id: Long? = null,
        val masterFileID: String? = null,
        val serviceID: Long? = null,
        val size: Long? = null,
        val stream: Long? = null,
        val uploadDateTime: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is four strings, then a flagged fileId, three strings, a flagged id,
         * masterFileID, flagged serviceID, size and stream, and finally uploadDateTime.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(endingKey)
                writeString(startKey)
                writeString(description)
                writeString(fileExtension)
                if (fileId == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeLong(fileId)
                }
                writeString(fileName)
                writeString(fileType)
                writeString(fileUrl)
                if (id == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeLong(id)
                }
                writeString(masterFileID)
                if (serviceID == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeLong(serviceID)
                }
                if (size == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeLong(size)
                }
                if (stream == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeLong(stream)
                }
                writeString(uploadDateTime)
            }
        }

        companion object CREATOR : Parcelable.Creator<FileDetails> {
            override fun createFromParcel(parcel: Parcel): FileDetails {
                // Kotlin evaluates constructor arguments left to right, so each positional block
                // consumes the next value in write order. Moving a parameter in the class header
                // without moving its block here would shift every later read.
                return FileDetails(
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        if (readInt() == 0)
                            null
                        else
                            readLong()
                    },
                    with(parcel) {
                        // A null fileName read from the parcel becomes "", keeping the non-null
                        // property type.
                        readString()
                    } ?: "",
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        if (readInt() == 0)
                            null
                        else
                            readLong()
                    },
                    with(parcel) {
                        readString()
                    },
                    with(parcel) {
                        if (readInt() == 0)
                            null
                        else
                            readLong()
                    },
                    with(parcel) {
                        if (readInt() == 0)
                            null
                        else
                            readLong()
                    },
                    with(parcel) {
                        if (readInt() == 0)
                            null
                        else
                            readLong()
                    },
                    with(parcel) {
                        readString()
                    }
                )
            }

            override fun newArray(size: Int): Array<FileDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * FileList is read inline first and totalRecords after it, matching the write order in
     * writeToParcel below.
     */
    constructor(parcel: Parcel) : this(FileList(parcel),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is written directly rather than as a tagged Parcelable, so no class header
        // precedes it. That is why the reader calls FileList(parcel) instead of going through a
        // class loader.
        data.writeToParcel(parcel, flags)
        parcel.writeLong(totalRecords)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild the response when it is read from a Parcel, for
     * example from an Intent extra or a Bundle.
     */
    companion object CREATOR : Parcelable.Creator<ServicePlanningFilesResponse> {
        override fun createFromParcel(parcel: Parcel): ServicePlanningFilesResponse {
            return ServicePlanningFilesResponse(parcel)
        }

        override fun newArray(size: Int): Array<ServicePlanningFilesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
