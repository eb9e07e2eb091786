// Stand-in for the host platform's GlobalSearchScope: a set of files of a project that indexes and searches look in,
// such as the project's content, its folder, one file, or a folder's files, that can be joined and intersected.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Predicate;

public abstract class GlobalSearchScope extends SearchScope {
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

  /** The files of the project: everything in the project's folder (the content, and the packages installed there). */
  /** The module's files and its libraries': with the project's one module, all of the project's. */
  public static @NotNull GlobalSearchScope moduleWithLibrariesScope(@NotNull com.intellij.openapi.module.Module module) {
    return allScope(module.getProject());
  }

  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return of(project, file -> ProjectFileIndex.getInstance(project).getContentRootForFile(file) != null);
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    return of(project, file -> file.equals(virtualFile));
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull PsiFile psiFile) {
    return fileScope(psiFile.getProject(), psiFile.getViewProvider().getVirtualFile());
  }

  public @NotNull GlobalSearchScope union(@NotNull GlobalSearchScope scope) {
    return of(myProject != null ? myProject : scope.getProject(), file -> contains(file) || scope.contains(file));
  }

  public @NotNull GlobalSearchScope intersectWith(@NotNull GlobalSearchScope scope) {
    return of(myProject != null ? myProject : scope.getProject(), file -> contains(file) && scope.contains(file));
  }

  /** Which of two files comes first in the scope (0: neither). */
  public int compare(@NotNull VirtualFile file1, @NotNull VirtualFile file2) {
    return 0;
  }

  /** Whether the scope takes in the module's content (the stand-in's project has one module, its folder). */
  public boolean isSearchInModuleContent(@NotNull com.intellij.openapi.module.Module aModule) {
    return true;
  }

  public boolean isSearchInLibraries() {
    return false;
  }
}
