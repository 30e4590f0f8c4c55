package mb.android.kits.sccrm.groups

/**
 * The meeting-time filter: morning (before noon), afternoon (noon to 5 pm) or evening.
 */
object FilterOptionTime : UseFilter {
    var selectedText: String = GroupsToJoinRepository.time[0]

    enum class MeetingTime { Morning, Afternoon, Evening }

    /** The first two entries of time never count as an active filter. */
    override fun filterActive(): Boolean = selectedText in GroupsToJoinRepository.time.drop(2)

    override fun resetState() {
        selectedText = GroupsToJoinRepository.time[0]
    }

    /**
     * The part of day of a meeting time such as "18:30", "18:30:00" or "6:30 PM"; null when the
     * text holds no hour.
     */
    fun getMeetingTimeTypeFromTime(time: String?): MeetingTime? {
        val match = Regex("""(\d{1,2})(?::\d{2})?(?::\d{2})?\s*([AaPp][Mm])?""").find(time ?: "") ?: return null
        var hour = match.groupValues[1].toInt() % 24
        val amPm = match.groupValues[2].lowercase()
        if (amPm == "pm" && hour < 12) hour += 12
        if (amPm == "am" && hour == 12) hour = 0
        return when {
            hour < 12 -> MeetingTime.Morning
            hour < 17 -> MeetingTime.Afternoon
            else -> MeetingTime.Evening
        }
    }

    /** The part of day named by a choice of GroupsToJoinRepository.time; null for the other two. */
    fun getMeetingTimeTypeFromName(name: String): MeetingTime? = MeetingTime.values().firstOrNull { it.name == name }
}
