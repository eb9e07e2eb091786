/*
 * Static helpers over the JavaScript, TypeScript and ActionScript type model. They parse type text
 * into JSType objects, normalize types, and answer questions such as whether a type is array-like,
 * callable, assignable or compatible. Normalizing means unwrapping decorations, evaluating typeof
 * types, expanding typedefs and resolving TypeScript aliases. Most queries normalize first, branch
 * on the concrete type class, and recurse into union members, record call signatures or typedef
 * targets. applyCompositeMapping is the shared structural rewriter behind generic substitution,
 * generic-parameter marking and source copying. Call checks end in areArgumentsAssignable, which
 * walks parameter and argument lists in step. The class keeps no state.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCallExpressionType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGlobalTypeImpl;
import com.intellij.lang.javascript.psi.types.JSMixinTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Not instantiable; every member is static, and the only nested type is the private tree node used
 * to build record types.
 */
public class JSTypeUtils {
  /**
   * @return corresponding PsiElement in original tree
   * In completion cases contributed element may not be actually in tree but have underlying copy in tree
   */
  @Nullable
  public static PsiElement getScopeInOriginalTree(@NotNull final PsiElement scope) {
    // Implicit variables are returned as they are, without any lookup in the original file.
    if (scope instanceof ImplicitJSVariableImpl) return scope;
    // During completion the scope may sit in a copied file; this asks the completion utilities for
    // its counterpart and gives null when there is none.
    final PsiElement originalElement = CompletionUtilCoreImpl.getOriginalElement(scope);
    if (originalElement != null) {
      return originalElement;
    } else {
      // Fallback: the leaf element at the same start offset in the original file, which can be a
      // smaller element than the scope passed in.
      return scope.getContainingFile().getOriginalFile().
        findElementAt(scope.getTextRange().getStartOffset());
    }
  }

  private JSTypeUtils() {}

  /**
   * Only the exact strings "int" and "uint" are rewritten to "Number"; any other text, including
   * null, comes back unchanged.
   */
  public static String transformActionScriptSpecificTypesIntoEcma(String type) {
    if ("int".equals(type) || "uint".equals(type)) {
      type = "Number";
    }
    return type;
  }

  /**
   * Decorations are removed, JS typedefs are expanded once and typeof types are evaluated before
   * the checks below, so a typedef naming a function type counts as a function type.
   */
  public static boolean isNewPropertiesDefinitionAllowed(@Nullable JSType type) {
    // very rough detection
    type = getValuableType(type);

    // Unknown (null), any, Object, plain Array and Function types, and function signatures all
    // accept new properties.
    if (type == null || type instanceof JSAnyType || type instanceof JSObjectType || type instanceof JSPrimitiveArrayType ||
      type instanceof JSPrimitiveFunctionType || type instanceof JSFunctionTypeImpl) {
      return true;
    }
    // A named type used in instance context is treated as closed; a named type in static or
    // unknown context falls through to the declared-ness test.
    if (type instanceof JSNamedType && ((JSNamedType)type).isStaticOrInstance() == JSContext.INSTANCE) {
      // it is hard to override outer properties in code like this
      // MyClass.prototype.someMethodAssignedToPrototypeExternally = function () {...}
      // MyClass.prototype.someMethodAssignedToPrototypeExternally();
      return false;
    }

    // Otherwise the answer depends only on how the type was obtained: an explicitly declared
    // record type gives false, an inferred one gives true.
    return !type.getSource().isExplicitlyDeclared();
  }

  /**
   * Null, inferred types, any and Object are all non-strict; an explicitly declared string or
   * class type is strict.
   */
  public static boolean isStrictType(@Nullable JSType type) {
    return type != null && type.getSource().isExplicitlyDeclared() && !(type instanceof JSAnyType) && !(type instanceof JSObjectType);
  }

  /**
   * @param source should point to some element in the tree, you can use {@link JSTypeSourceFactory} to help you
   */
  @Nullable
  public static JSType createType(@Nullable String typeText, @NotNull JSTypeSource source) {
    // Same as the three-argument form with trailing comments after the type text not allowed.
    return createType(typeText, source, false);
  }

  /**
   * @param source should point to some element in the tree, you can use {@link JSTypeSourceFactory} to help you
   */
  @Nullable
  public static JSType createType(@Nullable String typeText, @NotNull JSTypeSource source, boolean allowCommentAfterType) {
    // Null or empty text yields null without creating a parser.
    if (StringUtil.isEmpty(typeText)) return null;
    final JSTypeParser parser = new JSTypeParser(typeText, source);
    // A null result is possible when the parser cannot build a type from the text.
    return parser.parse(allowCommentAfterType);
  }

  /**
   * @param source should point to some element in the tree, you can use {@link JSTypeSourceFactory} to help you
   */
  @Nullable
  public static JSParameterTypeDecorator createParameterType(@Nullable String typeText, @NotNull JSTypeSource source) {
    // Same as the three-argument form with trailing comments not allowed.
    return createParameterType(typeText, source, false);
  }

  /**
   * @param source should point to some element in the tree, you can use {@link JSTypeSourceFactory} to help you
   */
  @Nullable
  public static JSParameterTypeDecorator createParameterType(@Nullable String typeText, @NotNull JSTypeSource source, boolean allowCommentAfterType) {
    // As in createType, empty text gives null, but here the parser also reads rest and optional
    // markers into a parameter decorator.
    if (StringUtil.isEmpty(typeText)) return null;
    final JSTypeParser parser = new JSTypeParser(typeText, source);
    return parser.parseParameterType(allowCommentAfterType);
  }

  /**
   * Array-likeness: primitive Array and array types always qualify, generics qualify by base name,
   * and records qualify by index signature.
   */
  public static boolean isArrayType(@NotNull JSType type) {
    if (type instanceof JSPrimitiveArrayType || type instanceof JSArrayTypeImpl) {
      return true;
    } else if (type instanceof JSGenericTypeImpl) {
      final JSType baseType = ((JSGenericTypeImpl)type).getType();
      if (baseType instanceof JSNamedType) {
        final String typeText = baseType.getTypeText(JSType.TypeTextFormat.SIMPLE);
        // The base name is compared in SIMPLE format, so Array<string>, Vector.<int> and a generic
        // Object all count, while other generics do not.
        return "Array".equals(typeText)  || "Object".equals(typeText) || "Vector".equals(typeText);
      }
    } else if (type instanceof JSRecordTypeImpl) {
      // Any index signature makes the record array-like, whatever its key type is.
      for (final JSRecordTypeImpl.TypeMember member : ((JSRecordTypeImpl)type).getTypeMembers()) {
        // todo: this is not exactly right, we need also to make sure the signature covers all numbers
        if (member instanceof JSRecordTypeImpl.IndexSignature) {
          return true;
        }
      }
    }
    return false;
  }

