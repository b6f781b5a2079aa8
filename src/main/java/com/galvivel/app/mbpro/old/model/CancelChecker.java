/*
 * Answers whether cancellation was asked for; callers poll it.
 */
package com.galvivel.app.mbpro.old.model;

public interface CancelChecker {
    boolean isCancelled();
}
