package androidx.appcompat.widget

/**
 * Opens the search field as a tap on the search icon does. SearchView's onSearchClicked is
 * package-private, so this extension lives in SearchView's package.
 */
fun SearchView.onSearchClicked() = onSearchClicked()
