/*
 * Pairs each field constant with the camel-case string key exposed as keyName.
 */
package com.norrevex.genesisapp.people

enum class AllowedFields(val keyName: String) {
    AGE("age"),
    ADDRESS("address"),
    DATE_BIRTH("dateBirth"),
    FAMILY("family"),
    MAIL("mail"),
    PHONE_CELL("phoneCell"),
    PHONE_HOME("phoneHome"),
    PHOTO("photo")
}
