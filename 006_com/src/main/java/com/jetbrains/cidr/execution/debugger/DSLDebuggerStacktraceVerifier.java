package com.jetbrains.cidr.execution.debugger;

import org.jetbrains.annotations.NotNull;
import org.junit.Assert;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Replays a recorded stepping session: each unindented line is a step (stepInto, stepOut, stepOver, end); the indented
 * lines after a step are the stack expected after it (the top function first).
 */
public final class DSLDebuggerStacktraceVerifier {
  private DSLDebuggerStacktraceVerifier() {
  }

  public static void verifyStepping(@NotNull DSLDebuggerCommands commands, @NotNull File recording) throws Exception {
    List<String> expected = new ArrayList<>();
    for (String line : Files.readAllLines(recording.toPath())) {
      if (line.isBlank()) continue;
      if (Character.isWhitespace(line.charAt(0))) {
        expected.add(line.trim());
        continue;
      }
      verifyStack(commands, expected);
      switch (line.trim()) {
        case "stepInto" -> commands.stepInto();
        case "stepOut" -> commands.stepOut();
        case "stepOver" -> commands.stepOver();
        case "end" -> commands.end();
        default -> Assert.fail("unknown step in " + recording + ": " + line);
      }
    }
    verifyStack(commands, expected);
  }

  private static void verifyStack(@NotNull DSLDebuggerCommands commands, @NotNull List<String> expected) {
    if (expected.isEmpty()) return;
    Assert.assertEquals(String.join("\n", expected), commands.getStack());
    expected.clear();
  }
}
