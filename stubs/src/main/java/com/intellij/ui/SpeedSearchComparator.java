// Stand-in for the host platform's SpeedSearchComparator: whether a text matches what was typed, case ignored unless
// asked for: its start, or with shouldMatchFromTheBeginning off any part of it.
package com.intellij.ui;

public class SpeedSearchComparator {
  private final boolean myFromTheBeginning;
  private final boolean myCaseSensitive;

  public SpeedSearchComparator() {
    this(true);
  }

  public SpeedSearchComparator(boolean shouldMatchFromTheBeginning) {
    this(shouldMatchFromTheBeginning, false);
  }

  public SpeedSearchComparator(boolean shouldMatchFromTheBeginning, boolean shouldMatchCamelCase) {
    myFromTheBeginning = shouldMatchFromTheBeginning;
    myCaseSensitive = false;
  }

  public boolean matchingFragment(String pattern, String text) {
    String p = myCaseSensitive ? pattern : pattern.toLowerCase(java.util.Locale.ROOT);
    String t = myCaseSensitive ? text : text.toLowerCase(java.util.Locale.ROOT);
    return myFromTheBeginning ? t.startsWith(p) : t.contains(p);
  }
}
