package com.intellij.lang.javascript.psi;

import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;

/**
 * A JavaScript file.
 */
public interface JSFile extends PsiFile, JSExecutionScope, PsiNamedElement {
  /** Whether the file holds tests (its name says so: {@code *.spec.js}, {@code *.test.js}, {@code *_test.js}, ...). */
  boolean isTestFile();

  @NotNull
  @Override
  String getName();

  /** Whether the file is a CommonJS module: it requires modules or assigns {@code module.exports}/{@code exports}. */
  boolean isCommonJSModule();

  /** The type the file's exports stand for, as the file assigns them, or null. */
  @Nullable
  JSType getExportsInnerAlias();

  /** The paths of the files the file refers to (TypeScript's {@code /// <reference path>}). */
  @NotNull
  Set<String> getReferencedPaths();

  /** The names the file imports, with what each refers to. */
  @NotNull
  Map<String, String> getImportReferences();

  /** Whether the file's text is minified. */
  boolean isMinified();

  /** Whether the file is one of the libraries that come with the language. */
  default boolean isPredefined() {
    return com.intellij.lang.javascript.psi.resolve.JSResolveUtil.isFromPredefinedFile(this);
  }
}
