/*
 * Holds one compiler message as immutable public fields. Equality compares all five fields, while
 * the hash uses only the text, line and column. toString prints a location prefix counted from 1.
 */
package com.intellij.lang.javascript.compiler;

import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One message of an external compiler: its text, the file (absolute, in the system's form), the category ("error",
 * "warning", ...) and the position, line and column counted from 0.
 */
public class JSLanguageCompilerResult {
  @NotNull public final String myErrorText;
  @Nullable public final String myFileAbsoluteSystemDependPath;
  @Nullable public final String myCategory;
  public final int myLine;
  public final int myColumn;

  public JSLanguageCompilerResult(@NotNull String errorText,
                                  @Nullable String fileAbsoluteSystemDependPath,
                                  @Nullable String category,
                                  int line,
                                  int column) {
    myErrorText = errorText;
    myFileAbsoluteSystemDependPath = fileAbsoluteSystemDependPath;
    myCategory = category;
    myLine = line;
    myColumn = column;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSLanguageCompilerResult)) return false;
    JSLanguageCompilerResult that = (JSLanguageCompilerResult)o;
    // The path and the category may be null, so they are compared through Comparing.equal; the
    // text is never null and is compared directly.
    return myLine == that.myLine && myColumn == that.myColumn && myErrorText.equals(that.myErrorText) &&
           Comparing.equal(myFileAbsoluteSystemDependPath, that.myFileAbsoluteSystemDependPath) && Comparing.equal(myCategory, that.myCategory);
  }

  @Override
  public int hashCode() {
    return (myErrorText.hashCode() * 31 + myLine) * 31 + myColumn;
  }

  @Override
  public String toString() {
    return (myFileAbsoluteSystemDependPath == null ? "" : myFileAbsoluteSystemDependPath + ":" + (myLine + 1) + ":" + (myColumn + 1) + ": ") +
           (myCategory == null ? "" : myCategory + ": ") + myErrorText;
  }
}
