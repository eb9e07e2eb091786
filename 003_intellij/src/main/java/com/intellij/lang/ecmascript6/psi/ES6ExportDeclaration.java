package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ECMAScript 6 export: of all names of a module, of the names in braces, or of a declaration.
 */
public interface ES6ExportDeclaration extends ES6ImportExportDeclaration {
  @Nullable
  ES6FromClause getFromClause();

  @NotNull
  ES6ExportSpecifier[] getExportSpecifiers();

  /** {@code export * from "module"}. */
  boolean isExportAll();
}
