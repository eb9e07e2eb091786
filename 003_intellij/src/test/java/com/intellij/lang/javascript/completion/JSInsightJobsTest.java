/*
 * Runs host Main on a temporary copy of the jsinsight project for each editor job and checks the
 * printed text. copy() fills ourCopy once, before any test. start() passes the copy's path, then a
 * verb and its arguments, to Main.run while capturing standard output and error. after() turns a
 * piece of text in a file into the caret offset just past it. Offsets are read from the original
 * files, and the copy holds the same bytes.
 */
package com.intellij.lang.javascript.completion;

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

import org.junit.BeforeClass;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs of JavaScript editing (completion, references, navigation, structure, highlighting, formatting, macros),
 * each from the start on a copy of the test project src/test/resources/jsinsight (ES6 as its language level).
 */
public class JSInsightJobsTest {
  /**
   * Absolute, so that the paths Files.walk yields from it share its root and relativize gives each
   * file's path inside the project.
   */
  private static final Path PROJECT = Paths.get("src/test/resources/jsinsight").toAbsolutePath();
  /**
   * Set once by copy() before the tests. All tests share this one copy, and start() passes it as
   * Main's first argument.
   */
  private static Path ourCopy;

  @BeforeClass
  public static void copy() throws IOException {
    // A new directory with the given prefix each run, so earlier runs never leave files in the
    // copy.
    ourCopy = Files.createTempDirectory("jsinsight");
    // The walk stream holds directories open until try-with-resources closes it. It yields a
    // directory before its contents, so createDirectories always runs before any file inside is
    // copied.
    try (Stream<Path> files = Files.walk(PROJECT)) {
      // The cast turns the stream's iterator method into an Iterable, so a plain for loop can call
      // Files methods that throw IOException, which a forEach lambda could not.
      for (Path file : (Iterable<Path>)files::iterator) {
        // For the root itself, relativize gives an empty path, so copy is ourCopy.
        // createDirectories accepts that existing directory without failing.
        Path copy = ourCopy.resolve(PROJECT.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
  }

  /** What the start printed for the verb on the copy of the project (standard output, then standard error). */
  static synchronized String start(String... args) throws Exception {
    // Both streams are saved so that finally restores them even when Main.run throws. synchronized
    // on start keeps two callers from swapping the process-wide streams at once and capturing each
    // other's output.
    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    // List.of is immutable, so it is copied into an ArrayList before the verb and its arguments
    // are appended after the project path.
    List<String> argList = new ArrayList<>(List.of(ourCopy.toString()));
    argList.addAll(List.of(args));
    try {
      // Autoflush with UTF-8, so every print reaches the buffer and decodes with the same charset
      // when read back below.
      System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
      System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
      // Main.run's result is not checked here, so a job that fails still returns its printed text
      // for the assertions to inspect.
      Main.run(argList);
    }
    finally {
      System.setOut(oldOut);
      System.setErr(oldErr);
    }
    // Standard output comes first, then all of standard error, so the text does not keep the order
    // in which lines from the two streams were printed.
    return out.toString(StandardCharsets.UTF_8) + err.toString(StandardCharsets.UTF_8);
  }

  /** The offset just after TEXT in the file. */
  static String after(String file, String text) throws IOException {
    // Reads the original file under PROJECT and takes the first occurrence, so the text must pick
    // out the intended spot. For "point.m" found at index i, the result is i + 7, just after the
    // m.
    int offset = Files.readString(PROJECT.resolve(file)).indexOf(text);
    // indexOf gives -1 when the text is absent; as(text) names the text in the failure message.
    assertThat(offset).as(text).isNotNegative();
    return String.valueOf(offset + text.length());
  }

  @Test
  public void completionOffersMembersGlobalsKeywordsImportedNamesAndWhatAnArgumentExpects() throws Exception {
    // After a dot, completion lists the object's members such as move but not top-level names like
    // printPoint. At the start of a line, globals and keywords such as private and while both
    // appear.
    assertThat(start("complete", "complete.js", after("complete.js", "point.m"))).contains("move").doesNotContain("printPoint");
    assertThat(start("complete", "complete.js", after("complete.js", "\npri"))).contains("printPoint", "private");
    assertThat(start("complete", "complete.js", after("complete.js", "\nwhi"))).contains("while");
    assertThat(start("complete", "imports.js", after("imports.js", "{ "))).contains("area", "unit");
    // the argument has a parameter after it: choosing the item puts in the comma
    assertThat(start("complete", "complete.js", after("complete.js", "(tod"), "smart", "today")).contains("schedule(today,);");
    // With "smart" at the same position, the keyword while that plain completion offered is left
    // out.
    assertThat(start("complete", "complete.js", after("complete.js", "\nwhi"), "smart")).doesNotContain("while");
  }

  @Test
  public void stringsResolveToModulesCssClassesElementIdsAndGulpTasks() throws Exception {
    assertThat(start("resolve", "req.js", after("req.js", "\"./"))).contains("-> m.js");
    // One string can resolve to several targets, so both the selector in style.css and the class
    // attribute in index.html must be printed.
    assertThat(start("resolve", "app.js", after("app.js", "\".c"))).contains("selector .cls in style.css", "attribute .cls in index.html");
    assertThat(start("resolve", "app.js", after("app.js", "(\"ma"))).contains("attribute #main in index.html");
    // A task name inside a dependency array of gulpfile.js resolves within the same file, printed
    // with the target's range.
    assertThat(start("resolve", "gulpfile.js", after("gulpfile.js", "['cl"))).contains("in gulpfile.js [38,45)");
    // a <script src> of a library's URL to the project's copy of the library (its development version)
    assertThat(start("resolve", "index.html", after("index.html", "jquery.com/"))).contains("-> jquery-1.11.0.js");
  }

  @Test
  public void aBadlyFormattedFileComesOutFormattedByTheProjectsCodeStyle() throws Exception {
    // The text block's common indentation is stripped. The expected layout shows aligned var
    // declarators, aligned object colons, and an end-of-line comment whose continuation lines up
    // under it.
    assertThat(start("format", "ugly.js")).contains("""
      function add(a, b) {
        var x = 1;
        if (a > b) {
          return a + b;
        }
        return x;
      }
      var short  = 1,
          longer = 2, last = 3;
      var obj = {
        a  : 1,
        bbb: 2
      };
      var n = 1;   // one
                   // still one
      """);
  }

  @Test
  public void classesByNameSuperMethodsAndImplementationsOfAnInterface() throws Exception {
    // The lowercase pattern "sq" finds Square, so matching ignores case. Shape, whose name does
    // not match, is not listed.
    assertThat(start("gotoClass", "sq")).contains("Square -> TypeScriptClassImpl(TYPESCRIPT_CLASS) in shapes.ts [67,261)")
      .doesNotContain("Shape ->");
    // Cube.area overrides Square's, which implements Shape's
    assertThat(start("gotoSuper", "shapes.ts", after("shapes.ts", "extends Square {\n  ar"))).contains("Square in shapes.ts [184,259)");
    // The area that follows a member's closing brace belongs to Square, and its super method is
    // the one declared in the interface Shape.
    assertThat(start("gotoSuper", "shapes.ts", after("shapes.ts", "  }\n  ar"))).contains("Shape in shapes.ts [36,63)");
    // Both classes implementing the interface are printed, each with its range in shapes.ts.
    assertThat(start("gotoImplementation", "shapes.ts", after("shapes.ts", "interface Sha")))
      .contains("TypeScriptClassImpl(TYPESCRIPT_CLASS) in shapes.ts [67,261)", "TypeScriptClassImpl(TYPESCRIPT_CLASS) in shapes.ts [262,432)");
    // the methods that implement the interface's area: Square's and Cube's (which overrides Square's)
    assertThat(start("gotoImplementation", "shapes.ts", after("shapes.ts", "  ar")))
      .contains("TypeScriptFunctionImpl(TYPESCRIPT_FUNCTION) in shapes.ts [184,259)", "TypeScriptFunctionImpl(TYPESCRIPT_FUNCTION) in shapes.ts [292,359)");
  }

  @Test
  public void theStructureOfATypeScriptFileListsItsClassesMembersAndFunctions() throws Exception {
    // Members appear under their class in declaration order, with their signatures. Cube lists
    // only its own members, not the name and side it inherits.
    assertThat(start("structure", "shapes.ts")).contains("""
      shapes.ts
        Shape
          name:string
          area(scale: number): number
        Square
          name:string
          side:number
          constructor(side: number)
          area(scale: number): number
        Cube
          area(scale: number): number
          volume(): number
        total(shapes: Shape[]): number
      """);
  }

  @Test
  public void semanticHighlightingGivesTheKeysOfWhatNamesStandFor() throws Exception {
    // Each line gives a range, the name's text and its highlighting key. The key's prefix is TS.
    // for TypeScript and JS. for JavaScript, and it tells globals, locals, parameters, classes and
    // static or instance members apart.
    assertThat(start("highlight", "colors.ts")).contains(
      "[4,11) \"counter\" TS.GLOBAL_VARIABLE", "[31,35) \"step\" TS.PARAMETER", "[53,57) \"next\" TS.LOCAL_VARIABLE",
      "[178,182) \"size\" TS.INSTANCE_MEMBER_VARIABLE", "[194,199) \"count\" TS.STATIC_MEMBER_VARIABLE", "[215,220) \"Sized\" TS.INTERFACE",
      "[241,245) \"bump\" TS.GLOBAL_FUNCTION", "[261,265) \"grow\" TS.INSTANCE_MEMBER_FUNCTION", "[255,258) \"Box\" TS.CLASS");
    assertThat(start("highlight", "complete.js")).contains("[4,9) \"point\" JS.GLOBAL_VARIABLE", "[25,29) \"move\" JS.INSTANCE_MEMBER_FUNCTION");
  }

  @Test
  public void eachMacroGivesItsValueAtATemplatePosition() throws Exception {
    // One position, just after the line ending "= names;", shared by several macros so they all
    // see the same context.
    String at = after("macros.js", "= names;\n");
    // jsArrayVariable prints the template contexts, the value it picks, and the other array
    // variables in scope on indented lines below.
    assertThat(start("macro", "macros.js", at, "jsArrayVariable")).contains("contexts: JAVA_SCRIPT", "value: sides", "  names", "  flags");
    assertThat(start("macro", "macros.js", at, "jsComponentTypeOf", "names")).contains("value: String");
    assertThat(start("macro", "macros.js", after("macros.js", "var piers = [];\n"), "jsComponentTypeOf", "piers")).contains("value: Shape");
    assertThat(start("macro", "macros.js", at, "jsQualifiedClassName")).contains("value: Shape");
    assertThat(start("macro", "macros.js", at, "jsClassName")).contains("value: Shape");
  }
}
