// Stand-in for the host platform's Annotation: a message of some severity on a range of a file, as an annotator gives
// it, with the fixes offered for it.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class Annotation {
  private final int myStartOffset;
  private final int myEndOffset;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private final String myTooltip;
  private final List<IntentionAction> myFixes = new ArrayList<>();
  private boolean myFileLevel;
  private boolean myNeedsUpdateOnTyping = true;
  private GutterIconRenderer myGutterIconRenderer;
  private TextAttributes myEnforcedAttributes;
  private com.intellij.openapi.editor.colors.TextAttributesKey myTextAttributes;

  public Annotation(int startOffset, int endOffset, @NotNull HighlightSeverity severity, @Nullable String message, @Nullable String tooltip) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySeverity = severity;
    myMessage = message;
    myTooltip = tooltip;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  public @NotNull HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public @Nullable String getMessage() {
    return myMessage;
  }

  public @Nullable String getTooltip() {
    return myTooltip;
  }

  /** Offers the fix for the annotation (the range and key are the host's; a null fix offers nothing). */
  public void registerFix(@Nullable IntentionAction fix, @Nullable TextRange range, @Nullable HighlightDisplayKey key) {
    if (fix != null) myFixes.add(fix);
  }

  public void registerFix(@NotNull IntentionAction fix) {
    registerFix(fix, null, null);
  }

  public @NotNull List<IntentionAction> getFixes() {
    return myFixes;
  }

  /** Whether the annotation is about the whole file (shown above the editor) rather than its range. */
  public void setFileLevelAnnotation(boolean fileLevel) {
    myFileLevel = fileLevel;
  }

  public boolean isFileLevelAnnotation() {
    return myFileLevel;
  }

  public void setNeedsUpdateOnTyping(boolean needsUpdateOnTyping) {
    myNeedsUpdateOnTyping = needsUpdateOnTyping;
  }

  public boolean needsUpdateOnTyping() {
    return myNeedsUpdateOnTyping;
  }

  public void setGutterIconRenderer(@Nullable GutterIconRenderer renderer) {
    myGutterIconRenderer = renderer;
  }

  public @Nullable GutterIconRenderer getGutterIconRenderer() {
    return myGutterIconRenderer;
  }

  /** The attributes the range is shown with, whatever the severity's. */
  public void setEnforcedTextAttributes(@Nullable TextAttributes attributes) {
    myEnforcedAttributes = attributes;
  }

  public @Nullable TextAttributes getEnforcedTextAttributes() {
    return myEnforcedAttributes;
  }

  /** The text attributes (of the color scheme) the annotated text is shown with. */
  public void setTextAttributes(@Nullable com.intellij.openapi.editor.colors.TextAttributesKey key) {
    myTextAttributes = key;
  }

  public @Nullable com.intellij.openapi.editor.colors.TextAttributesKey getTextAttributes() {
    return myTextAttributes;
  }
}