  @NotNull
  public static JSType getComponentType(@NotNull JSType type) {
    // Element type lookup follows the same kinds of type as isArrayType, falling back to any when
    // no element type can be found.
    if (type instanceof JSArrayTypeImpl) {
      final JSType arrayType = ((JSArrayTypeImpl)type).getType();
      // An array type is expected to always carry its element type.
      assert arrayType != null;
      return arrayType;
    } else if (type instanceof JSGenericTypeImpl) {
      JSGenericTypeImpl genericType = (JSGenericTypeImpl)type;
      if (!genericType.getArguments().isEmpty()) {
        String s = genericType.getType().getTypeText();
        // This is a prefix test on the default type text, and the last argument is taken, so a
        // generic Object<string, number> yields number.
        if (s.startsWith("Vector") || s.startsWith("Array") || s.startsWith("Object")) {
          List<JSType> genericArguments = genericType.getArguments();
          return genericArguments.get(genericArguments.size() - 1);
        }
      }
      // Other generics have element type any.
      return JSAnyType.get(type.getSource().getSourceElement(), false);
    } else if (type instanceof JSRecordTypeImpl) {
      for (final JSRecordTypeImpl.TypeMember member : ((JSRecordTypeImpl)type).getTypeMembers()) {
        // todo: this is not exactly right, we need also to make sure the signature covers all numbers
        if (member instanceof JSRecordTypeImpl.IndexSignature) {
          // The value type of the first index signature found is used, in member order.
          return ((JSRecordTypeImpl.IndexSignature)member).getType();
        }
      }
    }

    // Primitive array, named and all other types end here and report any as their element type.
    return JSAnyType.get(type.getSource().getSourceElement(), false);
  }

  /**
   * Assigns only if automatic conversion rules applicable
   */
  public static boolean typeCanBeAssignedWithoutCoercion(@NotNull final JSType lOpType, @Nullable JSType rOpType) {
    // Number accepts int, uint and Number, but int and uint accept only int and uint, so assigning
    // Number to int returns false.
    if (lOpType instanceof JSNumberType) {
      return rOpType instanceof JSIntType || rOpType instanceof JSNumberType || rOpType instanceof JSUintType;
    }
    if (lOpType instanceof JSIntType || lOpType instanceof JSUintType) {
      return rOpType instanceof JSIntType || rOpType instanceof JSUintType;
    }
    // Object accepts anything, including a null right operand.
    if (lOpType instanceof JSObjectType) {
      return true;
    }
    // Special named types, undefined, null and void require an equivalent right operand.
    if (lOpType instanceof JSSpecialNamedTypeImpl || lOpType instanceof JSUndefinedType || lOpType instanceof JSNullType || lOpType instanceof JSVoidType) {
      return lOpType.isEquivalentTo(rOpType, null);
    }
    // A union accepts the value if any of its parts does; for example int|String with uint
    // succeeds through the int part.
    if (lOpType instanceof JSCompositeTypeImpl) {
      boolean assignable = false;
      for (final JSType lOpTypePart : ((JSCompositeTypeImpl)lOpType).getTypes()) {
        // The |= operator does not short-circuit, so every part is checked even after a match.
        assignable |= typeCanBeAssignedWithoutCoercion(lOpTypePart, rOpType);
      }
      return assignable;
    }

    // For all remaining left types only the right operand is examined: any concrete type passes,
    // while null, any, Object, undefined and void do not.
    return rOpType != null && !(rOpType instanceof JSAnyType) && !(rOpType instanceof JSObjectType) && !(rOpType instanceof JSUndefinedType) &&
           !(rOpType instanceof JSNullType) && !(rOpType instanceof JSVoidType);
  }

  /**
   * The text is parsed with an empty TypeScript source; when parsing fails, or no name matches,
   * the original text is returned.
   */
  @NotNull
  public static String getTypeMatchingNamespace(@NotNull String type) {
    // todo: UNION/COMMA problem if types non matching one of ECMA patterns (also risk of degradation of Flex complete last part of function typerefs?)
    final JSType parsedType = createType(type, JSTypeSource.EMPTY_TS);
    if (parsedType == null) return type;

    // Unresolved (SIMPLE) names are requested, so a generic such as Array<string> maps to its base
    // name "Array".
    final String result = getQualifiedNameMatchingType(parsedType, false);
    return result != null ? result : type;
  }

  @Nullable
  public static String getQualifiedNameMatchingType(@NotNull JSType type, boolean resolved) {
    // Decorations are removed first so that the type checks below see the underlying type.
    type = unwrapDecorations(type);
    if (type instanceof JSGenericTypeImpl) {
      // Generic types are named after their base type, with their arguments dropped.
      return getQualifiedNameMatchingType(((JSGenericTypeImpl)type).getType(), resolved);
    } else if (type instanceof JSArrayTypeImpl) {
      return "Array";
    } else if (type instanceof JSNullType || type instanceof JSUndefinedType) {
      // Null and undefined have no wrapper name, so the result is null.
      return null;
    } else if (type instanceof JSStringType) {
      // Primitive kinds map to their ECMAScript wrapper names; these branches come before the
      // general named-type branch, so if a type matches both, the fixed name wins.
      return "String";
    } else if (type instanceof JSNumberType) {
      return "Number";
    } else if (type instanceof JSBooleanType) {
      return "Boolean";
    } else if (type instanceof JSGenericParameterImpl) {
      // A generic parameter is named after its constraint, or gets null when it has no constraint.
      JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
      if (constraintType == null) return null;
      return getQualifiedNameMatchingType(constraintType, resolved);
    } else if (type instanceof JSFunctionTypeImpl) {
      return "Function";
    } else if (type instanceof JSNamedType) {
      // The resolved flag only selects the text format used for named types.
      return type.getTypeText(resolved ? JSType.TypeTextFormat.RESOLVED : JSType.TypeTextFormat.SIMPLE);
    } else if (type instanceof JSGlobalTypeImpl) {
      // The global type maps to the empty string, not to null.
      return "";
    }
    return null;
  }

  /**
   *
   Return the JSNamedType inside of type.
   May be called with any type. For instance, will return "Array" on type JSGenericTypeImpl(Array, String)
   @param type type to find {@link JSNamedType} into it
   @return If found JSNamedType, it will be returned. Else null.
   */
  @Nullable
  public static JSNamedType getNamedType(@NotNull final JSType type) {
    // A direct named type is returned before any unwrapping; otherwise only generics are followed
    // down to their base type.
    if (type instanceof JSNamedType) return (JSNamedType)type;
    final JSType unwrappedType = unwrapDecorations(type);
    if (unwrappedType instanceof JSGenericTypeImpl) {
      return getNamedType(((JSGenericTypeImpl)unwrappedType).getType());
    }
    return null;
  }

  public static String getNonValueTypeText(@NotNull final JSType type) {
      // String literal types are shown by their kind, not their literal: "String" in the ECMA
      // dialect and "string" otherwise.
      if (type instanceof JSStringLiteralTypeImpl) {
        return ((JSStringLiteralTypeImpl)type).isEcma() ? "String" : "string";
      }
      return type.getTypeText();
  }

  @Nullable
  public static String getPresentableType(@Nullable final JSType type, final boolean resolved) {
    if (type == null) {
      return null;
    }
    if (type instanceof JSStringLiteralTypeImpl) {
      // apply String capitalization for Ecma specification types and resolved text
      return ((JSStringLiteralTypeImpl)type).isEcma() || resolved ? "String" : "string";
    }
    return resolved ? type.getResolvedTypeText() : type.getTypeText();
  }

  public static boolean hasFunctionType(@NotNull final JSType type) {
    // Construct signatures in records are ignored here; only plain call signatures count.
    return hasFunctionType(type, false, false);
  }

  public static boolean hasConstructorType(@NotNull final JSType type) {
    // Record call signatures with or without new both count, because needConstructor is true.
    return hasFunctionType(type, false, true);
  }

