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
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The start's debug verb on the hello project: a debug session of its run configuration pauses at the breakpoint, the
 * jump-to-console action selects the debugger's console (GDB's output) and show-in-memory-view opens the memory view at
 * argc; the program is built before each session, a failed build tells the compiler's error. The start reads this part's
 * class path with no part on it (it puts each part's classes there itself: one copy, one "Bundled GDB").
 */
public class CMakeDebugVerbTest {
  @Test
  public void theStartsClassPathOfThisPartNamesNoPart() throws Exception {
    Path testClasses = Path.of(CMakeDebugVerbTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    Path root = testClasses.getParent().getParent().getParent();
    assertThat(Files.readString(testClasses.resolveSibling("classpath.txt")).trim().split(File.pathSeparator))
      .isNotEmpty().noneMatch(entry -> Path.of(entry).toAbsolutePath().startsWith(root));
  }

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
      .containsPattern("action CidrJumpToDebuggerConsole performed: Jump to GDB\n  selected tab: GDB\n(  \\| .*\n)*  \\| Breakpoint 1, main ")
      .containsPattern("action ShowInMemoryView on argc performed: Show in Memory View\n  selected tab: Memory\n  \\| 0x\\p{XDigit}{16}: 01 00 00 00");
  }

  @Test
  public void rebuildsTheChangedProgramBeforeTheSession() throws Exception {
    Path dir = Files.createTempDirectory("hello");
    FileUtil.copyDir(new File("src/test/resources/cidr/hello"), dir.toFile());
    Project project = ProjectManagerEx.getInstanceEx().openProject(dir, OpenProjectTask.build());
    assertThat(new DebugVerb().run(project, List.of("hello", "break=main.c:4"))).isZero();
    Path source = dir.resolve("main.c");
    Files.writeString(source, Files.readString(source).replace("printf(\"hello\");", "int sides = 7;\n  printf(\"hello\");"));
    assertThat(new DebugVerb().run(project, List.of("hello", "ShowInMemoryView=sides"))).isZero();
  }

  @Test
  public void aFailedBuildTellsTheCompilersError() throws Exception {
    Path dir = Files.createTempDirectory("hello");
    FileUtil.copyDir(new File("src/test/resources/cidr/hello"), dir.toFile());
    Files.writeString(dir.resolve("main.c"), "int main(void) { return nosuch; }\n");
    Project project = ProjectManagerEx.getInstanceEx().openProject(dir, OpenProjectTask.build());
    assertThatThrownBy(() -> new DebugVerb().run(project, List.of("hello")))
      .hasMessageContaining("Build of hello failed").hasMessageContaining("main.c:1:25: error:");
  }
}
