/*
 * Themes an AppCompat SearchView from FmsApplication.appearance(). A click on the view calls
 * onSearchClicked, nested ImageViews get the icon tint, and nested EditTexts get the primary text
 * color and the secondary hint color.
 */
package com.norrevex.genesisapp.utils

import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.onSearchClicked
import com.norrevex.FmsApplication
import com.norrevex.fmskit.utils.getNestedChildren

fun SearchView.applyTheme() {
    setOnClickListener { onSearchClicked() }

    // getNestedChildren is called once per view type, and each pass is filtered by class.
    val searchBarIcons =
        this.getNestedChildren().filterIsInstance<ImageView>()

    for (icon in searchBarIcons) {
        icon.setColorFilter(FmsApplication.appearance().iconColor)
    }

    val searchBarTextFields =
        this.getNestedChildren()
            .filterIsInstance<EditText>()

    for (tf in searchBarTextFields) {
        tf.setTextColor(FmsApplication.appearance().primaryTextColor)
        tf.setHintTextColor(FmsApplication.appearance().secondaryTextColor)
    }
}