  /**
   * typedefsExpanded becomes true after one typedef expansion, so the type a typedef yields is not
   * expanded again, which stops chains of typedefs from recursing endlessly.
   */
  private static boolean hasFunctionType(@NotNull final JSType _type, boolean typedefsExpanded, boolean needConstructor) {
    JSType type = _type;
    // TypeScript aliases and typeof types are resolved before the decorations are removed.
    type = resolveType(type);
    type = unwrapDecorations(type);
    // any counts as callable, so an untyped value is never reported as not callable.
    if (type instanceof JSFunctionTypeImpl ||
        type instanceof JSPrimitiveFunctionType ||
        type instanceof JSAnyType) {
      return true;
    }
    else if (type instanceof JSArrayTypeImpl) {
      // Array types are never callable.
      return false;
    }
    else if (type instanceof JSCompositeTypeImpl) {
      // A union is callable if any member is callable, checked with the same flags.
      for (final JSType t : ((JSCompositeTypeImpl)type).getTypes()) {
        if (hasFunctionType(t, typedefsExpanded, needConstructor)) return true;
      }
    }
    else if (type instanceof JSTypeImpl) {
      final JSTypeSource source = type.getSource();
      // Only explicitly declared types are looked up as typedefs, by resolved text in the source
      // scope.
      if (!typedefsExpanded && source.isExplicitlyDeclared()) {
        final JSType typedefType = JSTypeEvaluateManager.expandTypedefs(source.getScope(), type.getResolvedTypeText());

        if (typedefType != null) return hasFunctionType(typedefType, true, needConstructor);
      }

      // When no typedef is found, the type still counts if it inherits from Function.
      if (((JSTypeImpl)type).inheritsFunction()) {
        return true;
      }
    }
    else if (type instanceof JSRecordTypeImpl) {
      for (final JSRecordTypeImpl.TypeMember member : ((JSRecordTypeImpl)type).getTypeMembers()) {
        // Plain call signatures always count; signatures with new count only when needConstructor
        // is set.
        if (member instanceof JSRecordTypeImpl.CallSignature &&
            (!((JSRecordTypeImpl.CallSignature)member).hasNew() || needConstructor)) {
          return true;
        }
      }
    }
    else if (type instanceof JSTypeofTypeImpl) {
      // typeof types are evaluated and checked again, keeping the current flags.
      JSType evaluatedType = ((JSTypeofTypeImpl)type).evaluateType();
      return hasFunctionType(evaluatedType, typedefsExpanded, needConstructor);
    }

    return false;
  }

  /**
   * Only direct any, union members (recursively) and evaluated typeof types are inspected;
   * decorations are not unwrapped here.
   */
  public static boolean hasAnyType(final JSType type) {
    if (type instanceof JSAnyType) return true;
    if (type instanceof JSCompositeTypeImpl) {
      for (final JSType t : ((JSCompositeTypeImpl)type).getTypes()) {
        if (hasAnyType(t)) return true;
      }
    }
    else if (type instanceof JSTypeofTypeImpl) {
      return hasAnyType(((JSTypeofTypeImpl)type).evaluateType());
    }
    return false;
  }

  @Nullable
  public static JSType tryGetReturnType(@NotNull final JSType functionType, @NotNull final JSCallExpression callExpression) {
    // Starts with no visited set; one is created only when a JS typedef is expanded.
    return tryGetReturnType(functionType, callExpression, null);
  }

  private static @Nullable JSType tryGetReturnType(@NotNull final JSType functionType, @NotNull final JSCallExpression callExpression,
                                                   @Nullable Collection<String> visitedTypes) {
    // A new expression asks for the constructed type instead of the return type.
    final boolean isNew = callExpression instanceof JSNewExpression;

    if (functionType instanceof JSFunctionTypeImpl) {
      return isNew ? ((JSFunctionTypeImpl)functionType).getNewType() : ((JSFunctionTypeImpl)functionType).getReturnType();
    }
    else if (functionType instanceof JSRecordTypeImpl) {
      // Argument types are computed at most once, on the first call signature, and reused for the
      // later ones.
      List<JSType> argumentTypes = null;
      for (JSRecordTypeImpl.TypeMember m : ((JSRecordTypeImpl)functionType).getTypeMembers()) {
        if (m instanceof JSRecordTypeImpl.CallSignature) {
          if (argumentTypes == null) {
            argumentTypes = new ArrayList<JSType>();
            for(JSExpression arg: callExpression.getArguments()) {
              argumentTypes.add(JSResolveUtil.getExpressionJSType(arg));
            }
          }
          JSFunctionTypeImpl type = ((JSRecordTypeImpl.CallSignature)m).getFunctionType();
          boolean typescript = type.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS;
          // The first call signature, in member order, whose parameters accept the argument types
          // decides the result; this is a call check, not a function assignment.
          if (areArgumentsAssignable(type.getParameters(), getParameterTypeDecorators(argumentTypes), new ProcessingContext(), false, false, typescript)) {
            // Calling a plain signature with new gives its new type; a construct signature, or a
            // plain call, gives its return type.
            if (isNew && !((JSRecordTypeImpl.CallSignature)m).hasNew()) {
              return type.getNewType();
            }
            return type.getReturnType();
          }
        }
      }
    }
    else if (functionType instanceof JSTypeImpl) {
      final JSTypeSource source = functionType.getSource();
      // For TypeScript the type is resolved to its declaration and retried through the public
      // overload, so no visited set is passed on.
      if (source.getLanguage() == JSTypeSource.SourceLanguage.TS) {
        // need to complete definition as used in TS for having proper type invalidation
        final JSType resolvedType = TypeScriptTypeParser.buildResolvedType(functionType);
        final JSType returnType = tryGetReturnType(resolvedType, callExpression);
        if (returnType != null) return returnType;

        if (isNew) {
          // An unresolved constructor call yields an instance-context named type with the same
          // simple name.
          return JSNamedType.createType(functionType.getTypeText(JSType.TypeTextFormat.SIMPLE), functionType.getSource(), JSContext.INSTANCE);
        }
        // An unresolved TypeScript call yields any at the call expression, never null.
        return JSAnyType.get(callExpression, false);
      }
      // For explicitly declared JS types the typedef is expanded; the visited set holds resolved
      // type texts, so a cycle such as A expanding to B and B back to A stops at the second "A",
      // and falls through.
      if (source.isExplicitlyDeclared()) {
        final String resolvedTypeText = functionType.getResolvedTypeText();
        final JSType resolvedCalleeType = JSTypeEvaluateManager.expandTypedefs(source.getScope(), resolvedTypeText);
        if (resolvedCalleeType != null) {
          if (visitedTypes == null) {
            visitedTypes = ContainerUtil.newHashSet();
          }
          if (visitedTypes.add(resolvedTypeText)) {
            return tryGetReturnType(resolvedCalleeType, callExpression, visitedTypes);
          }
        }
      }
      // When nothing resolves, new still yields an instance of the named type, while a plain call
      // gives null.
      if (isNew) {
        return JSNamedType.createType(functionType.getTypeText(JSType.TypeTextFormat.SIMPLE), functionType.getSource(), JSContext.INSTANCE);
      }
    }
    return null;
  }

  @Contract("!null -> !null")
  @Nullable
  public static JSType getValuableType(@Nullable final JSType type) {
    // Starts with typedef expansion still allowed.
    return getValuableType(type, false);
  }

