package com.jetbrains.php.lang.inspections;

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
 * The test project (src/test/resources/php-project), copied to a new folder for a test, and the start run on it.
 */
public final class PhpInspectionProjects {
  private static final Path PROJECT = Paths.get("src/test/resources/php-project").toAbsolutePath();

  private PhpInspectionProjects() {
  }

  public static Path copy() throws IOException {
    Path target = Files.createTempDirectory("php-project");
    try (Stream<Path> files = Files.walk(PROJECT)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        Path copy = target.resolve(PROJECT.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** What the start prints for the verb and its arguments. */
  public static synchronized String start(Path project, String... args) throws Exception {
    PrintStream oldOut = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>();
    argList.add(project.toString());
    argList.addAll(List.of(args));
    try {
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      Main.run(argList);
    }
    finally {
      System.setOut(oldOut);
    }
    return buffer.toString(StandardCharsets.UTF_8);
  }

  /** The offset of the text's first occurrence in the file. */
  public static int offset(Path project, String file, String text) throws IOException {
    return Files.readString(project.resolve(file)).indexOf(text);
  }
}
