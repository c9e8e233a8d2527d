/*
 * Top-level helpers that each make one direct call into an Android platform or Material component
 * API: building a ResourcesLoader or a PriorityQueue, reading a TextInputLayout's autofill id, or
 * passing focus, handwriting and autofill settings straight to the receiver view. They share no
 * state and need no call order.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import java.util.Comparator
import java.util.PriorityQueue

fun createResourcesLoader(): ResourcesLoader {
    return ResourcesLoader()
}
/**
 * Reads the view's own autofillId property, which may be null.
 */
fun TextInputLayout.getAutofillId(): AutofillId? {
    return autofillId
}
/**
 * The comparator alone fixes the order, so poll returns the element that compares smallest.
 */
fun <T : Any> createPriorityQueue(comparator: Comparator<T>): PriorityQueue<T> {
    return PriorityQueue(comparator)
}
fun noOpFirst() {}
/**
 * A member function always wins over an extension with the same signature, so the inner call
 * reaches the view's own method and does not recurse.
 */
fun NavigationBarItemView.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled: Boolean) {
    setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled)
}
fun SearchBar.setHandwritingBoundsOffsets(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
) {
    setHandwritingBoundsOffsets(left, top, right, bottom)
}
/**
 * A null callback is passed on unchanged.
 */
fun SearchBar.setHandwritingDelegatorCallback(delegatorCallback: Runnable?) {
    setHandwritingDelegatorCallback(delegatorCallback)
}
fun TextInputLayout.provideAutofillStructure(
    structure: ViewStructure?,
    flags: Int,
) {
    onProvideAutofillStructure(structure, flags)
}
fun noOpSecond() {}
fun TextInputLayout.provideAutofillVirtualStructure(
    structure: ViewStructure?,
    flags: Int,
) {
    onProvideAutofillVirtualStructure(structure, flags)
}
