/*
 * Works out the concrete type a JavaScript function call returns by substituting its generic
 * parameters. evaluateGenerics first binds generic parameter names from the call's arguments. It
 * wraps each generic parameter in the parameter types with a comparing variant that records what
 * it is matched against into a map held in a ProcessingContext, then applies that map to the
 * result type. When the callee is reached through a qualifier, it also looks up the generic
 * parameters of the callee's namespace in JSGenericsIndex and takes their arguments from the
 * qualifier's type, following the superclass chain when needed.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.JSGenericsIndex;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.TreeItem;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSGenericTypesEvaluator {

  private static JSGenericTypesEvaluator INSTANCE = null;

  protected JSGenericTypesEvaluator() {
  }

  /**
   * Creates the shared instance on the first call and returns that same instance on later calls.
   */
  public static JSGenericTypesEvaluator getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new JSGenericTypesEvaluator();
    }
    return INSTANCE;
  }

  /**
   * A non-null type always gives a non-null result. Call-site inference runs before qualifier
   * substitution, so the qualifier step sees a type whose call-bound parameters are already
   * replaced.
   */
  @Contract("!null, _, _ -> !null")
  @Nullable
  public JSType evaluateGenerics(@Nullable final JSType type, JSExpression methodExpression, @Nullable PsiElement resolvedFunction) {
    if (type == null) return null;
    // The resolved element is swapped for the function item computed from it when there is one;
    // otherwise it is kept, and the argument step below needs it to be a JSFunctionItem already.
    if (resolvedFunction != null) {
      JSFunctionItem functionItem = JSPsiImplUtils.calculatePossibleFunction(resolvedFunction);
      if (functionItem != null) {
        resolvedFunction = functionItem;
      }
    }
    JSType newType = type;
    if (methodExpression != null && methodExpression.getParent() instanceof JSCallExpression && resolvedFunction instanceof JSFunctionItem) {
      List<JSType> parameterTypes = new ArrayList<JSType>();
      // Parameter types keep declaration order so index i lines up with argument i; a parameter
      // without a type adds a null entry, which inference skips.
      JSParameterItem[] parameters = ((JSFunctionItem) resolvedFunction).getParameters();
      for (JSParameterItem parameter : parameters) {
        parameterTypes.add(parameter.getType());
      }
      JSExpression[] arguments = ((JSCallExpression)methodExpression.getParent()).getArguments();
      Map<String, JSType> genericArguments = inferGenericArgumentsFromCall(parameterTypes, arguments);
      newType = JSTypeUtils.applyGenericArguments(newType, genericArguments);
    }
    if (methodExpression instanceof JSReferenceExpression) {
      final JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
      if (qualifier != null) {
        newType = evaluateGenericsFromQualifier(newType, qualifier);
      }
    }
    return newType;
  }

  /**
   * Key under which inferGenericArgumentsFromCall stores its binding map, so the wrapped generic
   * parameters can reach it from inside the type comparison calls.
   */
  static Key<Map<String, JSType>> ourGenericArgumentsMapKey = Key.create("generic.arguments");

  /**
   * Pairs arguments with parameters by position up to the shorter of the two, so extra arguments
   * or parameters are ignored. The first binding for a name wins: for parameters (T, T) and
   * arguments number then string, T is bound to number, and the second argument is only checked
   * against number.
   */
  public static Map<String, JSType> inferGenericArgumentsFromCall(List<JSType> parameterTypes, JSExpression[] arguments) {
    Map<String,JSType> genericArguments = new THashMap<String, JSType>();
    ProcessingContext processingContext = new ProcessingContext();
    processingContext.put(ourGenericArgumentsMapKey, genericArguments);
    for (int i = 0; i < arguments.length && i < parameterTypes.size(); i++) {
      JSType exprType = JSResolveUtil.getExpressionJSType(arguments[i]);
      JSType paramType = parameterTypes.get(i);
      // Parameters with no generic parameter inside are not compared at all and bind nothing.
      if (paramType != null && JSTypeUtils.hasGenericParameter(paramType)) {
        // generic parameters record the argument types they are matched against in the context map
        paramType = JSTypeUtils.applyCompositeMapping(paramType, new Function<JSType, JSType>() {
          @Override
          public JSType fun(JSType jsType) {
            if (jsType instanceof JSGenericParameterImpl) {
              // The copy keeps the name, source and constraint, but overrides the comparison
              // methods so that comparing binds the parameter instead of testing it.
              return new JSGenericParameterImpl(jsType.getTypeText(), jsType.getSource(), ((JSGenericParameterImpl)jsType).getConstraintType()) {
                @Override
                public boolean isDirectlyAssignableType(@Nullable JSType other, @Nullable ProcessingContext processingContext) {
                  // With no context there is no map, so any type is accepted and nothing is
                  // recorded.
                  if (processingContext == null) return true;
                  Map<String, JSType> genericArgumentsMap = processingContext.get(ourGenericArgumentsMapKey);
                  JSType alreadyMappedType = genericArgumentsMap != null ? genericArgumentsMap.get(getTypeText()) : null;
                  // Once bound, the parameter behaves as its bound type, keeping later uses of the
                  // same name consistent.
                  if (alreadyMappedType != null) {
                    return alreadyMappedType.isDirectlyAssignableType(other, processingContext);
                  }
                  // Another generic parameter is never recorded as a binding, so a name is not
                  // bound to something still unresolved; the check still reports success.
                  if (genericArgumentsMap != null && !(other instanceof JSGenericParameterImpl)) {
                    genericArgumentsMap.put(getTypeText(), replaceGenericParameters(other));
                  }
                  return true;
                }

                @Override
                public boolean isEquivalentTo(@Nullable JSType typeInstance, @Nullable ProcessingContext processingContext) {
                  // Two generic parameters are equivalent exactly when their names match, whatever
                  // the map holds.
                  if (typeInstance instanceof JSGenericParameterImpl) {
                    return getTypeText().equals(typeInstance.getTypeText());
                  }
                  if (typeInstance != null && processingContext != null) {
                    Map<String, JSType> genericArgumentsMap = processingContext.get(ourGenericArgumentsMapKey);
                    if (genericArgumentsMap != null) {
                      JSType mappedType = genericArgumentsMap.get(getTypeText());
                      if (mappedType != null) {
                        return mappedType.isEquivalentTo(typeInstance, processingContext);
                      }
                      else {
                        // The first comparison records the mapping and reports equivalence, since
                        // the parameter is now bound to that type.
                        genericArgumentsMap.put(getTypeText(), replaceGenericParameters(typeInstance));
                        return true;
                      }
                    }
                  }
                  // Unlike isDirectlyAssignableType, a null type or a missing context or map gives
                  // false here rather than true.
                  return false;
                }

                // Generic parameters left inside the argument's type are turned into the any type
                // before storing, so a binding never refers to a parameter of the argument's own
                // scope.
                private JSType replaceGenericParameters(JSType exprType) {
                  // generic parameters remaining in the argument type are replaced by the any type
                  if (JSTypeUtils.hasGenericParameter(exprType)) {
                    exprType = JSTypeUtils.applyCompositeMapping(exprType, new Function<JSType, JSType>() {
                      public JSType fun(JSType jsType) {
                        if (jsType instanceof JSGenericParameterImpl) {
                          return JSAnyType.get(getScope(), false);
                        }
                        return jsType;
                      }
                    });
                  }
                  return exprType;
                }
              };
            }
            return jsType;
          }
        });
        // The boolean result is discarded; the call is made only so the wrapped parameters met
        // during the comparison fill the map.
        paramType.isDirectlyAssignableType(exprType, processingContext);
      }
    }

    return genericArguments;
  }

  /**
   * Finds the generic parameter names declared for the namespace of the element the type came
   * from. It marks matching type names in the type as generic parameters and fills them from the
   * type arguments of the qualifier's type.
   */
  @NotNull
  public JSType evaluateGenericsFromQualifier(@NotNull JSType type, @NotNull JSExpression qualifier) {
    PsiElement sourceElement = type.getSource().getSourceElement();
    List<String> javaScriptGenericParameters = null;
    JSQualifiedName qualifiedName = null;
    PsiElement namespaceElement = sourceElement;
    // For a parameter, the declaring function supplies the namespace, since the parameter itself
    // has none.
    if (namespaceElement instanceof JSParameter) {
      namespaceElement = ((JSParameter)namespaceElement).getDeclaringFunction();
    }

    if (namespaceElement instanceof JSQualifiedNamedElement && namespaceElement.isValid()) {
      qualifiedName = ((JSQualifiedNamedElement)namespaceElement).getNamespace();
      PsiFile file = namespaceElement.getContainingFile();

      // Walks outward through enclosing namespaces until the index has parameters for one. For
      // example, with no entry for a.b.C it tries a.b, then a; qualifiedName ends as the namespace
      // that matched, or null.
      while (qualifiedName != null && null == (javaScriptGenericParameters = JSGenericsIndex.findGenericParameters(qualifiedName.getQualifiedName(), file))) {
        qualifiedName = qualifiedName.getParent();
      }

      if (javaScriptGenericParameters != null) {
        final List<String> genericParameters = javaScriptGenericParameters;
        type = JSTypeUtils.applyCompositeMapping(type, new Function<JSType, JSType>() {
          @Override
          public JSType fun(JSType jsType) {
            // Only plain JSTypeImpl entries whose text is exactly one of the found names become
            // generic parameters; other types pass through unchanged.
            if (jsType instanceof JSTypeImpl && genericParameters.contains(jsType.getTypeText())) return new JSGenericParameterImpl(jsType.getTypeText(), jsType.getSource());
            return jsType;
          }
        });
      }
    }

    // A found parameter list implies qualifiedName is non-null here, since the lookup loop stops
    // on the first namespace with a list.
    if (javaScriptGenericParameters != null && JSTypeUtils.hasGenericParameter(type)) {
      JSType qualifierType = JSResolveUtil.getExpressionJSType(qualifier);
      if (qualifierType != null) {
        final Map<String, JSType> typeArguments = findTypeArgumentsForClassInHierarchy(qualifierType, qualifiedName, sourceElement);
        type = JSTypeUtils.applyGenericArguments(type, typeArguments);
      }
    }

    return type;
  }

  /**
   * Maps the generic parameter names of parentClassNamespace to types taken from the qualifier's
   * type, either directly or by following that type's superclass chain.
   */
  @NotNull
  private static Map<String, JSType> findTypeArgumentsForClassInHierarchy(@NotNull JSType genericType,
                                                                         @NotNull JSQualifiedName parentClassNamespace,
                                                                         @NotNull PsiElement scopeElement) {
    String qName = JSTypeUtils.getQualifiedNameMatchingType(genericType, true);
    if (qName == null) {
      return Collections.emptyMap();
    }

    String parentClassName = parentClassNamespace.getQualifiedName();
    // The qualifier's class is the namespace itself, so its type arguments pair directly with the
    // declared parameters. For example, parameters [K, V] with arguments [string, number] give K
    // to string and V to number; surplus entries on either side are dropped.
    if (parentClassName.equals(qName)) {
      List<String> genericParameters = JSGenericsIndex.findGenericParameters(parentClassName, scopeElement.getContainingFile());
      if (genericParameters == null) return Collections.emptyMap();
      List<JSType> arguments = JSTypeUtils.getGenericTypeArguments(genericType);
      if (arguments == null) return Collections.emptyMap();
      Map<String, JSType> typeArguments = new THashMap<String, JSType>();
      for (int i = 0; i < genericParameters.size() && i < arguments.size(); i++) {
        typeArguments.put(genericParameters.get(i), arguments.get(i));
      }
      return typeArguments;
    }

    // Otherwise the target namespace is searched for among the superclasses of the qualifier's
    // class.
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(scopeElement);
    TreeItem<String> root = JSTypeEvaluateManager.buildSuperClassesHierarchy(qName, scope);

    TreeItem<String> parentClass = JSTypeEvaluateManager.findSuperClass(root, parentClassName);
    List<String> pathToSuperClass = new ArrayList<String>();
    // Climbing from the found node up to the root and prepending each step gives the chain ordered
    // from the class just below the root down to the target. If the target is not found, the chain
    // is empty and the qualifier's own arguments are returned.
    while (parentClass != null && parentClass != root) {
      pathToSuperClass.add(0, parentClass.getData());
      parentClass = parentClass.getParent();
    }

    // Each step builds the superclass type from its node text, substitutes the current bindings
    // into it, then rebinds by that superclass's own parameter names. The map therefore moves one
    // level up the chain per step until it is keyed by the target's parameters.
    Map<String, JSType> typeArguments = getTypeArgumentsMap(genericType, scope);
    for (String superClass : pathToSuperClass) {
      JSType type = JSTypeUtils.createType(superClass, JSTypeSource.EXPLICITLY_DECLARED);
      // A node whose text yields no type ends the walk with an empty map rather than partial
      // bindings.
      if (type == null) return Collections.emptyMap();
      type = JSTypeUtils.applyGenericArguments(type, typeArguments);
      typeArguments = getTypeArgumentsMap(type, scope);
    }
    return typeArguments;
  }

  /**
   * Same positional pairing as the direct case in findTypeArgumentsForClassInHierarchy, but
   * parameters are looked up by search scope instead of by file. A missing name, missing arguments
   * or no indexed parameters all give an empty map.
   */
  private static Map<String, JSType> getTypeArgumentsMap(JSType genericType, @NotNull GlobalSearchScope scope) {
    String qName = JSTypeUtils.getQualifiedNameMatchingType(genericType, true);

    List<JSType> arguments = JSTypeUtils.getGenericTypeArguments(genericType);
    if (qName == null || arguments == null) {
      return Collections.emptyMap();
    }

    Map<String, JSType> typeArguments = new THashMap<String, JSType>();
    List<String> genericParameters = JSGenericsIndex.findGenericParameters(qName, scope);
    if (genericParameters != null) {
      for (int i = 0; i < genericParameters.size() && i < arguments.size(); i++) {
        typeArguments.put(genericParameters.get(i), arguments.get(i));
      }
    }
    return typeArguments;
  }
}
