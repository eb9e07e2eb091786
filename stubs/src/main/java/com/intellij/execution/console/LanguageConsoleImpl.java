// Stand-in for the host platform's LanguageConsoleImpl: a console with an input editor of a language; the input is a
// file (in memory when none is given) edited in a headless editor, the output is kept as the console view keeps it and
// shown above the input editor.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import host.HostDocument;
import host.HostEditor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;

public class LanguageConsoleImpl extends ConsoleViewImpl implements LanguageConsoleView {
  private final Project myProject;
  private final VirtualFile myFile;
  private final Document myDocument;
  private final HostEditor myEditor;
  /**
   * Output goes to a plain read-only text area here; the platform's console shows it in an editor
   * of its own.
   */
  private final JTextArea myHistory = new JTextArea();
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private String myTitle;
  private String myPrompt;
  private boolean myConsoleEditorEnabled = true;

  public LanguageConsoleImpl(@NotNull Project project, @NotNull String title, @NotNull Language language) {
    this(project, title, inMemoryFile(title, language));
  }

  public LanguageConsoleImpl(@NotNull Project project, @NotNull String title, @NotNull VirtualFile file) {
    super(project, false);
    myProject = project;
    myTitle = title;
    myFile = file;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    myDocument = document != null ? document : new HostDocument("");
    myEditor = new HostEditor(myDocument, project);
    myHistory.setEditable(false);
    myComponent.add(new JScrollPane(myHistory), BorderLayout.CENTER);
    myComponent.add(myEditor.getComponent(), BorderLayout.SOUTH);
  }

  @Override
  public void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
    super.print(text, contentType);
    SwingUtilities.invokeLater(() -> myHistory.setText(getText()));
  }

  private static VirtualFile inMemoryFile(String title, Language language) {
    LightVirtualFile file = new LightVirtualFile(title, "");
    file.setLanguage(language);
    return file;
  }

  /** Prints the text of the range of the editor to the console as user input, and gives it. */
  public static @NotNull String printWithHighlighting(@NotNull LanguageConsoleView console, @NotNull Editor inputEditor, @NotNull TextRange textRange) {
    // Prints the range as one plain USER_INPUT piece; the platform's method keeps the input
    // editor's highlighting on the printed text.
    String text = textRange.subSequence(inputEditor.getDocument().getCharsSequence()).toString();
    console.print(text, ConsoleViewContentType.USER_INPUT);
    return text;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @NotNull String getTitle() {
    return myTitle;
  }

  @Override
  public void setTitle(@NotNull String title) {
    myTitle = title;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  @Override
  public @Nullable JComponent getPreferredFocusableComponent() {
    return myEditor.getContentComponent();
  }

  @Override
  public @NotNull EditorEx getConsoleEditor() {
    return myEditor;
  }

  /** The editor the input is edited in: with the console's own editor off, the file's editor once it is open. */
  @Override
  public @NotNull EditorEx getCurrentEditor() {
    if (!myConsoleEditorEnabled && com.intellij.openapi.fileEditor.FileEditorManager.getInstance(myProject).getSelectedEditor(myFile)
      instanceof com.intellij.openapi.fileEditor.TextEditor text && text.getEditor() instanceof EditorEx editor) {
      return editor;
    }
    return myEditor;
  }

  @Override
  public @NotNull Document getEditorDocument() {
    return myDocument;
  }

  @Override
  public @NotNull PsiFile getFile() {
    PsiFile file = PsiManager.getInstance(myProject).findFile(myFile);
    if (file == null) throw new IllegalStateException("no PSI for " + myFile);
    return file;
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull Language getLanguage() {
    return getFile().getLanguage();
  }

  @Override
  public void setInputText(@Nullable String text) {
    myDocument.setText(text == null ? "" : text);
  }

  @Override
  public @Nullable String getPrompt() {
    return myPrompt;
  }

  @Override
  public void setPrompt(@Nullable String prompt) {
    myPrompt = prompt;
  }

  @Override
  public @Nullable ConsoleViewContentType getPromptAttributes() {
    return ConsoleViewContentType.USER_INPUT;
  }

  @Override
  public boolean isConsoleEditorEnabled() {
    return myConsoleEditorEnabled;
  }

  @Override
  public void setConsoleEditorEnabled(boolean enabled) {
    myConsoleEditorEnabled = enabled;
  }
}
