/*
 * Extends the rename refactoring so that renaming a compiler input file also offers to rename its
 * generated sibling files, and the siblings of those, recursively. Each sibling keeps the part of
 * its name after the shared base name, and all suggestions are preselected in the dialog.
 */
package com.intellij.lang.typescript.compiler.refactoring;

import com.intellij.lang.typescript.compiler.ui.projectView.TypeScriptNestingTreeStructureProvider;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;

public class TypeScriptCompilerFilesRenamer extends AutomaticRenamer {

  public TypeScriptCompilerFilesRenamer(PsiFile psiFile, String newName) {
    addElementsRecursively(psiFile, newName);
  }

  private void addElementsRecursively(PsiFile psiFile, String newName) {
    // Siblings share this base name, so its length marks where each sibling's own suffix starts.
    String oldFileName = TypeScriptNestingTreeStructureProvider.getName(psiFile.getVirtualFile());
    String cleanNewName = TypeScriptNestingTreeStructureProvider.getName(newName);

    for (PsiFile generatedPsiFile : TypeScriptCompilerMoveFileHandler.getSiblings(psiFile)) {
      myElements.add(generatedPsiFile);

      // If getName yields "app" for the old file and "main" for the new name, a sibling named
      // "app.js" becomes "main.js".
      String newGeneratedName = cleanNewName + generatedPsiFile.getName().substring(oldFileName.length());
      suggestAllNames(generatedPsiFile.getName(), newGeneratedName);

      // Recursion stops when getSiblings returns empty, for example for a sibling whose file type
      // is not the compiler's input type.
      addElementsRecursively(generatedPsiFile, newGeneratedName);
    }
  }

  @Override
  public boolean isSelectedByDefault() {
    return true;
  }

  @Override
  public String getDialogTitle() {
    return "Rename Generated Files";
  }

  @Override
  public String getDialogDescription() {
    return "Rename generated files with the following names to:";
  }

  @Override
  public String entityName() {
    return "Generated file";
  }
}
