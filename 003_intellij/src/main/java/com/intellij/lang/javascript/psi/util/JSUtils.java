/*
 * Static helpers for JavaScript PSI trees, used when analysing code and when rewriting it. They
 * cover which dialect a file uses and whether a replacement expression needs parentheses, judged
 * from a precedence table. They also find where a new statement should go, including inside an
 * HTML head script, work out the implicit access level of a member, check names and locate
 * enclosing classes and call chains. findExpressionOccurrences starts a recursive walk in
 * addExpressionOccurrences, which compares every child of a scope with a target expression using
 * PSI equivalence and a custom leaf comparator. Apart from one compiled regex, nothing is shared
 * between calls.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.index.JSPackageIndex;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSTryStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSUtils {
  @Nullable
  public static JSLanguageDialect getDialect(@Nullable PsiFile file) {
    // A null file has no dialect, so callers must handle a null result.
    if (file == null) return null;
    final Language language = file.getLanguage();
    // The file's own language is used when it is itself a dialect; otherwise the decision is left
    // to DialectDetector.
    if (language instanceof JSLanguageDialect) {
      return (JSLanguageDialect)language;
    }
    return DialectDetector.getLanguageDialect(file);
  }

  public static boolean isJavaScriptFile(PsiFile file) {
    return file != null && file.getFileType() == JavaScriptSupportLoader.JAVASCRIPT;
  }

  /**
   * Compares the precedence of newExpr with that of oldExpr's parent, where a lower rank binds
   * more loosely. Example: newExpr `c + d` (rank 10) replaces the `b` in `a * b` (rank 11); 10 <
   * 11, so the result is true, giving `a * (c + d)`.
   */
  public static boolean isNeedParenthesis(JSExpression oldExpr, JSExpression newExpr) {
    int priority = getExpressionPrecedence(newExpr);

    final PsiElement parent = oldExpr.getParent();
    // A parent that is not an expression has no operator precedence to compete with, so no
    // parentheses are needed.
    if (!(parent instanceof JSExpression)) return false;

    int parentPriority = getExpressionPrecedence((JSExpression)parent);

    if (priority < parentPriority) {
      return true;
    }

    // A function expression used in a call at equal rank (both 14) is wrapped so that it can be
    // called directly.
    if (priority == parentPriority && parent instanceof JSCallExpression && newExpr instanceof JSFunctionExpression) {
      return true;
    }

    // Ranks 2 to 11 come only from binary expressions, so at equal rank newExpr is also binary,
    // which the cast below relies on.
    if (priority == parentPriority && parent instanceof JSBinaryExpression) {
      IElementType operationSign = ((JSBinaryExpression)parent).getOperationSign();

      // At equal precedence, only the right operand can change meaning, because the left operand
      // is grouped first.
      if (oldExpr != ((JSBinaryExpression)parent).getROperand()) {
        // not right operand
        return false;
      }

      // For a non-associative operator, equal precedence on the right always needs parentheses,
      // e.g. `a - (b - c)`.
      if (!JSTokenTypes.ASSOC_OPERATIONS.contains(operationSign)) {
        return true;
      }
      // For an associative operator, parentheses are needed only when the operators differ: `a +
      // (b + c)` can drop them, but a different operator of the same rank cannot.
      return ((JSBinaryExpression)newExpr).getOperationSign() != operationSign;
    }

    return false;
  }

  /**
   * Ranks run from 0 (assignment, loosest) to 14 (every other kind, such as calls, references and
   * literals). A binary operator that is not listed falls back to 8, the same rank as relational
   * operators.
   */
  private static int getExpressionPrecedence(JSExpression expr) {
    IElementType elementType = expr.getNode().getElementType();
    if (elementType == JSElementTypes.ASSIGNMENT_EXPRESSION) return 0;
    if (elementType == JSElementTypes.CONDITIONAL_EXPRESSION) return 1;
    if (elementType == JSElementTypes.BINARY_EXPRESSION) {
      IElementType opType = ((JSBinaryExpression)expr).getOperationSign();
      if (opType == JSTokenTypes.OROR) return 2;
      if (opType == JSTokenTypes.ANDAND) return 3;
      if (opType == JSTokenTypes.OR) return 4;
      if (opType == JSTokenTypes.XOR) return 5;
      if (opType == JSTokenTypes.AND) return 6;
      if (JSTokenTypes.EQUALITY_OPERATIONS.contains(opType)) return 7;
      if (JSTokenTypes.RELATIONAL_OPERATIONS.contains(opType)) return 8;
      if (JSTokenTypes.SHIFT_OPERATIONS.contains(opType)) return 9;
      if (JSTokenTypes.ADDITIVE_OPERATIONS.contains(opType)) return 10;
      if (JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(opType)) return 11;
      return 8;
    }
    if (elementType == JSElementTypes.PREFIX_EXPRESSION) return 12;
    if (elementType == JSElementTypes.POSTFIX_EXPRESSION) return 13;
    return 14;
  }

  /**
   * Returns the element before which a new statement should be inserted for the given reference,
   * or null inside a package statement or when there is no enclosing statement.
   */
  @Nullable
  public static PsiElement findStatementAnchor(PsiElement referenceExpression, PsiFile file) {
    PsiElement anchor = PsiTreeUtil.getParentOfType(referenceExpression, JSStatement.class);

    if (anchor != null) {
      if (anchor instanceof JSPackageStatement) return null;

      final PsiElement anchorParent = anchor.getParent();
      // A statement that is a direct child of an if or try statement is replaced by the nearest
      // enclosing statement, so the insertion lands outside that branch or block.
      if (anchorParent instanceof JSIfStatement || anchorParent instanceof JSTryStatement) {
        anchor = PsiTreeUtil.getParentOfType(anchor, JSStatement.class);
      }
    }

    // For a reference inside an XML attribute value, the anchor moves to the first statement of
    // the first <script> under <head>. If that script holds no statement, its first child is used
    // instead. If there is no such script, the earlier anchor is kept.
    if (file instanceof XmlFile) {
      final XmlAttributeValue attributeValue = PsiTreeUtil.getParentOfType(referenceExpression, XmlAttributeValue.class);

      if (attributeValue != null) {
        XmlFile root = (XmlFile)file;
        // Template-language files keep their markup in the template data language PSI, so that
        // tree is searched instead.
        if (root.getViewProvider() instanceof TemplateLanguageFileViewProvider) {
          final TemplateLanguageFileViewProvider viewProvider = (TemplateLanguageFileViewProvider)root.getViewProvider();
          final PsiFile psi = viewProvider.getPsi(viewProvider.getTemplateDataLanguage());

          if (psi instanceof XmlFile) root = (XmlFile)psi;
        }
        final XmlTag tag = root.getDocument().getRootTag();
        if (tag != null) {
          final XmlTag headTag = tag.findFirstSubTag("head");
          if (headTag != null) {
            final XmlTag scriptTag = headTag.findFirstSubTag("script");
            if (scriptTag != null) {
              final PsiElement statementInScript = PsiTreeUtil.getChildOfType(scriptTag, JSStatement.class);
              if (statementInScript != null) {
                anchor = statementInScript;
              } else {
                final XmlTagChild tagChild = PsiTreeUtil.getChildOfType(scriptTag, XmlTagChild.class);
                if (tagChild != null) anchor = tagChild;
              }
            }
          }
        }
      }
    }
    return anchor;
  }

  /**
   * The checks run in order and the first match wins. Interface members are public, and an element
   * with no parent is package-local. In TypeScript, members are public in definition files and
   * under any ancestor marked declare. A TypeScriptModule parent makes a member private, and in
   * TypeScript anything not at file level is public. Everything else is package-local; for
   * example, a top-level JavaScript declaration is package-local.
   */
  @NotNull
  public static JSAttributeList.AccessType getImplicitAccessType(@NotNull PsiElement element) {
    final PsiElement parent = element.getParent();

    if (parent instanceof JSClass && ((JSClass)parent).isInterface()) {
      return JSAttributeList.AccessType.PUBLIC;
    }

    if (parent == null) {
      return JSAttributeList.AccessType.PACKAGE_LOCAL;
    }

    final boolean isTypescript = DialectDetector.isTypeScript(parent);
    if (isTypescript) {
      final PsiFile file = parent.getContainingFile();
      if (file != null && DialectDetector.isTypeScriptDefinitionFile(file)) {
        return JSAttributeList.AccessType.PUBLIC;
      }

      // The search is non-strict, so the parent itself counts if it owns an attribute list; the
      // later searches climb strictly outward.
      JSAttributeListOwner attrListOwner = PsiTreeUtil.getParentOfType(parent, JSAttributeListOwner.class, false);
      while (attrListOwner != null) {
        final JSAttributeList attributeList = attrListOwner.getAttributeList();
        if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.DECLARE)) {
          return JSAttributeList.AccessType.PUBLIC;
        }
        attrListOwner = PsiTreeUtil.getParentOfType(attrListOwner, JSAttributeListOwner.class);
      }
    }

    if (parent instanceof TypeScriptModule) return JSAttributeList.AccessType.PRIVATE;

    if (isTypescript && !(parent instanceof JSFile)) {
      return JSAttributeList.AccessType.PUBLIC;
    }

    return JSAttributeList.AccessType.PACKAGE_LOCAL;
  }

  public static boolean packageExists(String qualifiedName, GlobalSearchScope scope) {
    // An empty or null name counts as an existing package, so no index lookup happens.
    if (StringUtil.isEmpty(qualifiedName)) return true;
    final FileBasedIndex index = FileBasedIndex.getInstance();
    // The package exists when JSPackageIndex holds at least one value for the name within the
    // scope.
    return !index.getValues(JSPackageIndex.INDEX_ID, qualifiedName, scope).isEmpty();
  }

  /**
   * Surrounding whitespace is trimmed first. A name must start with a letter and continue with
   * letters, digits or underscores; without a Unicode flag, Java's \p{Alpha} and \p{Alnum} match
   * ASCII only. With qualified names allowed, "a.b1_c" passes, while "a..b", "1a" and "_a" fail.
   */
  public static boolean isValidClassName(final String className, boolean allowQualifiedNames) {
    if (StringUtil.isEmptyOrSpaces(className)) return false;

    if (allowQualifiedNames) {
      return className.trim().matches("[\\p{Alpha}][\\p{Alnum}_]*(\\.[\\p{Alpha}][\\p{Alnum}_]*)*");
    }
    else {
      return className.trim().matches("[\\p{Alpha}][\\p{Alnum}_]*");
    }
  }

  public static boolean isMember(PsiElement methodOrField) {
    return getMemberContainingClass(methodOrField) != null;
  }

  /**
   * For a function, the class is its parent, or the context of the code fragment it sits in. For a
   * variable, it is the grandparent. A file stands for its XML-backed class, and a
   * TypeScriptObjectType is replaced by its parent; only a resulting JSClass is returned.
   */
  @Nullable
  public static JSClass getMemberContainingClass(PsiElement methodOrField) {
    PsiElement clazz = null;
    if (methodOrField instanceof JSFunction) {
      clazz = methodOrField.getParent();
      if (clazz instanceof JSExpressionCodeFragment) {
        clazz = clazz.getContext();
      }
    }
    else if (methodOrField instanceof JSVariable) clazz = methodOrField.getParent().getParent();

    if (clazz instanceof JSFile) {
      clazz = JSResolveUtil.getXmlBackedClass((JSFile)clazz);
    }
    if (clazz instanceof TypeScriptObjectType) {
      clazz = clazz.getParent();
    }

    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  /**
   * Returns the callee reference when `parent` is the argument list of a call. It returns null
   * when the callee is not a plain reference, e.g. `(f)(x)`, or when `parent` is anything else.
   */
  public static JSReferenceExpression getMethodNameIfInsideCall(final PsiElement parent) {
    if (parent instanceof JSArgumentList) {
      final PsiElement grandParent = parent.getParent();

      if (grandParent instanceof JSCallExpression) {
        final JSExpression invokedMethod = ((JSCallExpression)grandParent).getMethodExpression();

        if (invokedMethod instanceof JSReferenceExpression) {
          return (JSReferenceExpression)invokedMethod;
        }
      }
    }

    return null;
  }

  /**
   * Matches by identity, not equivalence, and returns -1 when the parameter does not belong to the
   * function.
   */
  public static int findParameterIndex(JSFunction function, JSParameter parameter) {
    JSParameter[] parameters = function.getParameters();
    for(int i = 0; i < parameters.length; ++i) {
      if (parameters[i] == parameter) return i;
    }
    return -1;
  }

  /**
   * Walks leftward through qualifiers that are calls. Starting from `d` in `a.b().c().d`, it moves
   * to `a.b().c`, then to `a.b`; the qualifier `a` is not a call, so `a.b` is returned.
   */
  public static JSReferenceExpression findRefExprThatStartCallChaining(JSReferenceExpression qualifier) {
    while(true) {
      JSExpression expression = qualifier.getQualifier();
      if (expression instanceof JSCallExpression) {
        JSExpression methodExpression = ((JSCallExpression)expression).getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          qualifier = (JSReferenceExpression)methodExpression;
          continue;
        }
      }
      break;
    }

    return qualifier;
  }

  /**
   * Gives the variable or property whose initializer is this expression. For an assignment parent,
   * it gives the left side when that is a definition expression; otherwise it returns null.
   */
  @Nullable
  public static JSNamedElement findInitializedElement(JSExpression expression) {
    final PsiElement parent = expression.getParent();
    if (parent instanceof JSVariable) {
      return (JSNamedElement)parent;
    }
    else if (parent instanceof JSAssignmentExpression) {
      final JSExpression lOperand = ((JSAssignmentExpression)parent).getLOperand();
      if (lOperand instanceof JSDefinitionExpression) return (JSDefinitionExpression)lOperand;
    } else if (parent instanceof JSProperty) {
      return (JSProperty)parent;
    }
    return null;
  }

  public static JSExpression unparenthesize(JSExpression expression) {
    // Strips any number of nested parentheses, so `((x))` becomes `x`. A null inner expression
    // ends the loop and is returned.
    while(expression instanceof JSParenthesizedExpression) {
      expression = ((JSParenthesizedExpression)expression).getInnerExpression();
    }
    return expression;
  }

  public static JSExpression[] findExpressionOccurrences(JSElement scope, final Pair<JSExpression, TextRange> expr, boolean visitInnerFunctions) {
    // When a text range is present, only the given expression is returned and no search is made.
    if (expr.second != null) return new JSExpression[] { expr.first };
    List<JSExpression> array = new ArrayList<>();
    addExpressionOccurrences(unparenthesize(expr.first), array, scope, visitInnerFunctions);
    JSExpression[] expressions = array.toArray(new JSExpression[array.size()]);

    return expressions;
  }

  /**
   * Depth-first walk over the children of `scope`. A child that matches is collected and not
   * searched further; any other child is searched recursively. Results therefore come in tree
   * order.
   */
  private static void addExpressionOccurrences(JSExpression expr, List<JSExpression> array, PsiElement scope, boolean visitInnerFunctions) {
    final PsiElement[] children = scope.getChildren();

    for(PsiElement child:children) {
      final JSExpression childExpression;

      // Equivalence compares leaves textually, except that two string literals are equal when
      // their contents match after the quotes are stripped, so 'a' equals "a".
      if (child instanceof JSExpression && (childExpression = unparenthesize((JSExpression)child)) != null &&
          PsiEquivalenceUtil.areElementsEquivalent(childExpression, expr, null, new Comparator<PsiElement>() {
            @Override
            public int compare(PsiElement o1, PsiElement o2) {
              assert o1 != null;
              assert o2 != null;
              if (o1.textMatches(o2)) return 0;
              if (o1.getNode().getElementType() == JSTokenTypes.STRING_LITERAL &&
                  o2.getNode().getElementType() == JSTokenTypes.STRING_LITERAL) {
                final String value1 = o1.getText();
                final String value2 = o2.getText();

                if (StringUtil.equals(StringUtil.stripQuotesAroundValue(value1),StringUtil.stripQuotesAroundValue(value2))) return 0;
              }
              return 1;
            }
          }) &&
          (!JSResolveUtil.isSelfReference(scope, child) &&
           (JSReadWriteAccessDetector.ourInstance.getExpressionAccess(child) == ReadWriteAccessDetector.Access.Read ||
            JSResolveUtil.isSelfReference(expr)) ||
           childExpression == expr) &&
          !(scope instanceof JSPrefixExpression && ((JSPrefixExpression)scope).getOperationSign() == JSTokenTypes.DELETE_KEYWORD) &&
          !(child instanceof JSParenthesizedExpression &&
            (scope instanceof JSPrefixExpression && (
              ((JSPrefixExpression)scope).getOperationSign() == JSTokenTypes.DELETE_KEYWORD ||
              ((JSPrefixExpression)scope).getOperationSign() == JSTokenTypes.TYPEOF_KEYWORD
            ) || (
              scope instanceof JSNewExpression ||
              scope instanceof JSCaseClause ||
              scope instanceof JSReturnStatement ||
              (
                scope instanceof JSBinaryExpression &&
                  ((JSBinaryExpression)scope).getOperationSign() == JSTokenTypes.INSTANCEOF_KEYWORD
              )
            ))
          )) {
        array.add((JSExpression)child);
      } else if (visitInnerFunctions || (!(child instanceof JSFunction) || JSPsiImplUtils.tryGetArrowFunctionReturnExpression((JSFunction)child) != null)) {
        addExpressionOccurrences(expr, array, child, visitInnerFunctions);
      }
    }
  }

  /**
   * Matches a backslash, a `u` and exactly four hex digits.
   */
  private static final Pattern UNICODE_CHAR = Pattern.compile("\\\\u[0-9a-fA-F]{4}");

  public static String replaceUnicodeEscapeSequences(@NotNull final String identifierName) {
    final Matcher matcher = UNICODE_CHAR.matcher(identifierName);
    // Input without any escape is returned as the same instance.
    if (!matcher.find()) return identifierName;

    // The probing find() moved past the first match; without this reset the first escape would
    // stay undecoded.
    matcher.reset();

    int fromIndex = 0;
    final StringBuilder builder = new StringBuilder(identifierName.length());
    while (matcher.find()) {
      builder.append(identifierName.substring(fromIndex, matcher.start()));
      final char result = (char)Integer.parseInt(matcher.group().substring(2), 16);
      builder.append(result);
      fromIndex = matcher.end();
    }
    // Appends the text after the last escape.
    builder.append(identifierName.substring(fromIndex, identifierName.length()));
    return builder.toString();
  }
}
