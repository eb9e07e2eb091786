// Stand-in for the host platform's FileEditorProviderManager: the registered file editor providers that accept a file.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FileEditorProviderManager {
  private static final FileEditorProviderManager INSTANCE = new FileEditorProviderManager();

  public static @NotNull FileEditorProviderManager getInstance() {
    return INSTANCE;
  }

  public FileEditorProvider @NotNull [] getProviders(@NotNull Project project, @NotNull VirtualFile file) {
    List<FileEditorProvider> result = new ArrayList<>();
    // Providers are returned in registration order, without the sorting by editor policy that the
    // platform's manager applies.
    for (FileEditorProvider provider : PluginRegistry.getInstance().<FileEditorProvider>getExtensions("com.intellij.fileEditorProvider", project)) {
      if (provider.accept(project, file)) result.add(provider);
    }
    return result.toArray(new FileEditorProvider[0]);
  }
}
