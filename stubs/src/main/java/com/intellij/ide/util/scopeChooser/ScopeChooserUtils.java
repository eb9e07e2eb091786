// Stand-in for the host platform's ScopeChooserUtils: the named scopes of a project: "Project Files" (its content),
// "All Places" (the files of its folder) and "Open Files" (those open in editors).
package com.intellij.ide.util.scopeChooser;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

public final class ScopeChooserUtils {
  static final List<String> NAMES = List.of("Project Files", "All Places", "Open Files");

  private ScopeChooserUtils() {
  }

  public static @Nullable GlobalSearchScope findScopeByName(@NotNull Project project, @Nullable String scopeName) {
    if (scopeName == null) return null;
    return switch (scopeName) {
      case "Project Files" -> GlobalSearchScope.projectScope(project);
      case "All Places" -> GlobalSearchScope.allScope(project);
      case "Open Files" -> new GlobalSearchScope(project) {
        @Override
        public boolean contains(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
          return Arrays.asList(FileEditorManager.getInstance(project).getOpenFiles()).contains(file);
        }
      };
      default -> null;
    };
  }
}
