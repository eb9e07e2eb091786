// Stand-in for the host platform's StringTokenizer: the tokens of a text between delimiter characters, as an
// enumeration of strings.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

import java.util.Enumeration;

public class StringTokenizer implements Enumeration<String> {
  private final java.util.StringTokenizer myTokenizer;

  public StringTokenizer(@NotNull String text, @NotNull String delimiters) {
    myTokenizer = new java.util.StringTokenizer(text, delimiters);
  }

  @Override
  public boolean hasMoreElements() {
    return myTokenizer.hasMoreTokens();
  }

  @Override
  public String nextElement() {
    return myTokenizer.nextToken();
  }
}
