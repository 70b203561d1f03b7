/*
 * Predicate over a BrowserDescriptor, returning true when the descriptor is accepted.
 */
package com.skt.tid.view.browser;

import org.jetbrains.annotations.NotNull;

public interface UrlFilter {

    boolean accept(@NotNull BrowserDescriptor descriptor);

}
