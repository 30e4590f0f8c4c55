/*
 * Holds two enums whose constants each wrap the exact camelCase text sent to analytics. The Kotlin
 * constant names exist only for code, so a constant can be renamed freely, but changing its string
 * changes what is sent.
 */
package com.norrevex.genesisapp.analytics

/**
 * The event types and names the app logs through [AnalyticsEvent]; each carries the text sent to
 * the analytics kit.
 */
object MbaTypes {
    /**
     * The coarse category of an event. PROFILE, and CHECKIN against CHECK_IN, share words with
     * EventNames constants but belong to a different enum, so the right one must be picked.
     */
    enum class EventType(val eventType: String) {
        PAGE_VIEW("pageView"),
        PROFILE("profile"),
        CHECKIN("checkin"),
        MESSAGE("message"),
        SERMON("sermon"),
        LIVE_STREAM("liveStream"),
        CALENDAR_FORM("calendarForm"),
        CONTACT_FORM("contactForm"),
        EVENT_FORM("eventForm"),
    }

    /**
     * Kept in alphabetical order of constant name. The sent text is not always the constant's name
     * turned into camelCase: CHECKIN_BADGECODE sends checkinBadgeCode.
     */
    enum class EventNames(val eventName: String) {
        ADD_PAYMENT_METHOD("addPaymentMethod"),
        ALL_GROUPS("allGroups"),
        CALENDAR("calendar"),
        CALENDAR_EVENT_DETAIL("calendarEventDetail"),
        CALENDAR_EVENT_FORM("calendarEventForm"),
        CHECKIN_BADGECODE("checkinBadgeCode"),
        CHECKIN_LAUNCH("checkinLaunch"),
        CHECKIN_QRCODE("checkinQrCode"),
        CHECK_IN("checkIn"),
        DIRECTORY("directory"),
        DISCOVER("discover"),
        EDIT("edit"),
        EDIT_PROFILE("editProfile"),
        EVENT_DETAIL("eventDetail"),
        GIVING("giving"),
        GIVING_HISTORY("givingHistory"),
        GIVING_SPECIAL("givingSpecial"),
        GIVING_SPECIAL_DETAIL("givingSpecialDetail"),
        GROUP_DETAILS("groupDetails"),
        GROUP_FINDER("groupFinder"),
        MESSAGES("messages"),
        MY_GROUPS("myGroups"),
        PAGES("pages"),
        PAYMENT_METHODS("paymentMethods"),
        PLAY("play"),
        PROFILE("profile"),
        READ("read"),
        SIGN_IN("signIn"),
        SIGN_UP("signUp"),
        SUBMIT("submit"),
    }
}
