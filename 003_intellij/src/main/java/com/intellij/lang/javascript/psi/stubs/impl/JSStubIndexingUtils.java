/*
 * Turns JavaScript expressions into index data. addImplicitNamespaces adds an implicit namespace
 * element for each enclosing qualifier of a name. processExtendCall records base-type pairs for a
 * type and its base, using evaluateTypeString to resolve the base to a qualified name.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStubIndexingUtils {
  /**
   * For "a.b.c" this adds "b" in namespace "a", then "a" with a null namespace; the named element
   * itself is never added, and a name with no parent adds nothing.
   */
  public static void addImplicitNamespaces(@NotNull final JSQualifiedName elementQualifiedName,
                                           @NotNull final Collection<JSImplicitElement> outElements, @Nullable PsiElement element) {
    JSQualifiedName qualifier = elementQualifiedName.getParent();
    while (qualifier != null) {
      final JSImplicitElementImpl.Builder builder =
        new JSImplicitElementImpl.Builder(qualifier.getName(), element)
          .setNamespace(qualifier.getParent())
          .setType(JSImplicitElement.Type.Namespace);

      outElements.add(new JSImplicitElementImpl(builder));
      qualifier = qualifier.getParent();
    }
  }

  public static void processExtendCall(JSReferenceExpression typeExpression,
                                       @NotNull final JSReferenceExpression baseTypeExpression,
                                       @NotNull final JSElementIndexingData outIndexingData) {
    // For "A.prototype" work on "A" instead; if the qualifier is not a reference, typeExpression
    // becomes null and nothing is recorded.
    if ("prototype".equals(typeExpression.getReferencedName())) {
      JSExpression typeQualifier = typeExpression.getQualifier();
      typeExpression = (typeQualifier instanceof JSReferenceExpression) ? (JSReferenceExpression)typeQualifier:null;
    }

    if (typeExpression != null) {
      // The namespace is worked out after any trailing "prototype" is dropped, so for "A.prototype"
      // it comes from "A".
      JSSymbolNamespace ns = JSSymbolUtil.evaluateNamespaceLocally(typeExpression);

      // Falls back to building a namespace from the reference itself when local evaluation finds
      // none.
      if (ns == null) {
        ns = JSSymbolUtil.createNamespaceFromReferenceExpression(typeExpression, JSContext.UNKNOWN, true);
      }
      final String baseTypeString = evaluateTypeString(baseTypeExpression);

      // An unresolved base type records nothing.
      if (baseTypeString != null) {
        // Uses the raw expression text when no qualified namespace name is available.
        String type = ns == null || ns.getQualifiedName() == null ? typeExpression.getText():ns.getQualifiedName().getQualifiedName();
        // Records four pairs, instance and static form of each side: T to B, T static to B, T to B
        // static, and T static to B static.
        outIndexingData.addBaseType(type, baseTypeString);
        outIndexingData.addBaseType(JSNamedType.appendStaticSuffix(type), baseTypeString);
        outIndexingData.addBaseType(type, JSNamedType.appendStaticSuffix(baseTypeString));
        outIndexingData.addBaseType(JSNamedType.appendStaticSuffix(type), JSNamedType.appendStaticSuffix(baseTypeString));
      }
    }
  }

  @Nullable
  public static String evaluateTypeString(@NotNull JSReferenceExpression typeExpression) {
    // Tries local namespace evaluation first, then the referenced namespace; returns null when
    // neither yields a qualified name.
    JSSymbolNamespace ns = JSSymbolUtil.evaluateNamespaceLocally(typeExpression);
    if(ns != null && ns.getQualifiedName() != null) return ns.getQualifiedName().getQualifiedName();

    JSQualifiedName qualifiedName = JSSymbolUtil.getReferencedNamespace(typeExpression);
    return qualifiedName != null? qualifiedName.getQualifiedName():null;
  }
}
