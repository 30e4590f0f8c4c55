/*
 * Hosts a single PageFragment for one page id: start() puts the id into the launch Intent under a
 * private key, and onCreate reads it back, inflates the container layout and swaps the fragment
 * into it.
 */
package com.norrevex.genesisapp.pages

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

class PageActivity : GenesisBaseActivity() {
    companion object {
        private const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, PageActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing Intent, missing extras or missing key all fall back to an empty id, which is
        // passed on to the fragment unchanged.
        val pageId = this.intent?.extras?.getString(PAGE_ID_KEY, "") ?: ""

        setContentView(R.layout.activity_page)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameContainer, PageFragment.newInstance(pageId))
        fragmentTransaction.commit()

    }
}