  @Contract("!null, _ -> !null")
  @Nullable
  private static JSType getValuableType(@Nullable final JSType type, boolean typedefExpanded) {
    // The source is read from the original, possibly decorated, type, not from the unwrapped one.
    if (type == null) return null;
    final JSTypeSource source = type.getSource();
    final JSType unwrappedType = unwrapDecorations(type);
    // Typedef expansion runs only for named types, and only once per chain; after one expansion
    // the flag blocks another.
    if (unwrappedType instanceof JSTypeImpl && typedefExpanded != true) {
      // Only explicitly declared types from the JS language qualify; TypeScript types are returned
      // unwrapped but not expanded.
      if (source.isExplicitlyDeclared() && source.getLanguage() == JSTypeSource.SourceLanguage.JS) {
        // The unwrapped type's default text is used as the typedef name.
        final JSType typedefValue = JSTypeEvaluateManager.expandTypedefs(source.getScope(), unwrappedType.getTypeText());
        if (typedefValue != null) return getValuableType(typedefValue, true);
      }
    }
    else if (unwrappedType instanceof JSTypeofTypeImpl) {
      // typeof types are evaluated and normalized again with the current flag.
      return getValuableType(((JSTypeofTypeImpl)unwrappedType).evaluateType(), typedefExpanded);
    }
    return unwrappedType;
  }

  @Contract("!null -> !null")
  @Nullable
  public static JSType unwrapDecorations(@Nullable JSType type) {
    // Nested decorations are peeled off recursively, so any depth of wrapping is removed; null
    // passes through.
    if (type instanceof JSDecoratedTypeImpl) {
      return unwrapDecorations(((JSDecoratedTypeImpl)type).getType());
    }
    return type;
  }

  /**
   * Null, any and the primitive Function type accept any arguments; unhandled kinds give false.
   */
  public static boolean canBeCalledWithArguments(@Nullable JSType functionType, final List<JSType> arguments, boolean inNewExpression) {
    functionType = resolveType(functionType);
    functionType = unwrapDecorations(functionType);
    if (functionType == null || functionType instanceof JSAnyType || functionType instanceof JSPrimitiveFunctionType) return true;
    if (functionType instanceof JSFunctionTypeImpl) {
      // The source language picks TypeScript or JS matching rules for parameter counts.
      boolean typescript = functionType.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS;
      return areArgumentsAssignable(((JSFunctionTypeImpl)functionType).getParameters(), getParameterTypeDecorators(arguments), new ProcessingContext(), false, false, typescript);
    } else if (functionType instanceof JSDecoratedTypeImpl) {
      return canBeCalledWithArguments(((JSDecoratedTypeImpl)functionType).getType(), arguments, inNewExpression);
    } else if (functionType instanceof JSCompositeTypeImpl) {
      // A union accepts the call if any member would accept it.
      for(JSType type: ((JSCompositeTypeImpl)functionType).getTypes()) {
        if (canBeCalledWithArguments(type, arguments, inNewExpression)) return true;
      }
    } else if (functionType instanceof JSRecordTypeImpl) {
      for(JSRecordTypeImpl.TypeMember member: ((JSRecordTypeImpl)functionType).getTypeMembers()) {
        // Only record call signatures whose new flag matches the call kind are tried, so a
        // construct signature never matches a plain call.
        if (member instanceof JSRecordTypeImpl.CallSignature &&
            ((JSRecordTypeImpl.CallSignature)member).hasNew() == inNewExpression &&
            canBeCalledWithArguments(((JSRecordTypeImpl.CallSignature)member).getFunctionType(), arguments, inNewExpression)) {
          return true;
        }
      }
    }

    return false;
  }

  @Contract("!null -> !null")
  public static @Nullable JSType resolveType(@Nullable JSType type) {
    // typeof types are evaluated first, so the TypeScript branch below can act on their result.
    if (type instanceof JSTypeofTypeImpl) {
      type = ((JSTypeofTypeImpl)type).evaluateType();
    }
    // Only TypeScript generic and named types are resolved; everything else is returned as it is.
    if ((type instanceof JSGenericTypeImpl || type instanceof JSTypeImpl) && type.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS) {
      final Collection<JSQualifiedNamedElement> elements = TypeScriptTypeParser.resolveElementsByType(type);
      final JSQualifiedNamedElement item = ContainerUtil.getFirstItem(elements);
      // A lone type alias is replaced by its declared type, resolved again, so chains of aliases
      // are followed.
      if (item != null && item instanceof TypeScriptTypeAlias && elements.size() == 1) {
        return resolveType(((TypeScriptTypeAlias)item).getParsedTypeDeclaration());
      }
      // Otherwise, including when several declarations match, the resolved type is built from all
      // the matched elements.
      return TypeScriptTypeParser.buildResolvedType(elements, type);
    }
    return type;
  }

  /**
   * Parameters are the target signature; arguments are the supplied types, either call argument
   * types or, when functionAssignment is set, the parameters of the function being assigned. Both
   * lists are walked in step, and a list that runs out keeps repeating the element type of a rest
   * entry it has already passed.
   */
  public static boolean areArgumentsAssignable(@NotNull List<JSParameterTypeDecorator> parameters,
                                               @Nullable List<JSParameterTypeDecorator> arguments,
                                               ProcessingContext processingContext, boolean functionAssignment, boolean jsDocFunctionAssignment,
                                               boolean typescript) {
    // With no argument list at all, only an empty parameter list matches.
    if (arguments == null) {
      return parameters.isEmpty();
    }

    Iterator<JSParameterTypeDecorator> paramIterator = parameters.iterator();
    Iterator<JSParameterTypeDecorator> argIterator = arguments.iterator();

    // A null Ref means no rest entry has been seen yet, which keeps it apart from a rest entry
    // whose element type is null.
    Ref<JSType> paramRestType = null;
    Ref<JSType> argRestType = null;

    boolean remainingArgumentsAreOptional = false;
    boolean remainingParametersAreOptional = false;

    while (true) {
      // Both lists are used up: in TypeScript this always succeeds; in JS, assigning a function
      // fails if the assigned side had optional or JSDoc rest entries while the target has no
      // optional or rest entries.
      if (!paramIterator.hasNext() && !argIterator.hasNext()) {
        if (!typescript) {
          if (functionAssignment && !remainingParametersAreOptional && (paramRestType == null) &&
              (remainingArgumentsAreOptional || (jsDocFunctionAssignment && argRestType != null))) {
            return false;
          }
        }
        return true;
      }

      JSType parameter;
      boolean hasParameter = true;

      JSParameterTypeDecorator parameterTypeDecorator = null;

      if (paramIterator.hasNext()) {
        parameterTypeDecorator = paramIterator.next();
        parameter = parameterTypeDecorator.getType();
      }
      else if (paramRestType != null) {
        // Once the parameters run out, a seen rest element type is reused for each extra argument;
        // for example, parameters (...r: number) against two arguments check both against number.
        parameter = paramRestType.get();
      }
      else {
        parameter = null;
        hasParameter = false;
      }

      // A rest parameter also makes zero further arguments acceptable.
      if (parameterTypeDecorator != null && parameterTypeDecorator.isRest()) {
        paramRestType = Ref.create(parameter);
        remainingParametersAreOptional = true;
      }

      if (parameterTypeDecorator != null && parameterTypeDecorator.isOptional()) {
        remainingParametersAreOptional = true;
      }

      JSType argument;
      boolean hasArgument = true;
      JSParameterTypeDecorator argumentTypeDecorator = null;

      if (argIterator.hasNext()) {
        argumentTypeDecorator = argIterator.next();
        argument = argumentTypeDecorator.getType();
      }
      else if (argRestType != null) {
        argument = argRestType.get();
      }
      else {
        hasArgument = false;
        argument = null;
      }

      if (argumentTypeDecorator != null && argumentTypeDecorator.isRest()) {
        argRestType = Ref.create(argument);
        remainingArgumentsAreOptional = true;
      }

      if (argumentTypeDecorator != null && argumentTypeDecorator.isOptional()) {
        remainingArgumentsAreOptional = true;
      }

      // Extra arguments with no parameter left: allowed when assigning a JS function, or when the
      // extra arguments are optional or rest.
      if (!hasParameter) {
        return functionAssignment && !typescript || remainingArgumentsAreOptional;
      }
      else if (!hasArgument) {
        // Missing arguments: allowed when the remaining parameters are optional or rest, or when
        // assigning a TypeScript function. For example, (a, ...r) against one argument returns
        // true on the second pass.
        return remainingParametersAreOptional || functionAssignment && typescript;
      }
      // Each pair must have the parameter accept the argument; for non-JSDoc function assignment
      // the reverse direction also passes. A null parameter type accepts anything.
      if (!isAssignableType(parameter, argument, processingContext) &&
          !(functionAssignment && !jsDocFunctionAssignment && isAssignableType(argument, parameter, processingContext))) {
        break;
      }
    }
    return false;
  }

