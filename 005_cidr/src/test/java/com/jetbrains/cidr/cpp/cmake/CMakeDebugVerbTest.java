package com.jetbrains.cidr.cpp.cmake;

import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.io.FileUtil;
import host.verbs.DebugVerb;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The start's debug verb on the hello project: a debug session of its run configuration pauses at the breakpoint, the
 * jump-to-console action selects the debugger's console and show-in-memory-view opens the memory view at argc.
 */
public class CMakeDebugVerbTest {
  @Test
  public void debugsTheRunConfigurationAndRunsTheActionsInThePausedSession() throws Exception {
    Path dir = Files.createTempDirectory("hello");
    FileUtil.copyDir(new File("src/test/resources/cidr/hello"), dir.toFile());
    Project project = ProjectManagerEx.getInstanceEx().openProject(dir, OpenProjectTask.build());
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(output, true));
    int missing;
    int code;
    try {
      missing = new DebugVerb().run(project, List.of("nosuch"));
      code = new DebugVerb().run(project, List.of("hello", "break=main.c:4", "CidrJumpToDebuggerConsole", "ShowInMemoryView=argc"));
    }
    finally {
      System.setOut(out);
    }
    assertThat(missing).isEqualTo(2);
    assertThat(code).isZero();
    assertThat(output.toString())
      .contains("paused at " + dir.resolve("main.c") + ":4")
      .contains("action CidrJumpToDebuggerConsole performed: Jump to GDB\n  selected tab: GDB")
      .containsPattern("action ShowInMemoryView on argc performed: Show in Memory View\n  selected tab: Memory\n  \\| 0x\\p{XDigit}{16}: 01 00 00 00");
  }
}
