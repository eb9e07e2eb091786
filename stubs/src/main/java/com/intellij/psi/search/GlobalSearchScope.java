// Stand-in for the host platform's GlobalSearchScope: a set of files of a project that indexes and searches look in.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GlobalSearchScope extends SearchScope {
  private final Project myProject;

  protected GlobalSearchScope() {
    this(null);
  }

  protected GlobalSearchScope(@Nullable Project project) {
    myProject = project;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public abstract boolean contains(@NotNull VirtualFile file);

  public @NotNull GlobalSearchScope intersectWith(@NotNull GlobalSearchScope other) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(myProject != null ? myProject : other.getProject()) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) && other.contains(file);
      }
    };
  }

  /** The files of the project: everything in the project's folder. */
  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return com.intellij.openapi.roots.ProjectRootManager.getInstance(project).getFileIndex().getContentRootForFile(file) != null;
      }
    };
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull PsiFile psiFile) {
    VirtualFile virtualFile = psiFile.getViewProvider().getVirtualFile();
    return new GlobalSearchScope(psiFile.getProject()) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return file.equals(virtualFile);
      }
    };
  }
}
