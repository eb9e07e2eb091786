/*
 * Finds the smart-completion contributor for the expression's dialect and returns its variants. If
 * the expression is a call argument followed by a required parameter, each lookup item gets a
 * forced comma tail. isAcceptableVariant checks whether an element's type fits an expected type
 * and caches each answer in a ProcessingContext. initProcessingContext creates that context and
 * stores the completion place in it, so it must be called first. Otherwise the place lookup in
 * isAcceptableVariant finds nothing.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSmartCompletionVariantsHandler {
  /**
   * Key for the place element in the shared context; the cached type answers sit in the same
   * context under plain string keys.
   */
  private static final Key<PsiElement> ourPlaceKey = Key.create("place");

  @Nullable
  static Collection getSmartVariants(@NotNull PsiElement expr) {
    final JSSmartCompletionContributor contributor = JSSmartCompletionContributor.EP_NAME
      .forLanguage(DialectDetector.languageOfElement(expr));
    // No contributor for the dialect gives null, which is distinct from an empty list of variants.
    if (contributor == null) {
      return null;
    }

    final List<Object> variants = contributor.getSmartCompletionVariants(expr);
    // A null list from the contributor is passed on as null rather than wrapped.
    return variants != null ? wrapVariants(variants, expr) : null;
  }

  @Nullable
  private static List<Object> wrapVariants(@NotNull final List<Object> variants, PsiElement expr) {
    if (!variants.isEmpty()) {
      final PsiElement parent = expr.getParent();
      // Only an expression that is a direct child of an argument list is given a tail; in that
      // case it is cast to JSExpression.
      if (parent instanceof JSArgumentList) {
        final JSArgumentList argumentList = (JSArgumentList)parent;
        final JSParameterItem parameter = JSResolveUtil.findParameterForUsedArgument((JSExpression)expr, argumentList);
        if (parameter instanceof JSParameter) {
          // The parameter's parent is taken to be its parameter list, so the following parameter
          // can be looked up by position.
          final JSParameter[] parameters = ((JSParameterList)((JSParameter)parameter).getParent()).getParameters();
          int index = ArrayUtil.indexOf(parameters, parameter);
          // The next parameter must exist: with three parameters, an argument at index 1 gets a
          // comma, but one at index 2 does not.
          if (index >= 0 && index + 1 < parameters.length) {
            final JSParameter nextParameter = parameters[index + 1];
            // An optional or rest next parameter leaves the tail alone, because no further
            // argument is required.
            if (!nextParameter.isOptional() && !nextParameter.isRest())
              for (Object o : variants) {
                if (o instanceof LookupItem) {
                  LookupItem lookupItem = (LookupItem)o;
                  lookupItem.setAttribute(JavaScriptCompletionData.FORCED_TAIL_TYPE, TailType.COMMA);
                }
              }
          }
        }
      }
    }
    // The same list is returned; the items were changed in place.
    return variants;
  }

  public static boolean isAcceptableVariant(final PsiElement element,
                                            final @NotNull JSType expectedType,
                                            final ProcessingContext processingContext) {
    // Function types are checked before any type computation, so no element type is resolved in
    // this case.
    if (expectedType instanceof JSPrimitiveFunctionType && element instanceof JSFunction && !((JSFunction)element).isGetProperty()) {
      // any non-getter function fits where a function type is expected
      return true;
    }
    // The element's type is computed relative to the place stored by initProcessingContext.
    final JSType elementType = JSTypeImpl.fromElement(element, processingContext.get(ourPlaceKey));
    if (elementType == null) return false;
    final String typeText = elementType.getTypeText();
    // The cache is keyed only by the element's type text and ignores expectedType, so one context
    // holds answers for a single expected type.
    final Boolean aBoolean = (Boolean)processingContext.get(typeText);
    if (aBoolean == Boolean.TRUE) return true;
    if (aBoolean == Boolean.FALSE) return false;

    // Both checks must pass: assignable without coercion, and directly assignable in this context.
    boolean result = JSTypeUtils.typeCanBeAssignedWithoutCoercion(expectedType, elementType) &&
                     expectedType.isDirectlyAssignableType(elementType, processingContext);

    // Only the Boolean.TRUE and Boolean.FALSE constants are stored, so the identity comparisons
    // above match on later calls.
    processingContext.put(typeText, result ? Boolean.TRUE : Boolean.FALSE);

    return result;
  }

  public static ProcessingContext initProcessingContext(final PsiElement place) {
    final ProcessingContext processingContext = new ProcessingContext();
    processingContext.put(ourPlaceKey, place);
    return processingContext;
  }
}
