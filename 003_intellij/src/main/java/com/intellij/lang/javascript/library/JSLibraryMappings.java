package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JavaScript libraries (by name) that the project's folders use; a null folder is the whole project.
 */
public class JSLibraryMappings {
  private final Map<VirtualFile, Set<String>> myMappings = new HashMap<>();

  public static JSLibraryMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryMappings.class);
  }

  /**
   * Makes the folder use the library.
   *
   * @param predefined whether the library comes with the IDE (the language level's libraries) rather than the project
   */
  public synchronized void associate(@Nullable VirtualFile file, @NotNull String libraryName, boolean predefined) {
    myMappings.computeIfAbsent(file, f -> new LinkedHashSet<>()).add(libraryName);
  }

  public synchronized void disassociate(@Nullable VirtualFile file, @NotNull String libraryName) {
    Set<String> libraries = myMappings.get(file);
    if (libraries != null) libraries.remove(libraryName);
  }
}