  /**
   * True when the names are equal or one is a dot-separated prefix of the other: "a.b" and "a.b.c"
   * match at the dot at index 3, while "a.b" and "a.bc" do not.
   */
  public static boolean haveAncestorChildRelation(@NotNull String qname1, @NotNull String qname2) {
    int i = 0;
    for(; i < qname1.length() && i < qname2.length(); ++i) {
      if (qname1.charAt(i) != qname2.charAt(i)) return false;
    }
    return qname1.length() == qname2.length() ||
         (i < qname1.length() && qname1.charAt(i) == '.') ||
         (i < qname2.length() && qname2.charAt(i) == '.');
  }

  public static JSType applyGenericArguments(@NotNull final JSType _type, @Nullable final Map<String, JSType> typeArguments, boolean call) {
    // A null or empty map returns the same instance, without any rebuilding.
    if (typeArguments == null || typeArguments.isEmpty()) return _type;

    // The mapper returns the input unchanged for structural types, so applyCompositeMapping
    // rebuilds them and substitutes inside; for example, with {T: string}, Array<T> becomes
    // Array<string>.
    return applyCompositeMapping(_type, new Function<JSType, JSType>() {
        @Override
        public JSType fun(final JSType type) {
          // typeof types are evaluated and the result is mapped in their place.
          if (type instanceof JSTypeofTypeImpl) {
            return fun(((JSTypeofTypeImpl)type).evaluateType());
          }
          if (type instanceof JSTypeImpl || type instanceof JSGenericParameterImpl) {
            // For calls, generic parameters are first adjusted for the call environment, and the
            // adjusted type is what is looked up and returned when unmatched.
            JSType typeToMatch = call ? TypeScriptUtil.setCallEnvironmentIfGenericParameterType(type) : type;
            // Lookup is by plain type text such as "T"; matched typeof values are evaluated before
            // they are returned.
            final JSType matchedType = typeArguments.get(typeToMatch.getTypeText());
            final JSType result;
            if (matchedType instanceof JSTypeofTypeImpl) {
              result = ((JSTypeofTypeImpl)matchedType).evaluateType();
            }
            else {
              result = matchedType;
            }
            if (result != null) {
              return result;
            }
            return typeToMatch;
          }
          return type;
        }
      });
  }

  @NotNull
  public static JSType applyGenericArguments(@NotNull final JSType _type, @Nullable final Map<String, JSType> typeArguments) {
    // Non-call substitution; the assertion holds because the input is not null.
    final JSType type = applyGenericArguments(_type, typeArguments, false);
    assert type != null;
    return type;
  }

  /**
   * Named types whose text is in the set become generic parameters with the same source; with
   * {"T"}, (x: T) => T has both occurrences replaced.
   */
  @NotNull
  public static JSType addGenericParameters(@NotNull final JSType _type, @NotNull final Set<String> genericParameters) {
    final JSType type  = applyCompositeMapping(_type, new Function<JSType, JSType>() {
      public JSType fun(final JSType type) {
        if (type instanceof JSTypeImpl && genericParameters.contains(type.getTypeText())) {
          return new JSGenericParameterImpl(type.getTypeText(), type.getSource());
        }
        return type;
      }
    });
    assert type != null;
    return type;
  }

  @Contract("!null, _ -> !null")
  public static @Nullable JSType applyCompositeMapping(@Nullable JSType type, final @NotNull Function<JSType, JSType> f) {
    // The input's own source is used for rebuilt nodes, or the empty source when the input is
    // null.
    return applyCompositeMapping(type, type != null ? type.getSource() : JSTypeSource.EMPTY, f);
  }

  @Contract("!null, _, _, _ -> !null")
  public static @Nullable JSType applyCompositeMappingNested(@Nullable JSType type,
                                                             @NotNull JSTypeSource source,
                                                             @NotNull Function<JSType, JSType> f,
                                                             boolean useNewSourceOnly) {
    // Without useNewSourceOnly each child is rebuilt with its own source; with it, the given
    // source is pushed down to every nested node.
    if (!useNewSourceOnly) {
      return applyCompositeMapping(type, f);
    } else {
      return applyCompositeMapping(type, source, f, true);
    }
  }

  @Contract("!null, _, _ -> !null")
  public static @Nullable JSType applyCompositeMapping(@Nullable JSType type,
                                                       @NotNull JSTypeSource source,
                                                       @NotNull Function<JSType, JSType> f) {
    return applyCompositeMapping(type, source, f, false);
  }

