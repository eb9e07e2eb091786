// Stand-in for the host platform's AutoPopupController: opens the completion popup by itself, as typing asks for it. The
// stand-in has no popup: it keeps the offsets at which a popup was asked for, for the verb that types to tell.
package com.intellij.codeInsight;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AutoPopupController {
  private final List<Integer> myRequests = new ArrayList<>();

  public static AutoPopupController getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, AutoPopupController.class);
  }

  /** Asks for completion at the editor's caret, once typing is over (the condition tells whether the file still wants it). */
  public void autoPopupMemberLookup(@NotNull Editor editor, @Nullable Condition<PsiFile> condition) {
    myRequests.add(editor.getCaretModel().getOffset());
  }

  /** The caret offsets at which completion was asked for, oldest first; the list is emptied. */
  public @NotNull List<Integer> takeRequests() {
    List<Integer> result = new ArrayList<>(myRequests);
    myRequests.clear();
    return result;
  }

  /** Would show the parameters of the function whose call the caret is in; the stand-in shows no popup. */
  public void autoPopupParameterInfo(@NotNull Editor editor, @Nullable PsiElement highlightedMethod) {
  }
}
