/*
 * Keeps generated files next to a compiler input file when that file is moved. getSiblings finds
 * files in the same directory that share the base name and have an accepted extension.
 * isAcceptable turns the handler on only when the compiler is enabled and such siblings exist, and
 * prepareMovedFile moves each sibling to the destination. Usage search and retargeting do nothing
 * here. The rename handler also uses getSiblings to collect the files to rename.
 */
package com.intellij.lang.typescript.compiler.refactoring;

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.ui.projectView.TypeScriptNestingTreeStructureProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFilesOrDirectoriesUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class TypeScriptCompilerMoveFileHandler extends MoveFileHandler {

  /**
   * Returns an empty list when the file has no virtual file, is not the compiler's input type, or
   * has no parent; otherwise the result excludes the file itself.
   */
  public static Collection<PsiFile> getSiblings(PsiFile file) {
    VirtualFile fileVirtualFile = file.getVirtualFile();
    if (fileVirtualFile == null) {
      return ContainerUtil.emptyList();
    }

    if (fileVirtualFile.getFileType() != TypeScriptCompilerSettings.fileTypeForCompiler()) {
      return ContainerUtil.emptyList();
    }

    String name = TypeScriptNestingTreeStructureProvider.getName(fileVirtualFile);

    VirtualFile parent = fileVirtualFile.getParent();
    if (parent == null) {
      return ContainerUtil.emptyList();
    }

    ArrayList<PsiFile> result = ContainerUtil.newArrayList();
    for (VirtualFile virtualFile : parent.getChildren()) {
      if (virtualFile.equals(fileVirtualFile)) {
        continue;
      }
      String fileName = TypeScriptNestingTreeStructureProvider.getName(virtualFile);
      if (StringUtil.equals(name, fileName)) {
        // A matching base name is not enough: the extension must also be accepted, and files the
        // PSI manager cannot resolve are dropped.
        if (TypeScriptNestingTreeStructureProvider.isAcceptableExtension(virtualFile)) {
          PsiFile psiFile = file.getManager().findFile(virtualFile);
          if (psiFile != null) {
            result.add(psiFile);
          }
        }
      }
    }
    return result;
  }

  @Override
  public boolean canProcessElement(PsiFile psiFile) {
    return isAcceptable(psiFile);
  }

  public static boolean isAcceptable(PsiFile file) {
    // The project-level compiler setting is checked first, so with the compiler disabled, moves
    // get no special handling.
    if (!TypeScriptCompilerSettings.getSettings(file.getProject()).isCompilerEnabled()) {
      return false;
    }

    VirtualFile fileVirtualFile = file.getVirtualFile();
    if (fileVirtualFile == null) {
      return false;
    }

    if (fileVirtualFile.getFileType() != TypeScriptCompilerSettings.fileTypeForCompiler()) {
      return false;
    }

    // The virtual-file and type checks repeat those in getSiblings; the deciding condition is that
    // at least one sibling exists.
    return !getSiblings(file).isEmpty();
  }

  @Nullable
  @Override
  public List<UsageInfo> findUsages(PsiFile psiFile,
                                    PsiDirectory newParent,
                                    boolean searchInComments,
                                    boolean searchInNonJavaFiles) {
    // No usages are collected; null is returned rather than an empty list.
    return null;
  }

  @Override
  public void retargetUsages(List<UsageInfo> usageInfos, Map<PsiElement, PsiElement> oldToNewMap) {
  }

  @Override
  public void updateMovedFile(PsiFile psiFile) throws IncorrectOperationException {
  }

  @Override
  public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
    // Siblings are looked up from the file's current parent, so this relies on the file still
    // being in its original directory when called.
    Collection<PsiFile> siblings = getSiblings(file);

    for (PsiFile sibling : siblings) {
      MoveFilesOrDirectoriesUtil.doMoveFile(sibling, moveDestination);
    }
  }
}