  /**
   * @param useNewSourceOnly true means not information on explicitly declared, just scope and element association
   */
  @Contract("!null, _, _, _ -> !null")
  public static @Nullable JSType applyCompositeMapping(@Nullable JSType type,
                                                       @NotNull JSTypeSource source,
                                                       @NotNull Function<JSType, JSType> f,
                                                       boolean useNewSourceOnly) {
    // The mapper runs first; any result that is a different instance, including null, is returned
    // as it is without descending, so a mapper returns its input to ask for structural recursion.
    JSType mappedType = f.fun(type);
    if (mappedType != type) return mappedType;
    // Structural types are always rebuilt as new instances, even when no part changed.
    if (type instanceof JSCompositeTypeImpl) {
      List<JSType> newTypes = new ArrayList<JSType>();
      for(JSType t: ((JSCompositeTypeImpl)type).getTypes()) {
        JSType newType = applyCompositeMappingNested(t, source, f, useNewSourceOnly);
        newTypes.add(newType);
      }
      return new JSCompositeTypeImpl(source, newTypes);
    } else if (type instanceof JSRecordTypeImpl) {
      ArrayList<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>();
      for(JSRecordTypeImpl.TypeMember member: ((JSRecordTypeImpl)type).getTypeMembers()) {
        // Only call, index and property signatures are carried into the rebuilt record.
        if (member instanceof JSRecordTypeImpl.CallSignature) {
          JSRecordTypeImpl.CallSignature cs = (JSRecordTypeImpl.CallSignature)member;
          JSRecordTypeImpl.CallSignature newCallSignature = new JSRecordTypeImpl.CallSignature(cs.hasNew(),
                                                                                               (JSFunctionTypeImpl)applyCompositeMappingNested(cs.getFunctionType(), source, f, useNewSourceOnly));
          typeMembers.add(newCallSignature);
        } else if (member instanceof JSRecordTypeImpl.IndexSignature) {
          JSRecordTypeImpl.IndexSignature indexSignature = (JSRecordTypeImpl.IndexSignature)member;
          typeMembers.add(new JSRecordTypeImpl.IndexSignature(applyCompositeMappingNested(indexSignature.getType(), source, f, useNewSourceOnly),
                                                              applyCompositeMappingNested(indexSignature.getParameterType(), source, f, useNewSourceOnly)));
        } else if (member instanceof JSRecordTypeImpl.PropertySignature) {
          JSRecordTypeImpl.PropertySignature ps = (JSRecordTypeImpl.PropertySignature)member;
          JSRecordTypeImpl.PropertySignature newPropertySignature = new JSRecordTypeImpl.PropertySignature(ps.name,
                                                                                                           applyCompositeMappingNested(ps.type, source, f, useNewSourceOnly),
                                                                                                           ps.optional);
          typeMembers.add(newPropertySignature);
        }
      }
      return new JSRecordTypeImpl(source, typeMembers);
    } else if (type instanceof JSFunctionTypeImpl) {
      JSFunctionTypeImpl functionType = (JSFunctionTypeImpl)type;
      // Absent new, return and this types stay null; parameters keep their optional, rest and
      // declared flags.
      JSType newType = functionType.getNewType() != null ? applyCompositeMappingNested(functionType.getNewType(), source, f, useNewSourceOnly) : null;
      JSType returnType = functionType.getReturnType() != null ? applyCompositeMappingNested(functionType.getReturnType(), source, f, useNewSourceOnly) : null;
      JSType thisType = functionType.getThisType() != null ? applyCompositeMappingNested(functionType.getThisType(), source, f, useNewSourceOnly) : null;
      ArrayList<JSParameterTypeDecorator> newParameters = new ArrayList<JSParameterTypeDecorator>();
      for(JSParameterTypeDecorator p: functionType.getParameters()) {
        newParameters.add(new JSParameterTypeDecoratorImpl(applyCompositeMappingNested(p.getType(), source, f, useNewSourceOnly), p.isOptional(), p.isRest(), p.isExplicitlyDeclared()));
      }
      return new JSFunctionTypeImpl(source, newParameters, returnType, thisType, newType);
    } else if (type instanceof JSDecoratedTypeImpl) {
      JSDecoratedTypeImpl decoratedType = (JSDecoratedTypeImpl)type;
      return new JSDecoratedTypeImpl(source, applyCompositeMappingNested(decoratedType.getType(), source, f, useNewSourceOnly), decoratedType.getDecorations());
    } else if (type instanceof JSArrayTypeImpl) {
      return new JSArrayTypeImpl(applyCompositeMappingNested(((JSArrayTypeImpl)type).getType(), source, f, useNewSourceOnly), source);
    } else if (type instanceof JSGenericTypeImpl) {
      // Base type and each generic argument are mapped separately, and the arguments keep their
      // order.
      JSGenericTypeImpl newType = new JSGenericTypeImpl(source, applyCompositeMappingNested(((JSGenericTypeImpl)type).getType(), source, f, useNewSourceOnly));
      for(JSType argument: ((JSGenericTypeImpl)type).getArguments()) {
        newType.addGenericArgument(applyCompositeMappingNested(argument, source, f, useNewSourceOnly));
      }
      return newType;
    } else if (type instanceof JSMixinTypeImpl) {
      final JSType baseType = ((JSMixinTypeImpl)type).getBaseType();
      final JSType mixedType = ((JSMixinTypeImpl)type).getMixedType();
      return new JSMixinTypeImpl(applyCompositeMappingNested(baseType, source, f, useNewSourceOnly), applyCompositeMappingNested(mixedType,
                                                                                                                                 source,
                                                                                                                                 f,
                                                                                                                                 useNewSourceOnly),
                                 source);
    }
    // Any type reaching this point must be null or a leaf, so a structural kind added to
    // hasCompositeStructure without a branch above trips this assertion.
    assert type == null || !hasCompositeStructure(type);
    return type;
  }

  /**
   * The visitor walks the whole type and sets the flag on any generic parameter anywhere inside
   * it; null gives false.
   */
  public static boolean hasGenericParameter(@Nullable JSType type) {
    if (type == null) return false;
    final Ref<Boolean> result = Ref.create(Boolean.FALSE);
    type.accept(new JSRecursiveTypeVisitor() {
      @Override
      public void visitJSGenericParameter(JSType type) {
        result.set(Boolean.TRUE);
      }
    });
    return result.get();
  }

  @Contract("!null, _ -> !null")
  public static @Nullable JSType copyWithNewSource(@Nullable final JSType type, @NotNull final JSTypeSource source) {
    if (type == null) return null;
    // Passing the same source instance returns the input itself, with no copy made.
    if (source == type.getSource()) return type;
    // Leaf types are recreated with the new source; structural types come back unchanged from the
    // mapper, so they are rebuilt, and useNewSourceOnly pushes the source into every nested part.
    return applyCompositeMapping(type, source, new Function<JSType, JSType>() {
      @Override
      public JSType fun(JSType t) {
        // Literal types are recreated keeping their literal text.
        if (t instanceof JSStringLiteralTypeImpl) {
          return new JSStringLiteralTypeImpl(((JSStringLiteralTypeImpl)t).getLiteral(), source);
        }
        else if (t instanceof JSTypeImpl) {
          return ((JSTypeImpl)t).copyWithNewSource(source, false);
        }
        else if (t instanceof JSNamedType) {
          // Named types keep their text and their static or instance context.
          return JSNamedType.createType(t.getTypeText(), source, ((JSNamedType)t).isStaticOrInstance());
        }
        else if (t instanceof JSGenericParameterImpl) {
          // Generic parameters keep their name and constraint.
          return new JSGenericParameterImpl(t.getTypeText(), source, ((JSGenericParameterImpl)t).getConstraintType());
        }
        else if (t instanceof JSNullType) {
          return new JSNullType(source);
        }
        else if (t instanceof JSVoidType) {
          return new JSVoidType(source);
        }
        else if (t instanceof JSUndefinedType) {
          return new JSUndefinedType(source);
        }
        else if (t instanceof JSCallExpressionType) {
          return new JSCallExpressionType(((JSCallExpressionType)t).getMethod(), source);
        } else if (t instanceof JSTypeofTypeImpl) {
          return ((JSTypeofTypeImpl)t).copyWithNewSource(source);
        } else if (t instanceof JSGlobalTypeImpl) {
          return new JSGlobalTypeImpl(source);
        } else if (t instanceof JSAnyType) {
          // any is recreated from the new source's scope and declared flag.
          return JSAnyType.get(source.getScope(), source.isExplicitlyDeclared());
        }
        // Every kind not listed above must be structural, or the assertion fails.
        assert t == null || hasCompositeStructure(t);
        return t;
      }
    }, true);
  }

