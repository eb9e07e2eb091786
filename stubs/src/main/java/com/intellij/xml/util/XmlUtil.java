// Stand-in for the XML plug-in's XmlUtil: registers a reference provider for attribute values.
package com.intellij.xml.util;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlUtil {
  /** The provider makes the references of the values of attributes of the names (any, when null) that the filter accepts. */
  public static void registerXmlAttributeValueReferenceProvider(@NotNull PsiReferenceRegistrar registrar, String @Nullable [] attributeNames,
                                                                @Nullable ElementFilter elementFilter, @NotNull PsiReferenceProvider provider) {
    ElementPattern<PsiElement> pattern = (o, context) ->
      o instanceof XmlAttributeValue value && value.getParent() instanceof XmlAttribute attribute &&
      (attributeNames == null || ArrayUtil.contains(attribute.getName(), attributeNames)) &&
      (elementFilter == null || elementFilter.isAcceptable(value, value));
    registrar.registerReferenceProvider(pattern, provider);
  }
}
