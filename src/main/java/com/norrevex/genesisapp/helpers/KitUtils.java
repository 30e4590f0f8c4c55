/*
 * Collects app-wide helpers on top of a base utility class: drawable and file lookups, date text
 * for display and for endpoints, view styling, and small persistence routines over
 * SharedPreferences. Two preference stores are used. A per-user file, named from a pid, holds a
 * session expiration time. A messages file holds the push token, its registration flag, the unread
 * flag and the since-time used for message fetches. The nested enums map configuration names and
 * numeric codes to constants, and every lookup falls back to a fixed default constant instead of
 * returning null.
 */
package com.norrevex.genesisapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.messages.MessageConstants;
import com.norrevex.genesisapp.models.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

// Helper class for general utility methods
public class KitUtils extends com.norrevex.fmskit.utils.KitUtils {

    // region Static Methods

    /**
     * Gets the resource id of drawable.
     * @param resName Resource name.
     * @return Integer resource id.
     */
    public static int getResourceId(String resName) {
        // Looks the name up as a drawable in the app package; getIdentifier returns 0 when nothing
        // matches, which the checks below rely on.
        int resId = GenesisAppApplication.getInstance().getResources().getIdentifier(resName, "drawable", GenesisAppApplication.getInstance().getPackageName());

        // Resource names cannot hold hyphens, so a second try swaps each '-' for '_', e.g.
        // "icon-home" is looked up as "icon_home".
        if (resId <= 0) {
            String imageResourceName = resName.replace("-", "_");
            resId = GenesisAppApplication.getInstance().getResources().getIdentifier(imageResourceName, "drawable", GenesisAppApplication.getInstance().getPackageName());
        }

        // When neither spelling resolves, the envelope drawable is used, so the result is always a
        // positive id.
        if (resId <= 0) {
            resId = R.drawable.envelope;
        }

        return resId;
    }

    /**
     * Builds the name of the preferences file of a logged in user.
     * @param pid User pid.
     * @return String value.
     */
    static String loggedInUserPrefsId(long pid) {
        // Formats the pid into the pattern held in Constants with US locale, so the digits do not
        // vary with device locale; the set, get and remove preference helpers below all open the
        // file named by this id.
        return String.format(Locale.US, Constants.loggedInUserPrefsId, pid);
    }

    /**
     * Gets the images directory inside the external cache.
     * @param context Context.
     * @return File.
     */
    public static File imageDirectory(Context context) {
        String path = context.getExternalCacheDir().toString();
        // Returns a File handle only; the directory is not created here.
        return new File(path + "/MinistryOneLogo");
    }

    /**
     * Gets the app branded scheme.
     * @param context Context.
     * @return String value.
     */
    public static String fmsScheme(Context context) {
        // A null context yields an empty string instead of the branded scheme.
        if (context != null) {
            return context.getString(R.string.com_fms_scheme_branded);
        }
        return "";
    }

    /**
     * Gets the background color of the heads up notifications.
     * @return Integer value.
     */
    public static int getBackgroundColorNotification() {
        // Picks the light or dark entry from the configured theme; the result is a color resource
        // id, not a resolved color value.
        if (Config.INSTANCE.getThemeColors().isLightTheme())
            return R.color.backgroundColorLightHeadsUpNotification;

        return R.color.backgroundColorDarkHeadsUpNotification;
    }

    /**
     * Prettifies the input date.
     * @param date Date as string.
     * @return Formatted date.
     */
    public static String prettifyDate(String date){
        // Input is read as UTC in the form yyyy-MM-dd'T'HH:mm:ss, without fractional seconds or a
        // zone suffix.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Starts as the current time, so when parsing fails the error is logged and now is
        // formatted instead.
        Date dateFormatted = new Date();
        TimeZone timeZone = Calendar.getInstance().getTimeZone();

        try {
            dateFormatted = df.parse(date);
        } catch (ParseException e) {
            Log.e("DateFormat", "formattedDate: Caught Error Parsing Date", e);
        }

        new SimpleDateFormat("yyyyMMdd").setTimeZone(timeZone);
        // A moment that falls on today in the device's zone shows only the time, such as "3:05
        // PM", using the default locale; any other moment shows an abbreviated US month, the day
        // and a four-digit year, both in the device's zone.
        if (DateUtils.isToday(dateFormatted.getTime())) {
            df = new SimpleDateFormat("h:mm a");
            df.setTimeZone(timeZone);
        } else {
            df = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            df.setTimeZone(timeZone);
        }

        return df.format(dateFormatted);
    }

