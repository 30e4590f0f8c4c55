package com.norrevex.genesisapp.shared;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.ImageUtils;
import com.norrevex.genesisapp.models.Config;

import mb.android.kits.kmm.shared.config.settings.Settings;

/**
 * Base of the account screens (sign-in, profile, payments, check-in) that are laid out on their own
 * rather than in the module template. Their layouts include the "your church" area
 * (layout/your_church_area): the church's logo and name and the way to another church.
 */
public class NonTemplateBaseActivity extends GenesisBaseActivity {

    protected ImageView churchImage;
    protected TextView churchName;
    protected View churchSearch;

    /**
     * Fills the "your church" area of the content view with the church of the loaded config; its
     * church search leads to the church search of the container app (FlavorSpecific).
     */
    protected void setupYourChurchArea() {
        churchImage = findViewById(R.id.churchImage);
        churchName = findViewById(R.id.churchName);
        churchSearch = findViewById(R.id.churchSearch);

        Settings.App app = Config.INSTANCE.getProjectConfig().getSettings().getApp();
        if (churchImage != null) {
            ImageUtils.INSTANCE.loadOrgLogo(churchImage, app.getLogoURL(), app.getOrganizationName(), false, false);
        }
        if (churchName != null) {
            churchName.setText(app.getOrganizationName());
            churchName.setTextColor(Config.INSTANCE.getThemeColors().getPrimaryTextColor());
        }
        if (churchSearch != null) {
            churchSearch.setOnClickListener(v -> FlavorSpecific.clearAndResetContainerApp(this));
        }
    }
}
