package com.jetbrains.php.tools.quality;

import org.jetbrains.annotations.NotNull;

/**
 * A problem a quality tool found: its line (0 when the tool gave none), severity and text.
 */
public class QualityToolMessage {
  public enum Severity {
    ERROR, WARNING
  }

  private final int myLine;
  private final Severity mySeverity;
  private final String myMessageText;

  public QualityToolMessage(int line, @NotNull Severity severity, @NotNull String messageText) {
    myLine = line;
    mySeverity = severity;
    myMessageText = messageText;
  }

  public int getLine() {
    return myLine;
  }

  @NotNull
  public Severity getSeverity() {
    return mySeverity;
  }

  @NotNull
  public String getMessageText() {
    return myMessageText;
  }

  @Override
  public String toString() {
    return myLine + ": " + mySeverity.name().toLowerCase() + ": " + myMessageText;
  }
}
