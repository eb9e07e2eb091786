/*
 * Lints a JavaScript file by running a small script under node that loads JSHint and writes its
 * messages as JSON. annotate finds node on PATH and the jshint package from the file's folder,
 * then sends the package path, the file text and the options from the settings to the script as
 * one JSON request. A missing tool, a non-zero exit or an exception gives one file-wide error.
 * parse turns the reply into messages and marks only E-coded ones as errors, and apply shows them
 * under the JSHint inspection key.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.CompletionModuleInfo;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.NodePathSettings;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterAnnotationsBuilder;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterExternalAnnotator;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs JSHint (the jshint package found from the file's folder, or installed globally, run by the node found on PATH)
 * on the text of a JavaScript file with the options of the settings.
 */
public class JSHintExternalAnnotator extends JSLinterExternalAnnotator<JSHintState> {
  public static final HighlightDisplayKey KEY = HighlightDisplayKey.findOrRegister("JSHint", "JSHint");
  public static final String PACKAGE_NAME = "jshint";

  // reads {jshint, text, options} from standard input, writes JSHint's messages as JSON
  private static final String RUNNER =
    "var d='';process.stdin.setEncoding('utf8');process.stdin.on('data',function(c){d+=c});" +
    "process.stdin.on('end',function(){var i=JSON.parse(d),J=require(i.jshint).JSHINT,g=i.options.globals||{};" +
    "delete i.options.globals;J(i.text,i.options,g);process.stdout.write(JSON.stringify((J.errors||[]).filter(Boolean)" +
    ".map(function(e){return {line:e.line,character:e.character,reason:e.reason,code:e.code}})))})";

  @NotNull
  @Override
  protected JSLinterConfiguration<JSHintState> getConfiguration(@NotNull Project project) {
    return JSHintConfiguration.getInstance(project);
  }

  @Override
  protected boolean acceptPsiFile(@NotNull PsiFile file) {
    return file.getFileType() == JavaScriptFileType.INSTANCE;
  }

  @Nullable
  @Override
  protected JSLinterAnnotationResult<JSHintState> annotate(@NotNull JSLinterInput<JSHintState> input) {
    File node = NodeDetectionUtil.findInterpreterInPath();
    if (node == null) return JSLinterAnnotationResult.createFileWideError(input, "Node.js interpreter not found");
    List<CompletionModuleInfo> modules = new ArrayList<CompletionModuleInfo>();
    // The module search starts at the file's folder; only the first match in the list is used.
    NodeModuleSearchUtil.findModulesWithName(modules, PACKAGE_NAME, input.getVirtualFile().getParent(),
                                             new NodePathSettings(node.getAbsolutePath()), true);
    // A match without a file counts as not found, since the script needs a path to require.
    if (modules.isEmpty() || modules.get(0).getVirtualFile() == null) {
      return JSLinterAnnotationResult.createFileWideError(input, "The jshint package is not found (install it with npm)");
    }
    JsonObject request = new JsonObject();
    request.addProperty("jshint", modules.get(0).getVirtualFile().getPath());
    request.addProperty("text", input.getFileContent());
    // Options go as a JSON object; the script takes globals out of it and hands them to JSHint as
    // a separate argument.
    request.add("options", input.getState().getOptionsState().toJson());
    try {
      // node -e runs the script text directly, so no script file is needed; the JSON request is
      // handed to JSLinterUtil.run with the command.
      ProcessOutput output = JSLinterUtil.run(new GeneralCommandLine(node.getAbsolutePath(), "-e", RUNNER), request.toString());
      // A non-zero exit, e.g. from a failing JSON.parse or require in the script, is reported with
      // the error stream; only after exit 0 is the output read as the message array.
      if (output.getExitCode() != 0) {
        return JSLinterAnnotationResult.createFileWideError(input, "JSHint failed: " + output.getStderr().trim());
      }
      return JSLinterAnnotationResult.createLinterResult(input, parse(output.getStdout()), null);
    }
    catch (ExecutionException | RuntimeException e) {
      return JSLinterAnnotationResult.createFileWideError(input, "JSHint failed: " + e.getMessage());
    }
  }

  @NotNull
  static List<JSLinterError> parse(@NotNull String json) {
    List<JSLinterError> errors = new ArrayList<JSLinterError>();
    // The reply is one array; each item has the line, character and reason, and a code when JSHint
    // gave one, since the script keeps only these fields.
    for (JsonElement element : (JsonArray)JsonParser.parseString(json)) {
      JsonObject error = element.getAsJsonObject();
      // JSON.stringify in the script drops an undefined code, so checking for the key is how a
      // message without a code is found.
      String code = error.has("code") ? error.get("code").getAsString() : null;
      // Codes starting with E become errors; other codes, and messages without one, pass a null
      // severity.
      HighlightSeverity severity = code != null && code.startsWith("E") ? HighlightSeverity.ERROR : null;
      errors.add(new JSLinterError(error.get("line").getAsInt(), error.get("character").getAsInt(), error.get("reason").getAsString(),
                                   code, severity));
    }
    return errors;
  }

  @Override
  public void apply(@NotNull PsiFile file, JSLinterAnnotationResult<JSHintState> annotationResult, @NotNull AnnotationHolder holder) {
    new JSLinterAnnotationsBuilder<JSHintState>(file, annotationResult, holder, KEY, new JSHintConfigurable(file.getProject()), "JSHint: ")
      .apply();
  }
}
