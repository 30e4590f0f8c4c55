/*
 * Converts the permissions JSON object to a Perms value and back, writing each permission as
 * either the string "ALL" or an array of group ids. fromJson reads the whole object into a map,
 * then looks up fixed keys through mapToCoercedLongArray and gathers interaction keys by their
 * prefix. Per-type entries carry an integer interaction type after the prefix. toJson writes the
 * same keys and leaves out any null field, so fromJson can read back what toJson writes.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.checkin.net.response.Metadata.Permissions.Perms

class CoercePermissionsAdapter {

    /**
     * Shared by every read in this adapter, it is handed values already parsed out of the map
     * rather than a reader.
     */
    val coercedLongArrayAdapter = CoerceLongArrayAdapter()

    @FromJson
    @CoercePermissionsType
    fun fromJson(reader: JsonReader): Metadata.Permissions.Perms? {
        // A JSON null yields a null Perms and consumes the token, so the reader moves past the
        // null.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()

        // Reading the object as a map lets the lookups below run in any order and match keys by
        // prefix; a top-level value that is not an object fails this cast with a
        // ClassCastException.
        val jsonMap = reader.readJsonValue() as Map<String, Any?>

        // Unlike the fixed permissions, a missing "all types" key leaves these fields null rather
        // than empty, and toJson then writes no key for them.
        val editInteractionsAllTypes = jsonMap["$editInteractionsPrefix$allTypesSuffix"]?.let { coercedLongArrayAdapter.fromJsonValue(it) }
        val viewInteractionsAllTypes = jsonMap["$viewInteractionsPrefix$allTypesSuffix"]?.let { coercedLongArrayAdapter.fromJsonValue(it) }
        val assignInteractionsAllTypes = jsonMap["$assignInteractionsPrefix$allTypesSuffix"]?.let { coercedLongArrayAdapter.fromJsonValue(it) }
        val logInteractionsAllTypes = jsonMap["$logInteractionsPrefix$allTypesSuffix"]?.let { coercedLongArrayAdapter.fromJsonValue(it) }

        // Each per-type map is keyed by the integer after the prefix: "edit interactions - 12"
        // becomes 12 paired with its decoded array, while "edit interactions - all types" is left
        // to the field above. A remainder that is not an integer makes toInt throw
        // NumberFormatException, and if two keys parse to the same integer, associate keeps the
        // later one.
        val editInteractionsPerType = jsonMap.entries
            .filter { (key: String) -> key.startsWith(editInteractionsPrefix) && !key.endsWith(allTypesSuffix) }
            .associate {
                getInteractionTypeArray(it.key, editInteractionsPrefix, it.value)
            }
        val viewInteractionsPerType = jsonMap.entries
            .filter { (key: String) -> key.startsWith(viewInteractionsPrefix) && !key.endsWith(allTypesSuffix) }
            .associate {
                getInteractionTypeArray(it.key, viewInteractionsPrefix, it.value)
            }
        val assignInteractionsPerType = jsonMap.entries
            .filter { (key: String) -> key.startsWith(assignInteractionsPrefix) && !key.endsWith(allTypesSuffix) }
            .associate {
                getInteractionTypeArray(it.key, assignInteractionsPrefix, it.value)
            }
        val logInteractionsPerType = jsonMap.entries
            .filter { (key: String) -> key.startsWith(logInteractionsPrefix) && !key.endsWith(allTypesSuffix) }
            .associate {
                getInteractionTypeArray(it.key, logInteractionsPrefix, it.value)
            }

        return Perms(
            addEditAttendance = mapToCoercedLongArray(jsonMap, JSON_KEY_ADD_EDIT_ATTENDANCE),
            viewMembers = mapToCoercedLongArray(jsonMap, JSON_KEY_VIEW_MEMBERS),
            proposeMemberEdit = mapToCoercedLongArray(jsonMap, JSON_KEY_PROPOSE_MEMBER_EDIT),
            addEditMembers = mapToCoercedLongArray(jsonMap, JSON_KEY_ADD_EDIT_MEMBERS),
            viewNotes = mapToCoercedLongArray(jsonMap, JSON_KEY_VIEW_NOTES),
            addEditNotes = mapToCoercedLongArray(jsonMap, JSON_KEY_ADD_EDIT_NOTES),
            editCheckInNotes = mapToCoercedLongArray(jsonMap, JSON_KEY_EDIT_CHECK_IN_NOTES),
            massEmail = mapToCoercedLongArray(jsonMap, JSON_KEY_MASS_EMAIL),
            massSms = mapToCoercedLongArray(jsonMap, JSON_KEY_MASS_SMS),
            massVoice = mapToCoercedLongArray(jsonMap, JSON_KEY_MASS_VOICE),
            globalSearch = mapToCoercedLongArray(jsonMap, JSON_KEY_SEARCH),
            editInteractionsAllTypes = editInteractionsAllTypes,
            editInteractionsPerType = editInteractionsPerType,
            viewInteractionsAllTypes = viewInteractionsAllTypes,
            viewInteractionsPerType = viewInteractionsPerType,
            assignInteractionsAllTypes = assignInteractionsAllTypes,
            assignInteractionsPerType = assignInteractionsPerType,
            logInteractionsAllTypes = logInteractionsAllTypes,
            logInteractionsPerType = logInteractionsPerType
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, @CoercePermissionsType value: Perms?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        with(writer) {
            // Fixed keys are written first, then the four "all types" keys, then each per-type map
            // in its own iteration order.
            beginObject()
            writeCoercedLongArrayJson(this, JSON_KEY_ADD_EDIT_ATTENDANCE, value?.addEditAttendance)
            writeCoercedLongArrayJson(this, JSON_KEY_VIEW_MEMBERS, value?.viewMembers)
            writeCoercedLongArrayJson(this, JSON_KEY_PROPOSE_MEMBER_EDIT, value?.proposeMemberEdit)
            writeCoercedLongArrayJson(this, JSON_KEY_ADD_EDIT_MEMBERS, value?.addEditMembers)
            writeCoercedLongArrayJson(this, JSON_KEY_VIEW_NOTES, value?.viewNotes)
            writeCoercedLongArrayJson(this, JSON_KEY_ADD_EDIT_NOTES, value?.addEditNotes)
            writeCoercedLongArrayJson(this, JSON_KEY_EDIT_CHECK_IN_NOTES, value?.editCheckInNotes)
            writeCoercedLongArrayJson(this, JSON_KEY_MASS_EMAIL, value?.massEmail)
            writeCoercedLongArrayJson(this, JSON_KEY_MASS_SMS, value?.massSms)
            writeCoercedLongArrayJson(this, JSON_KEY_MASS_VOICE, value?.massVoice)
            writeCoercedLongArrayJson(this, JSON_KEY_SEARCH, value?.globalSearch)
            // * 4 actions x 2 (all types + per type) = 8

            writeCoercedLongArrayJson(this, "$editInteractionsPrefix$allTypesSuffix", value?.editInteractionsAllTypes)
            writeCoercedLongArrayJson(this, "$viewInteractionsPrefix$allTypesSuffix", value?.viewInteractionsAllTypes)
            writeCoercedLongArrayJson(this, "$assignInteractionsPrefix$allTypesSuffix", value?.assignInteractionsAllTypes)
            writeCoercedLongArrayJson(this, "$logInteractionsPrefix$allTypesSuffix", value?.logInteractionsAllTypes)
            value?.editInteractionsPerType?.forEach { (type, array) ->
                writeCoercedLongArrayJson(this, "$editInteractionsPrefix$type", array)
            }
            value?.viewInteractionsPerType?.forEach { (type, array) ->
                writeCoercedLongArrayJson(this, "$viewInteractionsPrefix$type", array)
            }
            value?.assignInteractionsPerType?.forEach { (type, array) ->
                writeCoercedLongArrayJson(this, "$assignInteractionsPrefix$type", array)
            }
            value?.logInteractionsPerType?.forEach { (type, array) ->
                writeCoercedLongArrayJson(this, "$logInteractionsPrefix$type", array)
            }
            endObject()
        }
    }

    /**
     * A missing or null entry, or one the element adapter turns into null, falls back to an empty
     * CoercedLongArray with all false and no values, so fixed permissions are never null.
     */
    private fun mapToCoercedLongArray(jsonMap: Map<String, Any?>, jsonKey: String): CoercedLongArray {
        return jsonMap[jsonKey]?.let { coercedLongArrayAdapter.fromJsonValue(it) } ?: CoercedLongArray()
    }

    /**
     * Splits an interaction key into its type and its decoded array; a value the element adapter
     * maps to null becomes an empty array, so the map never holds null.
     */
    fun getInteractionTypeArray(key: String, keyPrefix: String, value: Any?) = key.removePrefix(keyPrefix).toInt() to (coercedLongArrayAdapter.fromJsonValue(value) ?: CoercedLongArray())

    fun writeCoercedLongArrayJson(writer: JsonWriter, name: String, array: CoercedLongArray?) {
        // The name is written only inside run, so a null array leaves no name behind in the
        // object; with all set the id list is ignored, e.g. all true with values [1, 2] writes
        // "ALL".
        array?.run {
            writer.name(name)
            if (all) {
                writer.value(JSON_VALUE_ALL_GROUP)
            } else {
                writer.beginArray()
                values.forEach { writer.value(it) }
                writer.endArray()
            }
        }
    }

    companion object {
        /**
         * Written in place of an id array when a CoercedLongArray has all set.
         */
        const val JSON_VALUE_ALL_GROUP = "ALL"
        const val JSON_VALUE_PROPOSE = "propose"
        const val JSON_VALUE_YES = "yes"

        const val JSON_KEY_ADD_EDIT_ATTENDANCE = "add/edit attendance"
        const val JSON_KEY_VIEW_MEMBERS = "view members"
        const val JSON_KEY_PROPOSE_MEMBER_EDIT = "propose member edit"
        const val JSON_KEY_ADD_EDIT_MEMBERS = "add/edit members"
        const val JSON_KEY_VIEW_NOTES = "view notes"
        const val JSON_KEY_ADD_EDIT_NOTES = "add/edit notes"
        const val JSON_KEY_EDIT_CHECK_IN_NOTES = "edit child checkin notes"
        const val JSON_KEY_MASS_EMAIL = "mass email"
        const val JSON_KEY_MASS_SMS = "mass sms"
        const val JSON_KEY_MASS_VOICE = "mass voice"
        const val JSON_KEY_SEARCH = "search"
    }
}
