/*
 * Feeds ViewPager2 one page per tabList entry, in list order; each page is a new email, SMS or
 * voice fragment sharing the same pageId.
 */
package com.norrevex.genesisapp.massContact

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrevex.genesisapp.massContact.email.MassContactEmailFragment
import com.norrevex.genesisapp.massContact.sms.MassContactSmsFragment
import com.norrevex.genesisapp.massContact.voice.MassContactVoiceFragment

class MassContactViewPagerAdapter(
    fragment: Fragment,
    val tabList: List<MassContactTab>,
    val pageId: String
) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tabList.size
    }

    /**
     * The when covers every MassContactTab, so adding a tab forces a new branch here.
     */
    override fun createFragment(position: Int): Fragment {
        return when (tabList[position]) {
            MassContactTab.EMAIL -> MassContactEmailFragment(pageId)
            MassContactTab.SMS -> MassContactSmsFragment(pageId)
            MassContactTab.VOICE -> MassContactVoiceFragment(pageId)
        }
    }
}
