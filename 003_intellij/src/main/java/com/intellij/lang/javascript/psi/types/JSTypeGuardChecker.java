/*
 * Narrows the declared type of a named JavaScript or TypeScript variable at a given PSI place by
 * walking up from that place and reading the guards that control it: if conditions, ternary
 * conditions, and the left operand of && and ||. Each guard is read recursively: parentheses and !
 * are unwrapped, typeof comparisons keep or drop the primitives string, number and boolean,
 * instanceof keeps subtypes of the named class, and && and || combine their sides by chaining or
 * union. isAvailable is the static gate; an instance is built per place, start type and name, and
 * getNarrowedType runs the walk.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeGuardChecker {
  /**
   * Non-final static read only through isEnabledForJs; when false, isAvailable turns narrowing off
   * for every non-TypeScript dialect.
   */
  private static boolean IS_ENABLED_FOR_JS = true;

  /**
   * The only typeof results treated as primitives; a typeof check against any other string removes
   * all three from a union.
   */
  public static final String[] TYPE_NAMES = {"string", "number", "boolean"};

  private final String myVariableName;
  private PsiElement myPlace;
  @NotNull
  private JSTypeSource mySource;
  @Nullable
  private JSType myType;
  private boolean myIsTypeScript;

  private static boolean isEnabledForJs() {
    return IS_ENABLED_FOR_JS;
  }

  /**
   * Returns false for qualified references such as a.b, for an unknown or ECMA4 dialect, for
   * TypeScript with no type or an any type, and for plain JS while disabled; otherwise false only
   * for array, primitive, primitive-array and undefined types.
   */
  public static boolean isAvailable(@NotNull PsiElement place, @Nullable JSType type) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(place);
    if (place instanceof JSReferenceExpression && ((JSReferenceExpression)place).getQualifier() != null) {
      return false;
    }
    if (holder == null || holder.isECMA4) {
      return false;
    }
    if (holder.isTypeScript && (type == null || type instanceof JSAnyType)) {
      return false;
    }
    if (!holder.isTypeScript && !isEnabledForJs()) {
      return false;
    }
    return !(type instanceof JSArrayTypeImpl) &&
           !(type instanceof JSPrimitiveType) &&
           !(type instanceof JSPrimitiveArrayType) &&
           !(type instanceof JSUndefinedType);
  }

  public JSTypeGuardChecker(@NotNull PsiElement place, @Nullable JSType startType, @NotNull String variableName) {
    myVariableName = variableName;
    myPlace = place;
    myType = startType;
    mySource = myType == null ? JSTypeSource.EMPTY : myType.getSource();
    myIsTypeScript = DialectDetector.isTypeScript(place);
  }

  @Nullable
  public JSType getNarrowedType() {
    JSType type = myType;
    // A typedef alias is resolved first so that the members of the union it names can be filtered.
    if (type != null && type instanceof JSTypeImpl) {
      JSType defType = ((JSTypeImpl)type).getTypedef(null, new ProcessingContext());
      if (defType != null) {
        type = defType;
      }
    }
    PsiElement node = myPlace;

    // Each step moves one level up; child is the node just left, used to tell which branch of a
    // guard the place lies in.
    while (node.getParent() != null) {

      PsiElement child = node;
      node = node.getParent();

      JSType narrowedType = type;


      // && binds tighter here, so the walk stops at a non-function execution scope or a TypeScript
      // module; function expressions are crossed, so a callback inside a guarded branch still sees
      // the narrowing.
      if (node instanceof JSExecutionScope && !(node instanceof JSFunctionExpression) ||
          node instanceof TypeScriptModule) {
        break;
      }
      if (node instanceof JSIfStatement) {
        JSIfStatement ifStatement = (JSIfStatement)node;
        // A condition cannot narrow itself; the then branch assumes it true and the else branch
        // assumes it false.
        if (ifStatement.getCondition() != child) {
          narrowedType = narrowType(type, ifStatement.getCondition(), child == ifStatement.getThen());
        }
      }
      else if (node instanceof JSConditionalExpression) {
        JSConditionalExpression conditionalExpression = (JSConditionalExpression)node;
        if (conditionalExpression.getCondition() != child) {
          narrowedType = narrowType(type, conditionalExpression.getCondition(), conditionalExpression.getThen() == child);
        }
      }
      else if (node instanceof JSBinaryExpression) {
        JSBinaryExpression binaryExpression = (JSBinaryExpression)node;
        // Only the right operand is guarded: in a && b, b runs when a is truthy; in a || b, b runs
        // when a is falsy.
        if (child == binaryExpression.getROperand()) {
          if (binaryExpression.getOperationSign() == JSTokenTypes.ANDAND) {
            narrowedType = narrowType(type, binaryExpression.getLOperand(), true);
          }
          else if (binaryExpression.getOperationSign() == JSTokenTypes.OROR) {
            narrowedType = narrowType(type, binaryExpression.getLOperand(), false);
          }
        }
      }

      // The narrow methods return the same instance when nothing applies, so identity tells
      // whether this guard changed the type; a guard whose node defines or assigns the variable
      // ends the walk and is not applied.
      if (narrowedType != type) {
        if (isVariableAssignedWithin(node)) {
          break;
        }
        type = narrowedType;
      }

      // Once a union shrinks to one member, that member is returned at once and outer guards are
      // not read.
      JSType distinct = getDistinctTypeFromUnionType(type);
      if (distinct != null) return distinct;
    }

    JSType distinct = getDistinctTypeFromUnionType(type);
    if (distinct != null) return distinct;
    return type;
  }

  @Nullable
  protected JSType getDistinctTypeFromUnionType(@Nullable JSType type) {
    // if after narrowing type becomes not union then return this single type, otherwise this type may be incorrectly used next
    if (type instanceof JSCompositeTypeImpl) {
      List<JSType> types = ((JSCompositeTypeImpl)type).getTypes();
      // A one-member union is unwrapped; null means the type is not a union or still has several
      // members.
      if (types.size() == 1) {
        return ContainerUtil.getFirstItem(types, null);
      }
    }
    return null;
  }

  private boolean isVariableAssignedWithin(PsiElement element) {
    // Searches the whole subtree of element; a node whose AST is not a CompositeElement counts as
    // not assigning.
    ASTNode astNode = element.getNode();
    if (astNode instanceof CompositeElement) {
      return JSTreeUtil.definedOrAssignedInCodeBlock(myVariableName, true, ((CompositeElement)astNode));
    }
    return false;
  }

  // todo: generics, interfaces, classes with private constructors, builtin types
  // todo: possible JS enhancements: add to JSFlags some special flags to fast check if we need to get type guard using underlying tree
  // todo: namespaces, modules, interfaces, enum which contains this shit

  @Nullable
  private JSType narrowTypeByEquality(@Nullable JSType type, JSBinaryExpression expr, boolean assumeTrue) {
    JSExpression left = expr.getLOperand();
    JSExpression right = expr.getROperand();
    // Only the form typeof <name> === or !== <literal> with typeof on the left is read; the
    // operand text must equal the variable name exactly.
    if (left instanceof JSPrefixExpression &&
        ((JSPrefixExpression)left).getOperationSign() == JSTokenTypes.TYPEOF_KEYWORD &&
        right instanceof JSLiteralExpression) {
      JSExpression expression = ((JSPrefixExpression)left).getExpression();
      if (expression == null) return type;
      if (!expression.getText().equals(myVariableName)) return type;

      Object value = ((JSLiteralExpression)right).getValue();
      if (!(value instanceof String)) return type;

      String possiblePrimitiveTypeName = (String)value;
      // !== is handled as === with the assumption inverted, so typeof x !== 'string' in a then
      // branch acts like assumeTrue false.
      if (expr.getOperationSign() == JSTokenTypes.NEQEQ) assumeTrue = !assumeTrue; // reversed
      if (assumeTrue) {
        // primitives like typeof foo === 'number'
        if (!isPrimitiveType(possiblePrimitiveTypeName)) {
          return removeTypeFromUnionType(type, TYPE_NAMES, true);
        }
        // When the primitive cannot be assigned to type, only union members named after it are
        // kept; if none are, the type is left unchanged.
        if (type != null && !isTypeSubTypeOf(possiblePrimitiveTypeName, type)) {
          return removeTypeFromUnionType(type, possiblePrimitiveTypeName, false);
        }
        // With a null type or an assignable primitive, the result is a fresh primitive type, e.g.
        // string|Foo under typeof x === 'string' may become string.
        return buildPrimitiveType(possiblePrimitiveTypeName);
      }
      else {
        // typeof foo !== 'number' drops the primitive from the union
        if (isPrimitiveType(possiblePrimitiveTypeName)) {
          // e.g. number|string under typeof x !== 'number' becomes a union holding only string.
          return removeTypeFromUnionType(type, possiblePrimitiveTypeName, true);
        }
      }
    }
// todo: if (foo === undefined) ...
    return type;
  }

  @Nullable
  private JSType narrowTypeByAnd(@Nullable JSType type, JSBinaryExpression expr, boolean assumeTrue) {
    if (assumeTrue) {
      // Both operands must hold, so the right one narrows the result of the left.
      return narrowType(narrowType(type, expr.getLOperand(), true), expr.getROperand(), true);
    }
    // When "a && b" is false either a was false, or a was true and b false; the result is the
    // union of both cases, except that a case leaving the type unchanged yields the type itself,
    // which holds the other case.
    JSType type1 = narrowType(type, expr.getLOperand(), false);
    JSType type2 = narrowType(narrowType(type, expr.getLOperand(), true), expr.getROperand(), false);
    if (type1 == type) {
      return type1;
    }
    if (type2 == type) {
      return type2;
    }
    return getUnionType(type1, type2);
  }

  @Nullable
  private JSType narrowTypeByOr(@Nullable JSType type, JSBinaryExpression expr, boolean assumeTrue) {
    // True when the left holds, or the left fails and the right holds; the two cases are joined by
    // union.
    if (assumeTrue) {
      return getUnionType(narrowType(type, expr.getLOperand(), true),
                          narrowType(narrowType(type, expr.getLOperand(), false), expr.getROperand(), true));
    }
    // Both operands must fail, so the right one narrows the result of the left assumed false.
    return narrowType(narrowType(type, expr.getLOperand(), false), expr.getROperand(), false);
  }

  @Nullable
  private JSType narrowTypeByInstanceof(@Nullable JSType type, JSBinaryExpression expr, boolean assumeTrue) {
    // A false instanceof never narrows, and in TypeScript an any type is left as it is.
    if ((myIsTypeScript && type instanceof JSAnyType) || !assumeTrue) return type;

    JSExpression lOperand = expr.getLOperand();
    // The left operand must be a reference that names exactly this variable.
    if (lOperand instanceof JSReferenceExpression &&
        JSSymbolUtil.isAccurateReferenceExpressionName((JSReferenceExpression)lOperand, myVariableName)) {
      JSExpression rOperand = expr.getROperand();
      if (!(rOperand instanceof JSReferenceExpression)) return type;

      JSType rightType = JSSymbolUtil.createTypeFromReferenceExpression((JSReferenceExpression)rOperand, JSTypeContext.INSTANCE);
      if (rightType == null) return type;

      // A union keeps only members assignable to the class type, keeping the union's own source.
      if (type instanceof JSCompositeTypeImpl) {
        return saveOnlySubtypes((JSCompositeTypeImpl)type, rightType);
      }
      // A non-union type is replaced by the class type when unknown, any, or a supertype of it,
      // e.g. declared Base with x instanceof Derived gives Derived.
      if (type == null || type instanceof JSAnyType || isTypeSubTypeOf(rightType, type)) {
        return rightType;
      }
    }
    return type;
  }

  @Nullable
  private JSType narrowType(@Nullable JSType type, JSExpression expression, boolean assumeTrue) {
    // Dispatcher for every guard; loose == and != and any other expression fall through and leave
    // the type unchanged.
    if (expression instanceof JSParenthesizedExpression) {
      return narrowType(type, ((JSParenthesizedExpression)expression).getInnerExpression(), assumeTrue);
    }

    if (expression instanceof JSBinaryExpression) {
      JSBinaryExpression binaryExpression = (JSBinaryExpression)expression;
      IElementType sign = binaryExpression.getOperationSign();

      if (sign == JSTokenTypes.EQEQEQ || sign == JSTokenTypes.NEQEQ) {
        return narrowTypeByEquality(type, binaryExpression, assumeTrue);
      } else if (sign == JSTokenTypes.ANDAND) {
        return narrowTypeByAnd(type, binaryExpression, assumeTrue);
      } else if (sign == JSTokenTypes.OROR) {
        return narrowTypeByOr(type, binaryExpression, assumeTrue);
      } else if (sign == JSTokenTypes.INSTANCEOF_KEYWORD) {
        return narrowTypeByInstanceof(type, binaryExpression, assumeTrue);
      }
    }

    if (expression instanceof JSPrefixExpression) {
      if (((JSPrefixExpression)expression).getOperationSign() == JSTokenTypes.EXCL) {
        // ! flips the assumption, so !(typeof x === 'string') narrows like typeof x !== 'string'.
        return narrowType(type, ((JSPrefixExpression)expression).getExpression(), !assumeTrue);
      }
    }
    return type;
  }

  @Nullable
  private JSType getUnionType(@Nullable JSType type1, @Nullable JSType type2) {
    // A null side means unknown, so the union is unknown too.
    if (type1 == null || type2 == null) return null;
    return JSCompositeTypeImpl.getCommonType(type1, type2, mySource, false);
  }

  @Nullable
  private JSType removeTypeFromUnionType(@Nullable JSType type, String typeName, boolean isOfType) {
    // A null type passes through as null, meaning unknown.
    if (type == null) return null;
    return removeTypeFromUnionType(type, new String[]{ typeName }, isOfType);
  }

  @Nullable
  private JSType removeTypeFromUnionType(@Nullable JSType type, String[] typeNames, boolean isOfType) {
    // isOfType true drops members whose type text is in typeNames; false keeps only those members.
    if (type instanceof JSCompositeTypeImpl) {
      List<JSType> result = ContainerUtil.newArrayList();
      for (JSType jsType : ((JSCompositeTypeImpl)type).getTypes()) {
        // e.g. string|number|Foo with TYPE_NAMES and isOfType true leaves a one-member union of
        // Foo, later unwrapped by getDistinctTypeFromUnionType.
        if (ArrayUtil.contains(jsType.getTypeText(), typeNames) != isOfType) {
          result.add(jsType);
        }
      }
      // A filter that would leave nothing returns the input type unchanged, as does any non-union
      // type.
      if (!result.isEmpty()) {
        return new JSCompositeTypeImpl(mySource, result);
      }
    }
    return type;
  }

  private static boolean isPrimitiveType(String name) {
    return ArrayUtil.contains(name, TYPE_NAMES);
  }

  @NotNull
  private JSType buildPrimitiveType(String name) {
    // Builds a named type for the primitive with this checker's source.
    return JSNamedType.createType(name, mySource, JSContext.INSTANCE);
  }

  @NotNull
  private static JSType saveOnlySubtypes(@NotNull JSCompositeTypeImpl type, @NotNull JSType typeForFilter) {
    List<JSType> result = ContainerUtil.newArrayList();
    for (JSType jsType : type.getTypes()) {
      if (isTypeSubTypeOf(jsType, typeForFilter)) {
        result.add(jsType);
      }
    }
    return new JSCompositeTypeImpl(type.getSource(), result);
  }

  private boolean isTypeSubTypeOf(String name, @NotNull JSType type) {
    // True when the named primitive can be assigned to type.
    return type.isDirectlyAssignableType(buildPrimitiveType(name), null);
  }

  private static boolean isTypeSubTypeOf(@NotNull JSType type1, @NotNull JSType type2) {
    // Argument order matters: true when type1 can be assigned to type2, that is, type1 acts as a
    // subtype.
    return type2.isDirectlyAssignableType(type1, null);
  }
}
