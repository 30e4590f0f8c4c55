/*
 * Turns the kit's appearance settings into Android colour ints. The four configured colours are
 * stored as the strings passed in, and Color.parseColor reads them again on every getter call. A
 * malformed string therefore fails only when its getter runs, with the IllegalArgumentException
 * that parseColor throws. Text, background and secondary-button colours come instead from app
 * colour resources. The theme flag picks the light or dark resource, which is resolved against the
 * Application held by FmsApplication, so FmsApplication.init must have run first.
 */
package com.norrevex.fmskit;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.norrevex.FmsApplication;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;

/**
 * The church's colours as the forms kit paints with them: the four configured colours (hex
 * strings such as "#1A2B3C") and the light or dark theme, which picks text and background colours.
 */
public class FmsAppearance {
    private final String actionColorString;
    private final String accentColorString;
    private final String primaryTextColorString;
    private final String secondaryTextColorString;
    private final boolean lightTheme;

    public FmsAppearance(String action, String accent, String primaryText, String secondaryText,
                         KitUtils.ThemeStyle themeStyle) {
        this.actionColorString = action;
        this.accentColorString = accent;
        this.primaryTextColorString = primaryText;
        this.secondaryTextColorString = secondaryText;
        // Any style other than Dark, including a null style, counts as light.
        this.lightTheme = themeStyle != KitUtils.ThemeStyle.Dark;
    }

    public int getActionColor() {
        // Nothing is cached, so the stored string stays the only source of this colour.
        return Color.parseColor(actionColorString);
    }

    public int getAccentColor() {
        return Color.parseColor(accentColorString);
    }

    public int getPrimaryTextColor() {
        return Color.parseColor(primaryTextColorString);
    }

    public int getSecondaryTextColor() {
        return Color.parseColor(secondaryTextColorString);
    }

    public int getTextColor() {
        // The light theme takes the light text resource, and the dark theme takes the dark one.
        return color(lightTheme ? R.color.textColorLight : R.color.textColorDark);
    }

    public int getBackgroundColor() {
        return color(lightTheme ? R.color.backgroundColorLight : R.color.backgroundColorDark);
    }

    public int getSecondaryButtonBackgroundColor() {
        return color(lightTheme ? R.color.backgroundColorForSecondaryButtonLight
                : R.color.backgroundColorForSecondaryButtonDark);
    }

    /** Icons take the secondary text colour. */
    public int getIconColor() {
        // Icons have no colour string of their own, so a change to the secondary text colour also
        // changes them.
        return getSecondaryTextColor();
    }

    public boolean isLightTheme() {
        return lightTheme;
    }

    public String getActionColorString() {
        return actionColorString;
    }

    public String getAccentColorString() {
        return accentColorString;
    }

    public String getPrimaryTextColorString() {
        return primaryTextColorString;
    }

    public String getSecondaryTextColorString() {
        return secondaryTextColorString;
    }

    /**
     * Resolves against the application context rather than a screen's context, so every caller
     * gets the same value for a resource.
     */
    private static int color(int resId) {
        Context context = FmsApplication.getContext();
        return ContextCompat.getColor(context, resId);
    }
}
