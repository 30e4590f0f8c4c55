package com.norrevex.genesisapp.groups

import mb.android.kits.kmm.shared.config.pages.TabType

/**
 * No else branch, so a new GroupsTab subtype must be mapped here and in toFragmentTag.
 */
fun TabType.GroupsTab.toFragmentType(): GroupsListFragment.Type =
    when (this) {
        is TabType.GroupsTab.AllGroups -> GroupsListFragment.Type.allGroups
        is TabType.GroupsTab.MyGroups -> GroupsListFragment.Type.myGroups
    }

fun TabType.GroupsTab.toFragmentTag(): Long =
    when (this) {
        is TabType.GroupsTab.AllGroups -> 35L
        is TabType.GroupsTab.MyGroups -> 33L
    }
