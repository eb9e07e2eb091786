// Stand-in for the host platform's TypedHandler: types a character into an editor through the registered typed handler
// delegates: each is asked whether the character opens completion (until one stops), then before the character goes in
// (and may take the typing over), the character replaces the selection or goes in at the caret, the document is
// committed, and each delegate is told after.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TypedHandler {
  private static final ExtensionPointName<TypedHandlerDelegate> DELEGATES = ExtensionPointName.create("com.intellij.typedHandler");

  public static void typeChar(@NotNull Project project, @NotNull Editor editor, char c) {
    Document document = editor.getDocument();
    PsiDocumentManager documents = PsiDocumentManager.getInstance(project);
    documents.commitDocument(document);
    PsiFile file = documents.getPsiFile(document);
    List<TypedHandlerDelegate> delegates = DELEGATES.getExtensionList();
    if (file != null) {
      for (TypedHandlerDelegate delegate : delegates) {
        if (delegate.checkAutoPopup(c, project, editor, file) == TypedHandlerDelegate.Result.STOP) break;
      }
      FileType fileType = file.getFileType();
      for (TypedHandlerDelegate delegate : delegates) {
        TypedHandlerDelegate.Result result = delegate.beforeCharTyped(c, project, editor, file, fileType);
        if (result == TypedHandlerDelegate.Result.STOP) return;
        if (result == TypedHandlerDelegate.Result.DEFAULT) break;
      }
    }
    EditorModificationUtil.insertStringAtCaret(editor, String.valueOf(c), true, 1);
    documents.commitDocument(document);
    file = documents.getPsiFile(document);
    if (file == null) return;
    for (TypedHandlerDelegate delegate : delegates) {
      TypedHandlerDelegate.Result result = delegate.charTyped(c, project, editor, file);
      if (result != TypedHandlerDelegate.Result.CONTINUE) return;
    }
  }

  /** Typing a closing parenthesis right before the same one steps over it; true when it did. */
  public static boolean handleRParen(@NotNull Editor editor, @NotNull FileType fileType, char charTyped) {
    int offset = editor.getCaretModel().getOffset();
    CharSequence text = editor.getDocument().getCharsSequence();
    if (offset >= text.length() || text.charAt(offset) != charTyped) return false;
    editor.getCaretModel().moveToOffset(offset + 1);
    return true;
  }
}
