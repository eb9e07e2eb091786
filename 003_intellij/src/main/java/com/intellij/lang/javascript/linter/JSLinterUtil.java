/*
 * Static helpers for linter annotators. They pick the severity and colors of messages, add
 * whole-file warnings or errors, and run a linter process that gets text on its standard input
 * under a time limit. The class keeps no state and cannot be instantiated.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.ExecutionException;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiFile;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterUtil {
  /**
   * 30000 milliseconds, which run reports as 30 seconds in its timeout message.
   */
  private static final int TIMEOUT_MILLIS = 30000;

  private JSLinterUtil() {
  }

  /**
   * The severity of the linter's messages in the file: the level the project's inspection profile gives the linter's
   * key, a warning when it gives none.
   */
  @NotNull
  public static HighlightSeverity getSeverity(@NotNull InspectionProjectProfileManager profileManager,
                                              @NotNull HighlightDisplayKey key,
                                              @NotNull PsiFile file) {
    HighlightSeverity severity = profileManager.getSeverity(key, file);
    return severity != null ? severity : HighlightSeverity.WARNING;
  }

  @Nullable
  public static TextAttributes getTextAttributes(@NotNull EditorColorsScheme colorsScheme,
                                                 @NotNull SeverityRegistrar severityRegistrar,
                                                 @NotNull HighlightSeverity severity) {
    // The registrar maps the severity to a text-attributes key, then the scheme gives the
    // attributes for that key. The result can be null when the scheme has none for it.
    return colorsScheme.getAttributes(severityRegistrar.getAttributesKey(severity));
  }

  @Nullable
  public static Annotation createWarningAnnotation(@NotNull AnnotationHolder holder, @NotNull PsiFile file, @NotNull String message) {
    // The annotation spans the whole file's text range, as does the one made by
    // createErrorAnnotation.
    return holder.createWarningAnnotation(file.getTextRange(), message);
  }

  @Nullable
  public static Annotation createErrorAnnotation(@NotNull AnnotationHolder holder, @NotNull PsiFile file, @NotNull String message) {
    return holder.createErrorAnnotation(file.getTextRange(), message);
  }

  /**
   * Runs a linter's command line, giving it the input on its standard input, and waits for it (at most half a minute).
   */
  @NotNull
  public static ProcessOutput run(@NotNull GeneralCommandLine commandLine, @Nullable String input) throws ExecutionException {
    // Set before the handler is created, so the process output is decoded as UTF-8, the same
    // encoding used for the input bytes below.
    commandLine.setCharset(StandardCharsets.UTF_8);
    CapturingProcessHandler handler = new CapturingProcessHandler(commandLine);
    if (input != null) {
      try {
        // The input is written and the stream closed before waiting. Closing signals end of input,
        // so a linter that reads until then can go on and finish.
        handler.getProcessInput().write(input.getBytes(StandardCharsets.UTF_8));
        handler.getProcessInput().close();
      }
      catch (java.io.IOException e) {
        // On a failed write the started process is destroyed, then the failure is rethrown as an
        // ExecutionException naming the executable.
        handler.getProcess().destroy();
        throw new ExecutionException("Cannot write to " + commandLine.getExePath() + ": " + e.getMessage(), e);
      }
    }
    // Blocks for up to TIMEOUT_MILLIS. A timeout is thrown rather than returned as partial output.
    // Exit codes are not checked here; callers read them from the returned output.
    ProcessOutput output = handler.runProcess(TIMEOUT_MILLIS);
    if (output.isTimeout()) {
      throw new ExecutionException(commandLine.getCommandLineString() + " did not end in " + TIMEOUT_MILLIS / 1000 + " seconds");
    }
    return output;
  }
}
