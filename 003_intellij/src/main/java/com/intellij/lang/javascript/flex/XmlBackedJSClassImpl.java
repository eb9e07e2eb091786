package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * The class an MXML file makes of its script: what the code model asks of it.
 */
public class XmlBackedJSClassImpl {
  private XmlBackedJSClassImpl() {
  }

  /** Whether the script is the value of the {@code implements} attribute of an MXML tag. */
  public static boolean isImplementsAttribute(@NotNull JSFile file) {
    PsiElement context = file.getContext();
    PsiElement attribute = context instanceof XmlAttributeValue ? context.getParent() : null;
    return attribute instanceof XmlAttribute && "implements".equals(((XmlAttribute)attribute).getName());
  }
}
