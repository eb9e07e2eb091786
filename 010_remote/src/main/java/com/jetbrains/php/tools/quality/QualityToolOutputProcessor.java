package com.jetbrains.php.tools.quality;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

/**
 * Hands what a quality tool prints to its message processor: each line of the standard output, and at the end the
 * exit code with the error output (or, when there is none, the standard output).
 */
public class QualityToolOutputProcessor {
  private final QualityToolMessageProcessor myProcessor;
  private final StringBuilder myLine = new StringBuilder();
  private final StringBuilder myErrors = new StringBuilder();
  private final StringBuilder myOutput = new StringBuilder();

  public QualityToolOutputProcessor(@NotNull QualityToolMessageProcessor processor) {
    myProcessor = processor;
  }

  public synchronized void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    if (outputType == ProcessOutputTypes.STDERR) {
      myErrors.append(text);
      return;
    }
    if (outputType != ProcessOutputTypes.STDOUT) {
      return;
    }
    myOutput.append(text);
    for (char c : text.toCharArray()) {
      if (c == '\n') {
        flush();
      }
      else if (c != '\r') {
        myLine.append(c);
      }
    }
  }

  public synchronized void notifyProcessTerminated(int exitCode) {
    flush();
    myProcessor.done(exitCode, myErrors.toString().trim().isEmpty() ? myOutput.toString() : myErrors.toString());
  }

  private void flush() {
    if (myLine.length() > 0) {
      myProcessor.parseLine(myLine.toString());
      myLine.setLength(0);
    }
  }
}
