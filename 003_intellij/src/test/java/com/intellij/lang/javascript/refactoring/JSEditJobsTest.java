/*
 * Runs the program's Main.run entry point in this process, once per verb (inspect, surround,
 * rename, move, refactor), and checks either its captured, whitespace-free output or the files it
 * rewrote. Most runs get a new temporary copy of the jsedit project from copy(). at() turns a
 * snippet into the character offset of its first occurrence in the untouched project, not in the
 * copy, so a test that writes a file into a copy must give that file's offsets as numbers. Runs
 * that share one copy see the changes of the earlier runs on it, so their order matters.
 */
package com.intellij.lang.javascript.refactoring;

import host.Main;

import java.awt.GraphicsEnvironment;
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

import org.junit.Assume;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The jobs of the JavaScript inspections, fixes, surround-with and refactorings, each from the start on a copy of the
 * test project src/test/resources/jsedit (ES6 as its language level, the TypeScript compiler on). Texts are compared without
 * their whitespace: the layout of inserted code is the formatter's.
 */
public class JSEditJobsTest {
  /**
   * The relative path is resolved against the working directory once, when the class loads, so the
   * tests depend on being run from the module root; every copy is made from this tree, and at()
   * reads its offsets from here.
   */
  private static final Path PROJECT = Paths.get("src/test/resources/jsedit").toAbsolutePath();

  private static Path copy() throws IOException {
    Path target = Files.createTempDirectory("jsedit");
    // Files.walk yields each directory before its contents, so the target directory exists before
    // any file is copied into it. try-with-resources closes the stream, which holds open directory
    // handles.
    try (Stream<Path> files = Files.walk(PROJECT)) {
      // A Stream is not Iterable, so its iterator method reference is cast to Iterable; the
      // for-each loop can then let the IOException of Files.copy propagate, which a forEach lambda
      // could not.
      for (Path file : (Iterable<Path>)files::iterator) {
        // The relative path goes through toString, so it resolves against the temporary directory
        // even when the two paths come from different file systems. The project root itself maps
        // to target.
        Path copy = target.resolve(PROJECT.relativize(file).toString());
        // createDirectories, unlike createDirectory, does not fail when the directory already
        // exists, as the target root does on the first step of the walk.
        if (Files.isDirectory(file)) Files.createDirectories(copy);
        else Files.copy(file, copy);
      }
    }
    return target;
  }

  /** What the start printed for the verb on the project (standard output, then standard error), with no whitespace. */
  private static synchronized String start(Path project, String... args) throws Exception {
    // start is synchronized because System.out and System.err are shared by the whole process; two
    // overlapping runs would write into each other's buffers, and one could restore the other's
    // stream.
    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    // The project path always comes first, ahead of the verb and its operands.
    List<String> argList = new ArrayList<>(List.of(project.toString()));
    argList.addAll(List.of(args));
    try {
      // Autoflush and explicit UTF-8 mean text printed through these streams reaches the buffers,
      // and decodes back below, the same way whatever the platform's default charset is.
      System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
      System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
      Main.run(argList);
    }
    finally {
      // Restored in finally, so an exception from Main.run reaches the test without leaving the
      // output redirected for later tests.
      System.setOut(oldOut);
      System.setErr(oldErr);
    }
    // Output and error are joined with no separator. Because all whitespace is removed, every
    // expected string is passed through squeeze as well before it is compared.
    return squeeze(out.toString(StandardCharsets.UTF_8) + err.toString(StandardCharsets.UTF_8));
  }

  private static String squeeze(String text) {
    // Every run of whitespace is removed, so "greet(name, param2)" and "greet(name,param2)"
    // compare equal. Layout therefore cannot be checked through start;
    // whatFixesPutInIsLaidOutByTheFormatter reads the files instead.
    return text.replaceAll("\\s+", "");
  }

  private static String at(String file, String text) throws IOException {
    // indexOf gives only the first occurrence. The assertion, with the snippet as its description,
    // stops the test with a readable message when the text is absent, instead of passing on -1 as
    // an offset.
    int offset = Files.readString(PROJECT.resolve(file)).indexOf(text);
    assertThat(offset).as(text).isNotNegative();
    return String.valueOf(offset);
  }

