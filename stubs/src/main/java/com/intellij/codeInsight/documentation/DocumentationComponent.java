// Stand-in for the host platform's DocumentationComponent: the popup that shows documentation, and its text.
package com.intellij.codeInsight.documentation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import javax.swing.JEditorPane;

public class DocumentationComponent extends JEditorPane {
  private PsiElement myElement;

  public DocumentationComponent() {
    super("text/html", "");
    setEditable(false);
  }

  public @Nullable PsiElement getElement() {
    return myElement;
  }

  public void setData(@Nullable PsiElement element, @Nullable String text) {
    myElement = element;
    setText(text == null ? "" : text);
  }
}
