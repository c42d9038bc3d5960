/*
 * Declares a single back-press callback that returns a boolean.
 */
package com.cyvovio.ceming;

public interface OnBackPressed {
    boolean onBackPressed();
}
