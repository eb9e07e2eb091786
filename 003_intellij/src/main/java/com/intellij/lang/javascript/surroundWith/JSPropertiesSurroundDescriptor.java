/*
 * Collects the object-literal properties a selection covers so they can be wrapped in a new object
 * literal, the only surrounder offered. The first property is found at the selection start after
 * leading whitespace and commas are skipped. Each later sibling property whose end does not pass
 * the selection end is added to the result.
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.surroundWith.SurroundDescriptor;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSPropertiesSurroundDescriptor implements SurroundDescriptor {
  private static final Surrounder[] SURROUNDERS = { new JSWithObjectLiteralSurrounder() };

  @Override
  @NotNull
  public PsiElement[] getElementsToSurround(final PsiFile file, int startOffset, final int endOffset) {
    // Only the start is trimmed; endOffset is used as given when matching and when bounding the
    // sibling walk.
    PsiElement start = file.findElementAt(startOffset);

    while (start != null && (start instanceof PsiWhiteSpace || start.getNode().getElementType() == JSTokenTypes.COMMA)) {
      start = start.getNextSibling();
    }

    if (start != null) {
      startOffset = start.getTextRange().getStartOffset();
    }

    final JSProperty property = PsiTreeUtil.findElementOfClassAtRange(file, startOffset, endOffset, JSProperty.class);
    // No property at the trimmed start means nothing to surround, shown as an empty array.
    if (property == null) {
      final PsiElement[] e = PsiElement.EMPTY_ARRAY;
      assert e != null;
      return e;
    }
    final List<JSProperty> result;
    result = new ArrayList<JSProperty>();
    result.add(property);

    // Commas and whitespace between properties are siblings too; they are walked past but not
    // kept, and the walk stops at the first sibling ending beyond the selection. Example:
    // selecting "a: 1, b: 2" of "{a: 1, b: 2, c: 3}" yields a and b.
    for(PsiElement sibling = property.getNextSibling(); sibling != null && sibling.getTextRange().getEndOffset() <= endOffset; sibling = sibling.getNextSibling()) {
      if (sibling instanceof JSProperty) {
        result.add((JSProperty) sibling);
      }
    }
    final PsiElement[] propertyElements = result.toArray(new PsiElement[result.size()]);
    assert propertyElements != null;
    return propertyElements;
  }

  @Override
  @NotNull
  public Surrounder[] getSurrounders() {
    final Surrounder[] surrounders = SURROUNDERS;
    assert surrounders != null;
    return surrounders;
  }

  @Override
  public boolean isExclusive() {
    return false;
  }
}
