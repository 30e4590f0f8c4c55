package com.norrevex.genesisapp.net

/**
 * Turns a network response of type S into the type T the screens use.
 */
interface DataMapper<S, T> {
    fun map(source: S): T
}
