package com.norrevex.genesisapp.helpers;

import android.content.Context;
import android.content.Intent;

import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.drawer.DrawerNavigationActivity;
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;

/**
 * Where the app's navigation starts: the home shell the church's menu style asks for, and the
 * flags that tell a shell what to show when it opens.
 */
public final class NavigationUtil {
    private static final String PREFERENCES = "com.norrevex.genesisapp.navigation";
    private static final String KEY_NAVIGATE_TO_MESSAGES = "navigateToMessages";

    /**
     * True while the next screen should be the menu itself rather than a module (the tiled shell
     * shows its grid). Screens that open a module over the menu set it false.
     */
    public static boolean GO_BACK_TO_MENU = true;

    private NavigationUtil() {
    }

    /**
     * The home shell of the menu style in the config: Bottom gives the tab bar, SlideOut the
     * drawer and Tiled the grid. It clears the task, so the shell becomes the app's root screen.
     */
    public static Intent getStartingMenuIntent(Context context) {
        Class<?> shell;
        switch (Config.INSTANCE.getProjectConfig().getSettings().getAppearance().getMenuStyle().getStyle()) {
            case SlideOut:
                shell = DrawerNavigationActivity.class;
                break;
            case Tiled:
                shell = TiledNavigationActivity.class;
                break;
            default:
                shell = TabbedNavigationActivity.class;
                break;
        }
        Intent intent = new Intent(context, shell);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** Whether the home shell should open the messages when it starts (a tapped message notification). */
    public static boolean getNavigateToMessages(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_NAVIGATE_TO_MESSAGES, false);
    }

    public static void setNavigateToMessages(Context context, boolean navigate) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_NAVIGATE_TO_MESSAGES, navigate).apply();
    }
}
