// Stand-in for the host platform's LookupElementBuilder: a completion item made of a string or a named element, with
// what it shows beside the name.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private Object myObject;
  private Icon myIcon;
  private String myTypeText;
  private String myTailText;
  private boolean myBold;
  private boolean myStrikeout;

  private LookupElementBuilder(@NotNull String lookupString) {
    myLookupString = lookupString;
    myObject = lookupString;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  public static @NotNull LookupElementBuilder create(@NotNull PsiNamedElement element) {
    // An element with no name gets the lookup string "null" here, where the platform's builder
    // uses an empty string.
    LookupElementBuilder builder = new LookupElementBuilder(String.valueOf(element.getName()));
    builder.myObject = element;
    return builder;
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  @Override
  public @NotNull Object getObject() {
    return myObject;
  }

  private LookupElementBuilder copy() {
    LookupElementBuilder copy = new LookupElementBuilder(myLookupString);
    copy.myObject = myObject;
    copy.myIcon = myIcon;
    copy.myTypeText = myTypeText;
    copy.myTailText = myTailText;
    copy.myBold = myBold;
    copy.myStrikeout = myStrikeout;
    return copy;
  }

  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
    LookupElementBuilder copy = copy();
    copy.myIcon = icon;
    return copy;
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) {
    LookupElementBuilder copy = copy();
    copy.myTypeText = typeText;
    return copy;
  }

  /**
   * grayed is dropped and renderElement always passes true, unlike the platform, which keeps the
   * flag for the tail text.
   */
  public @NotNull LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
    LookupElementBuilder copy = copy();
    copy.myTailText = tailText;
    return copy;
  }

  public @NotNull LookupElementBuilder withStrikeoutness(boolean strikeout) {
    LookupElementBuilder copy = copy();
    copy.myStrikeout = strikeout;
    return copy;
  }

  public @NotNull LookupElementBuilder bold() {
    LookupElementBuilder copy = copy();
    copy.myBold = true;
    return copy;
  }

  @Override
  public void renderElement(@NotNull LookupElementPresentation presentation) {
    presentation.setItemText(myLookupString);
    presentation.setIcon(myIcon);
    presentation.setTypeText(myTypeText);
    presentation.setTailText(myTailText, true);
    presentation.setItemTextBold(myBold);
    presentation.setStrikeout(myStrikeout);
  }
}