    /**
     * Applies the style of a font resource to a range of the text.
     * @param context Context.
     * @param text Text value.
     * @param start Start position.
     * @param end End position.
     * @param resourceId Font resource identifier.
     * @return SpannableString value to apply in a TextView.
     */
    public static SpannableString setCustomFontTypeSpan(Context context, String text, int start, int end, int resourceId) {
        SpannableString spanString = new SpannableString(text);
        Typeface bold = ResourcesCompat.getFont(context, resourceId);

        // Only the style flags of the loaded font (bold, italic) reach the text through StyleSpan,
        // not the font family itself; the exclusive flags mean text typed right at start or end
        // does not inherit the style.
        spanString.setSpan(new StyleSpan(bold.getStyle()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Drawable to Bitmap.
     * @param drawable Drawable item.
     * @return Bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Logging.log("Called: drawableToBitmap");

        // A BitmapDrawable already holds a bitmap, which is returned directly instead of drawing a
        // new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // Drawables with no intrinsic size report a value of 0 or less and are rasterized at 96 px
        // on that side, e.g. a drawable reporting 24 by -1 gives a 24 by 96 bitmap.
        final int internalBitmapSize = 96;
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : internalBitmapSize;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : internalBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static void setExpirationTimeInUserPrefs(long pid, Context context){
        SharedPreferences.Editor loggedInUserPrefsEditor = context.getSharedPreferences(loggedInUserPrefsId(pid), Context.MODE_PRIVATE).edit();

        //we add 1 hour to the current date
        Date newDate = org.apache.commons.lang3.time.DateUtils.addHours(new Date(), 1);
        long expirationTime = newDate.getTime();

        // The value is now plus one hour in epoch milliseconds; commit writes synchronously, so
        // the time is stored before this method returns.
        loggedInUserPrefsEditor.putLong(Constants.sessionTokenExpirationTimeParam, expirationTime);
        loggedInUserPrefsEditor.commit();
    }

    public static long getExpirationTimeFromUserPrefs(long pid, Context context){
        SharedPreferences loggedInUserPrefs = context.getSharedPreferences(loggedInUserPrefsId(pid), Context.MODE_PRIVATE);

        // When no expiration is stored, the default is one hour before now, so a missing value is
        // already earlier than the current time.
        Date newDate = org.apache.commons.lang3.time.DateUtils.addHours(new Date(), -1);
        long expirationTime = newDate.getTime();

        return loggedInUserPrefs.getLong(Constants.sessionTokenExpirationTimeParam, expirationTime);
    }

    public static String getStringOrEmptyString(String param){
        // Only null is mapped; an empty or blank string comes back unchanged.
        if(param == null) return "";
        return param;
    }

    public static void removeUserDataFromPrefs(long pid, Context context){
        SharedPreferences.Editor loggedInUserPrefsEditor = context.getSharedPreferences(loggedInUserPrefsId(pid), Context.MODE_PRIVATE).edit();
        // Removes every key in this user's file, including the expiration time; apply writes to
        // disk asynchronously.
        loggedInUserPrefsEditor.clear().apply();
    }

    /**
     * Reads JSON file from assets.
     * @param name Asset file name.
     * @return String json, or null if reading fails.
     */
    public static String readJSONFileFromAsset(String name, Context context) {
        try {
            InputStream inputStream = context.getAssets().open(name);

            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            // Any IOException is printed and not rethrown, so callers get null.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Sets rounded background.
     * @param view View to rounded
     * @param cornerRadius Corner radius value
     * @param backgroundColor Background color
     * @param strokeColor Stroke color at edge (0 for no stroke)
     */
    public static void setRoundedDrawable(View view, float cornerRadius, int backgroundColor, int strokeColor, Context context){
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A fresh background is built on each call; a stroke color of 0 means no border, any other
        // value draws a 2 px border in that color.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(backgroundColor);
        if(strokeColor != 0) {
            gradientDrawable.setStroke(2, strokeColor);
        }

        view.setBackground(gradientDrawable);
    }

    /**
     * Sets EditText style (Place holder text, bottom line & text color).
     * @param editText View to formatt.
     * @param textColor Text color.
     * @param borderColor Border color.
     * @param highlightColor Highlight (Copy paste menu color)
     */
    public static void setEditTextStyle(EditText editText, final int textColor, final int borderColor, final int highlightColor){
        // The border color doubles as the hint color: one single-color list tints both the
        // underline background and the placeholder text.
        int hintColor = borderColor;
        ColorStateList editTextColorStateList = ColorStateList.valueOf(hintColor);
        editText.setBackgroundTintList(editTextColorStateList);
        editText.setHintTextColor(editTextColorStateList);
        editText.setHighlightColor(highlightColor);
        editText.setTextColor(textColor);
    }

    /**
     * Sets TextInputLayout text color
     * @param color Generic color
     * @param layout TextInputLayout
     */
    public static void setInputTextLayoutFocusedColor(final int color, TextInputLayout layout) {
        try {
            // One empty state set matches every state, so this color applies whatever state the
            // layout is in.
            int[][] states = new int[][]{new int[]{}};
            int[] colors = new int[]{color};
            ColorStateList myColorStateList = new ColorStateList(states, colors);

            // Writes a private field of TextInputLayout by reflection, then calls its private
            // updateLabelState(true) so the label redraws with the new color; any reflection
            // failure is printed and not rethrown.
            Field field=TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            field.setAccessible(true);
            field.set(layout, myColorStateList);

            Method method = layout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(layout, true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets TextInputLayout text color
     * @param color Generic color
     * @param layout TextInputLayout
     */
    public static void setInputTextLayoutDefaultColor(final int color, TextInputLayout layout) {
        try {
            int[][] states = new int[][]{new int[]{}};
            int[] colors = new int[]{color};
            ColorStateList myColorStateList = new ColorStateList(states, colors);

            // Same steps as the focused variant above, but writes the default-text-color field
            // instead.
            Field field=TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            field.setAccessible(true);
            field.set(layout, myColorStateList);

            Method method = layout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(layout, true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getGMTDate(long timestamp){
        java.text.SimpleDateFormat simpleDateFormat =
                new java.text.SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(timestamp);
    }

    public static String getEndPointUTCDate(long dateTime){
        java.text.SimpleDateFormat simpleDateFormat =
                new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(dateTime);
    }

    public static String getUnregisteredFCMToken(Context context){

        SharedPreferences pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE);
        boolean tokenRegistered = pref.getBoolean(MessageConstants.TOKEN_REGISTERED, false);

        // The stored token is returned only while the registered flag is false, and an unset flag
        // counts as false; once registered, or when no token is stored, the result is empty.
        if (!tokenRegistered) {
            return pref.getString(MessageConstants.PREF_FIREBASE_USER_TOKEN, "");
        }

        return "";
    }

    public static String getFCMToken(Context context){

        SharedPreferences pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE);
        // Returns the stored token whatever the registration flag says, or empty when none is
        // stored.
        return pref.getString(MessageConstants.PREF_FIREBASE_USER_TOKEN, "");
    }

    public static void saveSinceTime(Context context, String utcDate){
        SharedPreferences.Editor pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE).edit();
        pref.putString(MessageConstants.INTITIAL_MESSAGES_SINCE_TIME, utcDate);
        // apply writes asynchronously, but the new value is visible to getSinceTime at once from
        // the in-memory preferences.
        pref.apply();
    }

    public static String getSinceTime(Context context){
        SharedPreferences pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE);
        // A stored since-time is returned as saved.
        if(pref.contains(MessageConstants.INTITIAL_MESSAGES_SINCE_TIME)){
            return pref.getString(MessageConstants.INTITIAL_MESSAGES_SINCE_TIME, "0");
        }else{
            // On first use the since-time starts 30 days before now, is formatted as endpoint UTC
            // text and saved, so later calls return that same value until saveSinceTime replaces
            // it.
            long dateSince = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
            String dateSinceTime = getEndPointUTCDate(dateSince);
            saveSinceTime(context, dateSinceTime);
            return dateSinceTime;
        }
    }

    public static void registeredFCM(Context context, boolean wasRegistered){
        SharedPreferences pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Sets the flag that getUnregisteredFCMToken checks; storing true makes that method return
        // an empty string.
        editor.putBoolean(MessageConstants.TOKEN_REGISTERED, wasRegistered);
        editor.apply();
    }

    public static void setUnreadMessagesBadge(Context context, boolean unread){
        SharedPreferences pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(MessageConstants.PREF_MESSAGES_UNREAD, unread);
        editor.apply();
    }

    public static boolean hasUnreadMessages(Context context){
        SharedPreferences pref = context.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE);
        // The unread flag reads false until setUnreadMessagesBadge has stored a value.
        return pref.getBoolean(MessageConstants.PREF_MESSAGES_UNREAD, false);
    }

    /**
     * Formats a color as a hex string without alpha (#RRGGBB).
     * @param colorInt Color value.
     * @return String value.
     */
    public static String toHexString(int colorInt){
        // Masks off the alpha byte and pads to six hex digits, e.g. 0x80FF0000 becomes #FF0000 and
        // 0xFF0000FF becomes #0000FF.
        return String.format("#%06X", 0xFFFFFF & colorInt);
    }

    public static boolean isBrandedApp(){
        return true;
    }
    // endregion

    // region Enums

    public enum Theme {
        Default("default", 1),
        Aero("aero", 2),
        Material("material", 3);

        int mValue;
        String mName;

        Theme(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        /**
         * A null name matches nothing, since equalsIgnoreCase returns false for null, so it yields
         * Default.
         */
        public static Theme fromName(String paramName){
            for (Theme type: Theme.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return Theme.Default;
        }

        public static Theme fromValue(int value){
            for (Theme type: Theme.values()) {
                if(type.mValue == value) return type;
            }

            return Theme.Default;
        }
    }

    /**
     * Unmatched names or codes fall back to Light.
     */
    public enum ViewStyle {
        Light("Light", 1),
        Dark("Dark", 2);

        int mValue;
        String mName;

        ViewStyle(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static ViewStyle fromName(String paramName){
            for (ViewStyle type: ViewStyle.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return ViewStyle.Light;
        }

        public static ViewStyle fromValue(int value){
            for (ViewStyle type: ViewStyle.values()) {
                if(type.mValue == value) return type;
            }

            return ViewStyle.Light;
        }
    }

    /**
     * The number held here is used as a column count: List has 1 and Grid 2, so fromValue(2) gives
     * Grid and any other count gives List.
     */
    public enum ViewLayoutType {
        List("list", 1),
        Grid("grid", 2);

        int mColumnCount;
        String mName;

        ViewLayoutType(String name, int value){
            mName = name;
            mColumnCount = value;
        }

        public int getColumnCount() {
            return mColumnCount;
        }

        public String getmName() {
            return mName;
        }

        public static ViewLayoutType fromName(String paramName){
            for (ViewLayoutType type: ViewLayoutType.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return ViewLayoutType.List;
        }

        public static ViewLayoutType fromValue(int value){
            for (ViewLayoutType type: ViewLayoutType.values()) {
                if(type.mColumnCount == value) return type;
            }

            return ViewLayoutType.List;
        }
    }

    /**
     * Unmatched names or codes fall back to Latest.
     */
    public enum FeaturedType {
        Latest("latest", 1),
        Featured("featured", 2);

        int mValue;
        String mName;

        FeaturedType(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static FeaturedType fromName(String paramName){
            for (FeaturedType type: FeaturedType.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return FeaturedType.Latest;
        }

        public static FeaturedType fromValue(int value){
            for (FeaturedType type: FeaturedType.values()) {
                if(type.mValue == value) return type;
            }

            return FeaturedType.Latest;
        }
    }

    /**
     * The names here are parts of a MIME type rather than whole names; Unknown and HTML share
     * value 0, so fromValue(0) returns Unknown, the first declared.
     */
    public enum MediaContentType {
        Unknown("Unknown", 0),
        Video("video/", 2),
        Audio("audio/", 3),
        HTML("text/html", 0);

        int mValue;
        String mName;

        MediaContentType(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static MediaContentType fromName(String paramName){
            for (MediaContentType type: MediaContentType.values()) {
                // Matches when the lowercased input contains the constant's text, checked in
                // declaration order: "video/mp4" gives Video and "text/html; charset=utf-8" gives
                // HTML. Unknown's text has an uppercase U, so it never matches lowercased input
                // and is reached only as the fallback. A null input throws.
                if(paramName.toLowerCase().contains(type.mName)) return type;
            }

            return MediaContentType.Unknown;
        }

        public static MediaContentType fromValue(int value){
            for (MediaContentType type: MediaContentType.values()) {
                if(type.mValue == value) return type;
            }

            return MediaContentType.Unknown;
        }
    }

    /**
     * Maps a URL to a player by the host text it contains.
     */
    public enum VideoPlayerType {
        Vimeo("vimeo.com"),
        Youtube("youtube.com"),
        InApp("podcast");

        String mName;

        VideoPlayerType(String name){
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public static VideoPlayerType fromUrl(String paramName){
            for (VideoPlayerType type: VideoPlayerType.values()) {
                // Matching is case-sensitive and in declaration order, so a URL containing neither
                // vimeo.com nor youtube.com maps to InApp.
                if(paramName.contains(type.mName)) return type;
            }

            return VideoPlayerType.InApp;
        }
    }

    /**
     * Codes 0 to 4 and the matching names map to constants; anything else gives Unknown.
     */
    public enum MediaType {
        Unknown("Unknown", 0),
        YouTube("YouTube", 1),
        Vimeo("Vimeo", 2),
        RSSPodcast("RSSPodcast", 3),
        Clover("Clover", 4);

        int mValue;
        String mName;

        MediaType(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static MediaType fromName(String paramName){
            for (MediaType type: MediaType.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return MediaType.Unknown;
        }

        public static MediaType fromValue(int value){
            for (MediaType type: MediaType.values()) {
                if(type.mValue == value) return type;
            }

            return MediaType.Unknown;
        }
    }

    /**
     * Each constant carries a numeric code and a normal and a selected icon id, which are the same
     * drawable for every constant here; no constant uses code 8, so fromValue(8) returns Discover.
     */
    public enum ModuleType {
        Discover("Discover", 1, R.drawable.ic_menu_discover, R.drawable.ic_menu_discover),
        Sermons("Sermons", 2, R.drawable.ic_menu_sermons, R.drawable.ic_menu_sermons),
        Giving("Giving", 3, R.drawable.ic_menu_giving, R.drawable.ic_menu_giving),
        Events("Events", 4, R.drawable.ic_menu_events, R.drawable.ic_menu_events),
        Contact("Contact", 5, R.drawable.ic_menu_contact, R.drawable.ic_menu_contact),
        LiveStreaming("LiveStreaming", 6, R.drawable.ic_menu_contact, R.drawable.ic_menu_contact),
        SCCRMCheckIn("SCCRMCheckIn", 7, R.drawable.ic_menu_checkin, R.drawable.ic_menu_checkin),
        People("People", 9, R.drawable.ic_person_24dp, R.drawable.ic_person_24dp),
        Calendar("Calendar", 10, R.drawable.ic_menu_calendar, R.drawable.ic_menu_calendar);

        int mValue; int mDrawableId; int mSelectedDrawableId;
        public int getmValue() {
            return mValue;
        }

        public int getDrawableId() {
            return mDrawableId;
        }

        public int getSelectedDrawableId() {
            return mSelectedDrawableId;
        }

        public String getName() {
            return mName;
        }

        String mName;

        ModuleType(String name, int value, int drawableId, int selectedDrawableId){
            mName = name;
            mValue = value;
            mDrawableId = drawableId;
            mSelectedDrawableId = selectedDrawableId;
        }

        public static ModuleType fromName(String paramName){
            for (ModuleType type: ModuleType.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            // Unmatched or null names fall back to Discover.
            return ModuleType.Discover;
        }

        public static ModuleType fromValue(int value){
            for (ModuleType type: ModuleType.values()) {
                if(type.mValue == value) return type;
            }

            return ModuleType.Discover;
        }
    }

    /**
     * Only a name lookup is offered; unmatched names give Tabs.
     */
    public enum MenuStyle {
        Tabs("Tabs", 1),
        Deck("Deck", 2),
        Tiled("Tiled", 3);

        int mValue;
        String mName;

        MenuStyle(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static MenuStyle fromName(String paramName){
            for (MenuStyle type: MenuStyle.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return MenuStyle.Tabs;
        }
    }

    /**
     * Unmatched names or codes fall back to Demo.
     */
    public enum UserMode {
        Demo("demo", 1),
        Branded("branded", 2);

        int mValue;
        String mName;

        UserMode(String name, int value){
            mName = name;
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static UserMode fromName(String paramName){
            for (UserMode type: UserMode.values()) {
                if(type.mName.equalsIgnoreCase(paramName)) return type;
            }

            return UserMode.Demo;
        }

        public static UserMode fromValue(int value){
            for (UserMode type: UserMode.values()) {
                if(type.mValue == value) return type;
            }

            return UserMode.Demo;
        }
    }

    // endregion

}
