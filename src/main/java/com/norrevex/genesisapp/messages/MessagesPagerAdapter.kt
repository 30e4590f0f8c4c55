/*
 * Gives the messages pager one page, a MessagesFragment, and only the shown page is resumed.
 */
package com.norrevex.genesisapp.messages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The inbox's one page: the list of messages.
 */
class MessagesPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 1

    /**
     * The pager asks for this only while no fragment exists for the position.
     */
    override fun getItem(position: Int): Fragment = MessagesFragment()

    override fun getPageTitle(position: Int): CharSequence = "Messages"
}
