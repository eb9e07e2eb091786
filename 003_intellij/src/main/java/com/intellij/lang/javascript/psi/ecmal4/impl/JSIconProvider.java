/*
 * Chooses the icons for classes and interfaces in JavaScript-family languages. A language can
 * register its own provider under the extension key, and the shared default is used otherwise.
 * Subclasses override only the getters whose icons differ.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;

import icons.JavaScriptPsiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSIconProvider {
  public static final Icon HTML_TAG_ICON = PlatformIcons.XML_TAG_ICON;

  public static final LanguageExtension<JSIconProvider> INSTANCE = new LanguageExtension<JSIconProvider>("JavaScript.iconProvider");
  /**
   * The lookup uses the language of the element's containing file, not the element itself. A null
   * element, a missing file or an unregistered language all return DEFAULT_INSTANCE, so the result
   * is never null.
   */
  public static @NotNull JSIconProvider getForLanguage(PsiElement element) {
    PsiElement _element = element != null ? element.getContainingFile():null;
    if (_element != null) {
      JSIconProvider customIconProvider = INSTANCE.forLanguage(_element.getLanguage());
      if (customIconProvider != null) return customIconProvider;
    }
    return DEFAULT_INSTANCE;
  }

  public JSIconProvider() {
  }

  public Icon getClassIcon() {
    return JavaScriptPsiIcons.Classes.JavaScriptClass;
  }

  public Icon getInterfaceIcon() {
    return PlatformIcons.INTERFACE_ICON;
  }

  /**
   * Overrides only the class icon and inherits the interface icon from the base.
   */
  public static class TypeScriptIconProvider extends JSIconProvider {
    @Override
    public Icon getClassIcon() {
      return JavaScriptPsiIcons.Classes.TypeScriptClass;
    }
  }

  public static class ASIconProvider extends JSIconProvider {
    @Override
    public Icon getClassIcon() {
      return JavaScriptPsiIcons.Classes.ActionScriptClass;
    }

    @Override
    public Icon getInterfaceIcon() {
      return JavaScriptPsiIcons.Classes.ActionScriptInterface;
    }
  }

  public final static JSIconProvider DEFAULT_INSTANCE = new JSIconProvider();
  public final static JSIconProvider AS_INSTANCE = new ASIconProvider();
}