  private static String fix(String file, String fix, String at) throws Exception {
    // The fix name and offset travel as one "fix=NAME@OFFSET" argument. Each call makes its own
    // copy, so several calls in one test never see each other's edits.
    return start(copy(), "inspect", file, "fix=" + fix + "@" + at(file, at));
  }

  @Test
  public void inspectionsReportTheirCasesAndTheirFixesChangeTheFile() throws Exception {
    // One copy is shared by the four inspect runs below; none of them passes a fix= argument.
    Path project = copy();
    String calls = start(project, "inspect", "calls.js");
    assertThat(calls).contains(squeeze("[221,233) \"(\\\"Ann\\\", \\\"!\\\")\" JSCheckFunctionSignatures: Invalid number of parameters, expected 1"))
      .contains(squeeze("\"(times, loud)\" JSCheckFunctionSignatures: Incompatible override, should have signature 'speak(times: number): string'"))
      .doesNotContain(squeeze("expected 2"));
    String literals = start(project, "inspect", "literals.js");
    assertThat(literals).contains(squeeze("[28,29) \",\" JSLastCommaInArrayLiteral: Unneeded comma"))
      .contains(squeeze("[56,57) \",\" JSLastCommaInObjectLiteral: Unneeded comma")).doesNotContain(squeeze("[83,"));
    assertThat(start(project, "inspect", "unused.js")).contains(squeeze("\"unusedHelper\" JSUnusedGlobalSymbols: Unused function"))
      .doesNotContain(squeeze("\"usedHelper\""));
    assertThat(start(project, "inspect", "modes.ts"))
      .contains(squeeze("[54,59) \"\\\"off\\\"\" JSValidateTypes: Argument type string is not assignable to parameter type string"))
      .doesNotContain(squeeze("\"\\\"on\\\"\""));

    // The call that was reported keeps both of its arguments, and the other call of greet gains
    // undefined for the new parameter.
    assertThat(fix("calls.js", "Add parameter param2 to 'greet' and update its calls", "(\"Ann\""))
      .contains(squeeze("function greet(name,param2)")).contains(squeeze("greet(\"Ann\", \"!\");")).contains(squeeze("greet(\"Bob\",undefined);"));
    assertThat(fix("literals.js", "Remove unneeded comma", ", ]")).contains(squeeze("var colors = [\"red\", \"green\" ];"));
    assertThat(fix("unused.js", "Remove unused function 'unusedHelper'", "unusedHelper"))
      .contains(squeeze("the file now: function usedHelper() { return 1; } usedHelper();"));
  }

  @Test
  public void aRepeatedJQuerySelectorIsReported() throws Exception {
    assertThat(start(copy(), "inspect", "jquery.js"))
      .contains(squeeze("[20,30) \"$(\\\".item\\\")\" JSJQueryEfficiency: The same jQuery selector is used more than once"))
      .doesNotContain(squeeze("$(\\\".other\\\")"));
  }

  @Test
  public void intentionsAndFixes() throws Exception {
    assertThat(fix("person.ts", "Create field 'name'", "name:"))
      .contains(squeeze("class Person { private name:string; private age: number; constructor(name: string, age: number) { this.name = name; } }"));
    assertThat(fix("person.ts", "Assign parameter 'age' to a field", "age: number)")).contains(squeeze("{ this.age = age; }"));
    assertThat(fix("vars.js", "Move the declarations to the start of the function", "var i"))
      .contains(squeeze("var sum = 0, i, count; log(\"start\"); count = values.length; for"));
    assertThat(fix("shapes.ts", "Implement the members of the interfaces", "Square"))
      .contains(squeeze("class Square implements Shape { name: string; area(scale: number): number { return undefined; } side: number; }"));
  }

