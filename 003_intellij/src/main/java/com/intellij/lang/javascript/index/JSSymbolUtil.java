package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the index evaluates of JavaScript expressions without resolving them: the namespaces that references,
 * {@code this} and object literals stand for ({@code a.b}, {@code A.prototype} and {@code this} in A's methods stand
 * for A's instances), qualified names of references, and the patterns of modules and of extending.
 */
public class JSSymbolUtil {
  private static final Set<String> EXTENSION_FUNCTIONS =
    new HashSet<String>(Arrays.asList("extend", "mixin", "augment", "inherits", "inherit", "extendIf", "apply"));
  private static final String PROTOTYPE = "prototype";

  private JSSymbolUtil() {
  }

  /** Sees the properties of an object literal whose names are identifiers, with the name title-cased. */
  public interface PropertyProcessor {
    void process(String titleCasedPropName, JSProperty property);
  }

  // ---- qualified names of references

  /** The qualified name a chain of plain names stands for ({@code a.b.c}); null if any part is not a plain name. */
  @Nullable
  public static JSQualifiedName getAccurateReferenceName(@Nullable PsiQualifiedReference reference) {
    if (!(reference instanceof JSReferenceExpression)) return null;
    JSReferenceExpression ref = (JSReferenceExpression)reference;
    String name = ref.getReferencedName();
    if (name == null) return null;
    JSExpression qualifier = ref.getQualifier();
    if (qualifier == null) return JSQualifiedNameImpl.create(name, null);
    JSQualifiedName parent = qualifier instanceof JSReferenceExpression ? getAccurateReferenceName((JSReferenceExpression)qualifier) : null;
    return parent != null ? JSQualifiedNameImpl.create(name, parent) : null;
  }

  public static boolean isAccurateReferenceExpression(@NotNull JSReferenceExpression reference) {
    return getAccurateReferenceName(reference) != null;
  }

  /** Whether the reference is the chain of the names given ({@code "Ext", "reg"} for {@code Ext.reg}). */
  public static boolean isAccurateReferenceExpressionName(@Nullable JSReferenceExpression reference, @NotNull String... names) {
    JSQualifiedName qName = getAccurateReferenceName(reference);
    return qName != null && qName.getQualifiedName().equals(StringUtil.join(names, "."));
  }

  /** The names of the namespace a qualifier stands for ({@code a.b.prototype}: a, b); null if not known. */
  @Nullable
  public static List<String> buildNameIndexArray(@NotNull JSExpression qualifier) {
    JSNamespaceEvaluationResult ns = evaluateNamespaceLocally(qualifier);
    JSQualifiedName qName = ns != null ? ns.getQualifiedName() : null;
    return qName != null ? Arrays.asList(JSQualifiedNameImpl.toComponents(qName)) : null;
  }

  /** The namespace the reference names, by its text. */
  @Nullable
  public static JSQualifiedName getReferencedNamespace(@NotNull JSReferenceExpression reference) {
    return getAccurateReferenceName(reference);
  }

  /** The namespace an expression stands for: evaluated in its function, else by the reference's text. */
  @Nullable
  public static JSQualifiedName evaluateReferencedNamespace(@Nullable JSExpression expression) {
    JSNamespaceEvaluationResult ns = evaluateNamespaceLocally(expression);
    if (ns != null && ns.getQualifiedName() != null) return ns.getQualifiedName();
    return expression instanceof JSReferenceExpression ? getAccurateReferenceName((JSReferenceExpression)expression) : null;
  }

  @NotNull
  public static JSSymbolNamespace createNamespaceFromReferenceExpression(@NotNull JSReferenceExpression reference, @NotNull JSContext context,
                                                                         boolean explicitlyDeclared) {
    return new JSNamespaceEvaluationResult(getAccurateReferenceName(reference), context, explicitlyDeclared, false, reference);
  }

  /** The type the reference's name stands for, static or of its instances; null if the name is not plain. */
  @Nullable
  public static JSType createTypeFromReferenceExpression(@NotNull JSReferenceExpression reference, @NotNull JSTypeContext context) {
    JSQualifiedName qName = getAccurateReferenceName(reference);
    return qName != null ? JSNamedType.createType(qName.getQualifiedName(), JSTypeSourceFactory.createTypeSource(reference), context) : null;
  }

  /** A reference of the name, made in the place's language (null name: null). */
  @Nullable
  public static JSReferenceExpression createRef(@Nullable String name, @NotNull JSExpression context) {
    if (name == null) return null;
    com.intellij.lang.ASTNode node = JSChangeUtil.createExpressionFromText(context.getProject(), name);
    return node != null && node.getPsi() instanceof JSReferenceExpression ? (JSReferenceExpression)node.getPsi() : null;
  }

  /** The string literal's value as a qualified name ({@code "a.b.C"}), if it is one. */
  @Nullable
  public static JSQualifiedName getLiteralValueAsQualifiedName(@NotNull JSLiteralExpression literal) {
    if (!literal.isQuotedLiteral()) return null;
    String value = StringUtil.unquoteString(literal.getText());
    for (String part : StringUtil.split(value, ".", true, false)) {
      if (!StringUtil.isJavaIdentifier(part)) return null;
    }
    return value.isEmpty() ? null : JSQualifiedNameImpl.fromQualifiedName(value);
  }

  // ---- namespaces evaluated in place

  /**
   * The namespace the expression stands for, worked out without resolving: a chain of names ({@code a.b}), the
   * instances of a constructor ({@code A.prototype}, {@code this} in A or in its methods), a local variable by what it
   * was set to. Null if not known.
   */
  @Nullable
  public static JSNamespaceEvaluationResult evaluateNamespaceLocally(@Nullable JSExpression expression) {
    return evaluateNamespaceLocally(expression, 0);
  }

  @Nullable
  private static JSNamespaceEvaluationResult evaluateNamespaceLocally(@Nullable JSExpression expression, int depth) {
    if (expression == null || depth > 10) return null;
    if (expression instanceof JSParenthesizedExpression) {
      return evaluateNamespaceLocally(((JSParenthesizedExpression)expression).getInnerExpression(), depth + 1);
    }
    if (expression instanceof JSThisExpression) return evaluateThis(expression, depth);
    if (!(expression instanceof JSReferenceExpression)) return null;
    JSReferenceExpression reference = (JSReferenceExpression)expression;
    String name = reference.getReferencedName();
    if (name == null) return null;
    JSExpression qualifier = reference.getQualifier();
    if (qualifier == null) {
      JSNamespaceEvaluationResult local = replaceLocalVars(reference, depth);
      if (local != null || isLocalName(reference)) return local;
      return new JSNamespaceEvaluationResult(JSQualifiedNameImpl.create(name, null), JSContext.UNKNOWN, true, false, reference);
    }
    JSNamespaceEvaluationResult ns = evaluateNamespaceLocally(qualifier, depth + 1);
    if (ns == null || ns.getQualifiedName() == null) return null;
    if (PROTOTYPE.equals(name)) {
      return new JSNamespaceEvaluationResult(ns.getQualifiedName(), JSContext.INSTANCE, ns.isExplicitlyDeclared(), false, reference);
    }
    return new JSNamespaceEvaluationResult(JSQualifiedNameImpl.create(name, ns.getQualifiedName()), JSContext.UNKNOWN,
                                           ns.isExplicitlyDeclared(), false, reference);
  }

  /** {@code this}: the instances of the class, of the constructor function, or of the namespace the method is put in. */
  @Nullable
  private static JSNamespaceEvaluationResult evaluateThis(@NotNull JSExpression thisExpression, int depth) {
    JSFunction function = PsiTreeUtil.getParentOfType(thisExpression, JSFunction.class);
    while (function != null && JSPsiImplUtils.isArrowFunction(function) != null) function = PsiTreeUtil.getParentOfType(function, JSFunction.class);
    if (function == null) return null;
    PsiElement parent = JSResolveUtil.findParent(function);
    if (parent instanceof JSClass) {
      String qName = ((JSClass)parent).getQualifiedName();
      if (qName == null) return null;
      boolean isStatic = JSResolveUtil.calculateStaticFromContext(function);
      return new JSNamespaceEvaluationResult(JSQualifiedNameImpl.fromQualifiedName(qName), isStatic ? JSContext.STATIC : JSContext.INSTANCE,
                                             true, false, null);
    }
    JSExpression assignedTo = getAssignedTo(function);
    if (assignedTo instanceof JSReferenceExpression && ((JSReferenceExpression)assignedTo).getQualifier() != null) {
      // a method: A.prototype.m = function() {...}, A.m = ...
      JSNamespaceEvaluationResult ns = evaluateNamespaceLocally(((JSReferenceExpression)assignedTo).getQualifier(), depth + 1);
      if (ns != null) return ns;
    }
    if (parent instanceof JSProperty && parent.getParent() instanceof JSObjectLiteralExpression) {
      JSSymbolNamespace ns = findNamespace((JSObjectLiteralExpression)parent.getParent());
      if (ns != null && ns.getQualifiedName() != null) {
        return new JSNamespaceEvaluationResult(ns.getQualifiedName(), ns.getJSContext(), ns.isExplicitlyDeclared(), false, null);
      }
    }
    String name = assignedTo instanceof JSReferenceExpression ? ((JSReferenceExpression)assignedTo).getReferencedName() : function.getName();
    if (name == null) return null;
    return new JSNamespaceEvaluationResult(JSQualifiedNameImpl.create(name, null), JSContext.INSTANCE, true, false, null);
  }

  /** What a function expression is assigned to ({@code x = function}), for a function expression; else null. */
  @Nullable
  private static JSExpression getAssignedTo(@NotNull JSFunction function) {
    PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(function);
    if (parent instanceof JSAssignmentExpression) {
      JSExpression left = ((JSAssignmentExpression)parent).getLOperand();
      return left instanceof JSDefinitionExpression ? ((JSDefinitionExpression)left).getExpression() : left;
    }
    return null;
  }

  /** The namespace of a local variable's value ({@code var self = this}), or null. */
  @Nullable
  public static JSNamespaceEvaluationResult replaceLocalVars(@NotNull JSReferenceExpression reference) {
    return replaceLocalVars(reference, 0);
  }

  @Nullable
  private static JSNamespaceEvaluationResult replaceLocalVars(@NotNull JSReferenceExpression reference, int depth) {
    if (reference.getQualifier() != null) return evaluateNamespaceLocally(reference, depth + 1);
    JSElement value = calcRefExprValue(reference);
    return value instanceof JSExpression && value != reference ? evaluateNamespaceLocally((JSExpression)value, depth + 1) : null;
  }

  /** Whether the reference names a variable or parameter of the function it is in. */
  private static boolean isLocalName(@NotNull JSReferenceExpression reference) {
    String name = reference.getReferencedName();
    for (JSFunction function = PsiTreeUtil.getParentOfType(reference, JSFunction.class); function != null && name != null;
         function = PsiTreeUtil.getParentOfType(function, JSFunction.class)) {
      if (!JSResolveUtil.findNamedElementsInScope(name, function).isEmpty()) return true;
      for (JSParameter parameter : function.getParameters()) {
        if (name.equals(parameter.getName())) return true;
      }
    }
    return false;
  }

  /** The value a plain name has where it is used: the initializer of the local variable it names; else null. */
  @Nullable
  public static JSElement calcRefExprValue(@NotNull JSReferenceExpression reference) {
    String name = reference.getReferencedName();
    if (name == null || reference.getQualifier() != null) return null;
    return calcRefExprValue(name, reference);
  }

  @Nullable
  public static JSElement calcRefExprValue(@NotNull String name, @NotNull JSElement place) {
    for (JSFunction function = PsiTreeUtil.getParentOfType(place, JSFunction.class); function != null;
         function = PsiTreeUtil.getParentOfType(function, JSFunction.class)) {
      for (JSElement declaration : JSResolveUtil.findNamedElementsInScope(name, function)) {
        if (declaration instanceof JSVariable) return ((JSVariable)declaration).getInitializer();
      }
    }
    return null;
  }

  /**
   * The namespace an object literal makes: that of what it is assigned to ({@code A.prototype = {...}} for A's
   * instances, {@code var o = {...}} for o), of the property it is the value of, of what an extending call puts it in.
   */
  @Nullable
  public static JSSymbolNamespace findNamespace(@NotNull JSObjectLiteralExpression literal) {
    PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(literal);
    if (parent instanceof JSVariable) {
      String name = ((JSVariable)parent).getName();
      return name != null ? new JSSymbolNamespaceImpl(JSQualifiedNameImpl.create(name, ((JSVariable)parent).getNamespace()), JSContext.STATIC, true, true)
                          : null;
    }
    if (parent instanceof JSAssignmentExpression) {
      JSExpression left = ((JSAssignmentExpression)parent).getLOperand();
      if (left instanceof JSDefinitionExpression) left = ((JSDefinitionExpression)left).getExpression();
      JSNamespaceEvaluationResult ns = evaluateNamespaceLocally(left);
      return ns != null && ns.getJSContext() == JSContext.UNKNOWN
             ? new JSSymbolNamespaceImpl(ns.getQualifiedName(), JSContext.STATIC, ns.isExplicitlyDeclared(), true) : ns;
    }
    if (parent instanceof JSProperty && parent.getParent() instanceof JSObjectLiteralExpression) {
      String name = ((JSProperty)parent).getName();
      JSSymbolNamespace ns = findNamespace((JSObjectLiteralExpression)parent.getParent());
      return name != null && ns != null && ns.getQualifiedName() != null
             ? new JSSymbolNamespaceImpl(JSQualifiedNameImpl.create(name, ns.getQualifiedName()), JSContext.STATIC, ns.isExplicitlyDeclared(), true)
             : null;
    }
    if (parent instanceof JSArgumentList) {
      JSElement target = findQualifyingExpressionFromArgumentList((JSArgumentList)parent);
      if (target instanceof JSExpression && target != literal) return evaluateNamespaceLocally((JSExpression)target);
    }
    return null;
  }

  /** In an extending call ({@code extend(A.prototype, {...})}), the object the others extend; else null. */
  @Nullable
  public static JSElement findQualifyingExpressionFromArgumentList(@NotNull JSArgumentList argumentList) {
    PsiElement call = argumentList.getParent();
    if (!(call instanceof JSCallExpression)) return null;
    JSExpression method = ((JSCallExpression)call).getMethodExpression();
    if (!(method instanceof JSReferenceExpression) || !symbolSeemsToBeExtensionFunction(((JSReferenceExpression)method).getReferencedName())) {
      return null;
    }
    JSExpression[] arguments = argumentList.getArguments();
    return arguments.length >= 2 && arguments[0] instanceof JSReferenceExpression ? arguments[0] : null;
  }

  /** Calls each identifier-named property of the literal with its title-cased name. */
  public static void forEachIdentifierProperty(@NotNull JSObjectLiteralExpression literal, @NotNull PropertyProcessor processor) {
    for (JSProperty property : literal.getProperties()) {
      String name = property.getName();
      if (name != null && StringUtil.isJavaIdentifier(name)) processor.process(StringUtil.capitalize(name), property);
    }
  }

  public static String suggestGetterName(@NotNull String titleCasedName) {
    return "get" + titleCasedName;
  }

  public static String suggestSetterName(@NotNull String titleCasedName) {
    return "set" + titleCasedName;
  }

  // ---- extending and modules

  /** Whether a function of the name may extend an object with others' members ({@code extend}, {@code mixin}, ...). */
  public static boolean symbolSeemsToBeExtensionFunction(@Nullable String name) {
    return name != null && EXTENSION_FUNCTIONS.contains(name);
  }

  /** {@code Object.extend(...)}, {@code $.extend(...)}, {@code x.extend(...)}: the qualified forms of extending. */
  public static boolean isExtendCall(@Nullable JSExpression qualifier, @Nullable String name) {
    return qualifier instanceof JSReferenceExpression && symbolSeemsToBeExtensionFunction(name) && !"apply".equals(name);
  }

  /** Extending with a library's function outside functions ({@code goog.inherits(B, A)}). */
  public static boolean isExtendCallOutsideFunction(@Nullable JSExpression qualifier, @Nullable String name) {
    return qualifier instanceof JSReferenceExpression && ("inherits".equals(name) || "mixin".equals(name));
  }

  /** Whether the element is a constructor: a class's, or a function documented or used as one. */
  public static boolean isDefinitelyConstructor(@Nullable PsiElement element) {
    return element instanceof JSFunction && ((JSFunction)element).isConstructor();
  }

  /** Whether the function is one called with {@code new} (a constructor). */
  public static boolean isConstructorSymbol(@Nullable JSFunctionItem function) {
    return function instanceof JSFunction && ((JSFunction)function).isConstructor();
  }

  /** {@code module.exports} or {@code exports}: the object a CommonJS module exports. */
  public static boolean isExportReference(@NotNull JSReferenceExpression reference) {
    return isExplicitExportReference(reference) ||
           "exports".equals(reference.getReferencedName()) && reference.getQualifier() == null && !isLocalName(reference);
  }

  /** {@code module.exports}. */
  public static boolean isExplicitExportReference(@NotNull JSReferenceExpression reference) {
    return isAccurateReferenceExpressionName(reference, "module", "exports");
  }

  /** The part of an exported value that names it: a reference, the class of a {@code new}; else null. */
  @Nullable
  public static JSElement findExportedNameComponent(@Nullable JSExpression value) {
    if (value instanceof JSNewExpression) value = ((JSNewExpression)value).getMethodExpression();
    return value instanceof JSReferenceExpression || value instanceof JSObjectLiteralExpression ? value : null;
  }

  /** The type a module's inner name ({@code exports} of an AMD module's function) stands for: that parameter's namespace. */
  @Nullable
  public static JSType evaluateModuleInnerAlias(@NotNull JSFunctionExpression function, @NotNull String name) {
    for (JSParameter parameter : function.getParameters()) {
      if (name.equals(parameter.getName())) {
        return JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(parameter), JSContext.INSTANCE);
      }
    }
    return null;
  }

  /** The type of what a function returns, as far as its return statements name it. */
  @Nullable
  public static JSType evaluateReturnedTypeLocally(@NotNull JSFunctionExpression function) {
    List<JSReturnStatement> returns = new ArrayList<JSReturnStatement>();
    collectReturns(function, returns);
    for (JSReturnStatement statement : returns) {
      JSExpression value = statement.getExpression();
      JSNamespaceEvaluationResult ns = evaluateNamespaceLocally(value);
      if (ns != null && ns.getQualifiedName() != null) return ns.toType(value);
    }
    return null;
  }

  private static void collectReturns(@NotNull PsiElement element, @NotNull List<JSReturnStatement> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSReturnStatement) result.add((JSReturnStatement)child);
      else if (!(child instanceof JSFunction)) collectReturns(child, result);
    }
  }

  /** For {@code var A = (function() { ... return B; })()}, the type B is, which A stands for; else null. */
  @Nullable
  public static JSType checkAnonymousCallForClassExtension(@Nullable String name, @Nullable JSNamedElement element) {
    JSExpression initializer = element instanceof JSVariable ? ((JSVariable)element).getInitializer() : null;
    while (initializer instanceof JSParenthesizedExpression) initializer = ((JSParenthesizedExpression)initializer).getInnerExpression();
    if (name == null || !(initializer instanceof JSCallExpression)) return null;
    JSExpression method = ((JSCallExpression)initializer).getMethodExpression();
    while (method instanceof JSParenthesizedExpression) method = ((JSParenthesizedExpression)method).getInnerExpression();
    if (!(method instanceof JSFunctionExpression)) return null;
    JSType returned = evaluateReturnedTypeLocally((JSFunctionExpression)method);
    return returned != null ? JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(element), JSContext.STATIC) : null;
  }

  /** The value a parameter gets when none is passed ({@code x = 1}), or null. */
  @Nullable
  public static JSExpression getParameterInitialization(@NotNull JSParameter parameter) {
    return parameter.getInitializer();
  }

  /** For a parameter of an AMD module's function ({@code define(["a"], function(a) {...})}), the path it gets; else null. */
  @Nullable
  public static JSLiteralExpression getParameterInitializationIfRequireArgument(@NotNull JSParameter parameter) {
    JSFunction function = parameter.getDeclaringFunction();
    if (!(function instanceof JSFunctionExpression) || !(function.getParent() instanceof JSArgumentList)) return null;
    JSExpression[] arguments = ((JSArgumentList)function.getParent()).getArguments();
    if (arguments.length < 2 || !(arguments[0] instanceof JSArrayLiteralExpression) || arguments[1] != function) return null;
    int index = Arrays.asList(function.getParameters()).indexOf(parameter);
    JSExpression[] paths = ((JSArrayLiteralExpression)arguments[0]).getExpressions();
    return index >= 0 && index < paths.length && paths[index] instanceof JSLiteralExpression ? (JSLiteralExpression)paths[index] : null;
  }

  /**
   * The names of the scope that extending calls make ({@code var B = extend(A, {...})}, {@code B = A.extend({...})}),
   * each with what it extends.
   */
  @NotNull
  public static Map<String, JSExpression> findExtensionSymbols(@NotNull JSExecutionScope scope) {
    Map<String, JSExpression> result = new HashMap<String, JSExpression>();
    collectExtensionSymbols(scope, result);
    return result;
  }

  private static void collectExtensionSymbols(@NotNull PsiElement element, @NotNull Map<String, JSExpression> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      String name = null;
      JSExpression value = null;
      if (child instanceof JSVariable) {
        name = ((JSVariable)child).getName();
        value = ((JSVariable)child).getInitializer();
      }
      else if (child instanceof JSAssignmentExpression && ((JSAssignmentExpression)child).getLOperand() instanceof JSDefinitionExpression) {
        name = ((JSDefinitionExpression)((JSAssignmentExpression)child).getLOperand()).getName();
        value = ((JSAssignmentExpression)child).getROperand();
      }
      if (name != null && value instanceof JSCallExpression && ((JSCallExpression)value).getMethodExpression() instanceof JSReferenceExpression) {
        JSReferenceExpression method = (JSReferenceExpression)((JSCallExpression)value).getMethodExpression();
        JSExpression[] arguments = ((JSCallExpression)value).getArguments();
        if (symbolSeemsToBeExtensionFunction(method.getReferencedName())) {
          JSExpression base = arguments.length >= 2 && arguments[0] instanceof JSReferenceExpression ? arguments[0] : method.getQualifier();
          if (base instanceof JSReferenceExpression) result.put(name, base);
        }
      }
      if (!(child instanceof JSFunction)) collectExtensionSymbols(child, result);
    }
  }

  /** Whether the text may be a property's name written without quotes: an identifier (keywords included). */
  public static boolean isValidPropertyName(@Nullable String name) {
    if (name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) return false;
    for (int i = 1; i < name.length(); i++) {
      if (!Character.isJavaIdentifierPart(name.charAt(i))) return false;
    }
    return true;
  }
}
