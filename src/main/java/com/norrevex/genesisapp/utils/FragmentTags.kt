/*
 * Builds a fragment tag from the class name; anonymous or local classes have neither name and
 * throw.
 */
package com.norrevex.genesisapp.utils

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

fun <T: Fragment> KClass<T>.defaultTag() =
	qualifiedName ?: java.canonicalName ?: throw RuntimeException("Class is missing name.")
