package com.jetbrains.php.tools.quality.phpmd;

import com.jetbrains.php.tools.quality.QualityToolMessage;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Reads phpmd's text report: FILE:LINE, the rule and its message, each violation a warning. phpmd ends with 0 when
 * the file is clean and 2 when it found violations.
 */
public class PhpMDMessageProcessor extends QualityToolMessageProcessor {
  private static final Pattern LINE = Pattern.compile("^.*:(\\d+)\\s+(\\w+)\\s+(.*)$");

  @Override
  public void parseLine(@NotNull String line) {
    Matcher matcher = LINE.matcher(line);
    if (matcher.matches()) {
      addMessage(new QualityToolMessage(Integer.parseInt(matcher.group(1)), QualityToolMessage.Severity.WARNING,
                                        matcher.group(2) + ": " + matcher.group(3).trim()));
    }
  }

  @Override
  protected boolean isReportExitCode(int exitCode) {
    return exitCode == 0 || exitCode == 2;
  }
}
