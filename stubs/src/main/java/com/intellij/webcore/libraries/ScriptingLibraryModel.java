// Stand-in for the host platform's ScriptingLibraryModel (web core): a library of script files by name, such as a
// predefined one that comes with the IDE, on for a project by default or not.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ScriptingLibraryModel {
  private final String myName;
  private final Set<VirtualFile> mySourceFiles;
  private final boolean myPredefined;
  private final boolean myEnabledByDefault;

  private ScriptingLibraryModel(@NotNull String name, @NotNull Set<VirtualFile> sourceFiles, boolean predefined, boolean enabledByDefault) {
    myName = name;
    mySourceFiles = Collections.unmodifiableSet(sourceFiles);
    myPredefined = predefined;
    myEnabledByDefault = enabledByDefault;
  }

  /** A library that comes with the IDE; enabledByDefault: whether a project uses it unless told otherwise. */
  public static @NotNull ScriptingLibraryModel createPredefinedLibrary(@NotNull String name, VirtualFile @NotNull [] files, boolean enabledByDefault) {
    return new ScriptingLibraryModel(name, new LinkedHashSet<>(Arrays.asList(files)), true, enabledByDefault);
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Set<VirtualFile> getSourceFiles() {
    return mySourceFiles;
  }

  public boolean isPredefined() {
    return myPredefined;
  }

  public boolean isEnabledByDefault() {
    return myEnabledByDefault;
  }

  @Override
  public String toString() {
    return myName;
  }
}
