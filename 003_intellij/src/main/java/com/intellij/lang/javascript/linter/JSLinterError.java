/*
 * Holds one linter finding at a line and column with an optional severity, on top of the
 * description and code kept by the base class. It offers two orderings: by position only, and by
 * position with the description as a tie-breaker.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.HighlightSeverity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterError extends JSLinterErrorBase {

  private final int myLine;
  private final int myColumn;
  private final HighlightSeverity mySeverity;

  public JSLinterError(int line, int column, @NotNull String description, @Nullable String code) {
    // The severity is left null when the caller does not supply one.
    this(line, column, description, code, null);
  }

  public JSLinterError(int line, int column, @NotNull String description, @Nullable String code,
                       @Nullable HighlightSeverity severity) {
    super(description, code);
    myLine = line;
    myColumn = column;
    mySeverity = severity;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  @Nullable
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public int compareLogicalPositionTo(@NotNull JSLinterError other) {
    final int rowDiff = getLine() - other.getLine();
    if (rowDiff != 0) {
      return rowDiff;
    }
    return getColumn() - other.getColumn();
  }

  public int compareFully(@NotNull JSLinterError other) {
    final int logicalPositionCmp = compareLogicalPositionTo(other);
    if (logicalPositionCmp != 0) {
      return logicalPositionCmp;
    }
    // Errors at the same position, e.g. two at (2,5), are ordered by comparing their descriptions
    // as strings.
    return myDescription.compareTo(other.myDescription);
  }

  @Override
  public String toString() {
    return "(" + myLine + "," + myColumn + "): " + myDescription;
  }
}
