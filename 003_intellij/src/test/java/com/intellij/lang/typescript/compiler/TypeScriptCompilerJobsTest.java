/*
 * Runs the program's TypeScript compiler actions and pages through BuildToolProjects.start, each
 * on a new copy of the "typescript" test project. The tests then check the printed tool window,
 * annotation or settings text, and the .js and .js.map files written next to the sources. Several
 * tests change the copy before starting, by adding a .ts file or by splicing options into
 * .idea/typescript-compiler.xml, so that the next start reads the change. The settings page test
 * is skipped without a display.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.buildTools.BuildToolProjects;
import org.junit.Test;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;

/**
 * The TypeScript compiler service (the bundled typescript, through bridge.js) on the test project "typescript", whose
 * settings turn the compiler on.
 */
public class TypeScriptCompilerJobsTest {
  @Test
  public void compileAllWritesEachFileAndCompileCurrentOnlyTheEditorsFile() throws Exception {
    Path project = BuildToolProjects.copyResources("typescript", false);
    Files.writeString(project.resolve("app.ts"), "import {Greeter} from \"./greeter\";\nnew Greeter(\"app\");\n");
    BuildToolProjects.Run all = BuildToolProjects.start(project, "action", "TypeScriptCompileAllAction");
    // The error is listed under main.ts by its absolute path inside this copy, followed by its
    // line and column.
    assertThat(all.out()).contains("-- tool window TypeScript Compiler:\n  " + project.resolve("main.ts") +
                                   "\n    (3, 5) error: Type 'string' is not assignable to type 'number'.");
    assertThat(project.resolve("greeter.js")).content().contains("exports.Greeter = Greeter;");
    assertThat(project.resolve("main.js.map")).exists();

    // A second, untouched copy is needed, because the first one already holds greeter.js from
    // Compile All. greeter.js missing here, while main.js refers to greeter_1, shows that only
    // main.ts, passed as the editor's file, was compiled.
    Path other = BuildToolProjects.copyResources("typescript", false);
    BuildToolProjects.start(other, "action", "TypeScriptCompileCurrentAction", "main.ts");
    assertThat(other.resolve("main.js")).content().contains("new greeter_1.Greeter(\"TypeScript\")");
    assertThat(other.resolve("greeter.js")).doesNotExist();
  }

  @Test
  public void withAMainFileCompileAllWritesTheFilesItImportsAndWarnsOfTheOthers() throws Exception {
    Path project = BuildToolProjects.copyResources("typescript", false);
    Path settings = project.resolve(".idea/typescript-compiler.xml");
    // The two options are placed before the closing component tag. String.replace would insert
    // them before every such tag, and the settings file is expected to hold one.
    Files.writeString(settings, Files.readString(settings).replace("</component>", "<option name=\"useMainFile\" value=\"true\" />" +
                                                                   "<option name=\"mainFilePath\" value=\"$PROJECT_DIR$/main.ts\" /></component>"));
    Files.writeString(project.resolve("other.ts"), "export const other = 1;\n");
    BuildToolProjects.Run run = BuildToolProjects.start(project, "action", "TypeScriptCompileAllAction");
    assertThat(project.resolve("greeter.js")).content().contains("exports.Greeter = Greeter;");
    // other.ts is not main.ts and is not imported by it, so it is only warned about. greeter.ts,
    // which main.ts imports, is compiled and gets no message.
    assertThat(run.out()).contains(project.resolve("other.ts") + "\n    (1, 1) warning: Not compiled:").doesNotContain(project.resolve("greeter.ts").toString());
  }

  @Test
  public void aTypeErrorIsAnAnnotationOnItsLine() throws Exception {
    BuildToolProjects.Run run = BuildToolProjects.start(BuildToolProjects.copyResources("typescript", false), "annotate", "main.ts");
    assertThat(run.out()).contains("3:5 [40,45) \"count\" ERROR Type 'string' is not assignable to type 'number'.");
  }

  @Test
  public void aSavedFileIsCompiled() throws Exception {
    Path project = BuildToolProjects.copyResources("typescript", false);
    BuildToolProjects.start(project, "edit", "greeter.ts", "0", "export const version = 2;\n", "wait=6000");
    // This check holds only if compile-on-save finished before the run ended, within the wait
    // given to it.
    assertThat(project.resolve("greeter.js")).content().contains("exports.version = 2;");
  }

  @Test
  public void theSettingsPageOptionsReachTheNextCompile() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    Path project = BuildToolProjects.copyResources("typescript", false);
    BuildToolProjects.Run page = BuildToolProjects.start(project, "settings", "settings.typescriptcompiler", "Generate source maps",
                                                         "Command line options=--removeComments", "apply", "print");
    // Naming "Generate source maps" toggles that checkbox, which the printed page now shows
    // unchecked.
    assertThat(page.out()).contains("applied", "\nNode interpreter: ", "[ ] Generate source maps", "Command line options: --removeComments");
    BuildToolProjects.start(project, "action", "TypeScriptCompileAllAction");
    // The comment is missing because --removeComments reached the compiler, and the map is missing
    // because source maps were turned off.
    assertThat(project.resolve("greeter.js")).content().doesNotContain("// A class");
    assertThat(project.resolve("greeter.js.map")).doesNotExist();
  }

  @Test
  public void compilerOptionsThatDoNotReadAreTheCompilersMessage() throws Exception {
    Path project = BuildToolProjects.copyResources("typescript", false);
    Path settings = project.resolve(".idea/typescript-compiler.xml");
    Files.writeString(settings, Files.readString(settings).replace("</component>", "<option name=\"typeScriptCompilerParams\" value=\"--target ES1999\" /></component>"));
    BuildToolProjects.Run run = BuildToolProjects.start(project, "action", "TypeScriptCompileAllAction");
    // ES1999 is not a target the compiler accepts, so it refuses to start; main.js not existing
    // shows that nothing was compiled.
    assertThat(run.out()).contains("error: Cannot start the compiler: Argument for '--target' option must be:");
    assertThat(project.resolve("main.js")).doesNotExist();
  }
}
