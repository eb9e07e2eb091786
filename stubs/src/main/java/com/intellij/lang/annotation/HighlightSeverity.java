// Stand-in for the host platform's HighlightSeverity: how grave a highlighted problem is, by name and by a value that
// orders the severities.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

/**
 * Only four severities are defined in this stub; the host's class defines more of them.
 */
public class HighlightSeverity implements Comparable<HighlightSeverity> {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK WARNING", 200);
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

  public final String myName;
  public final int myVal;

  public HighlightSeverity(@NotNull String name, int val) {
    myName = name;
    myVal = val;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public int compareTo(@NotNull HighlightSeverity severity) {
    return Integer.compare(myVal, severity.myVal);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HighlightSeverity s && s.myName.equals(myName) && s.myVal == myVal;
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }

  @Override
  public String toString() {
    return myName;
  }
}