  @Contract("!null, _ -> !null")
  public static @Nullable JSType copyWithExplicitlyDeclared(@Nullable JSType type, final boolean explicitlyDeclared) {
    if (type == null) return null;
    final JSTypeSource source = type.getSource();
    // A fresh source always differs from the current one, so a full copy is always made even when
    // the flag already has the requested value; scope, element and language are kept.
    return copyWithNewSource(type,
                             new JSTypeSource(source.getScope(), source.getSourceElement(), source.getLanguage(), explicitlyDeclared));
  }

  @SuppressWarnings("ConstantConditions")
  public static void addPossibleOption(@NotNull final List<JSType> types, @NotNull final JSType newOption) {
    // Whether the list holds any is computed once, before any additions are made.
    boolean hasAnyType = false;
    for(JSType addedType: types) {
      if (addedType instanceof JSAnyType) {
        hasAnyType = true;
      }
    }

    final JSTypeSource optionSource = newOption.getSource();
    // An inferred union is split into its members; an explicitly declared union is added as a
    // single entry.
    final List<JSType> typesToAdd = newOption instanceof JSCompositeTypeImpl && !optionSource.isExplicitlyDeclared() ?
                                    ((JSCompositeTypeImpl)newOption).getTypes() :
                                    Collections.singletonList(newOption);

    for(JSType typeToAdd: typesToAdd) {
      boolean alreadyPresent = false;
      String typeToAddText = typeToAdd.getTypeText(JSType.TypeTextFormat.SIMPLE);
      for(JSType addedType: types) {
        if (StringUtil.equals(typeToAddText, addedType.getTypeText(JSType.TypeTextFormat.SIMPLE))) {
          alreadyPresent = true;
          break;
        }
      }
      if (!alreadyPresent) {
        // When the list already has six or more entries, a new distinct type is not added; any is
        // appended instead, unless the list already held any. For example, with five entries g is
        // added, and with six it is not.
        if (types.size() > 5) {
          if (!hasAnyType) types.add(JSAnyType.get(optionSource.getScope(), false));
        } else {
          types.add(typeToAdd);
        }
      }
    }
  }

  /**
   * Returns false when it has already passed the expanded form of the type to the processor, and
   * true when the caller should process the type as it is.
   */
  public static boolean processExpandedType(final BaseJSSymbolProcessor.TypeProcessor processor,
                                            final JSType type,
                                            @NotNull BaseJSSymbolProcessor.EvaluateContext context, final PsiElement source) {
    if (type instanceof JSCompositeTypeImpl) {
      // A declared TypeScript union is resolved as a whole and processed once; other unions are
      // processed member by member.
      if (type.getSource().isExplicitlyDeclared() && type.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS) {
        final JSType resolveUnionType = TypeScriptTypeParser.resolveCompositeType((JSCompositeTypeImpl)type);
        processor.process(resolveUnionType, context, source);
        return false;
      }

      for (JSType jsType : ((JSCompositeTypeImpl)type).getTypes()) {
        processor.process(jsType, context, source);
      }
      return false;
    } else if (type instanceof JSTypeImpl) {
      final JSTypeSource typeSource = type.getSource();
      final JSType typedefValue;
      // Named types are expanded only when explicitly declared, not resolvable to a class, and
      // backed by a typedef.
      if (typeSource.isExplicitlyDeclared() &&
          (type).resolveClass() == null &&
          ((typedefValue = ((JSTypeImpl)type).getTypedef(null, new ProcessingContext())) != null)) {
        processor.process(typedefValue, context, source);
        return false;
      }
    } else if (type instanceof JSDecoratedTypeImpl) {
      // Decorated types pass their inner type to the processor.
      processor.process(((JSDecoratedTypeImpl) type).getType(), context, source);
      return false;
    }
    return true;
  }

  /**
   * These are exactly the kinds that applyCompositeMapping rebuilds; the two assertions rely on
   * this list.
   */
  private static boolean hasCompositeStructure(@NotNull JSType type) {
    return type instanceof JSCompositeTypeImpl ||
           type instanceof JSRecordTypeImpl ||
           type instanceof JSFunctionTypeImpl ||
           type instanceof JSDecoratedTypeImpl ||
           type instanceof JSArrayTypeImpl ||
           type instanceof JSGenericTypeImpl ||
           type instanceof JSMixinTypeImpl;
  }

  public static boolean areTypesCompatible(@Nullable JSType type1, @Nullable JSType type2, @Nullable ProcessingContext processingContext) {
    // Two nulls are compatible; exactly one null is not.
    if (type1 == null || type2 == null) {
      return type1 == type2;
    }
    // typeof types on either side are evaluated before they are compared.
    if (type1 instanceof JSTypeofTypeImpl) {
      return areTypesCompatible(((JSTypeofTypeImpl)type1).evaluateType(), type2, processingContext);
    } else if (type2 instanceof JSTypeofTypeImpl) {
      return areTypesCompatible(type1, ((JSTypeofTypeImpl)type2).evaluateType(), processingContext);
    } else if (type1 instanceof JSStringLiteralTypeImpl) {
      return type2 instanceof JSStringType;
    } else if (type2 instanceof JSStringLiteralTypeImpl) {
      return type1 instanceof JSStringType;
    }

    // Array types are compatible with the primitive Array and with generic ActionScript Vector
    // types, in either order.
    if (type1 instanceof JSArrayTypeImpl) {
      if (type2 instanceof JSPrimitiveArrayType) {
        return true;
      }
      else if (JSGenericTypeImpl.isGenericActionScriptVectorType(type2)) {
        return true;
      }
    }
    if (type2 instanceof JSArrayTypeImpl) {
      if (type1 instanceof JSPrimitiveArrayType) {
        return true;
      }
      else if (JSGenericTypeImpl.isGenericActionScriptVectorType(type1)) {
        return true; // todo Vector<MyType> differs from Vector.<MyType>
      }
    }
    // All remaining cases fall back to type equivalence under the given context.
    return type1.isEquivalentTo(type2, processingContext);
  }

  @Nullable
  public static JSType getTypeOfElement(@Nullable final PsiElement element) {
    // Implicit elements have their type text parsed with an explicitly declared source.
    if (element instanceof JSImplicitElement) {
      return JSTypeUtils.createType(((JSImplicitElement)element).getTypeString(), JSTypeSourceFactory.createTypeSource(element, true));
    }
    else if (element instanceof JSVariable) {
      return ((JSVariable)element).getType();
    }
    else if (element instanceof JSFunction && ((JSFunction)element).isGetProperty()) {
      return ((JSFunction)element).getReturnType();
    }
    else if (element instanceof TypeScriptClass) {
      // Classes and interfaces both build a type from the class declaration, differing only in the
      // boolean flag passed.
      return TypeScriptTypeParser.buildTypeFromClass((JSClass)element, true);
    }
    else if (element instanceof TypeScriptInterface) {
      return TypeScriptTypeParser.buildTypeFromClass((JSClass)element, false);
    }
    else if (element instanceof JSDefinitionExpression) {
      return ((JSDefinitionExpression)element).getType();
    }
    else if (element instanceof JSProperty) {
      return ((JSProperty)element).getType();
    }
    return null;
  }

  public static boolean isActionScriptVectorType(@Nullable JSType type) {
    // A generic such as Vector.<int> is checked through its base type, so both the bare and the
    // generic Vector qualify.
    if (type instanceof JSGenericTypeImpl) {
      type = ((JSGenericTypeImpl)type).getType();
    }
    return type instanceof JSTypeImpl && "Vector".equals(type.getTypeText());
  }

