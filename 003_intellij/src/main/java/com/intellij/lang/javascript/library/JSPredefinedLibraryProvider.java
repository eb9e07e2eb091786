package com.intellij.lang.javascript.library;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Gives libraries that come with the IDE (predefined): those offered for projects, by name, and every file of them.
 * Registered as JavaScript.predefinedLibraryProvider.
 */
public abstract class JSPredefinedLibraryProvider {
  public static final ExtensionPointName<JSPredefinedLibraryProvider> EP_NAME = ExtensionPointName.create("JavaScript.predefinedLibraryProvider");

  /**
   * The libraries offered for projects.
   */
  public abstract ScriptingLibraryModel[] getPredefinedLibraries();

  /**
   * The files of all the provider's libraries, those offered and those always used.
   */
  public abstract Set<VirtualFile> getPredefinedLibraryFiles();

  /**
   * The names libraries had before, to the names they have now.
   */
  @NotNull
  public Map<String, String> getPredefinedLibraryRenamingMap() {
    return Collections.emptyMap();
  }

  @NotNull
  public static Set<VirtualFile> getAllPredefinedLibraryFiles() {
    Set<VirtualFile> files = new LinkedHashSet<VirtualFile>();
    for (JSPredefinedLibraryProvider provider : EP_NAME.getExtensions()) {
      files.addAll(provider.getPredefinedLibraryFiles());
    }
    return files;
  }
}
