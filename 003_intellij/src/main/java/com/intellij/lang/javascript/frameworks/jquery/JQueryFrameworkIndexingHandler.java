/*
 * Registers names that jQuery-style code creates at runtime as implicit elements, so the
 * JavaScript index can find them. Three paths feed the same JSElementIndexingData: a literal
 * provider for the first string argument of a qualified "widget" call, a custom provider for
 * string literals inside the "tuples" arrays of a "Deferred" property function, and
 * processCallExpression for jQuery.each and jQuery/$ extend calls.
 * shouldCreateStubForCallExpression checks the raw AST for the jQuery.each shape.
 * processCallExpression then reads the PSI of a call and adds functions in the jQuery namespace.
 */
package com.intellij.lang.javascript.frameworks.jquery;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementCustomProvider;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvider;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.text.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JQueryFrameworkIndexingHandler extends FrameworkIndexingHandler {
  /**
   * Returned as-is by interestedMethodNames; "widget" is also the only name
   * createLiteralImplicitElementProvider handles itself. The array is shared, so writing into the
   * returned array changes it for every caller.
   */
  private final static String[] INTERESTED_METHOD_NAMES = {
    "widget"
  };

  @Override
  @NotNull
  public String[] interestedMethodNames() {
    return INTERESTED_METHOD_NAMES;
  }

  @Override
  public JSLiteralImplicitElementProvider createLiteralImplicitElementProvider(@NotNull final String calledMethodName) {
    // Only "widget" gets its own provider; every other method name falls through to the superclass
    // result.
    if ("widget".equals(calledMethodName)) {
      return new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(@NotNull JSLiteralExpression argument,
                                     @NotNull JSCallExpression callExpression,
                                     @NotNull JSElementIndexingData outIndexingData) {
          final JSExpression method = callExpression.getMethodExpression();
          assert method instanceof JSReferenceExpression;
          JSReferenceExpression methodRef = (JSReferenceExpression)method;
          // A bare widget("x", ...) call is ignored; only qualified forms such as $.widget("x",
          // ...) pass.
          if (methodRef.getQualifier() == null) {
            return; // method should have a qualifier
          }
          final JSExpression[] arguments = callExpression.getArguments();
          // A single-argument call such as $.widget("x") registers nothing; the widget body must
          // follow the name.
          if (arguments.length <= 1) {
            return; // should have a second argument
          }
          // Identity check on the node: the provider may be invoked for a literal in any argument
          // position, and only the first one names the widget.
          if (arguments[0] != argument) {
            return; // interested only in first argument
          }
          // A null result means the string could not be read as a qualified name, so nothing is
          // indexed.
          JSQualifiedName literalValue = JSSymbolUtil.getLiteralValueAsQualifiedName(argument);
          if (literalValue == null) {
            return; // only qualified name is fine here
          }
          // The element is anchored at the literal argument and typed as a variable rather than a
          // function.
          final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(literalValue, argument)
            .setType(JSImplicitElement.Type.Variable);
          outIndexingData.addImplicitElement(new JSImplicitElementImpl(builder));
        }
      };
    }
    return super.createLiteralImplicitElementProvider(calledMethodName);
  }

  @Override
  @Nullable
  public JSLiteralImplicitElementCustomProvider createLiteralImplicitElementCustomProvider() {
    return new JSLiteralImplicitElementCustomProvider() {

      // Walks up from the literal and requires this exact ancestor chain: inner array, outer
      // array, a variable named "tuples", its var statement, a block, a function expression, and a
      // property named "Deferred". The shape is Deferred: function() { var tuples = [["resolve",
      // "done", ...], ...]; }. Any null parent or mismatched type or name rejects the literal.
      public boolean checkIfCandidate(@NotNull final ASTNode expressionNode) {
        final ASTNode arrayLiteralAstNode = expressionNode.getTreeParent();
        if (arrayLiteralAstNode == null || arrayLiteralAstNode.getElementType() != JSElementTypes.ARRAY_LITERAL_EXPRESSION) {
          return false;
        }
        final ASTNode outerArrayOfScriptsAstNode = arrayLiteralAstNode.getTreeParent();
        if (outerArrayOfScriptsAstNode == null
            || outerArrayOfScriptsAstNode.getElementType() != JSElementTypes.ARRAY_LITERAL_EXPRESSION) {
          return false;
        }
        final ASTNode tuplesVariableAstNode = outerArrayOfScriptsAstNode.getTreeParent();
        if (tuplesVariableAstNode == null || tuplesVariableAstNode.getElementType() != JSStubElementTypes.VARIABLE ||
            !"tuples".equals(JSTreeUtil.getName(tuplesVariableAstNode))) {
          return false;
        }
        final ASTNode tuplesVariableListAstNode = tuplesVariableAstNode.getTreeParent();
        if (tuplesVariableListAstNode == null || tuplesVariableListAstNode.getElementType() != JSStubElementTypes.VAR_STATEMENT) {
          return false;
        }
        final ASTNode funcBodyAstNode = tuplesVariableListAstNode.getTreeParent();
        if (funcBodyAstNode == null || funcBodyAstNode.getElementType() != JSElementTypes.BLOCK_STATEMENT) {
          return false;
        }
        final ASTNode tuplesInitFuncAstNode = funcBodyAstNode.getTreeParent();
        if (tuplesInitFuncAstNode == null || tuplesInitFuncAstNode.getElementType() != JSStubElementTypes.FUNCTION_EXPRESSION) {
          return false;
        }
        final ASTNode tuplesInitPropertyAstNode = tuplesInitFuncAstNode.getTreeParent();
        // PROPERTIES is a token set, so any property element type it contains is accepted, not a
        // single type.
        if (tuplesInitPropertyAstNode == null || !JSExtendedLanguagesTokenSetProvider.PROPERTIES
          .contains(tuplesInitPropertyAstNode.getElementType())
            || !"Deferred".equals(JSTreeUtil.getName(tuplesInitPropertyAstNode))) {
          return false;
        }
        return true;
      }

      // The literal's position in its tuple decides the names. Index 0 gives a callback and its
      // "With" variant, index 1 gives a callback, and index 3 gives an "is" state check. For
      // ["resolve", "done", x, "resolved"], the names are resolve, resolveWith, done and
      // isResolved. Index 2 yields nothing.
      public void fillIndexingDataForCandidate(@NotNull final JSLiteralExpression candidate,
                                               @NotNull final JSElementIndexingData outIndexingData) {
        final PsiElement candidateParent = candidate.getParent();
        if (!(candidateParent instanceof JSArrayLiteralExpression)) return;
        final JSArrayLiteralExpression candidateListParent = (JSArrayLiteralExpression)candidateParent;
        final JSExpression[] tupleValues = candidateListParent.getExpressions();
        // Guards the indexing of positions 0 and 1 below; a one-element tuple adds no callback
        // names.
        if (tupleValues.length >= 2) {
          for (int i = 0; i < 2; i++) {
            // Compared by identity, so a literal matches only its own position even if another
            // entry has the same text.
            if (tupleValues[i] == candidate) {
              final String callbackNameWithQuotes = tupleValues[i].getText();

              // Text that is not a quoted string is skipped, so only string literals contribute
              // names.
              if (StringUtil.isQuotedString(callbackNameWithQuotes)) {
                final String callbackName = StringUtil.stripQuotesAroundValue(callbackNameWithQuotes);
                // The cast restores the function builder type that the JSImplicitFunctionImpl
                // constructor takes after the inherited setter call.
                outIndexingData.addImplicitElement(new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)new JSImplicitFunctionImpl.Builder(callbackName, candidate).setNamespaceExplicitlyDeclared(false)));

                // two nearly identical callbacks, one with "With" postfix and one without
                if (i == 0) {
                  outIndexingData.addImplicitElement(new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)new JSImplicitFunctionImpl.Builder(callbackName + "With", candidate).setNamespaceExplicitlyDeclared(false)));
                }
              }
            }
          }
        }

        // Separate guard for position 3; a tuple of length 2 or 3 yields no "is" name.
        if (tupleValues.length >= 4) {
          if (tupleValues[3] == candidate) {
            final String stateNameWithQuotes = candidate.getText();
            if (StringUtil.isQuotedString(stateNameWithQuotes)) {
              final String stateName = StringUtil.stripQuotesAroundValue(stateNameWithQuotes);
              // The state name is capitalized and prefixed, for example "rejected" becomes
              // isRejected.
              outIndexingData.addImplicitElement(new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)new JSImplicitFunctionImpl.Builder("is" + StringUtil.capitalize(stateName), candidate).setNamespaceExplicitlyDeclared(false)));
            }
          }
        }
      }
    };
  }

  @Override
  public boolean shouldCreateStubForCallExpression(ASTNode node) {
    // AST-level twin of the jQuery.each test in processCallExpression. It needs a reference
    // expression as the callee, whose last child reads "each" and first child reads "jQuery". For
    // jQuery.each the children are jQuery, ".", each. For an unqualified each both ends are the
    // same "each" node, so the jQuery test fails. Extend calls and the "$" qualifier are not
    // accepted here.
    ASTNode methodExpression = node.getFirstChildNode();
    if (methodExpression.getElementType() != JSElementTypes.REFERENCE_EXPRESSION) return false;

    ASTNode referencedNameElement = methodExpression.getLastChildNode();
    ASTNode qualifier = methodExpression.getFirstChildNode();

    return "each".equals(referencedNameElement.getText()) && "jQuery".equals(qualifier.getText());
  }

  @Override
  public void processCallExpression(JSCallExpression callExpression, @NotNull JSElementIndexingData _outData) {
    final JSExpression expression = callExpression.getMethodExpression();
    if (!(expression instanceof JSReferenceExpression)) return;
    final String calledMethodName = ((JSReferenceExpression)expression).getReferencedName();
    final JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();

    if ("each".equals(calledMethodName) &&
        qualifier != null &&
        "jQuery".equals(qualifier.getText())) {
      final JSExpression[] arguments = callExpression.getArguments();

      // Only the two-argument form with a function as the callback is handled. The first
      // argument's kind then selects one of three extraction rules.
      if (arguments.length == 2 && arguments[1] instanceof JSFunctionExpression) {
        // Handles lists built by splitting a string, as in jQuery.each(("blur focus load").split("
        // "), fn). The receiver of split, with one pair of parentheses removed, is visited
        // recursively. Each string literal inside it, including each part of a concatenation, is
        // tokenized.
        if (arguments[0] instanceof JSCallExpression) {
          final JSExpression methodExpr = ((JSCallExpression)arguments[0]).getMethodExpression();
          JSReferenceExpression expr;

          if ((methodExpr instanceof JSReferenceExpression) &&
              "split".equals((expr = ((JSReferenceExpression)methodExpr)).getReferencedName())) {
            JSExpression qualifier1 = expr.getQualifier();
            if (qualifier1 instanceof JSParenthesizedExpression) {
              qualifier1 = ((JSParenthesizedExpression)qualifier1).getInnerExpression();
            }

            if (qualifier1 != null) {
              final JSElementIndexingData outData = _outData;
              qualifier1.accept(new JSRecursiveElementVisitor() {
                @Override
                public void visitJSLiteralExpression(JSLiteralExpression node) {
                  // Every character of ", " acts as a separator, so "blur, focus load" gives blur,
                  // focus and load. Each token becomes a function in the jQuery namespace anchored
                  // at its literal.
                  final StringTokenizer stringTokenizer = new StringTokenizer(StringUtil.stripQuotesAroundValue(node.getText()), ", ");
                  while (stringTokenizer.hasMoreElements()) {
                    final String s = stringTokenizer.nextElement().trim();
                    // Skips empty tokens, for example from a literal whose text is only quotes.
                    if (s.length() > 0) {
                      final JSImplicitElementImpl.Builder builder = new JSImplicitFunctionImpl.Builder(s, node)
                        .setNamespace(JSQualifiedNameImpl.create("jQuery", null))
                        .setType(JSImplicitElement.Type.Function);
                      outData.addImplicitElement(new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)builder));
                    }
                  }
                }
              });
            }
          }
        } else if (arguments[0] instanceof JSArrayLiteralExpression) {
          // Handles array lists such as jQuery.each(["show", "hide"], fn). Entries that are not
          // literals, or are not identifiers such as "a-b", are ignored.
          for (JSExpression e : ((JSArrayLiteralExpression)arguments[0]).getExpressions()) {
            if (e instanceof JSLiteralExpression) {
              String s = StringUtil.stripQuotesAroundValue(e.getText());

              if (s.length() > 0 && StringUtil.isJavaIdentifier(s)) {
                // "Width" and "Height" add innerWidth or innerHeight, then switch to the outer
                // name. The lowercase test below therefore registers outerWidth or outerHeight,
                // not the capitalized original.
                if ("Width".equals(s) || "Height".equals(s)) {
                  final JSImplicitElementImpl.Builder builder = new JSImplicitFunctionImpl.Builder("inner" + s, e)
                    .setNamespace(JSQualifiedNameImpl.create("jQuery", null))
                    .setType(JSImplicitElement.Type.Function);
                  _outData.addImplicitElement(new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)builder));
                  s = "outer" + s;
                }
                // Other capitalized entries such as "Foo" are dropped; only names starting in
                // lowercase become functions.
                if (Character.isLowerCase(s.charAt(0))) {
                  final JSImplicitElementImpl.Builder builder = new JSImplicitFunctionImpl.Builder(s, e)
                    .setNamespace(JSQualifiedNameImpl.create("jQuery", null))
                    .setType(JSImplicitElement.Type.Function);
                  _outData.addImplicitElement(new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)builder));
                }
              }
            }
          }
        }
        else if (arguments[0] instanceof JSObjectLiteralExpression) {
          // Handles maps such as { Height: "height", Width: "width" }, where only the property
          // names matter. Each of Height and Width yields three functions, for example height,
          // outerHeight and innerHeight.
          for (JSProperty property : ((JSObjectLiteralExpression)arguments[0]).getProperties()) {
            final String propertyName = property.getName();

            if ("Height".equals(propertyName) || "Width".equals(propertyName)) {
              // One builder anchored at the property is reused. The empty name is a placeholder
              // that is always replaced before each element is built.
              JSImplicitFunctionImpl.Builder builder =
                (JSImplicitFunctionImpl.Builder)new JSImplicitFunctionImpl.Builder("", property)
                .setNamespace(JSQualifiedNameImpl.create("jQuery", null))
                .setType(JSImplicitElement.Type.Function);

              builder.setName(StringUtil.decapitalize(propertyName));
              _outData.addImplicitElement(new JSImplicitFunctionImpl(builder));

              builder.setName("outer" + propertyName);
              _outData.addImplicitElement(new JSImplicitFunctionImpl(builder));

              builder.setName("inner" + propertyName);
              _outData.addImplicitElement(new JSImplicitFunctionImpl(builder));
            }
          }
        }
      }
    } else if ("extend".equals(calledMethodName) &&
               qualifier instanceof JSReferenceExpression &&
               ("jQuery".equals(qualifier.getText()) || "$".equals(qualifier.getText()))) {
      // Reached for jQuery.extend or $.extend whose qualifier is a plain reference; the extend
      // call itself is delegated to JSStubIndexingUtils.processExtendCall.
      final JSExpression[] arguments = callExpression.getArguments();

      // A leading boolean literal, the deep-copy flag, moves the target to index 1. For
      // $.extend(true, a, b, c) the target is a and the sources are b and c. For $.extend(a) the
      // loop does not run.
      int targetObjectIndex = (arguments.length > 0 && arguments[0] instanceof JSLiteralExpression &&
                               ((JSLiteralExpression)arguments[0]).isBooleanLiteral()) ? 1 : 0;
      for (int i = targetObjectIndex + 1; i < arguments.length; ++i) {
        // Each source is paired with the same target, but only when both are reference
        // expressions; object-literal sources are skipped.
        if (arguments[targetObjectIndex] instanceof JSReferenceExpression &&
            arguments[i] instanceof JSReferenceExpression) {
          JSStubIndexingUtils.processExtendCall((JSReferenceExpression)arguments[targetObjectIndex], (JSReferenceExpression)arguments[i], _outData);
        }
      }
    }
  }
}
