// Stand-in for the host platform's SeverityRegistrar: the severities a project knows, each with the kind of text
// (attributes key) its highlighting is shown as.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

public class SeverityRegistrar {
  public static final TextAttributesKey ERRORS_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("ERRORS_ATTRIBUTES");
  public static final TextAttributesKey WARNINGS_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("WARNING_ATTRIBUTES");
  public static final TextAttributesKey WEAK_WARNING_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("INFO_ATTRIBUTES");
  public static final TextAttributesKey INFORMATION_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("INFORMATION_ATTRIBUTES");

  /** The kind of text the severity's highlighting is: the nearest standard severity at or below it. */
  public @NotNull TextAttributesKey getAttributesKey(@NotNull HighlightSeverity severity) {
    if (severity.compareTo(HighlightSeverity.ERROR) >= 0) return ERRORS_ATTRIBUTES;
    if (severity.compareTo(HighlightSeverity.WARNING) >= 0) return WARNINGS_ATTRIBUTES;
    if (severity.compareTo(HighlightSeverity.WEAK_WARNING) >= 0) return WEAK_WARNING_ATTRIBUTES;
    return INFORMATION_ATTRIBUTES;
  }

  public @NotNull HighlightSeverity getSeverity(@NotNull String name) {
    for (HighlightSeverity severity : new HighlightSeverity[]{HighlightSeverity.ERROR, HighlightSeverity.WARNING,
      HighlightSeverity.WEAK_WARNING, HighlightSeverity.INFORMATION}) {
      if (severity.getName().equals(name.replace('_', ' '))) return severity;
    }
    return HighlightSeverity.WARNING;
  }
}
