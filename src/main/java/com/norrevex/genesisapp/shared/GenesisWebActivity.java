/*
 * Shows a single web page inside a WebView, under a toolbar that carries a back control. onCreate
 * reads the title and URL from the launching intent's extras, or from saved state when the intent
 * has none. onStart then loads that URL. onSaveInstanceState writes both values back under the
 * same keys, so a recreated activity can restore them.
 */
package com.norrevex.genesisapp.shared;

import android.os.Bundle;
import android.webkit.WebView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;

public class GenesisWebActivity extends GenesisBaseActivity {
    private static final String TAG = "GenesisWebActivity";

    private String mTitle;
    private String mUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genesis_web);

        Bundle bundle = getIntent().getExtras();

        //fall back to the saved state when the intent carries no extras
        if (bundle == null) {
            bundle = savedInstanceState;
        }

        if(bundle != null) {
            mTitle = bundle.getString(Constants.titleParam);
            mUrl = bundle.getString(Constants.urlParam);
        }

        setupToolbarWithTitle(mTitle, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the page reloads each time the activity comes back into view.
        setupWebView();
    }

    private void setupWebView() {
        // Without a URL there is nothing to show, so the activity closes itself instead of leaving
        // a blank page.
        if (KitUtils.isNullOrEmpty(mUrl)) {
            finish();
        } else {
            WebView mainWebView = findViewById(R.id.mainWebView);

            mainWebView.setHorizontalScrollBarEnabled(true);
            mainWebView.setVerticalScrollBarEnabled(true);
            mainWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Logging.logSaveStateEvent(TAG);

        // These keys match the ones onCreate reads, which is what lets the saved-state fallback
        // recover the title and URL.
        savedInstanceState.putString(Constants.titleParam, mTitle);
        savedInstanceState.putString(Constants.urlParam, mUrl);
        super.onSaveInstanceState(savedInstanceState);
    }

}
