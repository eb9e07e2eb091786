// Stand-in for the host platform's TerminalExecutionConsole: a console that is a terminal, whose widget holds the text.
// The host stand-in has no terminal emulator; nothing makes one.
package com.intellij.terminal;

import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;

public abstract class TerminalExecutionConsole implements ConsoleView {
  public abstract @NotNull TerminalWidget getTerminalWidget();

  public interface TerminalWidget {
    @NotNull String getText();
  }
}
