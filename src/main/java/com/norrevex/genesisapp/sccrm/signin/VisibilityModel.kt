package com.norrevex.genesisapp.sccrm.signin

/**
 * One detail of the profile visibility screen: the field's key (as the CRM's visibility settings
 * name it), who may see it (1 staff only, 3 + group leaders, 7 + group members, 15 + directory)
 * and the value shown.
 */
class VisibilityModel(
    val visibilityKey: String,
    var visibilityValue: Int,
    val data: String,
)
