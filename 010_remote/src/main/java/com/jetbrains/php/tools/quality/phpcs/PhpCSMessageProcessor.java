/*
 * Turns each emacs-format report line from phpcs into a message and treats exit codes 0 to 2 as
 * normal reports, so only other codes with no messages become an error message.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.jetbrains.php.tools.quality.QualityToolMessage;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Reads phpcs's emacs report: FILE:LINE:COLUMN: error|warning - MESSAGE. phpcs ends with 0 when the file is clean and 1
 * or 2 when it found problems.
 */
public class PhpCSMessageProcessor extends QualityToolMessageProcessor {
  private static final Pattern LINE = Pattern.compile("^.*:(\\d+):(\\d+): (error|warning) - (.*)$");

  @Override
  public void parseLine(@NotNull String line) {
    Matcher matcher = LINE.matcher(line);
    // Lines that don't match, such as blank or summary lines, are dropped.
    if (matcher.matches()) {
      QualityToolMessage.Severity severity = matcher.group(3).equals("error") ? QualityToolMessage.Severity.ERROR
                                                                               : QualityToolMessage.Severity.WARNING;
      // The column is matched but not kept.
      addMessage(new QualityToolMessage(Integer.parseInt(matcher.group(1)), severity, matcher.group(4)));
    }
  }

  @Override
  protected boolean isReportExitCode(int exitCode) {
    return exitCode >= 0 && exitCode <= 2;
  }
}
