// Stand-in for the host platform's GlobalSearchScope: a set of files to search in, such as the project's content, one
// file, or a folder's files, that can be joined and intersected.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Predicate;

public abstract class GlobalSearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = of(null, file -> false);

  private final Project myProject;

  protected GlobalSearchScope() {
    this(null);
  }

  protected GlobalSearchScope(@Nullable Project project) {
    myProject = project;
  }

  public abstract boolean contains(@NotNull VirtualFile file);

  public boolean accept(@NotNull VirtualFile file) {
    return contains(file);
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  static @NotNull GlobalSearchScope of(@Nullable Project project, @NotNull Predicate<VirtualFile> contains) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return contains.test(file);
      }
    };
  }

  /** The project's content (see ProjectFileIndex). */
  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    ProjectFileIndex index = ProjectFileIndex.SERVICE.getInstance(project);
    return of(project, index::isInContent);
  }

  /** Every file. */
  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return of(project, file -> true);
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    return of(project, file -> file.equals(virtualFile));
  }

  public @NotNull GlobalSearchScope union(@NotNull GlobalSearchScope scope) {
    return of(myProject != null ? myProject : scope.getProject(), file -> contains(file) || scope.contains(file));
  }

  public @NotNull GlobalSearchScope intersectWith(@NotNull GlobalSearchScope scope) {
    return of(myProject != null ? myProject : scope.getProject(), file -> contains(file) && scope.contains(file));
  }
}
