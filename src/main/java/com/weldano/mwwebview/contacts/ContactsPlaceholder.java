/*
 * Declares an empty final class with no fields or methods.
 */
package com.weldano.mwwebview.contacts;

public final class ContactsPlaceholder {
}
