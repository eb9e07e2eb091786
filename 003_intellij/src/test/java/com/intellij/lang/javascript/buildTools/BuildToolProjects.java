package com.intellij.lang.javascript.buildTools;

import host.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The test projects (src/test/resources/buildtools: "project" with gulp 5 and grunt, "gulp3" with gulp 3; their
 * node_modules are installed by .ci/run), copied to a new folder for a test, and the start run on them. The other
 * test projects of 003 (src/test/resources/NAME) are copied with copyResources.
 */
public final class BuildToolProjects {
  private static final Path RESOURCES = Paths.get("src/test/resources/buildtools").toAbsolutePath();

  private BuildToolProjects() {
  }

  /** A copy of the project's files in a new folder, its node_modules linked. */
  static Path copy(String name) throws IOException {
    Path source = RESOURCES.resolve(name);
    Path modules = source.resolve("node_modules");
    if (!Files.isDirectory(modules)) throw new IllegalStateException(modules + " is missing: run npm install there (.ci/run does)");
    Path target = Files.createTempDirectory("buildtools-" + name);
    try (var files = Files.list(source)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        if (Files.isRegularFile(file)) Files.copy(file, target.resolve(file.getFileName()));
      }
    }
    Files.createSymbolicLink(target.resolve("node_modules"), modules);
    return target;
  }

  /**
   * A copy of the test project src/test/resources/NAME in a new folder, with its folders; the node_modules of the
   * project (installed by .ci/run) or of the build tools' "project" (modulesOfBuildToolProject) linked.
   */
  public static Path copyResources(String name, boolean modulesOfBuildToolProject) throws IOException {
    Path source = RESOURCES.resolveSibling(name);
    Path modules = modulesOfBuildToolProject ? RESOURCES.resolve("project/node_modules") : source.resolve("node_modules");
    Path target = Files.createTempDirectory(name);
    try (var files = Files.walk(source)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        if (file.startsWith(source.resolve("node_modules")) || file.equals(source)) continue;
        if (Files.isDirectory(file)) Files.createDirectories(target.resolve(source.relativize(file).toString()));
        else Files.copy(file, target.resolve(source.relativize(file).toString()));
      }
    }
    if (Files.isDirectory(modules)) Files.createSymbolicLink(target.resolve("node_modules"), modules);
    return target;
  }

  /** What the start printed, and its exit code. */
  public record Run(int exitCode, String out) {
  }

  public static Run start(Path project, String... args) throws Exception {
    return start(project, System.in, args);
  }

  /** Runs the start on the project with the verb and arguments, standard input read from the stream. */
  public static synchronized Run start(Path project, InputStream in, String... args) throws Exception {
    PrintStream oldOut = System.out;
    InputStream oldIn = System.in;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>();
    argList.add(project.toString());
    argList.addAll(Arrays.asList(args));
    int code;
    try {
      System.setOut(new PrintStream(buffer, true, "UTF-8"));
      System.setIn(in);
      code = Main.run(argList);
    }
    finally {
      System.setOut(oldOut);
      System.setIn(oldIn);
    }
    String out = buffer.toString("UTF-8");
    oldOut.print(out);
    return new Run(code, out);
  }
}