  @NonNls
  public static String defaultValueOfType(@NonNls final String retType) {
    // The return values are source-code literals: numeric types give "0", Boolean "false", String
    // an empty quoted string, and everything else, including null, "null".
    if ("int".equals(retType) || "uint".equals(retType) || "Number".equals(retType)) {
      return "0";
    }

    if ("Boolean".equals(retType)) {
      return "false";
    }

    if ("String".equals(retType)) {
      return "\"\"";
    }
    return "null";
  }

  @Nullable
  public static List<JSType> getGenericTypeArguments(@Nullable JSType type) {
    // Generic types give their argument list, array types a one-element list of their element
    // type, and all other types give null.
    return type instanceof JSGenericTypeImpl ? ((JSGenericTypeImpl)type).getArguments() :
           type instanceof JSArrayTypeImpl ? Collections.singletonList(((JSArrayTypeImpl)type).getType()) : null;
  }

  @NotNull
  public static JSType getCommonType(@NotNull JSType type1, @NotNull JSType type2, @Nullable DialectOptionHolder holder) {
    // The result takes its source from the first type.
    final JSTypeSource source = type1.getSource();
    // Two string types, of any kind, combine into a plain "string" named type that keeps the first
    // type's context.
    if (type1 instanceof JSStringType && type2 instanceof JSStringType) {
      JSType type = JSNamedType.createType("string", source, ((JSStringType)type1).isStaticOrInstance());
      assert type != null;
      return type;
    }
    // In TypeScript the composite helper decides the result, and no any fallback is applied.
    if (holder != null && holder.isTypeScript) {
      return JSCompositeTypeImpl.getCommonType(type1, type2, null, true);
    }
    else {
      // In JS, equivalent types yield the first type, and anything else yields any in the first
      // type's scope.
      if (type1.isEquivalentTo(type2, null)) {
        return type1;
      }
    }
    JSAnyType type = JSAnyType.get(source.getScope(), false);
    assert type != null;
    return type;
  }

  public static boolean isAssignableType(
    @Nullable JSType thisType,
    @Nullable final JSType elementType,
    final ProcessingContext processingContext) {
    // A null target type accepts any value.
    return thisType == null ||
           thisType.isDirectlyAssignableType(elementType, processingContext);
  }

  public static List<JSParameterTypeDecorator> getParameterTypeDecorators(List<JSType> parameters) {
    final List<JSParameterTypeDecorator> decorators = new ArrayList<JSParameterTypeDecorator>(parameters.size());
    for (JSType parameter : parameters) {
      // Each type becomes a required, non-rest, explicitly declared entry, as expected for call
      // argument lists.
      decorators.add(new JSParameterTypeDecoratorImpl(parameter, false, false, true));
    }
    return decorators;
  }

  @NotNull
  public static JSRecordTypeImpl buildRecordType(@NotNull JSFunctionTypeImpl functionType) {
    // Wraps the function as the single plain call signature of a record, keeping the function's
    // source.
    JSRecordTypeImpl.TypeMember callSignature = new JSRecordTypeImpl.CallSignature(false, functionType);
    JSRecordTypeImpl impl = new JSRecordTypeImpl(functionType.getSource(), Collections.singletonList(callSignature));
    assert impl != null;
    return impl;
  }

  @Nullable
  public static JSType createTypeFromNamespace(@NotNull JSSymbolNamespace namespace, @Nullable PsiElement source) {
    JSQualifiedName name = namespace.getQualifiedName();
    // A namespace without a qualified name yields null.
    if (name == null) return null;
    return JSNamedType.createType(name.getQualifiedName(),
                                  JSTypeSourceFactory.createTypeSource(source, namespace.isExplicitlyDeclared()),
                                  namespace.getJSContext());
  }

  @NotNull
  public static JSContext combineJSContexts(@NotNull JSContext f, @NotNull JSContext g) {
    // STATIC only when both are STATIC; INSTANCE if either is INSTANCE; so STATIC with UNKNOWN
    // gives UNKNOWN, while STATIC with INSTANCE gives INSTANCE.
    if (f == JSContext.STATIC && g == JSContext.STATIC) {
      return JSContext.STATIC;
    }
    if (f == JSContext.INSTANCE || g == JSContext.INSTANCE) {
      return JSContext.INSTANCE;
    }
    return JSContext.UNKNOWN;
  }

  public static Object getTypeInvalidationDependency() {
    // The global PSI modification count is used as the cache dependency, so cached types are
    // dropped after any PSI change.
    return PsiModificationTracker.MODIFICATION_COUNT;
  }

  /**
   * Dotted names are turned into nested records: {"a.b": "string", "a.c": "number"} becomes {a:
   * {b: string, c: number}}. Property order follows first appearance, and an empty map yields
   * null.
   */
  public static JSRecordTypeImpl buildRecordTypeFromProperties(@NotNull Map<JSQualifiedName, String> properties, @NotNull Set<JSQualifiedName> optional, @NotNull JSTypeSource typeSource) {
    RecordTypeNode root = new RecordTypeNode();
    for (Map.Entry<JSQualifiedName, String> property : properties.entrySet()) {
      final String[] components = JSQualifiedNameImpl.toComponents(property.getKey());
      RecordTypeNode currentPath = root;
      for (int i = 0; i < components.length; i++) {
        String component = components[i];
        RecordTypeNode child = currentPath.myChildren.get(component);
        if (child == null) {
          child = new RecordTypeNode();
          JSQualifiedName nodePath = property.getKey();
          // Walks up the key's parent chain to the prefix that ends at component i; for "a.b.c" at
          // i = 0, two steps give "a", which is then tested against the optional set.
          for (int j = components.length - 1; j > i && nodePath != null; j--) {
            nodePath = nodePath.getParent();
          }
          child.myOptional = nodePath != null && optional.contains(nodePath);
          currentPath.myChildren.put(component, child);
        }
        currentPath = child;
        // Only the last component receives the parsed type; if a key is also a prefix of another
        // key, its node gains children and this type is later ignored.
        if (i == components.length - 1) {
          final String typeString = property.getValue();
          currentPath.myType = createType(typeString, typeSource);
        }
      }
    }
    return (JSRecordTypeImpl)buildTypeFromRecordTypeNode(root, typeSource);
  }

  @Nullable
  private static JSType buildTypeFromRecordTypeNode(@NotNull final RecordTypeNode node, @NotNull final JSTypeSource typeSource) {
    // A leaf returns its parsed type, which is null when parsing failed; an inner node becomes a
    // record with one property per child.
    if (node.myChildren.isEmpty()) {
      return node.myType;
    }
    else {
      final List<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>(node.myChildren.size());
      for (Map.Entry<String, RecordTypeNode> e : node.myChildren.entrySet()) {
        final JSType type = buildTypeFromRecordTypeNode(e.getValue(), typeSource);
        typeMembers.add(new JSRecordTypeImpl.PropertySignature(e.getKey(), type, e.getValue().myOptional));
      }
      return new JSRecordTypeImpl(typeSource, typeMembers);
    }
  }

  private static class RecordTypeNode {
    /**
     * Keyed by name component; the LinkedHashMap keeps the first-seen order of the properties.
     */
    Map<String, RecordTypeNode> myChildren = new LinkedHashMap<String, RecordTypeNode>();
    boolean myOptional;
    JSType myType;
  }
}
