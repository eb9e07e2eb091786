// Stand-in for the host platform's ConsoleViewContentType: the kind of a console text.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

public final class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
  public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");

  private final String myName;

  private ConsoleViewContentType(String name) {
    myName = name;
  }

  public static ConsoleViewContentType getConsoleViewType(Key processOutputType) {
    if (ProcessOutputTypes.STDERR.equals(processOutputType)) return ERROR_OUTPUT;
    if (ProcessOutputTypes.SYSTEM.equals(processOutputType)) return SYSTEM_OUTPUT;
    // Every other key falls back to NORMAL_OUTPUT, whereas the platform gives registered output
    // keys, such as ANSI-coloured ones, their own types.
    return NORMAL_OUTPUT;
  }

  @Override
  public String toString() {
    return myName;
  }
}
