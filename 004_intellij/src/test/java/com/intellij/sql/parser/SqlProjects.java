package com.intellij.sql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.PsiComment;
import com.intellij.psi.TokenType;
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
 * The test project (src/test/resources/sqlparse: SQL scripts, and .idea/sqldialects.xml mapping some of them to
 * SQLite), copied to a new folder for a test, and the start run on it.
 */
final class SqlProjects {
  private static final Path PROJECT = Paths.get("src/test/resources/sqlparse").toAbsolutePath();

  private SqlProjects() {
  }

  static Path copy() throws IOException {
    return copy(PROJECT);
  }

  /** A copy of the test project of that name beside sqlparse (src/test/resources/NAME). */
  static Path copy(String name) throws IOException {
    return copy(PROJECT.resolveSibling(name));
  }

  private static Path copy(Path project) throws IOException {
    Path target = Files.createTempDirectory("sql-project");
    try (Stream<Path> files = Files.walk(project)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        Path copy = target.resolve(project.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** What the start printed when run on the project with the verb and its arguments. */
  static synchronized String start(Path project, String... args) throws Exception {
    PrintStream oldOut = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>();
    argList.add(project.toString());
    argList.addAll(List.of(args));
    try {
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      if (Main.run(argList) != 0) throw new AssertionError("the start failed: " + buffer);
    }
    finally {
      System.setOut(oldOut);
    }
    return buffer.toString(StandardCharsets.UTF_8);
  }

  /** The text read in the language as a file of the project the start opened last (one is opened when none is). */
  static PsiFile parse(Language language, String text) throws Exception {
    if (Main.getProject() == null) start(copy(), "parse", "shop.sql");
    return PsiFileFactory.getInstance(Main.getProject()).createFileFromText("test.sql", language, text, false, false);
  }

  /** The node types of the file's statements and other top-level parts, whitespace and comments left out. */
  static List<String> topLevel(PsiFile file) {
    List<String> types = new ArrayList<>();
    for (ASTNode node = file.getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getPsi() instanceof PsiWhiteSpace || node.getPsi() instanceof PsiComment) continue;
      types.add(node.getElementType().toString());
    }
    return types;
  }

  /** The types of all the nodes with children, in document order, as "TYPE@start" with the error elements as "ERROR@start". */
  static List<String> composites(PsiFile file) {
    List<String> result = new ArrayList<>();
    collect(file.getNode(), result);
    return result;
  }

  private static void collect(ASTNode node, List<String> result) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == TokenType.ERROR_ELEMENT || child.getPsi() instanceof PsiErrorElement) {
        result.add("ERROR@" + child.getStartOffset());
      }
      else if (child.getFirstChildNode() != null) {
        result.add(child.getElementType() + "@" + child.getStartOffset());
      }
      collect(child, result);
    }
  }

  static List<String> errors(PsiFile file) {
    List<String> result = new ArrayList<>();
    for (String s : composites(file)) if (s.startsWith("ERROR@")) result.add(s);
    return result;
  }
}
