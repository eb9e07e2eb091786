// Stand-in for the host platform's AddSpaceInsertHandler: puts a space after the inserted item (steps over one that is
// there) and, for INSTANCE_WITH_AUTO_POPUP, asks for completion again after it.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
  public static final AddSpaceInsertHandler INSTANCE = new AddSpaceInsertHandler(false);
  public static final AddSpaceInsertHandler INSTANCE_WITH_AUTO_POPUP = new AddSpaceInsertHandler(true);

  private final boolean myTriggerAutoPopup;

  public AddSpaceInsertHandler(boolean triggerAutoPopup) {
    myTriggerAutoPopup = triggerAutoPopup;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    Editor editor = context.getEditor();
    int tail = context.getTailOffset();
    CharSequence text = context.getDocument().getCharsSequence();
    if (tail >= text.length() || text.charAt(tail) != ' ') context.getDocument().insertString(tail, " ");
    editor.getCaretModel().moveToOffset(tail + 1);
    context.setTailOffset(tail + 1);
    if (myTriggerAutoPopup) AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(editor, null);
  }
}
