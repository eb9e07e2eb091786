/*
 * Infers types for JavaScript-family expressions by dispatching on the kind of PSI expression and
 * feeding every candidate type, with the element it came from, into a TypeProcessor. The static
 * entry points keep one EvaluateContext per thread that records the expressions currently being
 * evaluated, so a recursive request for the same expression returns early instead of looping. The
 * instance methods follow a reference to what it resolves to (variable, property, function, class,
 * definition expression, implicit element) and add types from that declaration. A stack of pending
 * call and `new` expressions lets addType turn a callee's type into the call's result type.
 * Operand types are computed by sub-evaluators that share the context but have their own processor
 * and an empty call stack.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSImplicitElementsIndex;
import com.intellij.lang.javascript.index.JSIndexContent;
import com.intellij.lang.javascript.index.JSNamespaceEvaluationResult;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeEvaluator {
  /**
   * Sentinel source meaning "explicitly declared type". addType treats it like null: it swaps in
   * the class the type resolves to when there is one, and otherwise passes the marker on
   * unchanged.
   */
  protected static final PsiElement EXPLICIT_TYPE_MARKER_ELEMENT = PsiUtilCore.NULL_PSI_ELEMENT;

  /**
   * Per-thread context. Only the outermost static evaluateTypes call on a thread sets it, and that
   * call clears it in its finally block. Nested static calls on the same thread therefore share
   * its in-progress set.
   */
  private static final ThreadLocal<BaseJSSymbolProcessor.EvaluateContext> contextHolder = new ThreadLocal<BaseJSSymbolProcessor.EvaluateContext>();

  /**
   * Threshold for shouldSkipProcessing. With 19 resolve results all are evaluated. With 20 or
   * more, they are evaluated only if every one is a TypeScript module, interface or class.
   */
  public static final int MAX_RESOLVE_RESULT_COUNT_TO_EVALUATE = 20;

  /**
   * Shared with every sub-evaluator made by createSubEvaluator, so the in-progress set, the
   * current qualifier and the current source are common to the whole evaluation tree.
   */
  protected final BaseJSSymbolProcessor.EvaluateContext myContext;
  /**
   * Receives each inferred type through addType, or an unknown-element mark when nothing could be
   * inferred.
   */
  protected final BaseJSSymbolProcessor.TypeProcessor myTypeProcessor;

  /**
   * True when the target file's language is ECMA_SCRIPT_L4. It changes the operator and literal
   * rules: numeric literals without a dot become "int", arithmetic keeps operand types, and
   * null/undefined literals get no type.
   */
  private final boolean myEcma;

  /**
   * Stack of call and `new` expressions whose callee is being evaluated; the top one is the
   * innermost call. Every push is paired with a pop after the callee is evaluated, and any code
   * that pops temporarily must push the same element back.
   */
  @NotNull protected Deque<JSCallExpression> myCallExpressionsToApply;

  /**
   * While true, explicitly declared types passed to addType are re-sourced as not explicit,
   * marking them as locally inferred. Set around initializer evaluation and restored to the saved
   * value afterwards.
   */
  private boolean myTypeIsGuessed;
  /**
   * True while the qualifier of a `.prototype` reference is being resolved. It makes functions,
   * classes and namespaces be added in instance context instead of static context.
   */
  protected boolean myPrototypeWasReferenced;

  public JSTypeEvaluator(BaseJSSymbolProcessor.EvaluateContext context, BaseJSSymbolProcessor.TypeProcessor processor, boolean ecma) {
    myContext = context;
    myTypeProcessor = processor;
    myEcma = ecma;
    // Each evaluator, including each sub-evaluator, starts with an empty stack, so pending calls
    // of an outer expression never apply to operand evaluation.
    myCallExpressionsToApply = new ArrayDeque<JSCallExpression>();
  }

  /**
   * Evaluates expr even if the current thread is already evaluating it, and returns the type
   * collected by a SimpleTypeProcessor built for target.
   */
  @Nullable
  public static JSType forceEvaluateType(final PsiElement target, final JSExpression expr, final PsiFile targetFile) {
    BaseJSSymbolProcessor.SimpleTypeProcessor typeProcessor = new BaseJSSymbolProcessor.SimpleTypeProcessor(target);

    BaseJSSymbolProcessor.EvaluateContext context = contextHolder.get();

    if (context != null) {
      // Without this removal, the cycle check in the static evaluateTypes would return at once and
      // the processor would stay empty.
      context.removeProcessingItem(expr); // try to re-evaluate

      evaluateTypes(expr, targetFile, typeProcessor);

      // Re-marking keeps the guard in place for the enclosing evaluation, which still owns expr.
      context.addProcessingItem(expr);
    } else {
      evaluateTypes(expr, targetFile, typeProcessor);
    }

    return typeProcessor.getType();
  }

  /**
   * Static entry point. It creates and owns the thread context when none exists. Otherwise it
   * skips expr when expr is already in progress, and marks it when it is not.
   */
  public static void evaluateTypes(JSExpression expr, PsiFile targetFile, BaseJSSymbolProcessor.TypeProcessor typeProcessor) {
    BaseJSSymbolProcessor.EvaluateContext context = contextHolder.get();

    // Records whether this call created the thread context; only the creator clears it.
    boolean contextHolderInitialized = false;
    if (context == null) {
      context = new BaseJSSymbolProcessor.EvaluateContext(targetFile);
      contextHolder.set(context);
      contextHolderInitialized = true;
    } else {
      if (context.isAlreadyProcessingItem(expr)) return; // TODO: calculate fixed point
      context.addProcessingItem(expr);
    }
    try {
      // Only ECMA_SCRIPT_L4 target files switch the evaluator to the ecma rules.
      boolean ecma = targetFile.getLanguage() == JavaScriptSupportLoader.ECMA_SCRIPT_L4;
      // The dialect factory for the context's file picks the evaluator class. The creating call
      // passes the thread context itself. A nested call passes a new EvaluateContext for
      // targetFile, while its marker for expr stays in the thread context.
      JSTypeEvaluator typeEvaluator = JSDialectSpecificHandlersFactory.forElement(context.targetFile).newTypeEvaluator(
        contextHolderInitialized ? context : new BaseJSSymbolProcessor.EvaluateContext(targetFile), typeProcessor, ecma
      );

      typeEvaluator.evaluateTypes(expr);

    } finally {
      // Runs even when evaluation throws. A nested call unmarks expr, and the creating call clears
      // the thread-local so the next top-level evaluation starts fresh.
      if (!contextHolderInitialized) {
        context.removeProcessingItem(expr);
      }
      if (contextHolderInitialized) {
        contextHolder.set(null);
      }
    }
  }

  /**
   * Returns null at once when the expression is already being evaluated on this thread, so a cycle
   * yields no type rather than recursion.
   */
  @Nullable
  public static JSType getExpressionType(@NotNull final JSExpression expression) {
    BaseJSSymbolProcessor.EvaluateContext context = contextHolder.get();

    if (context != null) {
      if (context.isAlreadyProcessingItem(expression)) return null; // TODO: calculate fixed point
    }

    // The result is cached on the expression and dropped on any PSI change, because it depends on
    // MODIFICATION_COUNT.
    return CachedValuesManager.getCachedValue(expression, new CachedValueProvider<JSType>() {
      @Nullable
      public Result<JSType> compute() {
        BaseJSSymbolProcessor.SimpleTypeProcessor typeProcessor = new BaseJSSymbolProcessor.SimpleTypeProcessor();
        evaluateTypes(expression, expression.getContainingFile(), typeProcessor);
        JSType type = typeProcessor.getType();
        return Result.create(type, PsiModificationTracker.MODIFICATION_COUNT);
      }
    });
  }

  /**
   * Central sink for types. A typeof type is replaced by the type it evaluates to, generics are
   * resolved against the current qualifier, pending calls are applied, locally inferred types are
   * re-sourced, and a missing source is replaced by the resolved class before the processor gets
   * the type.
   */
  public void addType(@Nullable JSType typeToAdd, @Nullable PsiElement source) {
    if (typeToAdd instanceof JSTypeofTypeImpl) {
      typeToAdd = ((JSTypeofTypeImpl) typeToAdd).evaluateType();
    }

    if (typeToAdd != null) {
      typeToAdd = TypeScriptGenericTypesEvaluator.getInstance().evaluateGenerics(typeToAdd, myContext.getQualifier(), null);
    }

    // Applies one pending call per recursion level. Trace for `f()()`: the stack holds the inner
    // call on top of the outer one. The inner call is popped and f's type becomes f's return type;
    // the recursion pops the outer call and takes that type's return type; the last level, with an
    // empty stack, hands the result to the processor. Each level then pushes its call back, so the
    // caller sees the stack unchanged.
    if (!myCallExpressionsToApply.isEmpty()) {
      final JSCallExpression callExpression = myCallExpressionsToApply.pop();

      // When no return type is found, a plain call gives any, but a `new` call keeps the type as
      // it is, for example an instance type added from a class.
      final JSType returnType = typeToAdd != null? JSTypeUtils.tryGetReturnType(typeToAdd, callExpression):null;
      if (returnType != null) {
        typeToAdd = returnType;
      } else if (!(callExpression instanceof JSNewExpression)) {
        typeToAdd = JSAnyType.get(callExpression, false);
      }
      addType(typeToAdd, source);
      myCallExpressionsToApply.push(callExpression);
      return;
    }
    final JSType type;
    // Local inference: the type keeps its source element but loses its explicit flag.
    if (myTypeIsGuessed && typeToAdd != null && typeToAdd.getSource().isExplicitlyDeclared()) {
      // local inference
      JSTypeSource newSource = JSTypeSourceFactory.createTypeSource(typeToAdd.getSource().getSourceElement(), false);

      type = JSTypeUtils.copyWithNewSource(typeToAdd, newSource);
    }
    else {
      type = typeToAdd;
    }

    if (type != null) {
      // For a null source or the explicit marker, the class the type resolves to, looked up in the
      // target file's resolve scope, becomes the source when it exists.
      if (source == null || source == EXPLICIT_TYPE_MARKER_ELEMENT) {
        final JSClass clazz = JSInheritanceUtil.withEnforcedScope(
          new Computable<JSClass>() {
            @Nullable
            public JSClass compute() {
              return type.resolveClass();
            }
          },
          JSResolveUtil.getResolveScope(myContext.targetFile)
        );
        if (clazz != null) source = clazz;
      }
      myTypeProcessor.process(type, myContext, source);
    }
  }

  /**
   * Adds a named type that is not marked as coming from JSDoc.
   */
  protected void addType(String type, PsiElement source) {
    addType(type, source, false);
  }

  /**
   * The type source scope falls back from source to the processor's target and then to the target
   * file. The original source, which may be null, is still what is passed on, so addType may
   * replace it with the resolved class.
   */
  private void addType(String type, PsiElement source, final boolean isFromJSDoc) {
    PsiElement scope = source;
    if (scope == null) {
      scope = myTypeProcessor.getTarget();
    }
    if (scope == null) {
      scope = myContext.targetFile;
    }

    addType(JSNamedType.createType(type,
                                   JSTypeSourceFactory.createTypeSource(scope, isFromJSDoc),
                                   JSContext.UNKNOWN), source);
  }

  // recursively find top type dereference and check its type
  protected void evaluateTypes(JSExpression rawqualifier) {
    // An inline type-cast comment on the expression wins over everything else and ends evaluation.
    // A null expression reaches no branch below and is not marked unknown.
    if (rawqualifier != null) {
      final JSType typecast = JSDocumentationUtils.findTypeFromInlineComment(rawqualifier);

      if (typecast != null) {
        addType(typecast, null);
        return;
      }
    }

    // A definition expression, such as an assignment target, is evaluated through its inner
    // expression.
    if (rawqualifier instanceof JSDefinitionExpression) {
      rawqualifier = ((JSDefinitionExpression)rawqualifier).getExpression();
    }

    if (rawqualifier instanceof JSReferenceExpression) {
      // Skips a reference already in progress in the shared context, which breaks cycles such as
      // `a = a.b`.
      if (myContext.isAlreadyProcessingItem(rawqualifier)) return;

      // An unqualified reference that holds the undefined keyword token gets an explicit undefined
      // type.
      if (((JSReferenceExpression)rawqualifier).getQualifier() == null &&
          rawqualifier.getNode().findChildByType(JSTokenTypes.UNDEFINED_KEYWORD) != null) {
        addType(new JSUndefinedType(JSTypeSourceFactory.createTypeSource(rawqualifier, true)), rawqualifier);
        return;
      }

      // Marks the reference and makes it the current qualifier, which addType uses when resolving
      // generics. The finally block restores both, so the enclosing evaluation sees its own
      // qualifier again.
      myContext.addProcessingItem(rawqualifier);

      final JSReferenceExpression oldQualifier = myContext.getQualifier();
      try {
        final JSReferenceExpression expression = (JSReferenceExpression)rawqualifier;
        myContext.setQualifier(expression);

          // resolve references
        processRefExpr(expression);
      }
      finally {
        myContext.setQualifier(oldQualifier);
        myContext.removeProcessingItem(rawqualifier);
      }
    } else if (rawqualifier instanceof JSNewExpression) {
      // A `new` expression is handled by pushing it and evaluating its callee.
      evaluateNewExpressionTypes((JSNewExpression)rawqualifier);
    } else if (rawqualifier instanceof JSCallExpression) {
      // The helper returns the call itself when it has already added the type (for example a
      // `create` or `require` call); then nothing more is done. Otherwise the call is pushed while
      // the returned expression is evaluated, so addType turns that expression's type into the
      // call's result.
      JSExpression expressionToEvaluate = evaluateCallExpressionTypes((JSCallExpression)rawqualifier);

      if (expressionToEvaluate != rawqualifier) {
        myCallExpressionsToApply.push((JSCallExpression)rawqualifier);
        evaluateTypes(expressionToEvaluate);
        myCallExpressionsToApply.pop();
      }
    } else if (rawqualifier instanceof JSPrefixExpression) {
      final JSPrefixExpression prefixExpression = (JSPrefixExpression)rawqualifier;
      final IElementType sign = prefixExpression.getOperationSign();
      String evaluatedType = null;

      // `!` and delete give boolean and typeof gives string. Unary arithmetic gives number, except
      // in ecma mode, where it keeps the operand's type text, so `-x` with int x gives int. Any
      // other sign marks the expression unknown.
      if (JSTokenTypes.EXCL == sign || JSTokenTypes.DELETE_KEYWORD == sign) {
        evaluatedType = "boolean";
      } else if (JSTokenTypes.PLUS == sign ||
                 JSTokenTypes.PLUSPLUS == sign ||
                 JSTokenTypes.TILDE == sign ||
                 JSTokenTypes.MINUSMINUS == sign ||
                 JSTokenTypes.MINUS == sign) {
        if (myEcma) {
          final JSType type = evalExprType(prefixExpression.getExpression());
          if (type != null) evaluatedType = type.getTypeText();
        } else {
          evaluatedType = "number";
        }
      } else if (JSTokenTypes.TYPEOF_KEYWORD == sign) {
        evaluatedType = "string";
      }

      // The name is resolved as an instance type with an explicit source on the prefix expression.
      if (evaluatedType != null) {
        final JSTypeSource source = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
        final JSType type = JSNamedType.createType(evaluatedType, source, JSContext.INSTANCE);
        addType(type, rawqualifier);
      }
      else {
        myTypeProcessor.setUnknownElement(rawqualifier);
      }
    } else if (rawqualifier instanceof JSPostfixExpression) {
      final JSPostfixExpression prefixExpression = (JSPostfixExpression)rawqualifier;
      final IElementType sign = prefixExpression.getOperationSign();

      // Only ++ and -- produce a type: the operand's type in ecma mode, otherwise number. Any
      // other sign adds nothing and does not mark the expression unknown.
      if (JSTokenTypes.PLUSPLUS == sign || JSTokenTypes.MINUSMINUS == sign) {
        if (myEcma) {
          simpleEvalType(rawqualifier, prefixExpression.getExpression());
        } else {
          addType("number", rawqualifier);
        }
      }
    } else if (rawqualifier instanceof JSBinaryExpression) {
      final JSBinaryExpression binaryExpression = (JSBinaryExpression)rawqualifier;
      final IElementType sign = binaryExpression.getOperationSign();

      final JSExpression rOperand = binaryExpression.getROperand();
      JSExpression lOperand = binaryExpression.getLOperand();

      // A binary expression with no right operand, such as incomplete code, adds nothing.
      if (rOperand != null) {
        // For `as`, the result is normally the type named by the right operand's text, resolved
        // through imports.
        if (sign == JSTokenTypes.AS_KEYWORD) {
          // This is actually "semantic" that Class var as not strict any but Class.
          // Working with it we want to reason on var's type as it is any and not mismatched.
          boolean isClassCast = false;
          // Only a right operand that resolves to a variable whose type string is "Class" leads to
          // "*".
          if (rOperand instanceof JSReferenceExpression) {
            final PsiElement resolve = ((JSReferenceExpression)rOperand).resolve();
            if (resolve instanceof JSVariable && "Class".equals(((JSVariable)resolve).getTypeString())) isClassCast = true;
          }

          if (isClassCast) {
            addType("*", rawqualifier);
          } else {
            JSTypeSource source = JSTypeSourceFactory.createTypeSource(rOperand);
            addType(JSTypeUtils.createType(JSImportHandlingUtil.resolveTypeName(rOperand.getText(), rOperand), source), null);
          }
        }
        else if (JSTokenTypes.RELATIONAL_OPERATIONS.contains(sign) || JSTokenTypes.EQUALITY_OPERATIONS.contains(sign) ||
            sign == JSTokenTypes.IS_KEYWORD) {
          // Relational, equality and `is` expressions always give boolean, whatever the operand
          // types.
          addType("boolean", null);
        }
        else if (JSTokenTypes.ADDITIVE_OPERATIONS.contains(sign) || JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(sign) ||
                 sign == JSTokenTypes.ANDAND ||
                 sign == JSTokenTypes.OR ||
                 sign == JSTokenTypes.AND ||
                 sign == JSTokenTypes.XOR ||
                 sign == JSTokenTypes.OROR) {
          // `/` always gives number. Outside ecma mode, `-`, `|`, `&`, `^` and the multiplicative
          // operators also give number directly, so only the other additive operators, `&&` and
          // `||` evaluate their operands. In ecma mode every operator except `/` evaluates its
          // operands.
          if (sign != JSTokenTypes.DIV &&
              (myEcma || (sign != JSTokenTypes.OR && sign != JSTokenTypes.AND &&
                          sign != JSTokenTypes.XOR &&
                          sign != JSTokenTypes.MINUS && !JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(sign)))) {
            final JSType lProcType = JSTypeUtils.getValuableType(evalExprType(lOperand));
            final JSType rProcType = JSTypeUtils.getValuableType(evalExprType(rOperand));

            // `&&` and `||` add both operand types as alternatives; the expression is marked
            // unknown only when neither operand gave a type.
            if (sign == JSTokenTypes.OROR || sign == JSTokenTypes.ANDAND) {
              if (lProcType != null) addType(lProcType, rawqualifier);
              if (rProcType != null) addType(rProcType, rawqualifier);

              if (lProcType == null && rProcType == null) myTypeProcessor.setUnknownElement(rawqualifier);
            } else {
              JSType evaluatedType = null;
              final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(binaryExpression);
              // String wins over everything else: `"a" + 1` gives string. Two int/uint operands
              // give int (ecma `1 + 2`). Any mix of number, int and uint gives number (`1.5 + 2`).
              // Any other pair, such as boolean with number, marks the expression unknown.
              if (lProcType instanceof JSStringType || rProcType instanceof JSStringType) {
                evaluatedType = new JSStringType(true, typeSource, JSTypeContext.INSTANCE);
              } else if ((lProcType instanceof JSIntType || lProcType instanceof JSUintType) &&
                         (rProcType instanceof JSIntType || rProcType instanceof JSUintType)
                ) {
                evaluatedType = new JSIntType(true, typeSource, JSTypeContext.INSTANCE);
              } else if ((lProcType instanceof JSNumberType || lProcType instanceof JSIntType || lProcType instanceof JSUintType) &&
                         (rProcType instanceof JSNumberType || rProcType instanceof JSIntType || rProcType instanceof JSUintType)) {
                evaluatedType = new JSNumberType(true, typeSource, JSTypeContext.INSTANCE);
              }

              if (evaluatedType != null) {
                addType(evaluatedType, rawqualifier);
              }
              else {
                myTypeProcessor.setUnknownElement(rawqualifier);
              }
            }
          }
          else {
            // Operators sent here by the condition above always give number without evaluating
            // either operand.
            addType("number", rawqualifier);
          }
        }
        else if (JSExtendedLanguagesTokenSetProvider.ASSIGNMENT_OPERATIONS.contains(sign)) {
          // Assignment: in ecma mode the left side's type is tried first. The right side is
          // evaluated only if that gave nothing, so a declared target type is preferred over the
          // assigned value. Outside ecma mode only the right side counts.
          final BaseJSSymbolProcessor.SimpleTypeProcessor subProcessor = new BaseJSSymbolProcessor.SimpleTypeProcessor();
          if (myEcma) createSubEvaluator(subProcessor).evaluateTypes(lOperand);
          if (subProcessor.getType() == null) createSubEvaluator(subProcessor).evaluateTypes(rOperand);

          JSType evaluatedType = subProcessor.getType();
          if (evaluatedType != null) {
            addType(evaluatedType, rawqualifier);
          }
          else {
            myTypeProcessor.setUnknownElement(rawqualifier);
          }
        }
        else if (JSTokenTypes.SHIFT_OPERATIONS.contains(sign)) {
          // Shift expressions take the type of their left operand.
          simpleEvalType(rawqualifier, lOperand);
        }
      }
    } else if (rawqualifier instanceof JSLiteralExpression) {
      // A literal gets its constant type, or is marked unknown when its token maps to no type.
      addTypeFromConstant(rawqualifier);
    } else if (rawqualifier instanceof JSArrayLiteralExpression) {
      final JSExpression[] expressions = ((JSArrayLiteralExpression) rawqualifier).getExpressions();

      final JSType type;
      // A non-empty array literal becomes an array of the elements' common constant type; `[]`
      // becomes the plain named type "Array".
      if (expressions.length > 0) {
        type = getArrayTypeFromExpressions(rawqualifier, expressions);
      } else {
        type = JSNamedType.createType("Array", JSTypeSourceFactory.createTypeSource(rawqualifier, true), JSContext.INSTANCE);
      }
      addType(type, rawqualifier);

      // A ResolveProcessor also receives the array literal itself as a resolved element.
      if (myTypeProcessor instanceof ResolveProcessor) {
        ((ResolveProcessor)myTypeProcessor).execute(rawqualifier, ResolveState.initial());
      }
    } else if (rawqualifier instanceof JSIndexedPropertyAccessExpression) {
      final JSIndexedPropertyAccessExpression indexedPropertyAccessExpression = (JSIndexedPropertyAccessExpression)rawqualifier;
      // Indexed access takes the element type of the qualifier's type, for example number for
      // `arr[i]` when arr is number[].
      evalComponentTypeFromArrayExpression(rawqualifier, indexedPropertyAccessExpression.getQualifier());
    } else if (rawqualifier instanceof JSObjectLiteralExpression) {
      // Property value types of an object literal are evaluated only when the literal is in the
      // target file.
      addTypeFromObjectLiteralExpression((JSObjectLiteralExpression) rawqualifier,
                                         areFromSameFiles(rawqualifier, myContext.targetFile));
    } else if (rawqualifier instanceof JSParenthesizedExpression) {
      evaluateTypes(((JSParenthesizedExpression)rawqualifier).getInnerExpression());
    } else if (rawqualifier instanceof JSThisExpression) {
      // `this` gives the enclosing class, static in a static context and instance otherwise.
      // Without a class, it uses the JSDoc context type of the enclosing function, then the
      // resolved call context, and marks the expression unknown only when all three fail.
      final JSClass jsClass = JSResolveUtil.getClassOfContext(rawqualifier, true);
      if (jsClass != null) {
        JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
        final JSContext staticOrInstance = JSResolveUtil.calculateStaticFromContext(rawqualifier) ?
                                           JSContext.STATIC : JSContext.INSTANCE;
        addType(JSNamedType.createType(jsClass.getQualifiedName(), typeSource, staticOrInstance), jsClass);
      } else {
        final String type = JSDocumentationUtils.findContextType(PsiTreeUtil.getParentOfType(rawqualifier, JSFunction.class));

        if (type != null) {
          addType(type, null, true);
        } else {
          final JSType thisType = JSContextResolver.resolveContext(rawqualifier).getType();
          if (thisType != null) {
            addType(thisType, rawqualifier);
          } else {
            myTypeProcessor.setUnknownElement(rawqualifier);
          }
        }
      }
    } else if (rawqualifier instanceof JSSuperExpression) {
      // `super` gives the first superclass, with that class as source. Nothing is added, and
      // nothing is marked unknown, when there is no class or no superclass.
      final JSClass jsClass = JSResolveUtil.getClassOfContext(rawqualifier);
      if (jsClass != null) {
        final JSClass[] classes = jsClass.getSuperClasses();
        if (classes.length > 0) {
          addType(classes[0].getQualifiedName(), classes[0]);
        }
      }
    } else if (rawqualifier instanceof JSFunctionExpression) {
      // A function expression is evaluated like a resolved function, so a pending call gives its
      // return type.
      processFunction(rawqualifier, (JSFunctionExpression) rawqualifier);
    } else if (rawqualifier instanceof JSConditionalExpression) {
      final JSConditionalExpression conditionalExpression = (JSConditionalExpression)rawqualifier;
      final JSExpression thenPart = conditionalExpression.getThen();
      final JSExpression elsePart = conditionalExpression.getElse();
      JSType thenType = null;
      if (thenPart != null) {
        thenType = evalExprType(thenPart);
      }

      JSType elseType = null;
      if (elsePart != null) {
        elseType = evalExprType(elsePart);
      }

      // Conditional expression: if only one branch has a type, that type is used; if both do, the
      // dialect's common type is used. When neither has a type, nothing is added and nothing is
      // marked unknown.
      if (thenType != null || elseType != null) {
        JSType common = null;

        if (elseType == null) common = thenType;
        if (thenType == null) common = elseType;
        if (common == null) common = JSTypeUtils.getCommonType(thenType, elseType, DialectDetector.dialectOfElement(conditionalExpression));

        addType(common, conditionalExpression);
      }
    } else if (!evaluateDialectSpecificTypes(rawqualifier)) {
      // The expression is marked unknown only when it is non-null and the dialect hook did not
      // handle it.
      if (rawqualifier != null) {
        myTypeProcessor.setUnknownElement(rawqualifier);
      }
    }
  }

  /**
   * Folds the constant types of the elements into one common type. Only literal elements have a
   * constant type: an element with none makes the accumulator take that null, so the fold restarts
   * from the next element. Holes count as "null". The fold stops early once the result is any, and
   * an empty result becomes any before being wrapped as an array type.
   */
  @NotNull
  private JSType getArrayTypeFromExpressions(JSExpression rawqualifier, JSExpression[] expressions) {
    JSType commonType = null;
    for(JSExpression expr:expressions) {
      JSType exprType = expr != null
                        ? getTypeFromConstant(expr, myEcma)
                        : JSNamedType.createType("null", JSTypeSourceFactory.createTypeSource(rawqualifier, true), JSContext.INSTANCE);
      commonType = commonType != null && exprType != null
                   ? JSTypeUtils
                     .getCommonType(commonType, exprType, DialectDetector.dialectOfElement(rawqualifier))
                   : exprType;

      if (commonType instanceof JSAnyType) break;
    }

    if (commonType == null) commonType = JSAnyType.get(rawqualifier, false);

    final JSType type = new JSArrayTypeImpl(commonType, JSTypeSourceFactory.createTypeSource(rawqualifier, true));

    return type;
  }

  /**
   * Hook for dialect subclasses. Returning true means the expression was handled and must not be
   * marked unknown.
   */
  protected boolean evaluateDialectSpecificTypes(JSExpression rawqualifier) {
    return false;
  }

  /**
   * Pushing the `new` expression before evaluating the callee lets processFunction,
   * addTypeFromClass and addType treat the callee as constructed rather than called.
   */
  protected void evaluateNewExpressionTypes(JSNewExpression newExpression) {
    final JSExpression methodExpr = newExpression.getMethodExpression();
    myCallExpressionsToApply.push(newExpression);
    evaluateTypes(methodExpr);
    myCallExpressionsToApply.pop();
  }

  /**
   * Chooses the expression whose type, combined with the pending call, gives the call's type. It
   * returns callExpression when the type has already been added here.
   */
  protected JSExpression evaluateCallExpressionTypes(JSCallExpression callExpression) {
    boolean proceedWithReference = true;
    JSExpression methodExpression = callExpression.getMethodExpression();

    if (methodExpression instanceof JSReferenceExpression) {
      final JSReferenceExpression invoked = (JSReferenceExpression)methodExpression;

      final String referencedName = invoked.getReferencedName();
      final DialectOptionHolder dialect = DialectDetector.dialectOfFile(callExpression.getContainingFile());

      // In plain JavaScript, `create(X)` or `create('X')` without a strict declared return type
      // yields the type named by the first argument with quotes stripped, so `create('my.Widget')`
      // gives "my.Widget".
      if ("create".equals(referencedName) && dialect != null && dialect.isJavaScript()) {
        boolean hasExplicitReturnType = false;
        final PsiElement resolve = invoked.resolve();

        if (resolve != null) {
          final JSFunctionItem functionItem = JSPsiImplUtils.calculatePossibleFunction(resolve);
          if (functionItem != null) {
            final JSType type = functionItem.getReturnType();
            if (JSTypeUtils.isStrictType(type)) hasExplicitReturnType = true;
          }
        }

        final JSExpression[] expressions = callExpression.getArguments();
        if (!hasExplicitReturnType &&
            expressions.length > 0 &&
            (expressions[0] instanceof JSLiteralExpression || expressions[0] instanceof JSReferenceExpression)
          ) {
          String typeString = StringUtil.stripQuotesAroundValue(expressions[0].getText());
          JSType type = JSNamedType.createType(typeString,
                                               JSTypeSourceFactory.createTypeSource(expressions[0]),
                                               JSTypeContext.UNKNOWN
          );
          addType(type, expressions[0]);
          proceedWithReference = false;
        }
      } else if ("apply".equals(referencedName) || "call".equals(referencedName)) {
        // `f.call(...)` and `f.apply(...)` are evaluated as calls of f itself when call/apply
        // resolves into one of the built-in library files named below.
        final JSExpression qualifier = invoked.getQualifier();

        if (qualifier != null) {
          for (ResolveResult result : invoked.multiResolve(false)) {
            PsiElement element = result.getElement();
            if (element != null) {
              String fileName = element.getContainingFile().getName();
              if ("ECMAScript.js2".equals(fileName) || "EcmaScript.js".equals(fileName) || "lib.d.ts".equals(fileName) ) {
                methodExpression = qualifier;
              }
            }
          }
        }
      } else if (("reduce".equals(referencedName) || "reduceRight".equals(referencedName)) &&
                 dialect != null && !dialect.isTypeScript) {
        // Outside TypeScript, reduce/reduceRight on an array literal evaluate the literal's first
        // element in place of the method.
        final JSExpression qualifier = invoked.getQualifier();

        if (qualifier instanceof JSArrayLiteralExpression) {
          JSExpression[] expressions = ((JSArrayLiteralExpression)qualifier).getExpressions();
          if (expressions.length > 0 && expressions[0] != null) methodExpression = expressions[0];
        }
      } else {
        // A call recognised as requiring a module adds that module's type and stops here.
        final PsiElement module = JSResolveUtil.findReferencedModuleIfRequireCall(callExpression);
        if (module != null) {
          addTypeFromExternalModuleReferenceResolveResult((JSReferenceExpression)methodExpression, module);
          return callExpression;
        }
      }
    }

    return proceedWithReference? methodExpression:callExpression;
  }

  /**
   * Adds the type of a module target. A resolved element inside a JS file limits the processor to
   * that file. A file target contributes its exports alias type, or else its exported element, and
   * always the default export namespaces. Any other element is treated as an ordinary resolve
   * result. A null target adds nothing.
   */
  protected void addTypeFromExternalModuleReferenceResolveResult(final JSReferenceExpression expression, @Nullable PsiElement resolve) {
    if (resolve == null) return;

    final PsiFile psiFile = resolve.getContainingFile();
    if (psiFile instanceof JSFile) myTypeProcessor.setLimitedTo(psiFile, true);

    if (resolve instanceof JSFile) {
      final JSFile file = (JSFile)resolve;
      JSType innerType = file.getExportsInnerAlias();

      if (innerType != null) {
        // The alias type is re-sourced to the module file so the file is what the processor sees
        // as its origin.
        innerType = JSTypeUtils.copyWithNewSource(innerType, JSTypeSourceFactory.createTypeSource(file));
        addType(innerType, resolve);
      } else {
        final PsiElement exportedElement = JSResolveUtil.getExportedElement(file);

        // The exported element is used only when it differs from the file itself, which avoids
        // treating the whole file as its own export.
        if (exportedElement != file) addTypeFromResolveResult(expression, null, exportedElement, false);
      }

      addDefaultExportNamespaces(resolve);
    } else {
      addTypeFromResolveResult(expression, null, resolve, false);
    }
  }

  /**
   * Adds the static namespace types "exports" and "module.exports", both sourced at the given
   * element.
   */
  protected void addDefaultExportNamespaces(PsiElement source) {
    addType(
      JSNamedType.createType("exports", JSTypeSourceFactory.createTypeSource(source), JSContext.STATIC),
      source
    );
    addType(
      JSNamedType.createType("module.exports", JSTypeSourceFactory.createTypeSource(source), JSContext.STATIC),
      source
    );
  }

  /**
   * Evaluates an expression on the side with a fresh SimpleTypeProcessor and returns what it
   * collected. Nothing reaches this evaluator's own processor.
   */
  @Nullable
  protected JSType evalExprType(JSExpression expression) {
    BaseJSSymbolProcessor.SimpleTypeProcessor subProcessor = new BaseJSSymbolProcessor.SimpleTypeProcessor();
    createSubEvaluator(subProcessor).evaluateTypes(expression);
    return subProcessor.getType();
  }

  /**
   * The sub-evaluator shares myContext and myEcma, but its call stack is empty and its guessed and
   * prototype flags start false.
   */
  private JSTypeEvaluator createSubEvaluator(BaseJSSymbolProcessor.TypeProcessor subProcessor) {
    return JSDialectSpecificHandlersFactory.forElement(myContext.targetFile).newTypeEvaluator(myContext, subProcessor, myEcma);
  }

  /**
   * Adds the type a function contributes and returns whether any type was added. Getters give
   * their return type and setters their parameter type. Outside a call the function's own type is
   * used. Inside a call the pending call is consumed here: a `new` gives an instance type, a plain
   * call gives the return type.
   */
  protected boolean processFunction(JSExpression qualifier, JSFunction function) {
    boolean hasSomeType = false;

    boolean inCall = !myCallExpressionsToApply.isEmpty();
    if (function.isGetProperty()) {
      final JSType returnType = JSFunctionImpl.getReturnTypeInContext(function, qualifier);
      if (returnType != null) addType(returnType, null);
      hasSomeType = returnType != null;
    } else if (function.isSetProperty()) {
      final JSType parameterType = JSResolveUtil.getTypeFromSetAccessor(function);
      if (parameterType != null) addType(parameterType, null);
      hasSomeType = parameterType != null;
    } else if (!inCall) {
      final JSTypeSource source = JSTypeSourceFactory.createTypeSource(function);

      // TypeScript functions give a function type built from their signature, with an explicit
      // source.
      if (source.getLanguage() == JSTypeSource.SourceLanguage.TS) {
        addType(JSFunctionTypeImpl.buildFromJSFunction(function, JSTypeSourceFactory.createTypeSource(function, true)), function);
      }
      else {
        final JSType functionType;

        if (source.getLanguage() == JSTypeSource.SourceLanguage.JS) {
          final String name = function.getQualifiedName();
          // A named JS function gives a named type of its qualified name, in instance context when
          // prototype was referenced and static otherwise. A function expression or a nameless
          // function gives a Function instance instead.
          final JSContext staticOrInstance = myPrototypeWasReferenced ? JSContext.INSTANCE : JSContext.STATIC;
          functionType =
          name != null && !(function instanceof JSFunctionExpression) ?
          JSNamedType.createType(name, source, staticOrInstance) :
          // functions like left part of binary expr should be java script Function type instances (at least for unresolved)
          JSNamedType.createType("Function", source, JSContext.INSTANCE);
        } else {
          functionType = JSNamedType.createType("Function", source, JSContext.INSTANCE);
        }

        // With a prototype reference, Object is added as well, since `F.prototype` is also an
        // object.
        if (myPrototypeWasReferenced) addType(JSNamedType.createType("Object", source, JSContext.INSTANCE), function);

        addType(functionType, function);
      }
      hasSomeType = true;
    }
    else {
      JSType s = null;

      // The call is popped so that addType does not apply it a second time to the type computed
      // here. It is pushed back at the end, so callers see the stack unchanged.
      final JSCallExpression callExpression = myCallExpressionsToApply.pop();

      final boolean isNewCall = callExpression instanceof JSNewExpression;

      if (isNewCall) {
        PsiElement parentClass;

        // `new` on a class constructor gives the class's qualified name with the class as source.
        // `new` on any other function gives an instance type named by its qualified or simple
        // name, so `new Foo()` with function Foo gives a Foo instance.
        if (function.isConstructor() &&
            (parentClass = JSResolveUtil.findParent(function)) instanceof JSClass
          ) {
          final JSClass clazz = (JSClass) parentClass;
          addType(clazz.getQualifiedName(), clazz);
          hasSomeType = true;
        } else {
          String name = getElementQName(function);
          if (name != null) {
            s = JSNamedType.createType(name,
                                       JSTypeSourceFactory.createTypeSource(function),
                                       JSTypeContext.INSTANCE
            );
          }
        }
      } else {
        // A plain call gives the return type in the context of the qualifier, and also adds a
        // record type for every object literal the function returns.
        s = JSFunctionImpl.getReturnTypeInContext(function, qualifier);

        final Collection<JSObjectLiteralExpression> objectLiterals = JSStubBasedPsiTreeUtil.findReturnedObjectLiterals(function);
        for (JSObjectLiteralExpression objectLiteral : objectLiterals) {
          addTypeFromObjectLiteralExpression(objectLiteral, false);
        }
        if (!objectLiterals.isEmpty() && (s instanceof JSAnyType || s instanceof JSObjectType)) s = null; // any or object type makes no
                                                                                                         // more sense than
                                                                                                         // evaluated type from
                                                                                                         // literals
      }

      if (s != null) {
        // Generics are resolved against the call's method expression and the function, so a type
        // parameter can take the type implied at the call.
        s = TypeScriptGenericTypesEvaluator.getInstance().evaluateGenerics(s, callExpression.getMethodExpression(), function);
        addType(s, null);
        hasSomeType = true;
      }
      myCallExpressionsToApply.push(callExpression);
    }
    return hasSomeType;
  }

  /**
   * Resolves a reference and adds types from every declaration it resolves to, plus namespace
   * guesses and library-specific extras.
   */
  private void processRefExpr(JSReferenceExpression expression) {
    PsiElement qualifierParent = expression.getParent();
    // Only one level of parentheses is skipped to find the parent passed on to the resolve-result
    // handlers.
    if (qualifierParent instanceof JSParenthesizedExpression) qualifierParent = qualifierParent.getParent();

    boolean wasPrototype = false;

    // Outside TypeScript, `A.prototype` is evaluated through A, with the prototype flag set and
    // Object|Function added first.
    if ("prototype".equals(expression.getReferencedName()) && !DialectDetector.isTypeScript(expression)) {
      final JSExpression exprQualifier = expression.getQualifier();

      if (exprQualifier instanceof JSReferenceExpression) {
        expression = (JSReferenceExpression)exprQualifier;
        wasPrototype = true;

        JSTypeSource source = JSTypeSourceFactory.createTypeSource(expression);
        addType(new JSCompositeTypeImpl(source,
                                        JSNamedType.createType("Object", source, JSContext.INSTANCE),
                                        JSNamedType.createType("Function", source, JSContext.INSTANCE)
                ),
                null);
      }
    }

    boolean unqualified = expression.getQualifier() == null;

    ResolveResult[] resolveResults = expression.multiResolve(false);

    boolean hasSomeType = false;

    if (unqualified) {
      JSNamespaceEvaluationResult ns = null;

      // Unqualified references outside ecma mode get a locally evaluated namespace, but only for
      // processors that want probable namespaces.
      if (!myEcma && processorRequiresProbableNamespaces()) {
        ns = JSSymbolUtil.evaluateNamespaceLocally(expression);
      }
      if (ns != null) {
        PsiElement source = expression;
        // When the namespace result carries a type, that type's source element becomes the source
        // instead of the reference.
        if (ns instanceof JSTypeEvaluationResult) {
          JSType type = ((JSTypeEvaluationResult)ns).getType();
          if (type != null) source = type.getSource().getSourceElement();
        }
        
        JSType type = JSTypeUtils.createTypeFromNamespace(ns, source);

        addType(type, source);

        JSReferenceExpression exprForClassExtending = ns.getSource();
        if (exprForClassExtending != null) {
          addAdditionalTypes(exprForClassExtending, exprForClassExtending);
        }
        hasSomeType = true;
      }
    }

    // References with no resolve results, or with too many to evaluate, fall through to the
    // fallback below.
    if (resolveResults.length > 0 && !shouldSkipProcessing(resolveResults) ) {
      // The prototype flag is saved and restored around the loop, so it covers only this
      // reference's results and not later ones.
      final boolean prototypeWasReferenced = myPrototypeWasReferenced;

      myPrototypeWasReferenced |= wasPrototype;

      for (ResolveResult r : resolveResults) {
        // hasSomeType starts as the namespace result and is combined with OR. It becomes true once
        // the namespace or any resolve result gave a type.
        hasSomeType |= addTypeFromResolveResult(expression, qualifierParent, r.getElement(), hasSomeType);
      }

      myPrototypeWasReferenced = prototypeWasReferenced;
    } else if (!hasSomeType) {
      // Fallback when nothing has a type yet: under a pending `new`, the reference's text is taken
      // as a static type name; otherwise the reference is marked unknown.
      final JSType typeFromReferenceExpression = JSSymbolUtil.createTypeFromReferenceExpression(expression, JSTypeContext.STATIC);
      if (typeFromReferenceExpression != null && myCallExpressionsToApply.peek() instanceof JSNewExpression) {
        addType(typeFromReferenceExpression, expression);
      }
      else {
        myTypeProcessor.setUnknownElement(expression);
      }
    }

    // Extra types are added from the start of the call chain. Outside ecma mode, the namespace's
    // source is used instead when one is found.
    JSReferenceExpression localQualifier = JSUtils.findRefExprThatStartCallChaining(expression);

    if (!myEcma) {
      final JSNamespaceEvaluationResult ns = JSSymbolUtil.evaluateNamespaceLocally(localQualifier);
      if (ns != null && ns.getSource() != null) localQualifier = ns.getSource();
    }

    addAdditionalTypes(localQualifier, expression);
  }


  /**
   * At or above the threshold, processing is skipped as soon as one result is not a TypeScript
   * module, interface or class. A null element also counts as not one of them.
   */
  private static boolean shouldSkipProcessing(@NotNull ResolveResult[] resolveResults) {
    if (resolveResults.length < MAX_RESOLVE_RESULT_COUNT_TO_EVALUATE) {
      return false;
    }

    for (ResolveResult result : resolveResults) {
      PsiElement element = result.getElement();
      if (!(element instanceof TypeScriptModule) && !(element instanceof TypeScriptInterface) && !(element instanceof TypeScriptClass)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Records the resolve result as the context's source, then gives framework extensions the first
   * chance; the first extension that returns true ends processing with true. Variables go to their
   * own handler and return the incoming hasSomeType unchanged, so earlier results still decide.
   */
  protected boolean addTypeFromResolveResult(JSReferenceExpression expression,
                                         final PsiElement parent,
                                         @NotNull final PsiElement resolveResult,
                                         boolean hasSomeType) {
    myContext.setSource(resolveResult);

    for(FrameworkIndexingHandler frameworkHandler: FrameworkIndexingHandler.EP_NAME.getExtensions()) {
      if (frameworkHandler.addTypeFromResolveResult(this, expression, parent, resolveResult, hasSomeType)) return true;
    }

    // The guessed flag is only ever raised here and is not reset by this method.
    myTypeIsGuessed |= !qualifierTypeIsExplicitlyDeclared(expression.getQualifier());

    if (resolveResult instanceof JSVariable) {
      // tolerate qualified type reference when referencing parameter or variable
      addTypeFromVariableResolveResult(expression, (JSVariable) resolveResult);
    } else {
      hasSomeType = addTypeFromElementResolveResult(expression, parent, resolveResult, hasSomeType);
    }
    return hasSomeType;
  }

  /**
   * The base version always returns true, so addTypeFromResolveResult leaves myTypeIsGuessed as it
   * is unless a subclass overrides this.
   */
  protected boolean qualifierTypeIsExplicitlyDeclared(@Nullable JSExpression qualifier) {
    return true; // this params need for local inference of any var in JS.
                 // For typescript we know that missed var type is any.
  }

  /**
   * Adds a variable's type: its declared type, narrowed by type guards, and otherwise a type
   * inferred from a function initializer, a same-file initializer, a definition found by walking
   * up the tree, or a for-in loop. Variables from another file give their qualified name as a
   * static type. The guessed flag is restored on exit.
   */
  protected void addTypeFromVariableResolveResult(@NotNull final JSReferenceExpression expression, @NotNull final JSVariable jsVariable) {
    boolean unqualified = expression.getQualifier() == null;

    final boolean wasGuessed = myTypeIsGuessed;
    JSType parameterType;

    parameterType = jsVariable.getType();

    // Parameters without a declared type try inference from a super method, an AMD module, a
    // callback signature or an immediately invoked call.
    if (jsVariable instanceof JSParameter) {
      if (parameterType == null) {
        parameterType = processParameterType((JSParameter) jsVariable, null);
      }

      // Outside plain JavaScript, a rest parameter's type is wrapped as an array of it, even when
      // the element type is null.
      if (((JSParameter)jsVariable).isRest() && !DialectDetector.isJavaScript(jsVariable)) {
        JSTypeSource typeSource = parameterType != null? parameterType.getSource():JSTypeSourceFactory.createTypeSource(
          jsVariable,
          ((JSParameter)jsVariable).getTypeDecorator().isExplicitlyDeclared()
        );
        parameterType = new JSArrayTypeImpl(parameterType, typeSource);
      }
    }

    // Type-guard narrowing uses the variable's name and the reference's position, so `x` inside an
    // `instanceof` branch can get the narrower type.
    if (JSTypeGuardChecker.isAvailable(expression, parameterType)) {
      String name = jsVariable.getName();
      if (name != null) {
        JSTypeGuardChecker checker = new JSTypeGuardChecker(expression, parameterType, name);
        parameterType = checker.getNarrowedType();
      }
    }

    // Subclasses decide through useVariableType whether a non-null type is used. A used type is
    // passed with the explicit marker.
    boolean haveNotType = !useVariableType(parameterType); // local inference
    if (!haveNotType) {
      addType(parameterType, EXPLICIT_TYPE_MARKER_ELEMENT);
    }

    if (haveNotType) {
      JSFunctionExpression functionExpression = jsVariable.tryGetFunctionExpressionInitializer();
      if (functionExpression != null) {
        processFunction(expression, functionExpression);
      }
      else if (areFromSameFiles(expression, jsVariable)) {
        JSExpression initializer = jsVariable.hasInitializer() ? jsVariable.getInitializer() : null;
        final PsiElement parent = jsVariable.getParent();
        
        // Initializers of destructuring declarations are skipped, because the whole initializer is
        // not the variable's value.
        if (initializer != null && !(parent instanceof JSDestructuringContainer) && !(parent instanceof JSDestructuringProperty)) {
          final boolean inCall = !myCallExpressionsToApply.isEmpty();
          // Outside a call, `var x = null` gives any instead of a null type, so later assignments
          // are not contradicted.
          if (!inCall && initializer instanceof JSLiteralExpression &&
              initializer.getNode().findChildByType(JSTokenTypes.NULL_KEYWORD) != null
            ) {
            addType(JSAnyType.get(initializer, false), initializer );
          } else {
            // Types taken from the initializer are inferred and must not count as explicitly
            // declared.
            myTypeIsGuessed = true;
            evaluateTypes(initializer);
          }
        } else {
          boolean hasSomeInfoAboutVar = false;
          // Only unqualified references search upward for an assignment with the same text that
          // could define the variable.
          if (unqualified) {
            SinkResolveProcessor<?> processor = new SinkResolveProcessor<ResolveResultSink>(expression.getText(), true,
                                                                                            new ResolveResultSink(null, expression.getText()));
            hasSomeInfoAboutVar = findDef(expression, processor);
          }

          PsiElement grandParent;

          // for .. in loop special processing
          if (!hasSomeInfoAboutVar && parameterType == null &&
              (grandParent = jsVariable.getParent().getParent()) instanceof JSForInStatement &&
              jsVariable.getParent() == ((JSForInStatement)grandParent).getDeclarationStatement()) {

            parameterType = getLoopVarType(expression, jsVariable, (JSForInStatement) grandParent);
          }


          // The variable is marked unknown only when neither a definition nor a loop type was
          // found.
          if (!hasSomeInfoAboutVar) {
            if (parameterType == null) {
              myTypeProcessor.setUnknownElement(jsVariable);
            }
          }
        }
      }
      else {
          // A variable from another file is not evaluated through its initializer; only its
          // qualified name is added as a static type.
          addTypeFromQualifiedNamedElement(jsVariable);
      }
    }
    myTypeIsGuessed = wasGuessed;
  }

  /**
   * Hook deciding whether a declared type is used as is. The base uses any non-null type.
   */
  protected boolean useVariableType(JSType type) {
    return type != null;
  }

  /**
   * Compares containing files with isEquivalentTo, which several evaluation steps use to allow
   * initializer evaluation only within one file.
   */
  protected boolean areFromSameFiles(@NotNull final PsiElement e1, @NotNull final PsiElement e2) {
    return e1.getContainingFile().isEquivalentTo(e2.getContainingFile());
  }

  /**
   * Dispatches on the kind of resolved element and returns whether a type was found, starting from
   * the caller's hasSomeType. The element is marked unknown only when nothing gave a type, so an
   * earlier successful result suppresses the unknown mark.
   */
  protected boolean addTypeFromElementResolveResult(final JSReferenceExpression expression, final PsiElement parent, final PsiElement resolveResult,
                                                  boolean hasSomeType) {
    // Implicit elements return right after this block and are never marked unknown. A type string
    // gives an explicit type. A static namespace type is added when the processor wants
    // namespaces, or when there is no type string and the element's kind provides a namespace.
    if (resolveResult instanceof JSImplicitElement) {
      final JSImplicitElement implicitElement = (JSImplicitElement)resolveResult;

      boolean typeAdded = false;
      String typeString = implicitElement.getTypeString();
      if (typeString != null) {
        JSType type = JSTypeUtils.createType(
          typeString,
          JSTypeSourceFactory.createTypeSource(resolveResult, true)
        );
        addType(type, resolveResult);
        typeAdded = true;
      }

      if (processorRequiresProbableNamespaces() || (!typeAdded && implicitElement.getType().providesNamespace())) {
        JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(resolveResult, implicitElement.isNamespaceExplicitlyDeclared());
        JSType jsType = JSNamedType.createType(implicitElement.getQualifiedName(), typeSource, JSContext.STATIC);
        addType(jsType, resolveResult);
        typeAdded = true;
      }

      return typeAdded;
    }

    // Properties, classes and constructors declared in a class, and definition expressions are
    // handled first; JSObjectLiteralExpression results add a record type but leave hasSomeType
    // unchanged.
    if (resolveResult instanceof JSProperty) {
      hasSomeType |= addTypeFromProperty((JSProperty)resolveResult, expression);
    } else if (resolveResult instanceof JSClass ||
               (resolveResult instanceof JSFunction &&
                ((JSFunction) resolveResult).isConstructor() &&
                resolveResult.getParent() instanceof JSClass)
      ) {
      addTypeFromClass(expression, parent, resolveResult);
      hasSomeType = true;
    }
    else if (resolveResult instanceof JSObjectLiteralExpression) {
      addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)resolveResult, false);
    }
    else if (resolveResult instanceof JSDefinitionExpression) {
      // local inference for namespace members: if the namespace is declared
        // as var then the members should be checked for definitions
        // so we will attempt search declaration var inside
      JSType parameterType = null;
      PsiElement resolveResultParent;

      // The variable of a for-in loop gets its loop type; any other definition expression gets its
      // own evaluation.
      if ((resolveResultParent = resolveResult.getParent()) instanceof JSForInStatement &&
          resolveResult == ((JSForInStatement)resolveResultParent).getVariableExpression()) {
        parameterType = getLoopVarType(expression, resolveResult, (JSForInStatement) resolveResultParent);
      }

      if (parameterType == null) {
        addTypeFromDefExpr(expression, (JSDefinitionExpression) resolveResult);
      }
      hasSomeType = true;
    }
    else if (addTypeFromDialectSpecificElements(expression, resolveResult)) {
      // Dialect subclasses handle their own element kinds before the generic fallbacks below.
      hasSomeType = true;
    }
    else {
      if (resolveResult instanceof JSFunction) {
        if (processFunction(expression, (JSFunction) resolveResult)) hasSomeType = true;
      }
      else if (resolveResult instanceof JSNamedElement) {
        // Other named elements give a static type of their qualified or simple name, but do not
        // set hasSomeType.
        String name = getElementQName((JSNamedElement)resolveResult);
        if (name != null) {
          JSType jsType = JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(resolveResult), JSContext.STATIC);
          addType(jsType, resolveResult);
        }
      }
      else if (resolveResult instanceof JSLiteralExpression) {
        addTypeFromConstant((JSExpression)resolveResult);
        hasSomeType = true;
      }
      else if (resolveResult instanceof JSExpressionStatement) {
        // An expression statement counts only when its JSDoc type is valid; the type name is
        // resolved through imports.
        String s = JSDocumentationUtils.findType(resolveResult);
        if (BaseJSSymbolProcessor.isValidType(s)) {
          addType(JSImportHandlingUtil.resolveTypeName(s, resolveResult), null);
          hasSomeType = true;
        }
      }
    }

    if (!hasSomeType && resolveResult != null) {
      myTypeProcessor.setUnknownElement(resolveResult);
    }
    return hasSomeType;
  }

  /**
   * Adds a property's type and reports whether one was added: the declared type first, then an
   * initializer reference, then a function or object literal initializer.
   */
  private boolean addTypeFromProperty(@NotNull final JSProperty property, @NotNull final JSReferenceExpression expression) {
    boolean typeAdded = false;
    final JSType jsType = property.getType();

    if (jsType != null) {
      addType(jsType, property);
      typeAdded = true;
    } else if (tryAddTypeFromInitializerReference(expression, property)) {
      typeAdded = true;
    } else {
      final JSFunction functionInitializer = property.tryGetFunctionInitializer();
      final JSObjectLiteralExpression objectLiteralExpression = property.getObjectLiteralExpressionInitializer();

      // A non-accessor function initializer or an object literal initializer lets the property act
      // as a namespace. Its qualified name is then added as a static type, so `{ ns: { a: 1 } }`
      // gives ns a static type plus a record type.
      boolean providesNamespace = (functionInitializer != null &&
                                   (!functionInitializer.isGetProperty() &&
                                    !functionInitializer.isSetProperty())) ||
                                   objectLiteralExpression != null;

      // when property has function or object type, it might act like namespace
      if (providesNamespace) {
        String qualifiedName = property.getQualifiedName();
        if (qualifiedName != null) {
          final JSType type = JSNamedType.createType(qualifiedName, JSTypeSourceFactory.createTypeSource(property, false), JSContext.STATIC);
          addType(type, property);
          typeAdded = true;
        }
      }

      // Types taken from the initializer are evaluated as guessed and the flag is restored
      // afterwards; an object literal initializer does not change the result.
      if (functionInitializer != null || objectLiteralExpression != null) {
        boolean wasGuessed = myTypeIsGuessed;
        myTypeIsGuessed = true;

        if (functionInitializer != null) {
          typeAdded |= processFunction(expression, functionInitializer);
        } else {
          addTypeFromObjectLiteralExpression(objectLiteralExpression, false);
        }
        myTypeIsGuessed = wasGuessed;
      }
    }
    return typeAdded;
  }

  /**
   * Adds the element's qualified name as a static type with the element as source.
   */
  protected void addTypeFromQualifiedNamedElement(@NotNull final JSQualifiedNamedElement element) {
    final JSType type = JSNamedType.createType(element.getQualifiedName(), JSTypeSourceFactory.createTypeSource(element), JSContext.STATIC);
    addType(type, element);
  }

  /** A class (or its constructor) stands for its instances after {@code new} or {@code prototype}, else for itself (static). */
  protected void addTypeFromClass(final JSReferenceExpression expression, final PsiElement parent, final PsiElement resolveResult) {
    // A constructor stands for its enclosing class. When that parent is not a JSClass, or the
    // class has no qualified name, nothing is added.
    final PsiElement clazz = resolveResult instanceof JSFunction ? JSResolveUtil.findParent(resolveResult) : resolveResult;
    final String qualifiedName = clazz instanceof JSClass ? ((JSClass)clazz).getQualifiedName() : null;
    if (qualifiedName == null) return;
    final JSContext staticOrInstance =
      myPrototypeWasReferenced || myCallExpressionsToApply.peek() instanceof JSNewExpression ? JSContext.INSTANCE : JSContext.STATIC;
    addType(JSNamedType.createType(qualifiedName, JSTypeSourceFactory.createTypeSource(clazz, true), staticOrInstance), clazz);
  }

  /**
   * Returns the loop variable's type and also adds it. for-each gives the collection's element
   * type; for-in gives string, so `for (var k in obj)` makes k a string.
   */
  private JSType getLoopVarType(JSReferenceExpression expression, PsiElement element, JSForInStatement forInStatement) {
    JSType parameterType;
    if (forInStatement.isForEach()) {
      parameterType = evalComponentTypeFromArrayExpression(expression, forInStatement.getCollectionExpression());
    } else {
      parameterType = JSNamedType.createType("string", JSTypeSourceFactory.createTypeSource(element), JSContext.INSTANCE);
      addType(parameterType, element);
    }
    return parameterType;
  }

  /**
   * Hook for dialect subclasses. Returning true means the resolved element was handled.
   */
  protected boolean addTypeFromDialectSpecificElements(final JSReferenceExpression expression, final PsiElement resolveResult){
    return false;
  }

  /**
   * Evaluates the collection on the side and adds its element type. Returns null for a null
   * collection, and also when the collection type is a union.
   */
  @Nullable
  public JSType evalComponentTypeFromArrayExpression(@Nullable final JSExpression rawqualifier,
                                          @Nullable final JSExpression collectionExpression) {
    if (collectionExpression != null) {
      final BaseJSSymbolProcessor.SimpleTypeProcessor lprocessor = new BaseJSSymbolProcessor.SimpleTypeProcessor();
      createSubEvaluator(lprocessor).evaluateTypes(collectionExpression);
      // A ResolveProcessor also gets record types for the object literal elements when the
      // sub-processor's result is an array literal.
      if (lprocessor.result instanceof JSArrayLiteralExpression && myTypeProcessor instanceof ResolveProcessor) {
        for (JSExpression expr : ((JSArrayLiteralExpression)lprocessor.result).getExpressions()) {
          if (expr instanceof JSObjectLiteralExpression) {
            addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)expr, false);
          }
        }
      }

      return addComponentTypeFromProcessor(rawqualifier, lprocessor.getType());
    }
    return null;
  }

  @Nullable
  protected JSType addComponentTypeFromProcessor(@Nullable final JSExpression rawqualifier, @Nullable JSType type) {
    // Adds the element type of an array type and returns it. A union adds the element type of each
    // member and returns null. Any other non-null type adds any, so a union of string and number[]
    // adds any and number.
    type = JSTypeUtils.getValuableType(type);
    if (type != null) {
      if (type instanceof JSCompositeTypeImpl) {
        for (JSType typeOption : ((JSCompositeTypeImpl)type).getTypes()) {
          addComponentTypeFromProcessor(rawqualifier, typeOption);
        }
        return null;
      }

      if (JSTypeUtils.isArrayType(type)) {
        type = JSTypeUtils.getComponentType(type);
      } else {
        type = JSAnyType.get(rawqualifier, false);
      }

      addType(type, rawqualifier);
      return type;
    }
    return null;
  }

  /**
   * Infers an untyped parameter's type by trying, in order: the matching parameter of a super
   * method, an AMD module export, the callback signature expected where the function is passed as
   * an argument, and the argument of an immediately invoked call. The first non-null result wins.
   */
  @Nullable
  private static JSType processParameterType(final JSParameter parameter, @Nullable JSType parameterType) {
    JSFunction fun = parameter.getDeclaringFunction();

    if (parameterType == null && fun != null) {
      // local inference: try to evaluate param type from super class param(with same signature) type
      final JSParameter superParameter = JSInheritanceUtil.findMatchedSuperParameter(parameter, fun);
      if (superParameter != null) {
        parameterType = superParameter.getType();
      }
    }

    if (parameterType == null && fun instanceof JSFunctionExpression) {
      // handle AMD usage
      parameterType = getTypeIfAmdModuleReference(parameter);
    }

    // Applies only when the function expression is itself an argument; the callee's parameter for
    // that argument supplies the expected function type.
    if (parameterType == null &&
        fun instanceof JSFunctionExpression &&
        fun.getParent() instanceof JSArgumentList
      ) {
      // local inference: try to evaluate param type from caller lambda param type
      final JSParameterItem funcParam = JSResolveUtil.findParameterForUsedArgument((JSFunctionExpression) fun, (JSArgumentList) fun.getParent());
      JSType funcType = funcParam != null ? funcParam.getType():null;
      funcType = JSTypeUtils.getValuableType(funcType);

      if (funcType instanceof JSFunctionTypeImpl) {

        final JSParameterList paramList = fun.getParameterList();
        final JSParameter[] parameters = paramList.getParameters();
        int paramIndex = 0;

        // Finds the parameter's index by identity. If it is not found, the index equals the
        // parameter count and usually lies past the callback's parameters.
        for (; paramIndex < parameters.length && parameters[paramIndex] != parameter; paramIndex++) {
        }
        final List<JSParameterTypeDecorator> funcTypeParameters = ((JSFunctionTypeImpl)funcType).getParameters();
        if (paramIndex<funcTypeParameters.size()) parameterType =  funcTypeParameters.get(paramIndex).getType();

        // Example: a callback type (a, ...rest) has 2 parameters, so the function's parameters at
        // index 1 and beyond take rest's declared type.
        JSParameterTypeDecorator lastParam = funcTypeParameters.size() > 0 ? funcTypeParameters.get(funcTypeParameters.size() - 1) : null;
        // A trailing rest parameter in the callback type covers parameters from its own position
        // onwards.
        if (lastParam != null && lastParam.isRest() && paramIndex >= funcTypeParameters.size() - 1) parameterType = lastParam.getType();

        if (parameterType != null) {
          // fun's parent is the argument list, so its parent is the call whose method expression
          // is used to resolve generics.
          PsiElement callExpr = fun.getParent().getParent();
          if (callExpr instanceof JSCallExpression) {
            JSExpression methodExpr = ((JSCallExpression)callExpr).getMethodExpression();

            if (methodExpr instanceof JSReferenceExpression) {
              final PsiElement resolve = ((JSReferenceExpression)methodExpr).resolve();
              parameterType = TypeScriptGenericTypesEvaluator.getInstance().evaluateGenerics(parameterType, methodExpr, resolve);
            }
          }
        }
      }
    }

    if (parameterType == null &&
        fun instanceof JSFunctionExpression &&
        fun.isAnonymousFunctionCall()
      ) {
      // For an immediately invoked function expression, the parameter takes the type of the
      // argument passed at its position.
      final JSExpression initialization = JSSymbolUtil.getParameterInitialization(parameter);
      if (initialization != null) {
        parameterType = JSResolveUtil.getExpressionJSType(initialization);
      }
    }
    return parameterType;
  }

  /**
   * Gives the exports alias of the module a parameter was bound to through a require argument
   * list. The last reference of the literal must resolve to a JSFile; otherwise the result is
   * null.
   */
  @Nullable
  private static JSType getTypeIfAmdModuleReference(final JSParameter parameter) {
    final JSLiteralExpression amdModuleReference = JSSymbolUtil.getParameterInitializationIfRequireArgument(parameter);

    if (amdModuleReference != null) {
      final PsiReference[] references = amdModuleReference.getReferences();

      if (references.length > 0) {
        final PsiElement resolve = references[references.length - 1].resolve();
        if (resolve instanceof JSFile) {
          return ((JSFile)resolve).getExportsInnerAlias();
        }
      }
    }
    return null;
  }

  /**
   * Adds a literal's constant type, or marks the literal unknown when its first token maps to no
   * type.
   */
  private void addTypeFromConstant(@NotNull final JSExpression rawqualifier) {
    JSType type = getTypeFromConstant(rawqualifier, myEcma);
    if (type != null) {
      addType(type, rawqualifier);
    }
    else {
      myTypeProcessor.setUnknownElement(rawqualifier);
    }
  }

  /**
   * The first child token decides the type: string, number, RegExp, XML, XMLList, boolean, and
   * outside ecma mode null and undefined. Any other token gives null.
   */
  @Nullable
  public static JSType getTypeFromConstant(@NotNull final JSExpression rawqualifier, boolean ecma) {
    final ASTNode childNode = rawqualifier.getNode().getFirstChildNode();
    final IElementType constantType = childNode.getElementType();

    String type = constantType == JSTokenTypes.STRING_LITERAL || constantType == JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL
                  ? "string"
                  : constantType == JSTokenTypes.NUMERIC_LITERAL
                    ? "number"
                    : constantType == JSTokenTypes.REGEXP_LITERAL
                        ? "RegExp"
                        : constantType == JSTokenTypes.XML_START_TAG_START
                            ? "XML"
                            : constantType == JSTokenTypes.XML_START_TAG_LIST
                                ? "XMLList"

                                : constantType == JSTokenTypes.TRUE_KEYWORD ||
                                  constantType == JSTokenTypes.FALSE_KEYWORD
                                     ? "boolean"
                                     : constantType == JSTokenTypes.NULL_KEYWORD && !ecma
                                       ? "null"
                                       : constantType == JSTokenTypes.UNDEFINED_KEYWORD && !ecma
                                         ? "undefined"
                                         : null;
    // The identity comparison works because type only ever holds one of the string literals above.
    // In ecma mode, "42" and "0x1F" become int and "4.2" stays number.
    if (type == "number" && ecma) {
      // probably int (we might be more smart when const is like 0x20 or 020 or 2e3 for int )
      String text = childNode.getText();
      if (text.indexOf('.') == -1) {
        type = "int";
      }
    }

    String literalText;
    // A quoted literal of at least two characters gives a string literal type without its quotes,
    // so 'abc' gives the literal type abc.
    if (type == "string" && (literalText = childNode.getText()).length() >= 2) {
      return new JSStringLiteralTypeImpl(
        literalText.substring(1, literalText.length() - 1),
          JSTypeSourceFactory.createTypeSource(rawqualifier, true)
      );
    }

    if (type != null) return JSNamedType.createType(type, JSTypeSourceFactory.createTypeSource(rawqualifier, true), JSContext.INSTANCE);
    return null;
  }

  /**
   * Adds extra named types for `$` and `jQuery.$` and for getComponentById calls. TypeScript files
   * are skipped.
   */
  private void addAdditionalTypes(@NotNull final JSReferenceExpression localQualifier,
                                  @NotNull final JSReferenceExpression qualifier) {
    if (DialectDetector.isTypeScript(localQualifier)) return;

    String localQualifierText = localQualifier.getText();
    // The pending call is taken off while "jQuery" is added, so the type is added as named and not
    // turned into a call result. It is pushed back only if one was taken.
    if ("$".equals(localQualifierText) || "jQuery.$".equals(localQualifierText)) {
      // jQuery case
      final JSCallExpression poll = myCallExpressionsToApply.poll();

      addType("jQuery", localQualifier);

      if (poll != null) myCallExpressionsToApply.push(poll);
    }
    // A reference whose text is exactly `$` adds HTMLElement, also with the pending call taken
    // off.
    if ("$".equals(qualifier.getText())) {
      final JSCallExpression poll = myCallExpressionsToApply.poll();

      addType("HTMLElement", null);

      if (poll != null) myCallExpressionsToApply.push(poll);
    } else if ("getComponentById".equals(qualifier.getReferencedName())) {
      tryAddBindowsType(qualifier);
    }
  }

  /**
   * For `getComponentById('id')` in a file whose context lies in an XML file, looks up the
   * implicit elements indexed under that id. Each one gives the type "Bi" plus its enclosing tag's
   * local name, so id found inside a Window tag gives BiWindow.
   */
  private void tryAddBindowsType(final JSReferenceExpression qualifier) {
    PsiElement element = qualifier.getParent();

    if (!(element instanceof JSCallExpression)) return;

    final JSArgumentList argumentList = ((JSCallExpression)element).getArgumentList();
    if (argumentList == null) return;

    final JSExpression[] expressions = argumentList.getArguments();
    if (expressions.length ==0) return;
    final JSExpression expr = expressions[0];

    if (expr instanceof JSLiteralExpression) {
      String val = StringUtil.stripQuotesAroundValue(expr.getText());
      // getContext gives the host element of the file; without one, the lookup stops.
      PsiElement contextElement = qualifier.getContainingFile().getContext();

      if (contextElement != null) {
        PsiFile containingFile = contextElement.getContainingFile();

        if (isBindowsXml(containingFile)) {
          final JSIndexContent content = JSIndexContent.get(containingFile);

          final Collection<JSImplicitElementsIndex.JSElementProxy> proxies = content.getImplicitElements().get(val);
          if (proxies != null) {
            for(final JSImplicitElementsIndex.JSElementProxy proxy:proxies) {
              PsiElement elementAtOffset = new JSOffsetBasedImplicitElement(proxy.getBuilder(), proxy.getOffset(), containingFile).getElementAtOffset();

              if (elementAtOffset != null) {
                XmlTag tag = PsiTreeUtil.getParentOfType(elementAtOffset, XmlTag.class);
                if (tag != null) {
                  final JSType type = JSNamedType.createType(
                    "Bi" + tag.getLocalName(),
                    JSTypeSourceFactory.createTypeSource(elementAtOffset), JSContext.UNKNOWN
                  );
                  // Sent straight to the processor rather than through addType, so no pending call
                  // or generic resolution is applied.
                  myTypeProcessor.process(type, myContext, elementAtOffset);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Requires both an .xml file name and an XmlFile PSI file.
   */
  public static boolean isBindowsXml(PsiFile containingFile) {
    return containingFile.getName().endsWith(".xml") && containingFile instanceof XmlFile;
  }

  /**
   * Prefers the qualified name and falls back to the simple name, which may also be null.
   */
  @Nullable
  private static String getElementQName(final JSNamedElement psiElement) {
    String name = null;
    if (psiElement instanceof JSQualifiedNamedElement) name = ((JSQualifiedNamedElement)psiElement).getQualifiedName();
    if (name == null) name = psiElement.getName();
    return name;
  }

  /**
   * Builds a record type with one property signature per named property; unnamed properties are
   * skipped. Value types are evaluated only when asked, and the record's source is explicit only
   * in TypeScript.
   */
  private void addTypeFromObjectLiteralExpression(JSObjectLiteralExpression expression, boolean evaluatePropertyTypes) {
    JSProperty[] properties = expression.getProperties();

    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(expression, DialectDetector.isTypeScript(expression));
    ArrayList<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>();

    for (JSProperty property : properties) {
      String name = property.getName();

      if (name != null) {
        typeMembers.add(new JSRecordTypeImpl.PropertySignature(
          name,
          evaluatePropertyTypes ? evalExprType(property.getValue()):null,
          false
        ));
      }
    }
    final JSRecordTypeImpl recordType = new JSRecordTypeImpl( typeSource, typeMembers);
    // Bypasses addType and uses the thread-local context rather than myContext, so no pending call
    // is applied to the record type.
    myTypeProcessor.process(recordType, contextHolder.get(), expression);
  }

  /**
   * Walks up the tree from the reference with the name-matching processor. It adds a type and
   * returns true only when the match is a definition expression.
   */
  private boolean findDef(@NotNull final JSReferenceExpression qualifier, @NotNull final SinkResolveProcessor processor) {
    final PsiElement parent = qualifier.getParent();

    JSResolveUtil.treeWalkUp(processor, qualifier, parent, qualifier);

    final PsiElement jsElement = processor.getResult();

    if (jsElement instanceof JSDefinitionExpression) {
      addTypeFromDefExpr(qualifier, (JSDefinitionExpression)jsElement);
      return true;
    }
    return false;
  }

  /**
   * Adds the type of an assignment-style definition: its declared type first, then a function
   * initializer when a call is pending.
   */
  private void addTypeFromDefExpr(@NotNull final JSReferenceExpression expression, @NotNull final JSDefinitionExpression psiElement) {
    final JSType jsType = psiElement.getType();
    if (jsType != null) {
      addType(jsType, psiElement);
      return;
    }
    JSFunctionExpression initializer = psiElement.tryGetFunctionExpressionInitializer();

    final boolean inCall = !myCallExpressionsToApply.isEmpty();
    boolean canHaveType = initializer != null && inCall;

    if (canHaveType) {
      if (processFunction(psiElement, initializer)) return;
    }

    String type = psiElement.getQualifiedName();

    // Evaluates the operand returned by JSPsiImplUtils.getRightmostOperand, only within one file
    // and only when myContext.ensureProcessed returns false for the qualified name.
    if (areFromSameFiles(expression, psiElement) &&
        !myContext.ensureProcessed(type)
      ) {
      final JSExpression expr = JSPsiImplUtils.getRightmostOperand(psiElement);

      if (expr != null) evaluateTypes(expr);
    }

    // Without a function initializer under a pending call, the definition is marked unknown even
    // if a type was added above.
    if (!canHaveType) {
      myTypeProcessor.setUnknownElement(psiElement);
    }

    if (tryAddTypeFromInitializerReference(expression, psiElement)) return;

    // For an explicitly declared namespace with a qualified name, the name is added in instance or
    // static context. The type is explicit, and passed with the explicit marker, only when the doc
    // comment carries a namespace tag.
    if (psiElement.isNamespaceExplicitlyDeclared() && processorRequiresProbableNamespaces() && type != null) {
      final JSContext jsContext = myPrototypeWasReferenced ? JSContext.INSTANCE : JSContext.STATIC;
      final JSDocComment comment = JSStubBasedPsiTreeUtil.findDocComment(psiElement);
      final boolean explicitType = comment != null && comment.hasNamespaceTag();
      final JSType typeFromQName = JSNamedType.createType(type, JSTypeSourceFactory.createTypeSource(psiElement, explicitType), jsContext);

      addType(typeFromQName, explicitType ? EXPLICIT_TYPE_MARKER_ELEMENT:psiElement);
    }
  }

  /**
   * SimpleTypeProcessor, used for sub-evaluations and getExpressionType, gets no namespace
   * guesses; every other processor does.
   */
  protected boolean processorRequiresProbableNamespaces() {
    return !(myTypeProcessor instanceof BaseJSSymbolProcessor.SimpleTypeProcessor);
  }

  /**
   * Follows an unquoted initializer reference, such as `var b = a;`, to the element it resolves to
   * locally. Returns true whenever that element is a qualified named element, including on a
   * cycle.
   */
  private boolean tryAddTypeFromInitializerReference(final JSReferenceExpression expression, @NotNull PsiElement resolveResult) {
    String initializerReference = resolveResult instanceof JSDefinitionExpression ?
                                  ((JSDefinitionExpression)resolveResult).getInitializerReference() :
                                  resolveResult instanceof JSProperty
                                  ? ((JSProperty)resolveResult).getInitializerReference(): (resolveResult instanceof JSVariable)?
                                  ((JSVariable)resolveResult).getLiteralOrReferenceInitializerText():null;

    if (initializerReference != null &&
        !StringUtil.isQuotedString(initializerReference)
      ) {
      PsiElement localResolve = JSStubBasedPsiTreeUtil.resolveLocally(initializerReference, resolveResult.getParent());

      if (localResolve instanceof JSQualifiedNamedElement) {
        // A cycle returns true without adding anything, so the caller does not try further
        // fallbacks.
        if (myContext.isAlreadyProcessingItem(localResolve)) return true; // circular dependency

        try {
          myContext.addProcessingItem(localResolve);

          final String qualifiedName = ((JSQualifiedNamedElement)localResolve).getQualifiedName();
          // When the resolved element yields no type of its own, its qualified name is added as a
          // static type.
          if (!addTypeFromResolveResult(expression, expression.getParent(), localResolve, false) && qualifiedName != null) {
            final JSTypeSource source = JSTypeSourceFactory.createTypeSource(localResolve);
            final JSType type = JSNamedType.createType(qualifiedName, source, JSTypeContext.STATIC);
            addType(type, localResolve);
          }
        } finally {
          myContext.removeProcessingItem(localResolve);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Adds the operand's type for the whole expression, or marks the expression unknown when there
   * is none.
   */
  private void simpleEvalType(final JSExpression rawqualifier, final JSExpression lOperand) {
    JSType evaluatedType = evalExprType(lOperand);
    if (evaluatedType != null) {
      addType(evaluatedType, rawqualifier);
    }
    else {
      myTypeProcessor.setUnknownElement(rawqualifier);
    }
  }
}
