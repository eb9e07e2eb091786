/*
 * Defines the TypeScript dialect on the TS option holder. Both its associated file type and its
 * file extension come from TypeScriptFileType.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptLanguageDialect extends JSLanguageDialect {
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.TS;

  public TypeScriptLanguageDialect() {
    super("TypeScript", DIALECT_OPTION_HOLDER);
  }

  public String getFileExtension() {
    // The extension is read from the associated file type, so the two always agree.
    return getAssociatedFileType().getDefaultExtension();
  }

  @NotNull
  @Override
  public LanguageFileType getAssociatedFileType() {
    return TypeScriptFileType.INSTANCE;
  }
}
