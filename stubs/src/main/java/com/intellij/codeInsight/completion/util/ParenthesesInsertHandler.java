// Stand-in for the host platform's ParenthesesInsertHandler: puts "()" after the inserted item, the caret between the
// parentheses when the item takes parameters (WITH_PARAMETERS), else after them.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public class ParenthesesInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  public static final ParenthesesInsertHandler<LookupElement> WITH_PARAMETERS = new ParenthesesInsertHandler<>(true);
  public static final ParenthesesInsertHandler<LookupElement> NO_PARAMETERS = new ParenthesesInsertHandler<>(false);

  private final boolean myHasParameters;

  protected ParenthesesInsertHandler(boolean hasParameters) {
    myHasParameters = hasParameters;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull T item) {
    int tail = context.getTailOffset();
    context.getDocument().insertString(tail, "()");
    context.getEditor().getCaretModel().moveToOffset(tail + (myHasParameters ? 1 : 2));
    context.setTailOffset(tail + 2);
  }
}
