// Stand-in for the host platform's LookupItem: a completion item with a priority, a tail put after it, attributes and
// an insert handler.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class LookupItem<T> extends LookupElement implements Comparable<LookupItem<?>> {
  /** Set on an item whose name is put in qualified. */
  public static final Key<Object> FORCE_QUALIFY = Key.create("FORCE_QUALIFY");

  private final T myObject;
  private final String myLookupString;
  private String myPresentableText;
  private double myPriority;
  private boolean myBold;
  private TailType myTailType = TailType.UNKNOWN;
  private InsertHandler myInsertHandler;
  private final Map<Object, Object> myAttributes = new HashMap<>();

  public LookupItem(@NotNull T object, @NotNull String lookupString) {
    myObject = object;
    myLookupString = lookupString;
    myPresentableText = lookupString;
  }

  public static @NotNull LookupItem<String> fromString(@NotNull String s) {
    return new LookupItem<>(s, s);
  }

  @Override
  public @NotNull T getObject() {
    return myObject;
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  public String getPresentableText() {
    return myPresentableText;
  }

  public @NotNull LookupItem<T> setPresentableText(@NotNull String text) {
    myPresentableText = text;
    return this;
  }

  public double getPriority() {
    return myPriority;
  }

  public @NotNull LookupItem<T> setPriority(double priority) {
    myPriority = priority;
    return this;
  }

  public boolean isBold() {
    return myBold;
  }

  public @NotNull LookupItem<T> setBold() {
    myBold = true;
    return this;
  }

  public @NotNull TailType getTailType() {
    return myTailType;
  }

  public @NotNull LookupItem<T> setTailType(@NotNull TailType type) {
    myTailType = type;
    return this;
  }

  public @NotNull LookupItem<T> setInsertHandler(@NotNull InsertHandler<? extends LookupElement> handler) {
    myInsertHandler = handler;
    return this;
  }

  public InsertHandler getInsertHandler() {
    return myInsertHandler;
  }

  public Object getAttribute(@NotNull Object key) {
    return myAttributes.get(key);
  }

  public void setAttribute(@NotNull Object key, Object value) {
    myAttributes.put(key, value);
  }

  public void forceQualify() {
    setAttribute(FORCE_QUALIFY, Boolean.TRUE);
  }

  @Override
  public void renderElement(@NotNull LookupElementPresentation presentation) {
    // Only the item text and its boldness are set here; the platform's LookupItem also shows an
    // icon, tail text and type text taken from its attributes.
    presentation.setItemText(getPresentableText());
    presentation.setItemTextBold(myBold);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void handleInsert(@NotNull InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
    else getTailType().processTail(context.getEditor(), context.getTailOffset());
  }

  /** The tail the typed character asks for: the item's own on Enter or Tab, else none (the character goes in). */
  public static @NotNull TailType handleCompletionChar(@NotNull Editor editor, @NotNull LookupElement item, char completionChar) {
    // Only an element that is itself a LookupItem gives its tail here; the platform also finds a
    // LookupItem inside a decorated element.
    if ((completionChar == '\n' || completionChar == '\r' || completionChar == '\t') && item instanceof LookupItem) {
      return ((LookupItem<?>)item).getTailType();
    }
    return TailType.UNKNOWN;
  }

  /** Higher priority first, then by name. */
  @Override
  public int compareTo(@NotNull LookupItem<?> o) {
    int c = Double.compare(o.myPriority, myPriority);
    return c != 0 ? c : myLookupString.compareTo(o.myLookupString);
  }
}
