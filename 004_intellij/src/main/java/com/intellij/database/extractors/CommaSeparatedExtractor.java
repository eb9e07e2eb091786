/*
 * Sets the separator of DefaultValuesExtractor to a comma; quoting and the line layout come from
 * the base class.
 */
package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

/** Comma-separated values (CSV). */
public class CommaSeparatedExtractor extends DefaultValuesExtractor {
  public CommaSeparatedExtractor(@NotNull ObjectFormatter formatter) {
    super(formatter);
  }

  @NotNull
  @Override
  protected String getValueSeparator() {
    return ",";
  }
}
