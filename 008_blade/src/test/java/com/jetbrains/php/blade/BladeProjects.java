package com.jetbrains.php.blade;

import host.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The test project (src/test/resources/project: templates under resources/views), copied to a new
 * folder for a test, and the start run on it.
 */
public final class BladeProjects {
  private static final Path PROJECT = Paths.get("src/test/resources/project").toAbsolutePath();

  private BladeProjects() {
  }

  public static Path copy() throws IOException {
    Path target = Files.createTempDirectory("blade-project");
    try (Stream<Path> files = Files.walk(PROJECT)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        Path copy = target.resolve(PROJECT.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** The exit code of the start run on the project with the verb and its arguments, and what it printed. */
  public record Run(int exitCode, String out) {
  }

  public static synchronized Run start(Path project, String... args) throws Exception {
    PrintStream oldOut = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>();
    argList.add(project.toString());
    argList.addAll(List.of(args));
    int code;
    try {
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      code = Main.run(argList);
    }
    finally {
      System.setOut(oldOut);
    }
    return new Run(code, buffer.toString(StandardCharsets.UTF_8));
  }
}
