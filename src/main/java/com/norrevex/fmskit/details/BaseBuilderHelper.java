/*
 * Base class for the form builders, keeping the context and, when that context implements
 * IUserDetailsProvider, a typed reference to it. It also offers styling helpers that color edit
 * texts, text input labels, dialogs and fieldset backgrounds from the app-wide FmsAppearance.
 * prepareToRelease drops both references; after it, getMaterialDialogBuilder has no context to
 * build with.
 */
package com.norrevex.fmskit.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.interfaces.IUserDetailsProvider;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.genesisapp.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseBuilderHelper {
    //region Inner Class Variables
    protected Context mContext;
    protected IUserDetailsProvider mUserDetailsProvider;
    /**
     * Taken from the application singleton when the helper is created and shared by every styling
     * method.
     */
    private final FmsAppearance appearance = FmsApplication.INSTANCE.appearance();
    //endregion

    BaseBuilderHelper(Context context){
        mContext = context;
        // Left null when the context does not implement the interface, so callers must check it
        // before use.
        if (context instanceof IUserDetailsProvider){
            mUserDetailsProvider = (IUserDetailsProvider)context;
        }
    }

    //region Data Members
    boolean unknownElementFound  = false;
    //endregion

    //region Helper Methods
    protected void prepareToRelease(){
       // Releases the context so the helper no longer keeps the activity reachable.
       mContext = null;
       mUserDetailsProvider = null;
    }

    protected void setEditTextStyle(EditText editText){
        // Passing no FieldObject applies the colors but never adds the dropdown arrow.
        setEditTextStyle(editText, null);
    }

    protected void setEditTextStyle(EditText editText, FieldObject fo){

        // A single empty state set matches every state, so one tint applies whether focused,
        // pressed or idle.
        ColorStateList csl = new ColorStateList(new int[][]{new int[]{}},
                new int[]{appearance.getSecondaryTextColor()});
        editText.setBackgroundTintList(csl);
        editText.setHintTextColor(appearance.getSecondaryTextColor());
        editText.setHighlightColor(appearance.getSecondaryTextColor());
        editText.setTextColor(appearance.getTextColor());

        // List-type fields get a trailing down arrow to show they open a choice.
        if(fo != null && (fo.isButtonList() || fo.isSingleChoiceList())){
            editText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_down, 0);
        }
    }

    protected void setInputTextLayoutFocusedColor(int color, TextInputLayout textInputLayout) {
        // Sets private TextInputLayout members by reflection; any failure, such as a missing field
        // or method, is caught and printed, and the layout keeps its current colors.
        try {

            ColorStateList csl = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{color});

            Field focusedTextColor = TextInputLayout.class.getDeclaredField("focusedTextColor");
            focusedTextColor.setAccessible(true);
            focusedTextColor.set(textInputLayout, csl);

            // Invoked so the label is redrawn with the new color straight away.
            Method updateLabelState = textInputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelState.setAccessible(true);
            updateLabelState.invoke(textInputLayout, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void setInputTextLayoutDefaultColor(int color, TextInputLayout textInputLayout) {
        try {
            ColorStateList csl = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{color});

            // Same approach as the focused variant, but it sets the hint color used when the field
            // is not focused.
            Field focusedTextColor = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
            focusedTextColor.setAccessible(true);
            focusedTextColor.set(textInputLayout, csl);

            Method updateLabelState = textInputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelState.setAccessible(true);
            updateLabelState.invoke(textInputLayout, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected MaterialDialog.Builder getMaterialDialogBuilder() {
        // Tints choice widgets with the action color in every state.
        ColorStateList csl = ColorStateList.valueOf(appearance.getActionColor());
        // Needs mContext, so it must be called before prepareToRelease.
        return new MaterialDialog.Builder(mContext)
                .titleColor(appearance.getPrimaryTextColor())
                .backgroundColor(appearance.getSecondaryButtonBackgroundColor())
                .buttonRippleColor(appearance.getActionColor())
                .contentColor(appearance.getSecondaryTextColor())
                .negativeColor(appearance.getAccentColor())
                .positiveColor(appearance.getAccentColor())
                .neutralColor(appearance.getAccentColor())
                .neutralColor(appearance.getActionColor())
                .positiveColor(appearance.getActionColor())
                .choiceWidgetColor(csl);
    }

    protected void setViewBackground(View view, FieldObject fo) {
        // Only fieldset children get a background; other views are left as they are.
        if(fo.isFieldsetChildField()) {
               view.setBackgroundColor(appearance.getSecondaryButtonBackgroundColor());

        }
    }

    //endregion
}
