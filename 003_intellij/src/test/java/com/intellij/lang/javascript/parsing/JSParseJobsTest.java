/*
 * Parses and lexes files of three test projects through host Main and checks the printed PSI tree
 * or token lines. copy() makes a fresh temporary copy of the named project for every start call.
 * start() captures standard output and requires exit code zero. tree() drops whitespace nodes and
 * indentation so that assertions compare single lines. Each tree line names the element class and
 * type and its range, and for leaves also its text.
 */
package com.intellij.lang.javascript.parsing;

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

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs, each from the start on the test projects of src/test/resources/jsparse: "js" (ECMAScript 5, the default
 * language level), "es6" and "nashorn" (their level set in .idea/workspace.xml).
 */
public class JSParseJobsTest {
  /**
   * Absolute, so that paths from Files.walk share its root and relativize gives paths inside the
   * project.
   */
  private static final Path RESOURCES = Paths.get("src/test/resources/jsparse").toAbsolutePath();

  /**
   * Every call creates a new temporary directory, so each start runs on an untouched project. The
   * walk yields directories before their contents, so parents exist before files are copied into
   * them.
   */
  private static Path copy(String name) throws IOException {
    Path source = RESOURCES.resolve(name);
    Path target = Files.createTempDirectory("jsparse-" + name);
    try (Stream<Path> files = Files.walk(source)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        // For the project root, relativize gives an empty path, so copy is target itself, which
        // createDirectories accepts as it already exists.
        Path copy = target.resolve(source.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** What the start printed for the verb on a copy of the project. */
  private static synchronized String start(String project, String... args) throws Exception {
    // start is synchronized because it swaps the process-wide System.out; concurrent callers would
    // capture each other's output. Only standard output is captured here, not standard error.
    PrintStream oldOut = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>(List.of(copy(project).toString()));
    argList.addAll(List.of(args));
    try {
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      // The exit-code check is inside try, so a nonzero code fails the test only after finally has
      // restored System.out.
      assertThat(Main.run(argList)).isZero();
    }
    finally {
      System.setOut(oldOut);
    }
    return buffer.toString(StandardCharsets.UTF_8);
  }

  /** The lines of the tree without whitespace, each trimmed. */
  private static List<String> tree(String out) {
    // Trimming removes the indentation that shows nesting, so a matching line says nothing about
    // its depth. PsiWhiteSpace lines are dropped at every depth.
    return out.lines().map(String::trim).filter(l -> !l.startsWith("PsiWhiteSpace")).toList();
  }

  @Test
  public void es5AndEs6FilesAreTrees() throws Exception {
    // The "js" project has the default level, ECMAScript 5.
    List<String> es5 = tree(start("js", "parse", "es5.js"));
    // noneMatch proves that no syntax error element appears anywhere in the tree.
    assertThat(es5).noneMatch(l -> l.startsWith("PsiErrorElement"));
    assertThat(es5).contains(
      "JSFunctionImpl(FUNCTION_DECLARATION) [0,299)",          // the doc comment before it included
      "PsiElement(REGEXP_LITERAL) [104,110) \"/\\\\s+/g\"",
      "JSLabeledStatementImpl(LABELED_STATEMENT) [115,281)",
      "JSForInStatementImpl(FOR_IN_STATEMENT) [168,253)",
      "JSContinueStatementImpl(CONTINUE_STATEMENT) [230,245)",
      "JSFunctionExpressionImpl(FUNCTION_EXPRESSION) [332,372)", // get size() { ... }
      "JSCatchBlockImpl(CATCH_BLOCK) [475,536)",
      "PsiElement(DIV) [592,593) \"/\"",                         // a / b / 2
      "PsiElement(REGEXP_LITERAL) [607,617) \"/a\\\\/b[/]/i\"");

    // The same checks under the ES6 level of the "es6" project: imports, exports, classes,
    // destructuring, templates, yield and arrow functions.
    List<String> es6 = tree(start("es6", "parse", "es6.js"));
    assertThat(es6).noneMatch(l -> l.startsWith("PsiErrorElement"));
    assertThat(es6).contains(
      "ES6ImportSpecifierAliasImpl(IMPORT_SPECIFIER_ALIAS) [28,32)",
      "ES6ImportedBindingImpl(IMPORTED_BINDING) [63,72)",
      "ES6ExportDefaultAssignmentImpl(EXPORT_DEFAULT_ASSIGNMENT) [106,387)",
      "JSReferenceListImpl(EXTENDS_LIST) [133,145)",
      "PsiElement(STATIC_KEYWORD) [234,240) \"static\"",
      "JSDestructuringArrayImpl(DESTRUCTURING_ARRAY) [255,270)",
      "JSStringTemplateExpressionImpl(STRING_TEMPLATE_EXPRESSION) [296,324)",
      "JSYieldExpressionImpl(YIELD_EXPRESSION) [346,353)",
      "JSFunctionExpressionImpl(FUNCTION_EXPRESSION) [432,442)",  // x => x / 2
      "ES6ExportSpecifierAliasImpl(EXPORT_SPECIFIER_ALIAS) [528,530)",
      "JSDestructuringElementImpl(DESTRUCTURING_ELEMENT) [549,558)", // ...others
      "JSPropertyImpl(FUNCTION_PROPERTY) [604,631)",
      "ES6FromClauseImpl(FROM_CLAUSE) [654,667)");
  }

  @Test
  public void typeScriptAndNashornFilesAreTrees() throws Exception {
    // A .ts file in the "js" project still parses as TypeScript, as the TypeScript element classes
    // in the output show.
    List<String> ts = tree(start("js", "parse", "types.ts"));
    assertThat(ts).noneMatch(l -> l.startsWith("PsiErrorElement"));
    assertThat(ts).contains(
      "TypeScriptInterfaceImpl(TYPESCRIPT_INTERFACE) [34,134)",
      "TypeScriptIndexSignatureImpl(INDEX_SIGNATURE) [113,131)",
      "TypeScriptEnumImpl(TYPESCRIPT_ENUM) [135,170)",
      "TypeScriptFunctionTypeImpl(FUNCTION_TYPE) [186,221)",
      "TypeScriptUnionTypeImpl(UNION_TYPE) [233,248)",
      "TypeScriptImplicitModuleImpl(IMPLICIT_MODULE) [250,521)",
      "PsiElement(PRIVATE_KEYWORD) [326,333) \"private\"",
      "TypeScriptTypeAssertionImpl(TYPE_ASSERTION) [476,512)",
      "TypeScriptModuleImpl(TYPESCRIPT_MODULE) [522,576)",              // declare namespace Lib
      "PsiElement(GT) [610,611) \">\"", "PsiElement(GT) [611,612) \">\"", // Map<string, Array<number>>
      "PsiElement(GTGT) [660,662) \">>\"", "PsiElement(GE) [665,667) \">=\"",
      "TypeScriptImportStatementImpl(IMPORT_STATEMENT) [671,710)",
      "TypeScriptExportAssignmentImpl(EXPORT_ASSIGNMENT) [711,729)",
      "PsiElement(GTGTGTEQ) [767,771) \">>>=\"");                      // o.x >>>= 1; below it: Array<Array<number>>= []

    // The "nashorn" project's level accepts heredocs, backtick exec strings and function bodies
    // that are a bare expression.
    List<String> nashorn = tree(start("nashorn", "parse", "script.js"));
    assertThat(nashorn).noneMatch(l -> l.startsWith("PsiErrorElement"));
    assertThat(nashorn).contains(
      "NashornHeredocImpl(HEREDOC) [31,84)",
      "PsiElement(HEREDOC_BODY) [37,81) \"Hello ${name},\\n  a heredoc keeps its lines.\\n\"",
      "JSExpressionImpl(EXEC_STRING) [97,109)",
      "PsiElement(EXEC_BODY) [98,108) \"ls -l /tmp\"",
      "JSBinaryExpressionImpl(BINARY_EXPRESSION) [136,141)");  // function(x) x * x
  }

  @Test
  public void scriptsOfAnHtmlFileAreParsedAndTheHtmlStripped() throws Exception {
    List<String> html = tree(start("js", "parse", "page.html"));
    // The filter keeps composite elements except references and plain expressions. startsWith then
    // checks that the file node comes first and the first var statement directly after it, so the
    // markup before it forms no element.
    assertThat(html).filteredOn(l -> !l.startsWith("PsiElement") && !l.startsWith("JSReference") && !l.startsWith("JSExpression("))
      .startsWith("JSFileImpl:page.html [0,298)", "JSVarStatementImpl(VAR_STATEMENT) [126,141)")
      .contains("JSFunctionImpl(FUNCTION_DECLARATION) [146,178)", "JSExpressionStatementImpl(EXPRESSION_STATEMENT) [247,272)");
    assertThat(html).noneMatch(l -> l.startsWith("PsiErrorElement"));
    // lex prints one token per line. The var keyword at offset 126 marks where the first script's
    // code begins.
    List<String> tokens = start("js", "lex", "page.html").lines().toList();
    int script = tokens.indexOf("VAR_KEYWORD [126,129) \"var\"");
    // the HTML before the script: start tags, the rest stripped
    assertThat(tokens.subList(0, script)).allMatch(l -> l.startsWith("WHITE_SPACE") || l.startsWith("HTML_TAG"))
      .contains("HTML_TAG [57,78) \"<script src=\\\"lib.js\\\">\"");
    assertThat(tokens).contains("STRING_LITERAL [264,271) \"\\\"ready\\\"\"");
  }

  @Test
  public void syntaxErrorGivesAnErrorElementAndTheRestIsParsed() throws Exception {
    List<String> broken = tree(start("js", "parse", "broken.js"));
    // The error elements in document order. Two of them are empty, at the same offset, where one
    // construct breaks off.
    assertThat(broken).filteredOn(l -> l.startsWith("PsiErrorElement")).containsExactly(
      "PsiErrorElement:Expression expected [37,37) \"\"", "PsiErrorElement:')' expected [37,37) \"\"",
      "PsiErrorElement:Newline or semicolon expected [93,93) \"\"",
      "PsiErrorElement:Statement expected [118,119)");
    // Elements after each error still parse, so a syntax error does not stop the parser.
    assertThat(broken).contains("JSFunctionImpl(FUNCTION_DECLARATION) [39,74)", "JSVarStatementImpl(VAR_STATEMENT) [101,117)",
                                "JSExpressionStatementImpl(EXPRESSION_STATEMENT) [120,125)");
  }

  @Test
  public void minifiedFilesAreToldByNameAndByContent() throws Exception {
    // Both a .min.js name and minified content in bundle.js give the compact icon; an ordinary
    // file gets the plain JavaScript icon.
    assertThat(start("js", "icon", "util.min.js")).isEqualTo("/icons/library/jsCompact.png\n");
    assertThat(start("js", "icon", "bundle.js")).isEqualTo("/icons/library/jsCompact.png\n");
    assertThat(start("js", "icon", "es5.js")).isEqualTo("/icons/js.png\n");
  }
}
