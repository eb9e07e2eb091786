// Stand-in for the host platform's UsagePresentation: how the usage view shows a usage: text chunks with attributes.
package com.intellij.usages;

import org.jetbrains.annotations.NotNull;

public interface UsagePresentation {
  @NotNull TextChunk @NotNull [] getText();

  @NotNull String getPlainText();

  String getTooltipText();
}
