package com.norrevex.fmskit;

/** Gives the kit the current appearance (the app loads it from the church's config). */
public interface FmsAppearanceHolder {
    FmsAppearance getAppearance();
}
