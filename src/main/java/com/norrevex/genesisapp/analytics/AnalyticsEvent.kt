/*
 * Sends analytics events through MbAnalyticsLogger, but only while NorreVexAnalytics.enabled()
 * returns true. log and both logPageView overloads end in logWithMetaData, which adds the stored
 * project version id and the application's mbAnalyticsId as session id, then builds an
 * EventAnalytics from the enum values. Page views with a custom name also carry that name under
 * CUSTOM_PAGE_NAME. Every entry point catches Exception and passes it to Logging.logException, so
 * failures are not thrown to callers.
 */
package com.norrevex.genesisapp.analytics

import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.helpers.Logging
import mb.android.kits.analytics.MbAnalyticsLogger
import mb.android.kits.analytics.types.EventAnalytics

object AnalyticsEvent {
    fun log(eventType: MbaTypes.EventType, eventName:MbaTypes.EventNames) {
        try {
            if (NorreVexAnalytics.enabled()) {
                val analyticalData = mutableMapOf<MetaDataTypes, String>()
                logWithMetaData(eventType, eventName, analyticalData)
            }
        }
        catch (ex:Exception) {
            Logging.logException(ex)
        }
    }

    fun logWithMetaData(eventType: MbaTypes.EventType, eventName:MbaTypes.EventNames, analyticsMetaData:MutableMap<MetaDataTypes, String>) {
        try {
            if (NorreVexAnalytics.enabled()) {
                val projectAnalytics = ProjectVersionIdAnalytics.load()
                // Writes into the caller's map, replacing any values it already held for these two
                // keys.
                analyticsMetaData[MetaDataTypes.PROJECT_VERSION_ID] = projectAnalytics.projectVersionId
                analyticsMetaData[MetaDataTypes.SESSION_ID] = GenesisAppApplication.instance.mbAnalyticsId
                val event = EventAnalytics(
                    eventType = eventType.eventType,
                    eventName = eventName.eventName,
                    metaData = analyticsMetaData.mapKeys { it.key.metaDataType }
                )
                MbAnalyticsLogger.log(event)
            }
        }
        catch (ex:Exception) {
            Logging.logException(ex)
        }
    }

    fun logPageView(eventName: MbaTypes.EventNames) {
        try {
            if (NorreVexAnalytics.enabled()) {
                logPageView(eventName, "")
            }
        }
        catch (ex:Exception) {
            Logging.logException(ex)
        }
    }

    fun logPageView(eventName: MbaTypes.EventNames, optionalCustomPageName:String = ""){
        try {
            if (NorreVexAnalytics.enabled()) {
                // An empty name, as the one-argument overload passes, goes through log, so no
                // CUSTOM_PAGE_NAME entry is sent.
                if (optionalCustomPageName.isEmpty()) {
                    log(MbaTypes.EventType.PAGE_VIEW, eventName)
                } else {
                    logWithMetaData(
                        MbaTypes.EventType.PAGE_VIEW,
                        eventName,
                        mutableMapOf<MetaDataTypes, String>(MetaDataTypes.CUSTOM_PAGE_NAME to optionalCustomPageName))
                }
            }
        }
        catch (ex:Exception) {
            Logging.logException(ex)
        }
    }
}
