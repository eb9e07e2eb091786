package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionSignatureStub;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.util.PsiTreeUtil;
import host.HostIndex;
import host.Main;
import host.StubTrees;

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

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs of the code model, each from the start on the test project src/test/resources/jsmodel (ES6 as its language
 * level): resolve, the type of an expression (typeinfo), JSDoc type strings, and the indexes.
 */
public class JSCodeModelJobsTest {
  private static final Path PROJECT = Paths.get("src/test/resources/jsmodel").toAbsolutePath();

  private static Path copy() throws IOException {
    Path target = Files.createTempDirectory("jsmodel");
    try (Stream<Path> files = Files.walk(PROJECT)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        Path copy = target.resolve(PROJECT.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** What the start printed for the verb on the project (a copy of it, if none is given). */
  private static synchronized String start(Path project, String... args) throws Exception {
    PrintStream oldOut = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    List<String> argList = new ArrayList<>(List.of((project != null ? project : copy()).toString()));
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

  /** The offset of the text in the project's file, plus delta. */
  private static String at(String file, String text, int delta) throws IOException {
    int offset = Files.readString(PROJECT.resolve(file)).indexOf(text);
    assertThat(offset).as(text).isNotNegative();
    return String.valueOf(offset + delta);
  }

  private static String resolve(String file, String text, int delta) throws Exception {
    return start(null, "resolve", file, at(file, text, delta)).trim();
  }

  /** The type of the innermost expression at the text. */
  private static String type(String file, String text) throws Exception {
    return type(file, text, 0);
  }

  private static String type(String file, String text, int delta) throws Exception {
    return start(null, "typeinfo", file, at(file, text, delta)).lines().findFirst().orElse("");
  }

  @Test
  public void referencesResolveToTheirDeclarations() throws Exception {
    assertThat(resolve("main.js", "helper", 0)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in lib.js [0,38)");
    assertThat(resolve("main.js", "named()", 0)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in mod.js [7,26)");
    assertThat(resolve("main.js", "this.m", 5)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in main.js [77,83)"); // A.m
    assertThat(resolve("main.js", "super.m", 6)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in main.js [77,83)");
    assertThat(resolve("main.js", "this.n", 5)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in main.js [108,160)");
    // members of a superclass imported from another module (Vessel of mod.js), through super and an instance
    assertThat(resolve("main.js", "super.anchor", 6)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in mod.js [49,60)");
    assertThat(resolve("main.js", "().anchor", 3)).endsWith("-> JSFunctionImpl(FUNCTION_DECLARATION) in mod.js [49,60)");
    assertThat(resolve("shapes.ts", "s.area", 2)).endsWith("-> TypeScriptFunctionSignatureImpl(FUNCTION_SIGNATURE) in shapes.ts [20,34)");
    assertThat(resolve("shapes.ts", "c.area", 2)).endsWith("-> TypeScriptFunctionImpl(TYPESCRIPT_FUNCTION) in shapes.ts [105,139)");
    // a property assigned twice in one file: the first assignment alone
    Path project = copy();
    Files.writeString(project.resolve("dup.js"), "var box = {};\nbox.size = 1;\nbox.size = 2;\nbox.size;\n");
    assertThat(start(project, "resolve", "dup.js", "46").trim())
      .isEqualTo("\"size\" [46,50) -> JSDefinitionExpressionImpl(DEFINITION_EXPRESSION) in dup.js [14,22)");
  }

  @Test
  public void anUnknownNameResolvesToNothing() throws Exception {
    assertThat(resolve("main.js", "unknownThing", 0)).isEqualTo("\"unknownThing\" [49,61) resolves to nothing");
  }

  @Test
  public void expressionsHaveTheirEvaluatedTypes() throws Exception {
    assertThat(type("types.js", "42")).isEqualTo("\"42\" [8,10): number");
    assertThat(type("types.js", "\"text\"")).endsWith(": string");
    assertThat(type("types.js", "new P")).isEqualTo("\"new P()\" [47,54): P");
    assertThat(type("types.js", "(1)")).isEqualTo("\"describe(1)\" [64,75): string");   // its JSDoc @return
    assertThat(type("types.js", "rec;")).isEqualTo("\"rec\" [112,115): {a: number, b: boolean}"); // a repeated property once
    assertThat(type("gen.ts", "(\"s\")")).isEqualTo("\"id(\\\"s\\\")\" [46,53): string");  // T inferred from the argument
    assertThat(type("shapes.ts", "([\"a\"])")).endsWith(": string");                      // T[] matched with string[]
    // a callback's parameter before the callback type's rest parameter has its own type
    Path project = copy();
    Files.writeString(project.resolve("rest.ts"), "function each(f: (a: string, ...rest: number[]) => void) { }\neach(function (s, n) { return s; });\n");
    assertThat(start(project, "typeinfo", "rest.ts", "91").lines().findFirst().orElse("")).isEqualTo("\"s\" [91,92): string");
    // both type parameters of one argument's type are inferred, not the first alone
    Files.writeString(project.resolve("both.ts"), "function both<K, V>(m: Map<K, V>): V { return null; }\nvar m1: Map<number, string>;\nvar r1 = both(m1);\n");
    assertThat(start(project, "typeinfo", "both.ts", "96").lines().findFirst().orElse("")).isEqualTo("\"both(m1)\" [92,100): string");
  }

  @Test
  public void typeofGuardsCombinedWithAFlagNarrowOnlyWhereTheyHold() throws Exception {
    Path project = copy();
    Files.writeString(project.resolve("guard.js"),
                      "function f(x, flag) {\n  if (typeof x === \"string\" || flag) {\n    x;\n  }\n}\n" +
                      "/** @param {string|number} y */\nfunction g(y, flag) {\n  if (flag && typeof y === \"string\") {\n  } else {\n    y;\n  }\n}\n");
    // the flag alone may make the condition true: x is still untyped
    assertThat(start(project, "typeinfo", "guard.js", "65").lines().findFirst().orElse("")).isEqualTo("\"x\" [65,66): any");
    // the flag alone may make the condition false: y may still be a string
    assertThat(start(project, "typeinfo", "guard.js", "182").lines().findFirst().orElse("")).isEqualTo("\"y\" [182,183): string|number");
  }

  @Test
  public void aJSDocTypeOfPlainJavaScriptResolvesToItsClass() throws Exception {
    Path project = copy();
    Files.writeString(project.resolve("typed.js"), "class K {\n}\n/** @type {K} */\nvar k;\n");
    start(project, "index", "js.typedef.index2");
    JSVariable k = PsiTreeUtil.getParentOfType(file(project, "typed.js").findElementAt(33), JSVariable.class);
    assertThat(k.getType().resolveClass()).isNotNull().extracting(JSClass::getName).isEqualTo("K");
  }

  @Test
  public void jsDocTypeStringsBecomeTypes() throws Exception {
    assertThat(type("jsdoc.js", "u; r")).isEqualTo("\"u\" [204,205): Array.<string>|function(number): boolean");
    assertThat(type("jsdoc.js", "r; g")).isEqualTo("\"r\" [207,208): {a: Point}");
    assertThat(type("jsdoc.js", "g; bad")).isEqualTo("\"g\" [210,211): function(string, ...[number]): boolean");
    // a bare type ends where the type parser stops: the rest of the line is its description
    assertThat(type("jsdoc.js", "g; bad", 3)).isEqualTo("\"bad\" [213,216): Array.<string>");
  }

  @Test
  public void indexesAnswerAfterTheStartAndAfterAFileChanged() throws Exception {
    Path project = copy();
    assertThat(start(project, "index", "js.symbol.index2", "helper")).isEqualTo(
      "helper -> JSFunctionImpl(FUNCTION_DECLARATION) in lib.js [0,38)\n");
    assertThat(start(project, "index", "js.members.shortName", "area")).isEqualTo(
      "area -> TypeScriptFunctionSignatureImpl(FUNCTION_SIGNATURE) in shapes.ts [20,34)\n" +
      "area -> TypeScriptFunctionImpl(TYPESCRIPT_FUNCTION) in shapes.ts [105,139)\n");
    assertThat(start(project, "index", "JS.subclass.stub.index", "Animal")).isEqualTo(
      "Animal -> JSDefinitionExpressionImpl(DEFINITION_EXPRESSION) in proto.js [133,146)\n" + // Dog.prototype = new Animal()
      "Animal -> JSDocCommentImpl(DOC_COMMENT) in proto.js [164,208)\n");                     // @extends {Animal}
    assertThat(start(project, "index", "js.typedef.index2")).isEqualTo("Point -> JSDocCommentImpl(DOC_COMMENT) in proto.js [0,40)\n");
    assertThat(start(project, "index", "JS.base.types.index", "Bird")).isEqualTo(  // Winged.call(this, name)
      "Bird -> JSCallExpressionImpl(CALL_EXPRESSION) in chain.js [66,89)\n");

    // lib.js saved with helper renamed: the indexes, and resolve, see it at the next question
    int call = Integer.parseInt(at("main.js", "helper", 0));
    assertThat(file(project, "main.js").findReferenceAt(call).resolve()).isNotNull();
    VirtualFile lib = LocalFileSystem.getInstance().findFileByPath(project.resolve("lib.js").toString());
    String text = new String(lib.contentsToByteArray(), StandardCharsets.UTF_8);
    lib.setBinaryContent(text.replace("helper", "assist").getBytes(StandardCharsets.UTF_8), -1, -1, this);
    assertThat(HostIndex.getInstance(Main.getProject()).dump("js.symbol.index2")).containsKey("assist").doesNotContainKey("helper");
    assertThat(file(project, "main.js").findReferenceAt(call).resolve()).isNull();

    // a local constructor given a base through its prototype is a type of its own name, not of "Fox.prototype"
    Path local = copy();
    Files.writeString(local.resolve("local.js"), "function setup() {\n  function Fox() {}\n  Fox.prototype = new Animal();\n}\n");
    assertThat(start(local, "index", "JS.base.types.index", "Fox")).isEqualTo(
      "Fox -> JSDefinitionExpressionImpl(DEFINITION_EXPRESSION) in local.js [41,54)\n");
  }

  private static PsiFile file(Path project, String name) {
    return PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString()));
  }

  @Test
  public void stubsReadBackIndexTheSameSymbols() throws Exception {
    Path project = copy();
    start(project, "index", "js.symbol.index2");
    for (String name : List.of("lib.js", "main.js", "proto.js", "shapes.ts", "jsdoc.js")) {
      PsiFile file = file(project, name);
      StubElement<?> built = StubTrees.stubFileType(file).getBuilder().buildStubTree(file);
      StubElement<?> readBack = StubTrees.read(StubTrees.write(built), null);
      List<String> symbols = occurrences(built, new ArrayList<>());
      assertThat(symbols).as(name).isNotEmpty();
      assertThat(occurrences(readBack, new ArrayList<>())).as(name).isEqualTo(symbols);
    }
    // an optional method signature stays optional in its stub, read back too
    Files.writeString(project.resolve("round.ts"), "interface Round {\n  area?(): number;\n}\n");
    PsiFile round = file(project, "round.ts");
    StubElement<?> readBack = StubTrees.read(StubTrees.write(StubTrees.stubFileType(round).getBuilder().buildStubTree(round)), null);
    assertThat(((TypeScriptFunctionSignatureStub)readBack.getChildrenStubs().get(0).getChildrenStubs().get(0)).isOptional()).isTrue();
  }

  /** What the stubs of the tree put in the indexes: each index's name and key, with the type of the stub. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static List<String> occurrences(StubElement<?> stub, List<String> result) {
    for (StubElement child : stub.getChildrenStubs()) {
      child.getStubType().indexStub(child, new IndexSink() {
        @Override
        public <Psi extends PsiElement, K> void occurrence(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K value) {
          result.add(indexKey.getName() + " " + value + " " + child.getStubType());
        }
      });
      occurrences(child, result);
    }
    return result;
  }
}
