/*
 * Represents a clean request for the compiler protocol. The constructor records which removed
 * files to clean and whether everything may be removed, and getCommand reports the fixed command
 * name.
 */
package com.intellij.lang.typescript.compiler.protocol.commands;

import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerCommand;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TypeScriptCompilerCommandClean implements JSLanguageCompilerCommand {

  public static final String CLEAN = "clean";

  private final String command;
  /**
   * files and all are assigned only in the constructor and are read nowhere in this class; files
   * may be null, as the constructor allows.
   */
  @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
  private final List<String> files;
  @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
  private final boolean all;

  public TypeScriptCompilerCommandClean(@Nullable List<String> removedFiles,
                                        boolean canRemoveAll) {
    command = CLEAN;
    this.files = removedFiles;
    this.all = canRemoveAll;
  }

  public String getCommand() {
    return this.command;
  }
}
