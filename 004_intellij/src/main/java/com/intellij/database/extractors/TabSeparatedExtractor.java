/*
 * Sets the separator of DefaultValuesExtractor to a tab; the base class quotes any value that
 * holds a tab.
 */
package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

/** Tab-separated values (TSV). */
public class TabSeparatedExtractor extends DefaultValuesExtractor {
  public TabSeparatedExtractor(@NotNull ObjectFormatter formatter) {
    super(formatter);
  }

  @NotNull
  @Override
  protected String getValueSeparator() {
    return "\t";
  }
}