  @Test
  public void whatFixesPutInIsLaidOutByTheFormatter() throws Exception {
    Path project = copy();
    // A single copy is kept here and its files are read directly, because whitespace survives only
    // in the files. The squeezed output of these runs is ignored.
    start(project, "inspect", "calls.js", "fix=Add parameter param2 to 'greet' and update its calls@" + at("calls.js", "(\"Ann\""));
    assertThat(project.resolve("calls.js")).content().contains("function greet(name, param2) {", "greet(\"Bob\", undefined);\n");
    start(project, "inspect", "person.ts", "fix=Create field 'name'@" + at("person.ts", "name:"));
    assertThat(project.resolve("person.ts")).content().contains("private name: string;\n    private age: number;\n");
    start(project, "inspect", "shapes.ts", "fix=Implement the members of the interfaces@" + at("shapes.ts", "Square"));
    assertThat(project.resolve("shapes.ts")).content().contains("implements Shape {\n    name: string;\n    area(scale: number): number {",
                                                                "        return undefined;\n    }\n    side: number;");
    // count.ts exists only in the copy, so its offset is given directly: "var count: number = " is
    // 20 characters long, so 20 is the offset of the opening quote of "three".
    Files.writeString(project.resolve("count.ts"), "var count: number = \"three\";\n");
    start(project, "inspect", "count.ts", "fix=Cast to number@20");
    assertThat(project.resolve("count.ts")).content().isEqualTo("var count: number = <number>\"three\";\n");
  }

  /** START END of the first LENGTH characters of the text in the file. */
  private static String[] range(String file, String text, int length) throws IOException {
    // at() returns a String, which is parsed back into a number. END is START plus LENGTH; for
    // "ready;" with length 5, the selection covers "ready" but not the semicolon.
    int offset = Integer.parseInt(at(file, text));
    return new String[]{String.valueOf(offset), String.valueOf(offset + length)};
  }

  private static String surround(String text, int length, String... surrounder) throws Exception {
    // With no surrounder argument, the run lists the surrounders it offers, as the first assertion
    // of surroundWith shows; with a name, that surrounder is applied.
    List<String> args = new ArrayList<>(List.of("surround", "surround.js"));
    args.addAll(List.of(range("surround.js", text, length)));
    args.addAll(List.of(surrounder));
    return start(copy(), args.toArray(new String[0]));
  }

  @Test
  public void surroundWith() throws Exception {
    // isEqualTo, not contains: the whole squeezed output must be exactly these five names in this
    // order.
    assertThat(surround("ready;", 5)).isEqualTo(squeeze("(expr) !(expr) { property: expr } if if / else "));
    assertThat(surround("ready;", 5, "if")).contains(squeeze("selected [36,36)")).contains(squeeze("function run(ready, count) { if() { ready;} count > 2;"));
    assertThat(surround("count > 2", 9, "if / else")).contains(squeeze("if(count > 2) { } else { } compute("));
    assertThat(surround("count + 2", 9, "{ property: expr }")).contains(squeeze("compute({ property: count + 2 });"));
    assertThat(surround("count + 2", 9, "!(expr)")).contains(squeeze("compute(!(count + 2));"));
    assertThat(surround("count + 2", 9, "(expr)")).contains(squeeze("compute((count + 2));"));
    // The snippet's 37 characters run from "host" through 8080, across the newline and eight
    // spaces of indentation. The snippet must match the file exactly for at() to find it.
    assertThat(surround("host: \"localhost\",\n        port: 8080", 37, "{ property: expr }"))
      .contains(squeeze("var config = { host: { host: \"localhost\", port: 8080 } };"));
  }

  @Test
  public void renamesAndMoves() throws Exception {
    // The rename output lists each changed file after "---", so this also checks that the call in
    // main.js was renamed.
    assertThat(start(copy(), "rename", "greet.js", at("greet.js", "greet"), "salute"))
      .contains(squeeze("--- greet.js function salute(name)")).contains(squeeze("salute(\"Ann\"); --- main.js salute(\"Bob\");"));
    assertThat(start(copy(), "rename", "greet.js", at("greet.js", "greet"), "class")).contains(squeeze("\"class\" is not a valid identifier"))
      .doesNotContain(squeeze("renamed"));
    assertThat(start(copy(), "rename", "account.ts", at("account.ts", "balance()"), "total"))
      .contains(squeeze("private _total: number = 0; get total(): number { return this._total; } set total(value: number) { this._total = value; }"))
      .contains(squeeze("account.total = 5;"));
    assertThat(start(copy(), "rename", "main.js", at("main.js", "mesage"), "message"))
      .contains(squeeze("renamed by JSRenameWrongRefHandler")).contains(squeeze("log(message); return message.length;"));
    assertThat(start(copy(), "rename", "local.js", at("local.js", "total"), "result"))
      .contains(squeeze("var result = 0; for (var i = 0; i < values.length; i++) result += values[i]; return result;"));

    // These two runs share one copy and must stay in this order: the move finds src/main.ts only
    // because the file rename before it created that name.
    Path project = copy();
    assertThat(start(project, "rename", "src/app.ts", "file", "main.ts")).contains(squeeze("--- src/: main.js main.js.map main.ts"));
    assertThat(start(project, "move", "src/main.ts", "lib")).contains(squeeze("src/: lib/: main.js main.js.map main.ts util.js"));
  }

