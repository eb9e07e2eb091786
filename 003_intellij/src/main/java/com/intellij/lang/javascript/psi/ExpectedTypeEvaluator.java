/*
 * Computes the type expected for an expression from the syntax node that directly encloses it. The
 * constructor skips enclosing parentheses to find that node, and findExpectedType makes it call
 * back the matching visit method. Each visit method either records a type name with the element
 * that scopes it, or sets a finished type directly. A finished type wins over the name, and when
 * neither is set the answer is null. Subclasses can refine two cases through the overridable
 * rest-parameter and indexed-access methods.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExpectedTypeEvaluator extends JSElementVisitor {
  protected final JSExpression myParent;
  protected final PsiElement myGrandParent;
  /**
   * Type name that findExpectedType turns into a JSType, with a source built from myScope.
   */
  protected String myType;
  protected PsiElement myScope;
  /**
   * Finished type that, when non-null, is returned as is, so myType and myScope are ignored.
   */
  protected JSType myResult;

  public ExpectedTypeEvaluator(JSExpression parent) {
    myParent = parent;
    // Parentheses are walked past so that, for example, x in if ((x)) is judged by the if
    // statement and not by the parentheses.
    PsiElement grandParent = myParent.getParent();
    while (grandParent instanceof JSParenthesizedExpression) {
      grandParent = grandParent.getParent();
    }
    myGrandParent = grandParent;
  }

  @Nullable
  public JSType findExpectedType() {
    // Double dispatch: the grandparent calls the visit method for its own kind, and kinds with no
    // override leave both fields null.
    myGrandParent.accept(this);

    if (myResult != null) return myResult;
    return myType != null ? JSTypeUtils.createType(myType,
                                                   JSTypeSourceFactory.createTypeSource(myScope, true))
                          : null;
  }

  @Override
  public void visitJSVariable(JSVariable v) {
    myScope = myGrandParent;
    myType = v.getTypeString();
  }

  @Override
  public void visitJSArgumentList(JSArgumentList argumentList) {
    // Maps this argument to the parameter it fills; when no parameter matches, nothing is set.
    JSParameterItem param = JSResolveUtil.findParameterForUsedArgument(myParent, argumentList);

    if (param != null) {
      if (param.isRest()) {
        findRestParameterExpectedType(param);
      }
      else {
        JSType type = param.getType();
        myType = type != null ? type.getTypeText():null;
        
        // The scope is set only when the parameter is a PSI element, so otherwise the type source
        // is built with a null scope.
        if (param instanceof PsiElement) {
          myScope = (PsiElement)param;
        }
      }
    }
  }

  @Override
  public void visitJSReturnStatement(JSReturnStatement node) {
    // The enclosing function's return type is used only if it has no source or its source is
    // explicitly declared, so a return type with any other source yields nothing.
    JSFunction fun = PsiTreeUtil.getParentOfType(myGrandParent, JSFunction.class);

    if (fun != null) {
      JSType type = fun.getReturnType();

      JSTypeSource src;
      if (type != null &&
          ((src = type.getSource()) == null || src.isExplicitlyDeclared())
         ) {
        myScope = fun;
        myType = type.getTypeText(JSType.TypeTextFormat.SIMPLE);
      }
    }
  }

  @Override
  public void visitJSIfStatement(JSIfStatement ifStatement) {
    // Only the condition expects Boolean; an expression used as a branch leaves the result empty.
    if (JSUtils.unparenthesize(ifStatement.getCondition()) == myParent) {
      myType = "Boolean";
      myScope = myGrandParent;
    }
  }
  
  public void visitJSLoopStatement(JSLoopStatement loopStatement) {
    // Only the loop condition expects Boolean.
    if (loopStatement.getCondition() == myParent) {
      myType = "Boolean";
      myScope = myGrandParent;
    }
  }

  @Override
  public void visitJSPrefixExpression(JSPrefixExpression node) {
    // For the a in !!a the grandparent is the inner negation, whose parent is also a negation, so
    // nothing is set; the inner !a itself, seen from the outer negation, still expects Boolean.
    if (JSTokenTypes.EXCL == node.getOperationSign()) {
      // skip the inner operand of a !!a expression
      if (!(node.getParent() instanceof JSPrefixExpression) ||
          JSTokenTypes.EXCL != ((JSPrefixExpression)node.getParent()).getOperationSign()
         ) {
        myType = "Boolean";
        myScope = myGrandParent;
      }
    }
  }

  @Override
  public void visitJSAssignmentExpression(JSAssignmentExpression node) {
    // The right side expects the qualified type of the assigned target, scoped to that target.
    JSExpression lOperand = node.getLOperand();
    if (lOperand != null) {
      lOperand = PsiUtilCore.getOriginalElement(lOperand, lOperand.getClass());
      if (lOperand instanceof JSDefinitionExpression) {
        final JSExpression expression = ((JSDefinitionExpression)lOperand).getExpression();
        if (expression instanceof JSReferenceExpression) {
          PsiElement resolve = ((JSReferenceExpression) expression).resolve();
          // When the target is a plain reference that resolves to its own definition, nothing is
          // set and the result stays empty.
          if (resolve != null && JSResolveUtil.isSameReference(((JSReferenceExpression)expression), resolve)) {
            return; // the reference resolves to its own definition
          }
        }
      }
      myType = JSResolveUtil.getQualifiedExpressionType(lOperand, myGrandParent.getContainingFile());
      myScope = lOperand;
    }
  }

  @Override
  public void visitJSArrayLiteralExpression(JSArrayLiteralExpression arrayLiteralExpression) {
    // element type taken from the generic type of the enclosing 'new' expression
    if (myGrandParent.getParent() instanceof JSNewExpression) {
      String expressionType = JSResolveUtil.getExpressionType((JSExpression)myGrandParent.getParent(), myGrandParent.getContainingFile());
      if (expressionType != null) {
        JSResolveUtil.GenericSignature signature = JSResolveUtil.extractGenericSignature(expressionType);
        if (signature != null) {
          myType = signature.genericType;
          myScope = myGrandParent;
        }
      }
    }
  }

  @Override
  public void visitJSThrowStatement(JSThrowStatement node) {
    // Error is the default; an @throws tag in the enclosing function's doc comment replaces it.
    myType = "Error";
    myScope = myGrandParent;

    JSFunction fun = PsiTreeUtil.getParentOfType(myParent, JSFunction.class);
    if (fun != null) {
      PsiElement anchor = JSDocumentationUtils.findDocComment(fun);

      if (anchor != null) {
        final Ref<String> throwsType = new Ref<>();

        JSDocumentationUtils.processDocumentationTextFromComment(anchor.getNode(), new JSDocumentationProcessor() {
          @Override
          public boolean needsPlainCommentData() {
            return false;
          }

          @Override
          public boolean onPatternMatch(@NotNull MetaDocType type,
                                        @Nullable String matchName,
                                        @Nullable String matchValue,
                                        @Nullable String remainingLineContent,
                                        @NotNull String line,
                                        @NotNull String patternMatched) {

            if (type == MetaDocType.THROWS && matchName != null) {
              // Each match overwrites the Ref, so with several @throws tags the last one seen
              // wins.
              throwsType.set(matchName);
            }
            return true;
          }

          @Override
          public boolean onCommentLine(@NotNull String line) {
            return false;
          }

          @Override
          public void postProcess() {
          }
        });

        String throwsComment = throwsType.get();
        if (throwsComment != null) {
          myType = throwsComment;
        }
      }
    }
  }

  @Override
  public void visitJSConditionalExpression(JSConditionalExpression e) {
    // The condition expects Boolean; any other operand takes the type the dialect handler computes
    // for the whole conditional, stored as a finished result.
    if (e.getCondition() == myParent) {
      myType = "Boolean";
      myScope = myGrandParent;
    } else {
      myResult = JSDialectSpecificHandlersFactory.findExpectedType(e);
    }
  }

  @Override
  public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression indexedPropertyAccessExpression) {
    // Only the index inside the brackets gets a type; the accessed operand does not.
    if (indexedPropertyAccessExpression.getIndexExpression() == myParent) {
      myScope = myGrandParent;
      evaluateIndexedAccessType(indexedPropertyAccessExpression);
    }
  }

  /**
   * Overridable; this version always expects the named type number, scoped to the grandparent.
   */
  protected void evaluateIndexedAccessType(JSIndexedPropertyAccessExpression indexedPropertyAccessExpression) {
    myResult = JSNamedType.createType(
      "number", JSTypeSourceFactory.createTypeSource(myScope, true),
      JSContext.INSTANCE
    );
  }

  @Override
  public void visitJSBinaryExpression(JSBinaryExpression node) {
    // Only the right operand is typed: after || or && it expects Boolean; after any other operator
    // it expects the left operand's type, so in a == b, b expects the type of a.
    if (JSUtils.unparenthesize(node.getROperand()) == myParent) {
      myScope = myGrandParent;

      IElementType opType = node.getOperationSign();
      if (JSTokenTypes.OROR != opType && JSTokenTypes.ANDAND != opType) {
        final JSExpression lOperand = node.getLOperand();
        if (lOperand != null) {
          myType = JSResolveUtil.getQualifiedExpressionType(lOperand, myGrandParent.getContainingFile());
        }
      }
      else {
        myType = "Boolean";
      }
    }
  }

  @Override
  public void visitJSCaseClause(JSCaseClause caseClause) {
    // A case label expects the type of the switch expression. The scope is set even when no switch
    // or switch expression is found, which leaves myType null and the result empty.
    if (caseClause.getCaseExpression() == myParent) {
      final JSSwitchStatement switchStatement = PsiTreeUtil.getParentOfType(myGrandParent, JSSwitchStatement.class);
      if (switchStatement != null) {
        JSExpression exp = switchStatement.getSwitchExpression();
        if (exp != null) {
          myType = JSResolveUtil.getQualifiedExpressionType(exp, myGrandParent.getContainingFile());
        }
      }
      myScope = myGrandParent;
    }
  }

  /**
   * Overridable; this version expects Object for every rest argument and scopes it to the argument
   * itself.
   */
  protected void findRestParameterExpectedType(JSParameterItem param) {
    myType = "Object";
    myScope = myParent;
  }

  @Override
  public void visitJSProperty(JSProperty prop) {
    final PsiElement parent = prop.getParent();
    if (parent instanceof JSObjectLiteralExpression) {
      // A property value takes the type of the same-named signature in the record type expected
      // for the enclosing object literal; any other kind of expected type leaves the result empty.
      JSType parentExpectedType = JSDialectSpecificHandlersFactory.findExpectedType((JSObjectLiteralExpression)parent);
      parentExpectedType = JSTypeUtils.getValuableType(parentExpectedType);
      final String name = prop.getName();
      if (parentExpectedType instanceof JSRecordTypeImpl && name != null) {
        JSRecordTypeImpl.PropertySignature propertySignature = ((JSRecordTypeImpl)parentExpectedType).findPropertySignature(name);
        if (propertySignature != null) {
          myResult = propertySignature.getType();
        }
      }
    }
    // Falls through to the default visitor handling after the record lookup.
    super.visitJSProperty(prop);
  }
}
