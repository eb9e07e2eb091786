package com.jetbrains.php.tools.quality;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a quality tool's report, a line at a time, into messages.
 */
public abstract class QualityToolMessageProcessor {
  private final List<QualityToolMessage> myMessages = new ArrayList<QualityToolMessage>();

  /** Reads one line of the tool's standard output (without its line end). */
  public abstract void parseLine(@NotNull String line);

  protected void addMessage(@NotNull QualityToolMessage message) {
    myMessages.add(message);
  }

  @NotNull
  public List<QualityToolMessage> getMessages() {
    return myMessages;
  }

  /**
   * The tool ended: when it reported nothing and ended with a code other than those of its reports, what it printed
   * (else the code) is the message.
   */
  public void done(int exitCode, @NotNull String errorOutput) {
    if (myMessages.isEmpty() && !isReportExitCode(exitCode)) {
      String text = errorOutput.trim().isEmpty() ? "the tool ended with exit code " + exitCode : errorOutput.trim();
      addMessage(new QualityToolMessage(0, QualityToolMessage.Severity.ERROR, text));
    }
  }

  /** Whether the tool ends with the code after a check (with or without problems found). */
  protected boolean isReportExitCode(int exitCode) {
    return exitCode == 0;
  }
}
