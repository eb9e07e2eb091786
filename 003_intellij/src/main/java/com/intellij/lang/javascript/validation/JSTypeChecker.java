/*
 * Checks whether an expression's evaluated type fits an expected type and, when it does not,
 * reports a problem with quick fixes through the abstract registerProblem hook. The string
 * overload turns a type name into a JSType and hands it to the JSType overload. That overload
 * first drops the cases it does not judge: any-type, static references, undeclared sources, and
 * XML or Proxy targets. Only then does it ask getFixes for cast, inheritance, signature,
 * type-change and doc-comment fixes, which vary with the dialect and with what element may be
 * retyped. Variable assignments and return statements both funnel into this check, and a reported
 * problem comes back paired with the expression's resolved type text.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.DefaultTypeProvider;
import com.intellij.lang.javascript.validation.fixes.ChangeJSDocTypeFix;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * T is whatever registerProblem produces; when it returns null, the check methods treat the
 * problem as unrecorded and return null too.
 */
public abstract class JSTypeChecker<T> {
  public abstract T registerProblem(PsiElement holder, String description,
                                    @Nullable final ProblemHighlightType highlightType,
                                    final LocalQuickFix... fixes);

  @Nullable
  public Pair<T, String> checkExpressionIsAssignableToType(JSExpression expr, String type, String problemKey,
                                                           @Nullable PsiElement elementToChangeTypeOf) {
    // Both null and the literal "*" mean no type constraint, so nothing is checked and null is
    // returned.
    if (!"*".equals(type) && type != null) {
      JSType typeObject = JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(expr));
      return checkExpressionIsAssignableToType(expr, typeObject, problemKey, elementToChangeTypeOf);
    }
    return null;
  }

  @Nullable
  public Pair<T, String> checkExpressionIsAssignableToType(JSExpression expr, @Nullable JSType jsType, String problemKey,
                                                           @Nullable PsiElement elementToChangeTypeOf) {
    // An unknown or any-typed target accepts every value, and a null expression leaves nothing to
    // check.
    if (jsType == null || jsType instanceof JSAnyType || expr == null) return null;

    // A target that is a static-context named type refers to a class itself rather than an
    // instance, and is not checked here.
    if (jsType instanceof JSNamedType && ((JSNamedType)jsType).isStaticOrInstance() == JSContext.STATIC) return null;

    JSTypeSource typeSource = jsType.getSource();
    // The expected type is enforced only when it comes from ActionScript source, was explicitly
    // declared, or contains a function type; other inferred types are accepted silently.
    if (!(typeSource.getLanguage() == JSTypeSource.SourceLanguage.AS ||
          typeSource.isExplicitlyDeclared() ||
          JSTypeUtils.hasFunctionType(jsType))) {
      return null;
    }

    final PsiFile containingFile = expr.getContainingFile();
    final JSType evaluatedType = JSResolveUtil.getExpressionJSType(expr);
    // The evaluated type is passed through optimizeTypeIfComposite before comparison, and a null
    // result means no type could be evaluated, which ends the check.
    JSType expressionJsType = JSCompositeTypeImpl.optimizeTypeIfComposite(evaluatedType);
    if (expressionJsType == null) return null;
    boolean isTypeScript = DialectDetector.isTypeScript(containingFile);
    // Outside TypeScript, an expression evaluating to a static-context type is skipped; in
    // TypeScript, only explicitly declared expression types are compared.
    if (!isTypeScript && expressionJsType instanceof JSNamedType &&
      ((JSNamedType)expressionJsType).isStaticOrInstance() == JSContext.STATIC) {
      return null;
    }
    if (isTypeScript && !expressionJsType.getSource().isExplicitlyDeclared()) {
      return null;
    }
    final String expressionType = expressionJsType.getResolvedTypeText();

    DialectOptionHolder holder = DialectDetector.dialectOfFile(containingFile);
    // ecma is true only when a dialect was detected for the file and it has the isECMA4 flag.
    final boolean ecma = holder != null && holder.isECMA4;


    // Assignable types pass, except in ECMA4, where checkIfNullIsAssignedToNumeric can still flag
    // an implicit coercion; that problem carries no fixes.
    if (JSResolveUtil.isAssignableJSType(jsType, expressionJsType)) {
      if (ecma && ValidateTypesUtil.checkIfNullIsAssignedToNumeric(expr, jsType.getTypeText(), expressionType)) {
        final T annotation =
          registerProblem(expr, JSBundle.message("javascript.expression.type.implicitly.coerced.to.unrelated.type",
                                                 jsType.getResolvedTypeText(), expressionType),
                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        return annotation != null ? Pair.create(annotation, expressionType) : null;
      }
      return null;
    }
    // An empty object literal assigned to a record type, outside an argument list, is accepted;
    // passed as a call argument it is still checked.
    if (expr instanceof JSObjectLiteralExpression && !(expr.getParent() instanceof JSArgumentList) &&
        ((JSObjectLiteralExpression)expr).getProperties().length == 0 &&
        JSTypeUtils.getValuableType(jsType) instanceof JSRecordTypeImpl) {
      return null;
    }

    {
      // Finds the object whose class decides the exemption: a call is reduced to its callee, and a
      // reference to its qualifier, so obj.m() becomes obj.m and then obj. A new expression whose
      // callee is an array literal has no such object.
      JSExpression exprToCheckForProxy = expr;
      if (exprToCheckForProxy instanceof JSCallExpression) {
        exprToCheckForProxy = ((JSCallExpression)exprToCheckForProxy).getMethodExpression();
        if (expr instanceof JSNewExpression && exprToCheckForProxy instanceof JSArrayLiteralExpression) {
          exprToCheckForProxy = null;
        }
      }

      if (exprToCheckForProxy instanceof JSReferenceExpression) {
        exprToCheckForProxy = ((JSReferenceExpression)exprToCheckForProxy).getQualifier();
      }

      // targets of XML types or subclasses of flash.utils.Proxy are not checked
      if (exprToCheckForProxy != null &&
          !(exprToCheckForProxy instanceof JSLiteralExpression)) {
        // The qualifier's type text is resolved to a declaration, and only a JSClass result can
        // grant an exemption.
        final String typeOfImmediateTarget = JSResolveUtil.getQualifiedExpressionType(exprToCheckForProxy, containingFile);
        if (typeOfImmediateTarget != null) {
          PsiElement typeOfTarget = JSResolveUtil.findType(typeOfImmediateTarget, exprToCheckForProxy, true);
          if (typeOfTarget instanceof JSClass) {
            // XML and XMLList targets are exempt, as is a this expression in plain JavaScript
            // whose class is XML-backed.
            if ("XML".equals(typeOfImmediateTarget) ||
                "XMLList".equals(typeOfImmediateTarget) ||
                (DialectDetector.isJavaScript(containingFile) && typeOfTarget instanceof XmlBackedJSClass &&
                  expr instanceof JSThisExpression)) {
              return null;
            }
            // flash.utils.Proxy is looked up through the ECMAScript 4 class resolver in the
            // target's resolve scope, and any target class inheriting from it is exempt.
            JSClassResolver classResolver = JSDialectSpecificHandlersFactory.forLanguage(JavaScriptSupportLoader.ECMA_SCRIPT_L4).getClassResolver();
            PsiElement parentClass = JSResolveUtil.unwrapProxy(
              classResolver.findClassByQName("flash.utils.Proxy", typeOfTarget.getResolveScope()));
            if (parentClass instanceof JSClass &&
                JSInheritanceUtil.isParentClass((JSClass)typeOfTarget, (JSClass)parentClass, false)) return null;
          }
        }
      }
    }

    // Fixes are built only after every exemption has been passed, so accepted expressions cost no
    // fix computation.
    Collection<LocalQuickFix> fixes = getFixes(expr, jsType, elementToChangeTypeOf, containingFile, expressionJsType, expressionType, holder);

    // The message shows both types in PRESENTABLE form, while the returned pair carries the
    // resolved type text.
    final T annotation = registerProblem(expr, JSBundle.message(problemKey,
                                                               jsType.getTypeText(JSType.TypeTextFormat.PRESENTABLE),
                                                               expressionJsType.getTypeText(JSType.TypeTextFormat.PRESENTABLE)
                                       ),
                    ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(expr),
                    fixes.toArray(new LocalQuickFix[fixes.size()]));
    return annotation != null ? Pair.create(annotation, expressionType) : null;
  }

  /**
   * Returns the fixes in insertion order, so the cast fix, when present, comes first, followed by
   * the inheritance fix and then the retyping or doc fixes.
   */
  @NotNull
  private static Collection<LocalQuickFix> getFixes(JSExpression expr,
                                                    @NotNull JSType jsType,
                                                    @Nullable PsiElement elementToChangeTypeOf,
                                                    PsiFile containingFile,
                                                    JSType expressionJsType,
                                                    String expressionType,
                                                    @Nullable DialectOptionHolder holder) {
    final boolean ecma = holder != null && holder.isECMA4;

    Collection<LocalQuickFix> fixes = new ArrayList<>();

    // ECMA4 casts use the resolved type text; other dialects use the CODE text form.
    String type = ecma ? jsType.getResolvedTypeText() : jsType.getTypeText(JSType.TypeTextFormat.CODE);
    // A cast is offered in every ECMA4 file, but in TypeScript only when the expected type is a
    // named type.
    if (holder != null && (holder.isTypeScript && jsType instanceof JSNamedType || holder.isECMA4)) {
      LocalQuickFix insertCastFix = ValidateTypesUtil.jsInsertCastFix(type, holder);
      fixes.add(insertCastFix);
    }

    ContainerUtil.addIfNotNull(fixes,
                               ValidateTypesUtil.tryCreateInheritanceFix(type, expressionType, expr));

    if (elementToChangeTypeOf instanceof JSVariable) {
      PsiComment docComment = null;
      if (elementToChangeTypeOf instanceof JSParameter) {
        // The cast assumes the parameter's grandparent is its function, with the parameter list in
        // between.
        final JSFunction function = (JSFunction)elementToChangeTypeOf.getParent().getParent();
        if (ecma) {
          // The signature change retypes only the offending parameter to the expression's type;
          // every other parameter keeps the type DefaultTypeProvider gives it.
          Function<JSParameter, String> typeProvider = new DefaultTypeProvider() {
            @Override
            public String fun(JSParameter parameter) {
              return parameter == elementToChangeTypeOf ? expressionType : super.fun(parameter);
            }
          };

          final LocalQuickFix fix = ValidateTypesUtil.changeSignatureFix(function, typeProvider, null);
          fixes.add(fix);
        }
        else if (elementToChangeTypeOf.getContainingFile() == containingFile) {
          docComment = JSDocumentationUtils.findDocComment(elementToChangeTypeOf);
          if (docComment == null) {
            docComment = JSDocumentationUtils.findFunctionComment(function);
          }
        }
      }
      else {
        if (ecma) {
          final JSVariable var = (JSVariable)elementToChangeTypeOf;
          // No change-type fix is offered when the expression's type is void.
          if (!(expressionJsType instanceof JSVoidType)) {
            fixes.add(
              ValidateTypesUtil.changeTypeFix(var, expressionType, "javascript.fix.change.type"));
          }
        }
        else {
          docComment = JSDocumentationUtils.findDocComment(elementToChangeTypeOf);
        }
      }

      // A JSDoc fix is added only outside ECMA4, when the expected type was explicitly declared
      // and a doc comment was found.
      if (!ecma &&
          jsType.getSource().isExplicitlyDeclared() &&
          docComment != null) {
        fixes.add(new ChangeJSDocTypeFix((JSVariable)elementToChangeTypeOf, docComment, expressionJsType));
      }
    }
    else if (elementToChangeTypeOf instanceof JSFunction) {
      final JSFunction function = (JSFunction)elementToChangeTypeOf;
      if (ecma) {
        // A function that participates in an inheritance hierarchy gets a change-signature fix
        // setting its return type to the expression type; otherwise only this function's return
        // type is changed.
        if (JSInheritanceUtil.participatesInHierarchy(function)) {
          final LocalQuickFix fix = ValidateTypesUtil.changeSignatureFix(function, new DefaultTypeProvider(), expressionType);
          fixes.add(fix);
        }
        else {
          fixes.add(
            ValidateTypesUtil.changeTypeFix(function, expressionType, "javascript.fix.set.method.return.type"));
        }
      }
      else {
        final PsiComment comment = JSDocumentationUtils.findDocComment(function);
        if (comment != null) {
          fixes.add(new ChangeJSDocTypeFix(function, comment, expressionJsType));
        }
      }
    }
    return fixes;
  }

  /**
   * With allowChangeVariableTypeFix false, null is passed, so no variable-retyping or JSDoc fixes
   * are built; the returned pair is discarded.
   */
  public void checkExpressionIsAssignableToVariable(JSVariable variable, JSExpression expr,
                                                    PsiFile containingFile,
                                                    @PropertyKey(resourceBundle = "com.intellij.lang.javascript.JavaScriptBundle") String problemKey,
                                                    boolean allowChangeVariableTypeFix) {
    checkExpressionIsAssignableToType(expr, variable.getType(), problemKey, allowChangeVariableTypeFix ? variable : null);
  }

  /**
   * Bare returns and returns outside any function are ignored. The expected type is taken from
   * evaluateReturnTypeFromHierarchy, and null means none is known.
   */
  public void checkTypesInReturnStatement(JSReturnStatement node) {
    final JSExpression expression = node.getExpression();

    if (expression == null) {
      return;
    }
    JSFunction fun = PsiTreeUtil.getParentOfType(node, JSFunction.class);
    if (fun == null) {
      return;
    }
    JSType type = JSFunctionImpl.evaluateReturnTypeFromHierarchy(fun);
    if (type == null) return;

    // A void function returning a non-void value gets its own problem, with fixes that remove the
    // expression or set the return type to the value's type, and the check stops there. A void or
    // unknown actual type falls through to the general check.
    if (type instanceof JSVoidType) {
      JSType actualType = JSResolveUtil.getExpressionJSType(expression);
      if (actualType != null && !(actualType instanceof JSVoidType)) {
      registerProblem(node,
                      JSBundle.message("javascript.cannot.return.expression.from.function.with.void.result.type"),
                      ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(node),
                      ValidateTypesUtil.removeASTNodeFix(expression, "javascript.cannot.return.expression.from.function.with.void.result.type.fix"),
                      ValidateTypesUtil.changeTypeFix(fun,
                 actualType.getTypeText(JSType.TypeTextFormat.CODE),
                 "javascript.fix.set.method.return.type"));
      return;
      }
    }
    // Passing the function lets getFixes offer return-type fixes for it.
    checkExpressionIsAssignableToType(expression, type, "javascript.returned.expression.type.mismatch", fun);
  }
}