  @Test
  public void refactoringsInTheirDialogs() throws Exception {
    // Without a display the test is skipped rather than failed, because the refactoring dialogs
    // need one.
    Assume.assumeFalse("the dialogs need a display", GraphicsEnvironment.isHeadless());
    // The screenshot goes into a new temporary directory; the test checks only that a non-empty
    // file was written there.
    Path shot = Files.createTempDirectory("shot").resolve("dialog.png");
    assertThat(start(copy(), "refactor", "extractInterface", "zoo.ts", at("zoo.ts", "Dog"), "Name=Barker", "screenshot=" + shot))
      .contains(squeeze("dialog: Extract Interface [x] bark(times: number): string [x] sleep(): void"))
      .contains(squeeze("interface Barker { bark(times: number): string; sleep(): void; } class Dog implements Barker {"));
    assertThat(shot).isNotEmptyFile();
    assertThat(start(copy(), "refactor", "extractSuperclass", "zoo.ts", at("zoo.ts", "Dog"), "Name=Pet", "bark(times: number): string"))
      .contains(squeeze("class Pet { protected name: string; sleep(): void { } } class Dog extends Pet { constructor(name: string) { super();"));
    // The range argument is "START-END" for the four characters of 3.14. Both ends come from the
    // first "3.14" in area.js.
    assertThat(start(copy(), "refactor", "introduceParameter", "area.js", at("area.js", "3.14") + "-" + (Integer.parseInt(at("area.js", "3.14")) + 4),
                     "Name=pi", "Optional parameter"))
      .contains(squeeze("function area(r,pi) { return pi * r * r; } area(2,3.14); area(5,3.14);"));
    assertThat(start(copy(), "refactor", "extractSuperclass", "shapes.ts", at("shapes.ts", "Shape")))
      .contains(squeeze("Superclass cannot be extracted from an interface."));
    assertThat(start(copy(), "refactor", "introduceParameter", "area.js", at("area.js", "function"))).contains(squeeze("Select an expression"));
    // a getter with its setter: one property, of the getter's type
    assertThat(start(copy(), "refactor", "extractInterface", "account.ts", at("account.ts", "Account"), "Name=IAccount"))
      .contains(squeeze("interface IAccount { balance: number; } class Account implements IAccount {"));
    // a private member with a comment before it is protected in the superclass
    Path project = copy();
    // cat.ts exists only in this copy, so the offset is written out: "class " is six characters
    // long, so 6 is where Cat begins.
    Files.writeString(project.resolve("cat.ts"), "class Cat {\n    // the name\n    private name: string;\n\n    meow(): string {\n        return this.name;\n    }\n}\n");
    assertThat(start(project, "refactor", "extractSuperclass", "cat.ts", "6", "Name=Pet", "meow(): string"))
      .contains(squeeze("class Pet { // the name\n protected name: string; } class Cat extends Pet {"));
    // the JSDoc of a parameter whose value has no type
    project = copy();
    Files.writeString(project.resolve("size.js"), "function size() {\n    return measure() * 2;\n}\n");
    // "29-38" selects measure(): the first line with its newline is 18 characters, four spaces and
    // "return " bring the offset to 29, and the nine characters of "measure()" end at 38.
    assertThat(start(project, "refactor", "introduceParameter", "size.js", "29-38", "Name=m", "Generate JSDoc"))
      .contains(squeeze("/** * @param m */ function size(m) {"));
  }
}
