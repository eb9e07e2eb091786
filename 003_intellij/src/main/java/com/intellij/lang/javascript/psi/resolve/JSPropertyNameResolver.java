/*
 * Resolves the name of a property in an object literal to declarations in the class the literal is
 * expected to have, falling back to the property itself. doResolve works out the expected type and
 * turns it into a qualified name. It then finds every class with that name in the property's
 * resolve scope and gathers declarations from each class and its hierarchy.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPropertyNameReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSPropertyNameResolver implements JSResolveUtil.Resolver<JSPropertyNameReference> {
  private final JSPropertyNameReference myProperty;

  public JSPropertyNameResolver(JSPropertyNameReference property) {
    myProperty = property;
  }

  @Override
  public ResolveResult[] doResolve() {
    JSProperty property = myProperty.getElement();
    // The property's parent is cast to an object literal without a check, so this resolver expects
    // properties placed directly inside one.
    final JSType type = JSDialectSpecificHandlersFactory.findExpectedType((JSObjectLiteralExpression)property.getParent());
    if (type != null) {
      // Not every type maps to a class name; null here skips straight to the fallback.
      final String qName = JSTypeUtils.getQualifiedNameMatchingType(type, true);

      if (qName != null) {
        final List<JSClass> classes =
          JSDialectSpecificHandlersFactory.forElement(property).getClassResolver().findClassesByQName(qName,
                                                                                                      JSResolveUtil.getResolveScope(property));
        final List<ResolveResult> results = new ArrayList<ResolveResult>();
        for (JSClass jsClass : classes) {
          // Results from all classes sharing the qualified name are merged into one list.
          jsClass.processDeclarations(new ResolveProcessor(property.getName()) {
            {
              // Set in the instance initializer, so the processor walks inherited members and
              // skips implicit declarations from the moment processDeclarations starts.
              setToProcessHierarchy(true);
              setSkipImplicitDeclarations(true);
            }

            @Override
            public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
              // Every element passed to execute is kept, and returning true lets the walk go on to
              // find more.
              results.add(new JSResolveResult(element));
              return true;
            }

            @Override
            public void handleEvent(@NotNull final PsiScopeProcessor.Event event, final Object associated) {
            }
          }, ResolveState.initial(), property, property);
        }

        if (!results.isEmpty()) {
          return results.toArray(new ResolveResult[results.size()]);
        }
      }
    }
    // With no type, no class name or no declaration found, the result points back at the property,
    // so this resolver never returns an empty array.
    return new ResolveResult[]{new JSResolveResult(property)};
  }
}
