package com.norrevex.genesisapp.shared;

/**
 * Base of the screens that show one module on its own, outside the home shell (giving, events,
 * contact, people, groups, messages): the layout's toolbar (customToolbar) carries the tab strip
 * (customTabLayout) that the module's TabbedFormsFragment fills, over R.id.frameContainer.
 */
public class TabbedFormsActivity extends GenesisBaseActivity {
}
