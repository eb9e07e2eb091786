// Stand-in for the host platform's RenameProcessor: finds the references to the element in the project's files
// (host.Usages) and renames them and the element (as its RenamePsiElementProcessor does).
package com.intellij.refactoring.rename;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import host.Usages;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RenameProcessor {
  protected final Project myProject;
  private final PsiElement myElement;
  private final String myNewName;

  public RenameProcessor(@NotNull Project project, @NotNull PsiElement element, @NotNull String newName, boolean isSearchInComments,
                         boolean isSearchTextOccurrences) {
    myProject = project;
    myElement = element;
    myNewName = newName;
  }

  public void run() {
    List<PsiReference> references = Usages.findReferences(myProject, myElement);
    UsageInfo[] usages = new UsageInfo[references.size()];
    for (int i = 0; i < usages.length; i++) usages[i] = new UsageInfo(references.get(i));
    execute(usages);
  }

  /**
   * Renames in a write command. The host has no synchronizer of trees and documents nor autosave: each file the rename
   * edited gives its document its new text, and the documents are saved.
   */
  protected void execute(UsageInfo @NotNull [] usages) {
    WriteCommandAction.runWriteCommandAction(myProject, () -> {
      RenamePsiElementProcessor.forElement(myElement).renameElement(myElement, myNewName, usages);
      for (UsageInfo usage : usages) {
        PsiFile file = usage.getElement().getContainingFile();
        Document document = PsiDocumentManager.getInstance(myProject).getDocument(file);
        if (document != null && !document.getText().equals(file.getText())) document.setText(file.getText());
      }
    });
    FileDocumentManager.getInstance().saveAllDocuments();
  }
}
