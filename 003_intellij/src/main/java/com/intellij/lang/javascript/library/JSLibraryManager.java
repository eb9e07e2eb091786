package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The JavaScript libraries of a project, and how their files are marked (compact, i.e. minified, or not): the
 * predefined libraries the providers offer, used by the project as its mappings say. The library settings that add
 * libraries of the project's own and mark their files are not in the build yet: none is marked either way.
 */
public class JSLibraryManager {
  private final Project myProject;

  public JSLibraryManager(@NotNull Project project) {
    myProject = project;
  }

  public static JSLibraryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryManager.class);
  }

  /**
   * The libraries that come with the IDE, offered for the project.
   */
  @NotNull
  public List<ScriptingLibraryModel> getPredefinedLibraries() {
    List<ScriptingLibraryModel> libraries = new ArrayList<ScriptingLibraryModel>();
    for (JSPredefinedLibraryProvider provider : JSPredefinedLibraryProvider.EP_NAME.getExtensions()) {
      libraries.addAll(Arrays.asList(provider.getPredefinedLibraries()));
    }
    return libraries;
  }

  public boolean isPredefinedLibraryUsed(@NotNull ScriptingLibraryModel library) {
    return JSLibraryMappings.getInstance(myProject).isPredefinedLibraryUsed(library.getName(), library.isEnabledByDefault());
  }

  /**
   * The files of the predefined libraries the project uses.
   */
  @NotNull
  public Set<VirtualFile> getPredefinedLibraryFiles() {
    Set<VirtualFile> files = new LinkedHashSet<VirtualFile>();
    for (ScriptingLibraryModel library : getPredefinedLibraries()) {
      if (isPredefinedLibraryUsed(library)) files.addAll(library.getSourceFiles());
    }
    return files;
  }

  public boolean isLibraryFile(@NotNull VirtualFile file) {
    return getPredefinedLibraryFiles().contains(file);
  }

  /** Whether the file is marked as compact (minified): YES or NO when the library settings mark it, else UNSURE. */
  @NotNull
  public ThreeState getFileState(@NotNull VirtualFile file) {
    return ThreeState.UNSURE;
  }
}
