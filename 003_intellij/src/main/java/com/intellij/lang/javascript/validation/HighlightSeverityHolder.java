package com.intellij.lang.javascript.validation;

import com.intellij.lang.annotation.HighlightSeverity;

import org.jetbrains.annotations.NotNull;

/** A reference that says how strongly its failing to resolve is reported. */
public interface HighlightSeverityHolder {
  @NotNull
  HighlightSeverity getUnresolvedReferenceSeverity();
}
