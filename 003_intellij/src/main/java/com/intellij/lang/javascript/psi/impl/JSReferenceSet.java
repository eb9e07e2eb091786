package com.intellij.lang.javascript.psi.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The references of a dotted name written in text (a string, a comment), one a part: each names the qualified name up to
 * its part. Text that is no dotted name makes none.
 */
public class JSReferenceSet {
  private final PsiElement myElement;
  private final boolean myMemberReferences;
  private PsiReference[] myReferences = PsiReference.EMPTY_ARRAY;

  public JSReferenceSet(@NotNull PsiElement element) {
    this(element, null, 0, false);
  }

  /** With the flag, {@code #} may also separate a member from its type ({@code Foo#bar}, as JSDoc writes). */
  public JSReferenceSet(@NotNull PsiElement element, String text, int startInElement, boolean memberReferences) {
    myElement = element;
    myMemberReferences = memberReferences;
    if (text != null) update(text, startInElement);
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  /** Makes the references of the text (quotes taken off), which starts at the offset in the element. */
  public void update(@NotNull String text, int startInElement) {
    String unquoted = StringUtil.unquoteString(text);
    int start = startInElement + text.indexOf(unquoted);
    List<PsiReference> references = new ArrayList<PsiReference>();
    if (unquoted.matches(myMemberReferences ? "[\\w$]+([.#][\\w$]+)*" : "[\\w$]+(\\.[\\w$]+)*")) {
      int partStart = 0;
      for (int i = 0; i <= unquoted.length(); i++) {
        if (i == unquoted.length() || unquoted.charAt(i) == '.' || unquoted.charAt(i) == '#') {
          references.add(createTextReference(unquoted.substring(0, i).replace('#', '.'), start + partStart, myMemberReferences));
          partStart = i + 1;
        }
      }
    }
    myReferences = references.toArray(PsiReference.EMPTY_ARRAY);
  }

  @NotNull
  public PsiReference[] getReferences() {
    return myReferences;
  }

  /** The reference of a part: the qualified name up to the part, at the part's offset in the element. */
  protected JSTextReference createTextReference(String text, int startInElement, boolean memberReference) {
    return new JSTextReference(this, text, startInElement, memberReference);
  }
}
