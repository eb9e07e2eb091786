/*
 * Lints a JavaScript file by piping its text into the JSCS command line with the JSON reporter and
 * turning the report into editor messages. annotate first checks the settings with checkState,
 * then runs the command from createCommandLine in the file's folder and parses the standard output
 * with parse. Bad settings, output that is not a JSON object, or an exception each become one
 * file-wide error instead of per-line messages. apply hands the result to the shared annotations
 * builder, adding the whole-file fix to linter messages. createCommandLine and checkState are
 * static so that JscsReformatterTask can reuse them.
 */
package com.intellij.lang.javascript.linter.jscs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterAnnotationsBuilder;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterErrorBase;
import com.intellij.lang.javascript.linter.JSLinterExternalAnnotator;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs JSCS (the jscs package of the settings, by their node interpreter) on the text of a JavaScript file, from the
 * file's folder, where JSCS finds its configuration file unless the settings name one or a preset. Its messages offer
 * JscsReformatterTask's fix of the whole file.
 */
public class JscsExternalAnnotator extends JSLinterExternalAnnotator<JscsState> {
  public static final HighlightDisplayKey KEY = HighlightDisplayKey.findOrRegister("Jscs", "JSCS");

  @NotNull
  @Override
  protected JSLinterConfiguration<JscsState> getConfiguration(@NotNull Project project) {
    return JscsConfiguration.getInstance(project);
  }

  @Override
  protected boolean acceptPsiFile(@NotNull PsiFile file) {
    return file.getFileType() == JavaScriptFileType.INSTANCE;
  }

  /**
   * The command line of JSCS with the settings' rules, run in the folder.
   */
  @NotNull
  public static GeneralCommandLine createCommandLine(@NotNull JscsState state, @NotNull String workDirectory, @NotNull String... args) {
    // Node runs the bin/jscs script inside the package folder, so both paths come straight from
    // the settings; e.g. package /p/jscs gives the script /p/jscs/bin/jscs.
    GeneralCommandLine commandLine = new GeneralCommandLine(state.getNodePath(), new File(state.getPackagePath(), "bin/jscs").getAbsolutePath());
    commandLine.withWorkDirectory(workDirectory);
    // A configuration file wins over a preset: with both set, only --config is passed, and with
    // neither, no rule option is added. An empty string counts as unset, like null.
    if (!StringUtil.isEmpty(state.getConfigFilePath())) {
      commandLine.addParameters("--config", state.getConfigFilePath());
    }
    else if (!StringUtil.isEmpty(state.getPreset())) {
      commandLine.addParameters("--preset", state.getPreset());
    }
    commandLine.addParameters(args);
    return commandLine;
  }

  /**
   * Why JSCS cannot run with the settings; null when it can.
   */
  @Nullable
  public static String checkState(@NotNull JscsState state) {
    // canExecute is also false for a path that does not exist, so one test covers a wrong path and
    // a missing file. The node check comes first, so with both paths wrong only the interpreter is
    // reported.
    if (StringUtil.isEmpty(state.getNodePath()) || !new File(state.getNodePath()).canExecute()) {
      return "Node interpreter is not set or not found: " + state.getNodePath();
    }
    // The package counts as found only if it holds the bin/jscs script that createCommandLine
    // runs.
    if (StringUtil.isEmpty(state.getPackagePath()) || !new File(state.getPackagePath(), "bin/jscs").isFile()) {
      return "JSCS package is not set or not found: " + state.getPackagePath();
    }
    return null;
  }

  @Nullable
  @Override
  protected JSLinterAnnotationResult<JscsState> annotate(@NotNull JSLinterInput<JscsState> input) {
    JscsState state = input.getState();
    String problem = checkState(state);
    if (problem != null) return JSLinterAnnotationResult.createFileWideError(input, problem);
    VirtualFile dir = input.getVirtualFile().getParent();
    try {
      ProcessOutput output = JSLinterUtil.run(createCommandLine(state, dir.getPath(), "--reporter", "json"), input.getFileContent());
      String stdout = output.getStdout().trim();
      // No output with exit code 0 is read as an empty report, so a file without problems yields
      // no messages rather than a failure.
      if (stdout.isEmpty() && output.getExitCode() == 0) stdout = "{}";
      // Output that does not start as a JSON object means failure; the message shows that output,
      // or the error stream when the output is empty.
      if (!stdout.startsWith("{")) {
        return JSLinterAnnotationResult.createFileWideError(input, "JSCS failed: " + StringUtil.notNullize(StringUtil.nullize(stdout), output.getStderr().trim()));
      }
      // Only an explicitly set configuration file is handed on; with a preset, or a file that JSCS
      // finds on its own, this is null.
      VirtualFile configFile = state.getConfigFilePath() == null ? null : LocalFileSystem.getInstance().findFileByPath(state.getConfigFilePath());
      return JSLinterAnnotationResult.createLinterResult(input, parse(stdout), configFile);
    }
    catch (ExecutionException | RuntimeException e) {
      // RuntimeException includes Gson parse errors and the cast failures in parse, so a malformed
      // report also ends as one file-wide error.
      return JSLinterAnnotationResult.createFileWideError(input, "JSCS failed: " + e.getMessage());
    }
  }

  /**
   * The messages of JSCS's JSON report (one file's: {"input": [{line, column, message}...]}); "rule: text" gives the rule
   * as the code.
   */
  @NotNull
  static List<JSLinterError> parse(@NotNull String json) {
    List<JSLinterError> errors = new ArrayList<JSLinterError>();
    // Every key of the top object is walked, so the messages of all keys are merged into one list;
    // the cast throws if a value is not an array.
    for (Map.Entry<String, JsonElement> file : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
      for (JsonElement element : (JsonArray)file.getValue()) {
        JsonObject error = element.getAsJsonObject();
        String message = error.get("message").getAsString();
        // The rule becomes the code only when the text before the first ": " is one word of
        // letters, digits or underscores. E.g. "requireCurlyBraces: Missing brace" gives
        // requireCurlyBraces, "Expected x: y" gives null because the prefix has a space, and a
        // message starting with ": " gives null because colon is 0.
        int colon = message.indexOf(": ");
        String code = colon > 0 && message.substring(0, colon).matches("\\w+") ? message.substring(0, colon) : null;
        errors.add(new JSLinterError(error.get("line").getAsInt(), error.get("column").getAsInt(), message, code));
      }
    }
    return errors;
  }

  @Override
  public void apply(@NotNull final PsiFile file, JSLinterAnnotationResult<JscsState> annotationResult, @NotNull AnnotationHolder holder) {
    new JSLinterAnnotationsBuilder<JscsState>(file, annotationResult, holder, KEY, new JscsConfigurable(file.getProject()), "JSCS: ")
      .setFixCreator(new JSLinterAnnotationsBuilder.JSLinterFixCreator() {
        @Override
        public boolean useDefaultNavigateToConfigOrShowSettings(JSLinterErrorBase error) {
          return true;
        }

        @Nullable
        @Override
        public List<IntentionAction> createFixes(JSLinterErrorBase error) {
          // Only JSLinterError messages, the kind that parse produces, get the whole-file fix; any
          // other kind of error gets none.
          return error instanceof JSLinterError ? Collections.<IntentionAction>singletonList(new JscsFixFileIntention()) : null;
        }
      })
      .apply();
  }
}
