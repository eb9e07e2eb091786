// Stand-in for the host platform's TemplateInsertHandler: an insert handler that would expand an item that is a live
// template; the items completion offers here are none, so it leaves the text as it is.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class TemplateInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
  }
}
