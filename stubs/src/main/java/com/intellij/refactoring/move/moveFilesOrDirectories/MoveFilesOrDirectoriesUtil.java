// Stand-in for the host platform's MoveFilesOrDirectoriesUtil: moves a file into a directory (its document saved first).
package com.intellij.refactoring.move.moveFilesOrDirectories;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public final class MoveFilesOrDirectoriesUtil {
  private MoveFilesOrDirectoriesUtil() {
  }

  /**
   * Here only the virtual file is moved, with no check of the move beforehand; the platform's
   * method checks it first.
   */
  public static void doMoveFile(@NotNull PsiFile file, @NotNull PsiDirectory newDirectory) throws IncorrectOperationException {
    VirtualFile virtualFile = file.getVirtualFile();
    Document document = FileDocumentManager.getInstance().getCachedDocument(virtualFile);
    if (document != null) FileDocumentManager.getInstance().saveDocument(document);
    try {
      virtualFile.move(MoveFilesOrDirectoriesUtil.class, newDirectory.getVirtualFile());
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e.getMessage());
    }
  }
}
