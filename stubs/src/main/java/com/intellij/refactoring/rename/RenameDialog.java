// Stand-in for the host platform's RenameDialog: asks for the element's new name (a field above the center panel) and
// runs the rename processor made for it.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.DocumentAdapter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import java.awt.BorderLayout;

public class RenameDialog extends RefactoringDialog {
  private final PsiElement myPsiElement;
  private final JTextField myNameField = new JTextField(30);

  public RenameDialog(@NotNull Project project, @NotNull PsiElement psiElement, @Nullable PsiElement nameSuggestionContext, @Nullable Editor editor) {
    super(project, true);
    myPsiElement = psiElement;
    setTitle("Rename " + ((PsiNamedElement)psiElement).getName());
    myNameField.setText(((PsiNamedElement)psiElement).getName());
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        processNewNameChanged();
      }
    });
    init();
  }

  public @NotNull PsiElement getPsiElement() {
    return myPsiElement;
  }

  public @NotNull String getNewName() {
    return myNameField.getText().trim();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return null;
  }

  @Override
  protected @Nullable JComponent createNorthPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JLabel label = new JLabel("New name:");
    label.setLabelFor(myNameField);
    panel.add(label, BorderLayout.NORTH);
    panel.add(myNameField, BorderLayout.CENTER);
    return panel;
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    return "#com.intellij.refactoring.rename.RenameDialog";
  }

  /** Told when the name in the field changed. */
  protected void processNewNameChanged() {
  }

  /**
   * Always false in this stub, while the platform's dialog returns the state of its
   * search-in-comments checkbox.
   */
  public boolean isSearchInComments() {
    return false;
  }

  public boolean isSearchInNonJavaFiles() {
    return false;
  }

  @Override
  protected void doAction() {
    // The processor runs on whatever name is in the field, with no check that it is valid, unlike
    // the platform's dialog.
    createRenameProcessor(getNewName()).run();
    close(OK_EXIT_CODE);
  }

  protected RenameProcessor createRenameProcessor(String newName) {
    return new RenameProcessor(getProject(), myPsiElement, newName, isSearchInComments(), isSearchInNonJavaFiles());
  }
}
