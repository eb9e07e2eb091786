// Stand-in for the host platform's EditorTextField: a one-line field over a Document (its own, or a file's, such as a
// code fragment's). The stand-in shows the text in a Swing text field kept in step with the document both ways, so
// document listeners hear the user's typing. It makes no editor, so settings providers (which customize one) are kept
// without an editor to customize.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class EditorTextField extends JPanel {
  private final Document myDocument;
  private final JTextField myField = new JTextField();
  private final List<EditorSettingsProvider> mySettingsProviders = new ArrayList<>();
  private boolean mySyncing;

  public EditorTextField() {
    this(EditorFactory.getInstance().createDocument(""), null, null);
  }

  public EditorTextField(@NotNull Document document, @Nullable Project project, @Nullable FileType fileType) {
    super(new BorderLayout());
    myDocument = document;
    myField.setText(document.getText());
    add(myField, BorderLayout.CENTER);
    myField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(javax.swing.event.DocumentEvent e) {
        fieldChanged();
      }

      @Override
      public void removeUpdate(javax.swing.event.DocumentEvent e) {
        fieldChanged();
      }

      @Override
      public void changedUpdate(javax.swing.event.DocumentEvent e) {
      }
    });
    document.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        sync(() -> myField.setText(myDocument.getText()));
      }
    });
  }

  private void fieldChanged() {
    sync(() -> myDocument.setText(myField.getText()));
  }

  private void sync(Runnable runnable) {
    if (mySyncing) return;
    mySyncing = true;
    try {
      runnable.run();
    }
    finally {
      mySyncing = false;
    }
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }

  public @NotNull String getText() {
    return myDocument.getText();
  }

  public void setText(@Nullable String text) {
    myDocument.setText(text == null ? "" : text);
  }

  public void addDocumentListener(@NotNull DocumentListener listener) {
    myDocument.addDocumentListener(listener);
  }

  public void addSettingsProvider(@NotNull EditorSettingsProvider provider) {
    mySettingsProviders.add(provider);
  }

  /** The component that takes the focus: the text field. */
  public @NotNull JComponent getFocusTarget() {
    return myField;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myField.setEnabled(enabled);
  }
}
