/*
 * Holds the outcome of linting one file, made by one of two factories. createLinterResult covers a
 * run that produced located messages. createFileWideError covers a file the linter could not lint.
 * The lists are stored as passed, and no setter exists, so a result changes only if a caller
 * changes those lists.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What one run of a linter on a file gave: its messages at places of the file; or, when it could not lint the file, the
 * message why (file-wide). Warnings are about the linter's configuration (its config file, when it has one).
 */
public class JSLinterAnnotationResult<T extends JSLinterState> {
  @NotNull private final JSLinterInput<T> myInput;
  @NotNull private final List<JSLinterError> myErrors;
  @Nullable private final JSLinterErrorBase myFileWideErrorMessage;
  @Nullable private final List<JSLinterErrorBase> myWarnings;
  @Nullable private final VirtualFile myConfigFile;
  /**
   * This is the shared empty list. Nothing in this class replaces it, so getFileLevelAnnotations
   * returns an empty list for every instance.
   */
  private final List<JSLinterFileLevelAnnotation> myFileLevelAnnotations = Collections.emptyList();

  public JSLinterAnnotationResult(@NotNull JSLinterInput<T> input,
                                  @NotNull List<JSLinterError> errors,
                                  @Nullable JSLinterErrorBase fileWideErrorMessage,
                                  @Nullable List<JSLinterErrorBase> warnings,
                                  @Nullable VirtualFile configFile) {
    myInput = input;
    myErrors = errors;
    myFileWideErrorMessage = fileWideErrorMessage;
    myWarnings = warnings;
    myConfigFile = configFile;
  }

  @NotNull
  public static <T extends JSLinterState> JSLinterAnnotationResult<T> createLinterResult(@NotNull JSLinterInput<T> input,
                                                                                       @NotNull List<JSLinterError> errors,
                                                                                       @Nullable VirtualFile configFile) {
    // Leaves the file-wide message and warnings null, which marks an ordinary run whose findings
    // are all in the errors list.
    return new JSLinterAnnotationResult<T>(input, errors, null, null, configFile);
  }

  @NotNull
  public static <T extends JSLinterState> JSLinterAnnotationResult<T> createFileWideError(@NotNull JSLinterInput<T> input,
                                                                                        @NotNull String message) {
    // Wraps the message with no problem code. The errors list is empty and the warnings and config
    // file are null, so the failure shows only through getFileWideErrorMessage.
    return new JSLinterAnnotationResult<T>(input, Collections.<JSLinterError>emptyList(), new JSLinterErrorBase(message, null), null, null);
  }

  @NotNull
  public JSLinterInput<T> getInput() {
    return myInput;
  }

  @NotNull
  public List<JSLinterError> getErrors() {
    return myErrors;
  }

  @Nullable
  public JSLinterErrorBase getFileWideErrorMessage() {
    return myFileWideErrorMessage;
  }

  @Nullable
  public List<JSLinterErrorBase> getWarnings() {
    // Neither factory sets warnings, so this is non-null only when the public constructor was
    // given a list.
    return myWarnings;
  }

  @Nullable
  public VirtualFile getConfigFile() {
    return myConfigFile;
  }

  @NotNull
  public List<JSLinterFileLevelAnnotation> getFileLevelAnnotations() {
    return myFileLevelAnnotations;
  }
}
