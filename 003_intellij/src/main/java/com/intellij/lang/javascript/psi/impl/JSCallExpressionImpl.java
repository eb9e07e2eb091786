/*
 * Represents a JavaScript call expression as a syntax element that can be built from a parsed node
 * or from a stored stub. The accessors find the callee and the argument list among the node's
 * children. calculateIndexingData reads the callee to record base types for `X.call(this, ...)`
 * patterns and subclass/superclass pairs for extend-style calls, then lets every registered
 * FrameworkIndexingHandler add to the same data. shouldCreateStub makes the matching decision from
 * the raw node, using the same name tests plus the handlers' own checks.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSCallExpressionStub;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElementProviderStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCallExpressionImpl extends JSImplicitElementProviderImpl<JSCallExpressionStub> implements JSCallExpression, StubBasedPsiElement<JSCallExpressionStub> {
  /**
   * Used when the element is built from the parsed syntax tree.
   */
  public JSCallExpressionImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Used when the element is restored from a stub of type CALL_EXPRESSION, without a parsed tree.
   */
  public JSCallExpressionImpl(final JSCallExpressionStub stub) {
    super((JSImplicitElementProviderStub)stub, JSStubElementTypes.CALL_EXPRESSION);
  }

  /**
   * Wraps the static lookup and returns null when the node has no expression child.
   */
  public JSExpression getMethodExpression() {
    final ASTNode node = getMethodExpression(getNode());
    return node != null ? (JSExpression)node.getPsi() : null;
  }

  /**
   * Takes the first child whose type is in the EXPRESSIONS set as the callee.
   */
  @Nullable
  public static ASTNode getMethodExpression(@NotNull final ASTNode callExpression) {
    return callExpression.findChildByType(JSElementTypes.EXPRESSIONS);
  }

  @Nullable
  public JSArgumentList getArgumentList() {
    // Matching against the ARGUMENT_LISTS set lets argument-list nodes of any of those types be
    // found.
    final ASTNode node = getNode().findChildByType(JSExtendedLanguagesTokenSetProvider.ARGUMENT_LISTS);
    return node != null ? (JSArgumentList)node.getPsi() : null;
  }

  @NotNull
  public JSExpression[] getArguments() {
    return notNullArguments(this);
  }

  /**
   * Gives callers an empty array rather than null when the call has no argument list.
   */
  static JSExpression[] notNullArguments(final JSCallExpression jsCallExpression) {
    final JSArgumentList argumentList = jsCallExpression.getArgumentList();
    return argumentList != null ? argumentList.getArguments():JSExpression.EMPTY_ARRAY;
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the call-specific callback; any other visitor falls back to the
    // generic visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSCallExpression(this);
    else visitor.visitElement(this);
  }

  @Override
  public JSExpression replace(final JSExpression other) {
    return JSChangeUtil.replaceExpression(this, other);
  }

  /**
   * Builds the index data, covering an explicit `.call` on a qualified reference and extend-like
   * calls, with framework handlers running last.
   */
  @Nullable
  protected JSElementIndexingData calculateIndexingData() {
    final JSElementIndexingDataImpl indexingData = new JSElementIndexingDataImpl();

    final JSExpression methodExpression = getMethodExpression();

    if (methodExpression instanceof JSReferenceExpression) {
      final JSReferenceExpression referenceExpression = (JSReferenceExpression)methodExpression;
      final JSExpression qualifier = referenceExpression.getQualifier();
      final String calledMethodName = referenceExpression.getReferencedName();
      final JSFunction scopeFunction = JSPsiImplUtils.getScopeFunction(this);

      // Example: inside `function Child() { Parent.call(this, a); }`, the callee is `Parent.call`,
      // the qualifier is `Parent` and the scope is `Child`. Function expressions are excluded, so
      // a scope function is only used when it is not a function expression.
      if ("call".equals(calledMethodName) && qualifier instanceof JSReferenceExpression && scopeFunction != null &&
          !(scopeFunction instanceof JSFunctionExpression)) {
        final JSExpression[] arguments = getArguments();

        final String scopeFunctionName = scopeFunction.getName();
        final JSQualifiedName qualifiedName = JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)qualifier);
        // At least one argument is required and the first must be this; a missing name
        // on either side leaves the data empty.
        if (arguments.length >= 1 && arguments[0] instanceof JSThisExpression &&
            scopeFunctionName != null && qualifiedName != null) {
          indexingData.addBaseType(scopeFunctionName, qualifiedName.getQualifiedName());
        }
      }
      else if (JSSymbolUtil.symbolSeemsToBeExtensionFunction(calledMethodName) &&
               (JSSymbolUtil.isExtendCall(qualifier, calledMethodName) ||
                (qualifier == null && scopeFunction == null) ||
                (JSSymbolUtil.isExtendCallOutsideFunction(qualifier, calledMethodName) && scopeFunction == null)
               )
        ) {
        JSExpression[] arguments = getArguments();

        // Example: in `Child = extend(Base, {...})` the arguments are [Base, {...}]. The second
        // argument is not a reference, so the list grows to [Child, Base, {...}].
        if (arguments.length >= 2 && arguments[0] instanceof JSReferenceExpression && 
            !(arguments[1] instanceof JSReferenceExpression)  // the assigned name, if any, becomes the first argument
          ) {
          PsiElement nodeParent = getParent();

          if (nodeParent instanceof JSAssignmentExpression) {
            // Reads the expression under the assignment's left operand; only a plain reference
            // target is prepended.
            final JSExpression assignedTo = ((JSDefinitionExpression)((JSAssignmentExpression)nodeParent).getLOperand()).getExpression();
            if (assignedTo instanceof JSReferenceExpression) {
              JSExpression[] jsExpressions = new JSExpression[arguments.length + 1];
              jsExpressions[0] = assignedTo;
              System.arraycopy(arguments, 0, jsExpressions, 1, arguments.length);

              arguments = jsExpressions;
            }
          }
          else if (nodeParent instanceof JSVariable) {
            JSExpression[] jsExpressions = new JSExpression[arguments.length + 1];
            // For `var Child = extend(Base, {...})` a reference named Child is created in the
            // callee's context, because a variable name is not itself an expression.
            jsExpressions[0] = JSSymbolUtil.createRef(((JSVariable)nodeParent).getName(), methodExpression);
            System.arraycopy(arguments, 0, jsExpressions, 1, arguments.length);

            arguments = jsExpressions;
          }
        }

        // A call such as `extend(Child, Base)` reaches this point unchanged. Any other shape that
        // lacks two leading references records nothing here.
        if (arguments.length >= 2 && arguments[0] instanceof JSReferenceExpression && arguments[1] instanceof JSReferenceExpression) {
          JSStubIndexingUtils.processExtendCall((JSReferenceExpression)arguments[0],
                                                (JSReferenceExpression)arguments[1],
                                                indexingData);
        }
      }
    }

    // Runs for every call, whichever branch above matched, so handlers can add data even when the
    // call was not recognised.
    for (FrameworkIndexingHandler indexingHandler: Extensions.getExtensions(FrameworkIndexingHandler.EP_NAME)) {
      indexingHandler.processCallExpression(this, indexingData);
    }
    return indexingData;
  }

  /**
   * Decides from the node alone whether to keep a stub. A reference callee's last child holds the
   * referenced name, so `Parent.call` yields "call".
   */
  public static boolean shouldCreateStub(ASTNode node) {
    // The first child is taken as the callee.
    ASTNode methodExpression = node.getFirstChildNode();
    if (methodExpression.getElementType() == JSElementTypes.REFERENCE_EXPRESSION) {
      ASTNode lastChildNode = methodExpression.getLastChildNode();

      if (lastChildNode != null) {
        final String calledMethodName = lastChildNode.getText();
        if ("call".equals(calledMethodName) || JSSymbolUtil.symbolSeemsToBeExtensionFunction(calledMethodName)) {
          return true;
        }
      }
    }
    // When the name checks fail, a single handler asking for a stub is enough.
    for (FrameworkIndexingHandler indexingHandler: Extensions.getExtensions(FrameworkIndexingHandler.EP_NAME)) {
      if (indexingHandler.shouldCreateStubForCallExpression(node)) {
        return true;
      }
    }
    return false;
  }
}
