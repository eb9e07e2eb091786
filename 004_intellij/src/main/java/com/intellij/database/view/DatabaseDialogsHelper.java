package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.EditorTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the database dialogs.
 */
public class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder in the dialect of the element's data source, quoting names and qualifying references. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element) {
    return createDdlBuilder(element, true);
  }

  /** The statements as one script: each ends with a semicolon, on a line of its own. */
  @NotNull
  public static String concatQueries(@NotNull List<String> statements) {
    StringBuilder sb = new StringBuilder();
    for (String statement : statements) {
      if (sb.length() > 0) sb.append('\n');
      sb.append(statement.trim()).append(';');
    }
    return sb.toString();
  }

  /** The statements of the builder as one script. */
  @NotNull
  public static String concatQueries(@NotNull DdlBuilder builder) {
    return concatQueries(builder.getStatements());
  }

  /** A builder in the generic dialect; qualified references when asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(boolean qualifyReferences) {
    return new DdlBuilder().qualifyReferences(qualifyReferences);
  }

  /** A builder in the dialect of the element's data source, quoting names; qualified references when asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean qualifyReferences) {
    return new DdlBuilder().withDialect(DbImplUtil.getDatabaseDialect(element)).quoteIdentifiers(true).qualifyReferences(qualifyReferences);
  }

  /** A one-line field that edits the code fragment (its document), as code of the fragment's file type. */
  @NotNull
  public static EditorTextField createLanguageEditorField(@NotNull PsiFile fragment) {
    Document document = PsiDocumentManager.getInstance(fragment.getProject()).getDocument(fragment);
    if (document == null) throw new IllegalArgumentException("no document of " + fragment);
    return new EditorTextField(document, fragment.getProject(), fragment.getFileType());
  }

  /** One listener of the edits of a dialog's fields: the text of a field or an editor's document, a check box's state. */
  public abstract static class DocAdapter implements javax.swing.event.DocumentListener, com.intellij.openapi.editor.event.DocumentListener,
                                                     ItemListener {
    public abstract void processChangeImpl();

    @Override
    public void insertUpdate(javax.swing.event.DocumentEvent e) {
      processChangeImpl();
    }

    @Override
    public void removeUpdate(javax.swing.event.DocumentEvent e) {
      processChangeImpl();
    }

    @Override
    public void changedUpdate(javax.swing.event.DocumentEvent e) {
      processChangeImpl();
    }

    @Override
    public void documentChanged(@NotNull com.intellij.openapi.editor.event.DocumentEvent event) {
      processChangeImpl();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
      processChangeImpl();
    }
  }
}
