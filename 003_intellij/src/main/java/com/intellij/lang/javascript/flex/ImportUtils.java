/*
 * Inserts an ActionScript import as raw text into the document of the place's file, then commits
 * the document and reformats the file if asked. Inside a package the import goes right after the
 * package's opening brace. Elsewhere it goes at offset 0.
 */
package com.intellij.lang.javascript.flex;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/** ActionScript imports. */
public class ImportUtils {
  /** Puts {@code import qName;} at the start of the place's package block (or of its file); reformats the file after if asked. */
  public static void doImport(@NotNull PsiElement place, @NotNull String qName, boolean formatAfter) {
    PsiFile file = place.getContainingFile();
    PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
    Document document = manager.getDocument(file);
    // A file with no document cannot be edited, so the import is silently dropped.
    if (document == null) return;
    JSPackageStatement packageStatement = PsiTreeUtil.getParentOfType(place, JSPackageStatement.class);
    // A package statement without a brace falls back to the file start.
    ASTNode brace = packageStatement != null ? packageStatement.getNode().findChildByType(JSTokenTypes.LBRACE) : null;
    // The newline goes before the text after a brace, and after it at offset 0, so the import sits
    // on a line of its own either way. An existing import of the same name is not checked for.
    if (brace != null) document.insertString(brace.getTextRange().getEndOffset(), "\nimport " + qName + ";");
    else document.insertString(0, "import " + qName + ";\n");
    // The commit must come first, because the reformat works on the PSI, which would not yet hold
    // the inserted text.
    manager.commitDocument(document);
    if (formatAfter) CodeStyleManager.getInstance(file.getProject()).reformat(file);
  }
}
