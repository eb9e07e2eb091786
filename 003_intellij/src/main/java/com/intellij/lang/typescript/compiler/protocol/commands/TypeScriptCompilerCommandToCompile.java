/*
 * Holds a compile request: the files to compile, in-memory content for unsaved files, and optional
 * content and source roots taken from a module pair. Everything is set in the constructor, and
 * only the file list and the command name are exposed through getters.
 */
package com.intellij.lang.typescript.compiler.protocol.commands;

import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerCommand;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompilerCommandToCompile implements JSLanguageCompilerCommand {

  public static final String COMPILE = "compile";

  private final String command;
  private final List<String> filesToCompile;
  @SuppressWarnings("FieldCanBeLocal")
  private final Map<String, String> unsavedFilesContent;
  @SuppressWarnings("FieldCanBeLocal")
  private final String contentRoot;
  @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
  private final String sourceRoot;
  /**
   * Set once from doReturnCompileFiles and not read within this class; unlike the other fields it
   * is not final.
   */
  private boolean sendCompileFiles;

  /**
   * Returns the list exactly as the caller passed it, with no copy.
   */
  public List<String> getFilesToCompile() {
    return filesToCompile;
  }

  public TypeScriptCompilerCommandToCompile(@NotNull List<String> filesToCompile,
                                            @Nullable Map<String, String> fileContent,
                                            Pair<String, String> moduleInfo,
                                            boolean doReturnCompileFiles) {
    this.filesToCompile = filesToCompile;
    // A null map is replaced with an empty one, so unsavedFilesContent is never null after
    // construction.
    this.unsavedFilesContent = fileContent != null ? fileContent : ContainerUtil.<String, String>newHashMap();
    command = COMPILE;

    // moduleInfo.first is the content root and moduleInfo.second the source root; without the
    // pair, both roots stay null.
    if (moduleInfo != null) {
      this.contentRoot = moduleInfo.first;
      this.sourceRoot = moduleInfo.second;
    } else {
      this.contentRoot = null;
      this.sourceRoot = null;
    }

    sendCompileFiles = doReturnCompileFiles;
  }

  public String getCommand() {
    return this.command;
  }
}
