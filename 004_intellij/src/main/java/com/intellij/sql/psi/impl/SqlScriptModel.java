package com.intellij.sql.psi.impl;

import com.intellij.database.script.FileBasedScriptModel;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.util.SqlUtil;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The script model of an SQL file: its top-level statements (those in blocks included, and the text between that the
 * parser could not read) and the parameters in them
 * (?, :name), built again from the text of the file's document whenever it changes while a listener is kept.
 */
class SqlScriptModel extends FileBasedScriptModel {
  SqlScriptModel(@NotNull PsiFile file) {
    super(file);
    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
    Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
    if (document == null) {
      reparseModel(file.getText(), null);
      return;
    }
    reparseModel(document.getCharsSequence().toString(), document);
  }

  /** The model follows the file's document while the listener is kept: disposing its parent stops both. */
  @Override
  public void addListener(@NotNull ModificationTrackerListener<FileBasedScriptModel> listener, @NotNull Disposable parent) {
    super.addListener(listener, parent);
    Document document = FileDocumentManager.getInstance().getDocument(getFile().getViewProvider().getVirtualFile());
    if (document == null) return;
    document.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        reparseModel(document.getCharsSequence().toString(), document);
        fireModelChanged();
      }
    }, parent);
  }

  @Override
  protected void reparseModel(List<TextRange> statements, List<TextRange> parameters) {
    PsiFile parsed = getScriptText().toString().equals(getFile().getText()) ? getFile() :
                     PsiFileFactory.getInstance(getFile().getProject()).createFileFromText(getFile().getName(), getFile().getLanguage(), getScriptText(), false, false);
    if (!(parsed instanceof SqlFile)) return;
    SqlUtil.processTopLevelElements((SqlFile)parsed, (SqlElement statement) -> {
      statements.add(statement.getTextRange());
      collectParameters(statement.getNode(), parameters);
      return true;
    });
    // text the parser could not read as a statement still goes to the server as one, which tells what is wrong
    for (PsiElement child = parsed.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiErrorElement && child.getTextLength() > 0) statements.add(child.getTextRange());
    }
    statements.sort(Comparator.comparingInt(TextRange::getStartOffset));
  }

  private static void collectParameters(ASTNode node, List<TextRange> parameters) {
    if (node.getElementType() == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE) {
      parameters.add(node.getTextRange());
      return;
    }
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) collectParameters(child, parameters);
  }
}
