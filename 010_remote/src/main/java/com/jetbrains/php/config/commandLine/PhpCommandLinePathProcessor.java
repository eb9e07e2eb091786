package com.jetbrains.php.config.commandLine;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns the local paths of a command into the paths the interpreter sees: the same paths for a local interpreter, the
 * mapped ones for a remote interpreter.
 */
public class PhpCommandLinePathProcessor {
  private final PathMappingSettings myMappings;

  public PhpCommandLinePathProcessor(@Nullable PathMappingSettings mappings) {
    myMappings = mappings;
  }

  @NotNull
  public String process(@NotNull String localPath) {
    return myMappings == null ? localPath : myMappings.convertToRemote(localPath);
  }

  @NotNull
  public PhpPathMapper createPathMapper(@NotNull Project project) {
    return new PhpPathMapper(myMappings);
  }
}
