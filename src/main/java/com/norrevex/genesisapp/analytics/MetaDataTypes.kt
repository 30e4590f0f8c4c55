package com.norrevex.genesisapp.analytics

/**
 * Keys of the metadata an analytics event carries; [metaDataType] is the key sent.
 */
enum class MetaDataTypes(val metaDataType: String) {
    PROJECT_VERSION_ID("projectVersionId"),
    SESSION_ID("sessionId"),
    CUSTOM_PAGE_NAME("customPageName"),
    FORM_ID("formId"),
    RESOURCE_ID("resourceId"),
    RESOURCE_NAME("resourceName"),
    RESOURCE_DATE("resourceDate"),
}
