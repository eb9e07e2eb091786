/*
 * Contract for objects keeping optional source text and an invalid flag.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

public interface DbmSourceAware {
    @Nullable
    String getSourceText();

    void setSourceText(@Nullable String sourceText);

    boolean isInvalid();

    void setInvalid(boolean invalid);
}
