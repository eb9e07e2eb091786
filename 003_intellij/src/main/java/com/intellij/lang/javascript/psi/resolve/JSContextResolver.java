/*
 * Works out which type and which static or instance context a piece of JavaScript code runs in,
 * for example the `Foo` behind `this` inside `Foo.prototype.bar = function(){}`. resolveContext
 * creates a fresh resolver, and _resolveContext climbs from the element through enclosing function
 * expressions, assignments, object-literal properties, `new` expressions and `apply`/`bind` calls.
 * Along the way it records a qualifying expression, a forced type name and a combined context in
 * instance fields that every private helper reads and writes. getQualifierAsJSType then turns
 * those fields into a JSType, and resolveContext packs that type, its name, context and source
 * reference into a JSTypeEvaluationResult.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor.MetaDocType;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSNamespaceEvaluationResult;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSContextResolver {
  /**
   * Expression or element whose name gives the context type, such as `Foo` in `Foo.prototype.bar =
   * ...`; it may be a reference, variable, literal or null.
   */
  private JSElement qualifyingExpression;
  /**
   * Innermost enclosing function or class, moved outward while climbing; it can also become a
   * JSProperty or, later, an enclosing JSClass.
   */
  private JSNamedElement parentContainer;
  /**
   * Once non-null, getQualifierAsString returns this name unchanged; JSDoc lookups stop filling it
   * once it is set, but later direct assignments in _resolveContext may still overwrite it.
   */
  private String forcedContextType;
  /**
   * Null means no static or instance hint has been collected yet; getJSContext then reports
   * INSTANCE.
   */
  @Nullable private JSContext typeContext;
  /**
   * Cleared only when the function is assigned to a `this.x` member, or when the same case is met
   * in a recursive `.bind(this)` resolution.
   */
  private boolean isDeclaration = true;

  /**
   * Instances hold per-call state, so only resolveContext creates them, one per call.
   */
  private JSContextResolver() {
  }

  @NotNull
  public static JSTypeEvaluationResult resolveContext(@NotNull PsiElement element) {
    final JSContextResolver resolver = new JSContextResolver();
    resolver._resolveContext(element);

    // Null when no qualifier string was found; name, source and the explicit flag below then stay
    // null or false, and the context comes from the resolver itself.
    final JSType type = resolver.getQualifierAsJSType(element);
    final String s = type != null ? JSTypeUtils.getQualifiedNameMatchingType(type, false):null;
    final JSQualifiedNameImpl name = s != null ? JSQualifiedNameImpl.fromQualifiedName(s):null;
    final JSNamedType namedType = type != null ? JSTypeUtils.getNamedType(type) : null;
    // A named type carries its own context, which takes priority over the one collected while
    // climbing.
    final JSContext context = namedType != null ? namedType.getTypeContext().toJSContext() : resolver.getJSContext();
    final PsiElement typeSource = type != null ? type.getSource().getSourceElement():null;
    // The reference the type was built from is preferred, then the qualifying expression if it is
    // a reference.
    final JSReferenceExpression source = typeSource instanceof JSReferenceExpression ? (JSReferenceExpression)typeSource :
                                         resolver.qualifyingExpression instanceof JSReferenceExpression ? (JSReferenceExpression)resolver.qualifyingExpression:null;
    final boolean isExplicitlyDeclared = type != null && type.getSource().isExplicitlyDeclared();

    return new JSTypeEvaluationResult(
      name,
      context,
      isExplicitlyDeclared,
      resolver.isDeclaration, source,
      type
    );
  }

  /**
   * Fills the resolver fields for the given element and may call itself again through
   * processRefExpr for `.bind(this)`, which overwrites the fields from the outer scope.
   */
  private void _resolveContext(PsiElement context) {
    parentContainer = (JSNamedElement)PsiTreeUtil.getParentOfType(context, JSFunction.class, JSClass.class);

    if (parentContainer instanceof JSFunctionExpression) {
      boolean changedFunctionScope = false;
      // Each `continue` moves parentContainer outward to the next enclosing function; each `break`
      // means the shape of the parent has decided the context. The loop ends when the container is
      // no longer a function expression.
      while(parentContainer instanceof JSFunctionExpression) {
        final PsiElement parentContainerParent = parentContainer.getParent();
        // JSDoc on the function or on its parent can force the type before any structural rule
        // applies.
        updateContextTypeFromComment(parentContainer);
        updateContextTypeFromComment(parentContainerParent);
        // Arrow functions share the `this` of their surroundings, so the enclosing function is
        // examined instead.
        if (JSPsiImplUtils.isArrowFunction((JSFunctionExpression)parentContainer) != null) {
          parentContainer = (JSNamedElement) PsiTreeUtil.getParentOfType(parentContainer, JSFunction.class);
          continue;
        }
        // `x.y = function(){}`: the assignment target names the context, and UNKNOWN is combined
        // first so that later hints refine it.
        if (parentContainerParent instanceof JSAssignmentExpression) {
          updateJSContext(JSContext.UNKNOWN);
          final JSExpression jsExpression = ((JSAssignmentExpression) parentContainerParent).getLOperand();
          final JSElement functionExpressionName = jsExpression instanceof JSDefinitionExpression ?
                                                   ((JSDefinitionExpression) jsExpression).getExpression():null;
          qualifyingExpression = functionExpressionName;
          if (functionExpressionName instanceof JSReferenceExpression) {
            final JSExpression functionExpressionNameQualifier = ((JSReferenceExpression)functionExpressionName).getQualifier();
            // `this.m = function(){}`: the context is that of the enclosing function, so the loop
            // climbs to it, marks the result as not a declaration and sets changedFunctionScope,
            // which disables the lowercase-name rule below.
            if (functionExpressionNameQualifier instanceof JSThisExpression) {
              parentContainer = (JSNamedElement)PsiTreeUtil.getParentOfType(functionExpressionName, JSFunction.class);
              qualifyingExpression = null;
              changedFunctionScope = true;
              isDeclaration = false;
              continue;
            } else if (functionExpressionNameQualifier instanceof JSReferenceExpression) {
              final String functionExpressionNameQualifierText = ((JSReferenceExpression)functionExpressionNameQualifier).getReferenceName();
              // `A.prototype.m = function(){}`: the qualifier of `prototype`, here `A`, is the
              // type, used in instance context.
              if ("prototype".equals(functionExpressionNameQualifierText)) {
                qualifyingExpression = ((JSReferenceExpression)functionExpressionNameQualifier).getQualifier();
                updateJSContext(JSContext.INSTANCE);
              } else {
                String referencedName;
                // For `ns.m = function(){}` with an empty or non-uppercase member name, the owner
                // `ns` becomes the qualifier; `ns.Ctor` keeps the full `ns.Ctor` reference. A
                // plain `foo = function(){}` has no qualifier and keeps `foo`.
                if (!changedFunctionScope &&
                    ((referencedName = (((JSReferenceExpression)functionExpressionName).getReferencedName())) == null ||
                     referencedName.length() == 0 ||
                     !Character.isUpperCase(referencedName.charAt(0)))) {
                  qualifyingExpression = functionExpressionNameQualifier;
                }
              }
            }
          }
          break;
        } else if (parentContainerParent instanceof JSProperty) {
          parentContainer = (JSProperty)parentContainerParent;
          proceedFromProperty(parentContainerParent.getParent());
          break;
        } else if (parentContainerParent instanceof JSNewExpression) {
          updateJSContext(JSContext.STATIC);
          JSElement element = PsiTreeUtil.getParentOfType(
            parentContainerParent,
            JSVariable.class,
            JSAssignmentExpression.class,
            JSArgumentList.class
          );
          if (element instanceof JSVariable) {
            qualifyingExpression = element;
            break;
          } else if (element instanceof JSAssignmentExpression) {
            final JSExpression operand = ((JSAssignmentExpression)element).getLOperand();
            if (operand instanceof JSDefinitionExpression) {
              qualifyingExpression = ((JSDefinitionExpression)operand).getExpression();
            }
          }
          break;
        } else if (!(parentContainerParent instanceof JSReferenceExpression)) {
          // Parentheses are skipped, so `(function(){}).apply(X)` is treated like an
          // unparenthesized reference.
          if (parentContainerParent instanceof JSParenthesizedExpression) {
            final PsiElement parentContainerGrandParent = JSPsiImplUtils.getNonParenthesizeParent(parentContainerParent);
            if (parentContainerGrandParent instanceof JSReferenceExpression) {
              processRefExpr((JSReferenceExpression)parentContainerGrandParent);
            }
            break;
          } else if (parentContainerParent instanceof JSVariable) {
            JSType type = JSSymbolUtil.checkAnonymousCallForClassExtension(((JSVariable)parentContainerParent).getName(),
                                                                           (JSVariable)parentContainerParent);
            if (type != null) forcedContextType = type.getTypeText(JSType.TypeTextFormat.SIMPLE);
            break;
          }
          // An anonymous function in an unrecognized position defers to its enclosing function.
          if (parentContainer.getName() == null) {
            parentContainer = (JSNamedElement) PsiTreeUtil.getParentOfType(parentContainerParent, JSFunction.class);
            continue;
          }
          break;
        } else if (processRefExpr((JSReferenceExpression)parentContainerParent)) break;
        parentContainer = (JSNamedElement) PsiTreeUtil.getParentOfType(parentContainerParent, JSFunction.class);
      }
    }
    else if (parentContainer == null) {
      // maybe initialization of property
      final JSObjectLiteralExpression expression = PsiTreeUtil.getParentOfType(context, JSObjectLiteralExpression.class);
      if (expression != null) {
        proceedFromProperty(expression);
      } else if (context instanceof JSVarStatement) {
        final JSVariable[] vars = ((JSVarStatement)context).getVariables();
        if (vars.length != 0) {
          proceedFromProperty(vars[0]);
        }
      }
    }

    // Post-processing of the qualifier: `X.prototype` becomes `X` in instance context. Otherwise a
    // locally evaluated namespace may force the type name and redirect the qualifier to its
    // source.
    if (qualifyingExpression instanceof JSReferenceExpression) {
      JSReferenceExpression qualifyingReferenceExpression = ((JSReferenceExpression)qualifyingExpression);
      final String functionExpressionNameQualifierText = qualifyingReferenceExpression.getReferencedName();
      if ("prototype".equals(functionExpressionNameQualifierText)) {
        qualifyingExpression = qualifyingReferenceExpression.getQualifier();
        updateJSContext(JSContext.INSTANCE);
      } else {
        final JSNamespaceEvaluationResult ns = JSSymbolUtil.evaluateNamespaceLocally(qualifyingReferenceExpression);
        if (ns != null && ns.getQualifiedName() != null) {
          forcedContextType = ns.getQualifiedName().getQualifiedName();

          if (ns.getSource() != null) {
            qualifyingExpression = ns.getSource();
            updateJSContext(ns.getJSContext());
          }
        }

        // A reference recognized as an explicit module export forces the type name "exports" in
        // static context.
        if (qualifyingExpression instanceof JSReferenceExpression && JSSymbolUtil.isExplicitExportReference((JSReferenceExpression)qualifyingExpression)) {
          forcedContextType = "exports";
          updateJSContext(JSContext.STATIC);
        }
      }
    }

    // With no container, the containing file takes the parent's place.
    PsiElement parentContainerParent = parentContainer != null
                                     ? parentContainer.getParent()
                                     : context.getContainingFile();

    // At file level, outside a Bindows file context, the file is replaced by whatever
    // getClassReferenceForXmlFromContext returns; only a JSClass result is used below.
    if (parentContainerParent instanceof JSFile) {
      final PsiElement fileContext = parentContainerParent.getContext();
      if (parentContainer == null || fileContext == null || !JavaScriptSupportLoader.isBindowsFile(fileContext)) {
        // not in function, not in bindings file
        parentContainerParent = JSResolveUtil.getClassReferenceForXmlFromContext(parentContainerParent);
      }
    }

    // A function declared directly in a class, or a class obtained from the XML context, uses that
    // class as the container.
    if (parentContainerParent instanceof JSClass) {
      parentContainer = (JSNamedElement) parentContainerParent;
    }

    // A named function matching the class-extension pattern forces that type, overriding any
    // earlier forced name.
    if (parentContainer instanceof JSFunction) {
      final JSType type = JSSymbolUtil.checkAnonymousCallForClassExtension(parentContainer.getName(), parentContainer);
      if (type != null) forcedContextType =  type.getTypeText(JSType.TypeTextFormat.SIMPLE);
    }

    // The final JSDoc pass looks at the element, the container and the qualifier in that order,
    // and each takes effect only while no type is forced yet.
    updateContextTypeFromComment(context);
    updateContextTypeFromComment(parentContainer);
    updateContextTypeFromComment(qualifyingExpression);
  }

  @NotNull
  private JSContext getJSContext() {
    return typeContext != null ? typeContext : JSContext.INSTANCE;
  }

  /**
   * The first hint is stored as is, and each later one is merged with the existing context through
   * combineJSContexts.
   */
  private void updateJSContext(@NotNull final JSContext context) {
    typeContext = typeContext != null ? JSTypeUtils.combineJSContexts(context, typeContext) : context;
  }

  /**
   * Only the first context type found in a JSDoc comment takes effect, and it always adds INSTANCE
   * to the context.
   */
  private void updateContextTypeFromComment(@Nullable PsiElement container) {
    if (forcedContextType == null) {
      final String contextType = JSDocumentationUtils.findContextType(container);
      if (contextType != null) {
        forcedContextType = contextType;
        updateJSContext(JSContext.INSTANCE);
      }
    }
  }

  /**
   * Handles a function used through `f.apply(X)` with exactly one reference argument, which makes
   * `X` the static qualifier, and `f.bind(this)`, which resolves again starting from the `this`
   * argument. It returns true when the context is decided. referencedName is read only when the
   * parent is a call, so the `bind` branch is reached only for calls and its cast holds.
   */
  private boolean processRefExpr(final JSReferenceExpression parentContainerGrandParent) {
    final PsiElement parentContainerGrandSecondParent = parentContainerGrandParent.getParent();
    String referencedName = null;

    if (parentContainerGrandSecondParent instanceof JSCallExpression &&
        "apply".equals(referencedName = (parentContainerGrandParent).getReferencedName())) {
      final JSArgumentList argumentList = ((JSCallExpression)parentContainerGrandSecondParent).getArgumentList();
      if (argumentList != null) {
        final JSExpression[] args = argumentList.getArguments();
        if (args.length == 1 && args[0] instanceof JSReferenceExpression) {
          qualifyingExpression = args[0];
          updateJSContext(JSContext.STATIC);
          return true;
        }
      }
    } else if ("bind".equals(referencedName)) {
      final JSArgumentList argumentList = ((JSCallExpression)parentContainerGrandSecondParent).getArgumentList();
      if (argumentList != null) {
        final JSExpression[] args = argumentList.getArguments();
        if (args.length == 1 && args[0] instanceof JSThisExpression) {
          _resolveContext(args[0]);
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Special properties in an object literal give a namespace directly. Otherwise the element
   * itself or its nearest variable or assignment becomes the qualifier in static context, and an
   * argument list defers to JSSymbolUtil.
   */
  private void proceedFromProperty(final PsiElement parentContainerParent) {
    if (parentContainerParent instanceof JSObjectLiteralExpression) {
      final JSQualifiedName ns = JSPropertyImpl.findNamespaceFromSpecialProperties((JSObjectLiteralExpression)parentContainerParent);
      if (ns != null) {
        forcedContextType = ns.getQualifiedName();
        return;
      }
    }

    JSElement element = PsiTreeUtil.getNonStrictParentOfType(
      parentContainerParent,
      JSVariable.class,
      JSAssignmentExpression.class,
      JSArgumentList.class
    );

    if (element instanceof JSVariable) {
      qualifyingExpression = element;
      updateJSContext(JSContext.STATIC);
    } else if (element instanceof JSAssignmentExpression) {
      JSExpression loperand = ((JSAssignmentExpression)element).getLOperand();
      if (loperand != null) {
        qualifyingExpression = ((JSDefinitionExpression)loperand).getExpression();
        updateJSContext(JSContext.STATIC);
      }
    } else if (element instanceof JSArgumentList) {
      qualifyingExpression = JSSymbolUtil.findQualifyingExpressionFromArgumentList((JSArgumentList)element);
    }
  }

  /**
   * The type counts as explicitly declared when a name was forced or the container has a
   * constructor, class, member-of, name, this or alias JSDoc tag.
   */
  @Nullable
  private JSType getQualifierAsJSType(PsiElement scope) {
    final String typeString = getQualifierAsString();

    if (typeString == null) {
      return null;
    }

    final MetaDocType[] classMarkers =
      new MetaDocType[] { MetaDocType.CONSTRUCTOR, MetaDocType.CLASS, MetaDocType.MEMBER_OF, MetaDocType.NAME, MetaDocType.THIS, MetaDocType.ALIAS };
    final boolean explicitlyDeclared = forcedContextType != null || JSDocumentationUtils.hasJSDocTag(parentContainer, classMarkers);

    // Without a container, the scope element passed in serves as the type source.
    PsiElement sourceElement = parentContainer != null ? parentContainer:scope;
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(sourceElement, explicitlyDeclared);
    JSType type = JSTypeUtils.createType(typeString, source);
    final JSContext jsContext = getJSContext();

    // INSTANCE is the default, so only other contexts need a named type rebuilt with the context
    // attached.
    if (type instanceof JSNamedType && jsContext != JSContext.INSTANCE) {
      type = JSNamedType.createType(typeString, source, jsContext);
    }
    return type;
  }

  @Nullable
  private String getQualifierAsString() {
    if (forcedContextType != null) return forcedContextType;

    if (parentContainer instanceof JSFunction && DialectDetector.isActionScript(parentContainer)) {
      return "*";
    } else if (qualifyingExpression instanceof JSLiteralExpression) {
      // A literal qualifier such as `"a.b"` yields `a.b`.
      return StringUtil.unquoteString(qualifyingExpression.getText());
    } else if (qualifyingExpression instanceof JSReferenceExpression) {
      final JSNamespaceEvaluationResult ns = JSSymbolUtil.replaceLocalVars((JSReferenceExpression)qualifyingExpression);
      if (ns != null && ns.getQualifiedName() != null) return ns.getQualifiedName().getQualifiedName();
      JSQualifiedName name = JSSymbolUtil.getAccurateReferenceName((PsiQualifiedReference)qualifyingExpression);
      return name != null ? name.getQualifiedName() : null;
    } else if (qualifyingExpression instanceof JSNamedElement) {
      return qualifyingExpression.getName();
    } else if (parentContainer instanceof JSQualifiedNamedElement) {
      final String name = ((JSQualifiedNamedElement)parentContainer).getQualifiedName();
      if (name != null) return name;
    }
    return null;
  }

  /**
   * Named elements give their name, `Foo.prototype` gives `Foo`, and any other expression gives
   * its text with surrounding quotes stripped.
   */
  @Nullable
  public static String getQualifierOfExprAsString(@NotNull final JSElement expr) {
    if (expr instanceof JSNamedElement) {
      return expr.getName();
    }

    JSElement element = expr;
    if (expr instanceof JSReferenceExpression &&
        "prototype".equals(((JSReferenceExpression)expr).getReferencedName())) {
      JSExpression qualifier = ((JSReferenceExpression)expr).getQualifier();
      if (qualifier != null) element = qualifier;
    }

    return StringUtil.stripQuotesAroundValue(element.getText());
  }

  /**
   * Finds what `this` refers to: the nearest non-arrow function or class, or the class when that
   * function sits directly inside one. It returns null when there is neither.
   */
  @Nullable
  public static PsiElement findContextElement(@NotNull JSThisExpression thisExpression) {
    PsiElement parentContainer = thisExpression;

    // Arrow functions share the enclosing `this`, so the search keeps climbing past them until it
    // reaches another kind of container or null.
    do {
      parentContainer =
      PsiTreeUtil.getParentOfType(parentContainer,
                                  JSFunction.class, JSClass.class);
    } while (parentContainer instanceof JSFunction &&
             JSPsiImplUtils.isArrowFunction((JSFunction)parentContainer) != null
            );
    PsiElement parentContainerParent;
    if (parentContainer != null &&
        (parentContainerParent = parentContainer.getParent()) instanceof JSClass) {
      parentContainer = parentContainerParent;
    }
    return parentContainer;
  }
}
