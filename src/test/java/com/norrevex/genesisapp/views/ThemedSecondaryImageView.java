// Test stand-in for the app's themed image view, which fms_bottom_sheet_selector.xml names (as the
// committed FmsBottomSheetSelectorBinding does) but which is not in the build yet (com/norrevex/
// genesisapp is excluded). Delete this file once genesisapp/views/ThemedSecondaryImageView builds.
package com.norrevex.genesisapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ThemedSecondaryImageView extends AppCompatImageView {
    public ThemedSecondaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
