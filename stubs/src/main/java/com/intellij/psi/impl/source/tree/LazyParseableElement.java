// Stand-in for the host platform's LazyParseableElement: a node that keeps its text until its children are first asked
// for, then parses it through its element type.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ILazyParseableElementTypeBase;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class LazyParseableElement extends CompositeElement {
  private CharSequence myText;

  public LazyParseableElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text;
  }

  @Override
  protected @NotNull TreeElement copyNode() {
    return new LazyParseableElement(getElementType(), getChars());
  }

  @Override
  public @NotNull CharSequence getChars() {
    return myText != null ? myText : super.getChars();
  }

  @Override
  public int getTextLength() {
    return myText != null ? myText.length() : super.getTextLength();
  }

  @Override
  protected void ensureParsed() {
    if (myText == null) return;
    ASTNode parsed = ((ILazyParseableElementTypeBase)getElementType()).parseContents(this);
    myText = null;
    // A null parse leaves the node empty; unlike the platform, nothing checks that the parsed text
    // matches the kept text.
    if (parsed == null) return;
    if (parsed.getElementType() == getElementType()) {
      for (ASTNode child = parsed.getFirstChildNode(); child != null; child = parsed.getFirstChildNode()) {
        parsed.removeChild(child);
        rawAddChild((TreeElement)child);
      }
    }
    else {
      rawAddChild((TreeElement)parsed);
    }
  }
}
