/*
 * Tree queries over JavaScript PSI use the stub tree when one is present and otherwise walk the
 * AST, so stub-backed files are answered from their stubs. A recursive collector gathers
 * descendants of chosen element types. It can stop descending at some types and can record how
 * many matches come before a context element. Local name resolution builds on the collector,
 * searching each enclosing function scope outward. The other helpers apply the same stub-or-AST
 * split to doc comments, previous siblings, first matching children and object literals that a
 * function returns.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSReturnStatementStub;
import com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStubBasedPsiTreeUtil {

  /**
   * These element types count as local declarations: var statements, function declarations and
   * definition expressions.
   */
  private static final TokenSet DECLARATIONS_TOKEN_SET = TokenSet.create(JSStubElementTypes.VAR_STATEMENT,
                                                                         JSStubElementTypes.FUNCTION_DECLARATION,
                                                                         JSStubElementTypes.DEFINITION_EXPRESSION);
  private static final TokenSet FUNCTIONS_TOKEN_SET = TokenSet.orSet(JSElementTypes.FUNCTION_DECLARATIONS,
                                                                     JSElementTypes.FUNCTION_EXPRESSIONS);

  /**
   * Collection does not descend into functions, so declarations in nested functions stay out of
   * the outer scope's list. It also stops at expressions, except assignments, so definitions on
   * the left of an assignment are still reached.
   */
  private static final TokenSet RESOLVE_STOP_AT_TOKEN_SET = TokenSet.orSet(FUNCTIONS_TOKEN_SET,
                                                                           TokenSet.andNot(JSElementTypes.EXPRESSIONS,
                                                                                           TokenSet.create(JSStubElementTypes.ASSIGNMENT_EXPRESSION)));

  @Nullable
  public static PsiElement resolveLocally(@NotNull String name, @NotNull PsiElement context) {
    // Qualified names such as a.b are never resolved locally.
    if (name.contains(".")) {
      return null;
    }

    JSExecutionScope scope = PsiTreeUtil.getParentOfType(context, JSExecutionScope.class, false);
    // For loaded AST we do a quick JSTreeUtil.definedOrAssignedInScopeAndUp check
    if (scope instanceof StubBasedPsiElementBase && ((StubBasedPsiElementBase)scope).getStub() == null && !JSTreeUtil.definedOrAssignedInScopeAndUp(name, true, scope.getNode())) {
      return null;
    }
    while (scope != null) {
      List<PsiElement> declarations = new ArrayList<>();
      // Receives the number of declarations collected before the walk reached context; it stays 0
      // if context is never met.
      Ref<Integer> declarationsBeforeContextRef = Ref.create(0);
      addDescendantsRecursively(scope, DECLARATIONS_TOKEN_SET, RESOLVE_STOP_AT_TOKEN_SET, context, declarationsBeforeContextRef, declarations);

      // go backward, so, definitions before context would go first
      int declarationsBeforeContext = declarationsBeforeContextRef.get();
      for (int i = 0; i < declarations.size(); i++) {
        // With 5 declarations, 2 of them before context, the indices visited are 1, 0, 2, 3, 4:
        // the nearest preceding declaration comes first, then the earlier one, then the following
        // ones in source order.
        int index = i < declarationsBeforeContext ? declarationsBeforeContext - i - 1 : i;
        PsiElement declaration = declarations.get(index);
        if (declaration instanceof JSVarStatement) {
          // The first variable in the statement with a matching name wins.
          for (JSVariable variable : ((JSVarStatement)declaration).getVariables()) {
            if (name.equals(variable.getName())) {
              return variable;
            }
          }
        }
        else if (declaration instanceof JSFunction) {
          if (name.equals(((JSFunction)declaration).getName())) {
            return declaration;
          }
        }
        else if (declaration instanceof JSDefinitionExpression) {
          JSDefinitionExpression definitionExpression = (JSDefinitionExpression)declaration;
          // Definitions that have a namespace are never matched here.
          if (definitionExpression.getNamespace() == null && name.equals(definitionExpression.getName())) {
            return declaration;
          }
        }
      }
      // Only function scopes continue outward. The function becomes the new context, so
      // declarations before it in the enclosing scope are tried first; any other scope kind ends
      // the search.
      if (scope instanceof JSFunction) {
        context = scope;
      }
      else {
        break;
      }
      // The default strict lookup skips the scope itself and moves to the next enclosing one.
      scope = PsiTreeUtil.getParentOfType(scope, JSExecutionScope.class);
    }
    return null;
  }

  @NotNull
  public static <T extends PsiElement> Collection<T> findDescendants(@NotNull PsiElement element, @NotNull IStubElementType<?,T> elementType) {
    return findDescendants(element, TokenSet.create(elementType));
  }

  @NotNull
  public static <T extends PsiElement> Collection<T> findDescendants(@NotNull PsiElement element, @NotNull TokenSet elements) {
    Collection<T> result = new ArrayList<>();
    // With an empty stop set and no context, every matching descendant is collected at any depth
    // in document order, including matches nested inside other matches.
    addDescendantsRecursively(element, elements, TokenSet.EMPTY, null, null, result);
    return result;
  }

  /**
   * Each child is checked against context, added when its type is a target, then descended into
   * unless its type is in stopAt. Only files and stub-based elements are expanded, so in the AST
   * branch recursion into a plain PSI child returns at once.
   */
  private static <T extends PsiElement> void addDescendantsRecursively(@NotNull PsiElement container, @NotNull TokenSet targetElements, @NotNull TokenSet stopAt, @Nullable PsiElement context, @Nullable Ref<Integer> outTargetElementsBeforeContext, Collection<T> out) {
    final StubElement<?> stub;
    if (container instanceof PsiFileImpl) {
      stub = ((PsiFileImpl)container).getStub();
    }
    else if (container instanceof StubBasedPsiElementBase) {
      stub = ((StubBasedPsiElementBase)container).getStub();
    }
    else {
      return;
    }

    if (stub != null) {
      List<StubElement> stubs = stub.getChildrenStubs();
      for (StubElement stubElement : stubs) {
        PsiElement psi = stubElement.getPsi();
        // The count is out's size at that moment, so context itself is not counted even if it is a
        // match; because context is passed down, it is detected at any depth.
        if (psi == context && outTargetElementsBeforeContext != null) {
          outTargetElementsBeforeContext.set(out.size());
        }
        IStubElementType type = stubElement.getStubType();
        if (targetElements.contains(type)) {
          //noinspection unchecked
          out.add((T)psi);
        }
        if (!stopAt.contains(type)) {
          addDescendantsRecursively(psi, targetElements, stopAt, context, outTargetElementsBeforeContext, out);
        }
      }
    }
    else {
      // Without a stub, every direct child is visited, including whitespace and comments, whose
      // types are simply not matched.
      for (PsiElement child = container.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child == context && outTargetElementsBeforeContext != null) {
          outTargetElementsBeforeContext.set(out.size());
        }
        IElementType type = child.getNode().getElementType();
        if (targetElements.contains(type)) {
          //noinspection unchecked
          out.add((T)child);
        }
        if (!stopAt.contains(type)) {
          addDescendantsRecursively(child, targetElements, stopAt, context, outTargetElementsBeforeContext, out);
        }
      }
    }
  }


  @Nullable
  public static JSDocComment findDocComment(@NotNull PsiElement element) {
    // With a stub present, the doc comment is read from stubs instead of from the AST.
    if (element instanceof StubBasedPsiElementBase && ((StubBasedPsiElementBase)element).getStub() != null) {
      if (element instanceof JSDefinitionExpression) {
        // For a stubbed definition expression, the doc comment is looked for just before its
        // parent, through the parent's previous stub sibling.
        element = element.getParent();
        PsiElement prevSibling = getPrevSibling(element);
        if (prevSibling instanceof JSDocComment) {
          return (JSDocComment)prevSibling;
        }
        else {
          return null;
        }
      }
      else {
        // Other stubbed elements keep their doc comment as a child stub of type DOC_COMMENT.
        return (JSDocComment)((StubBasedPsiElementBase)element).getStubOrPsiChild(JSStubElementTypes.DOC_COMMENT);
      }
    }
    // Without a stub, the general lookup is used, and any comment that is not JSDoc yields null.
    PsiComment comment = JSDocumentationUtils.findDocComment(element);
    return comment instanceof JSDocComment ? (JSDocComment)comment : null;
  }

  @Nullable
  public static PsiElement getPrevSibling(@NotNull PsiElement element) {
    if (element instanceof StubBasedPsiElementBase) {
      StubElement stub = ((StubBasedPsiElementBase<?>)element).getStub();
      if (stub != null) {
        // Stub siblings include only stubbed elements, so the result can differ from the AST
        // previous sibling, which may be whitespace or a comment.
        StubElement prevSibling = StubTreeUtil.getPrevSibling(stub);
        return prevSibling != null ? prevSibling.getPsi() : null;
      }
    }
    return element.getPrevSibling();
  }

  @NotNull
  public static Collection<JSObjectLiteralExpression> findReturnedObjectLiterals(@NotNull JSFunction function) {
    List<JSObjectLiteralExpression> result = new SmartList<>();
    // Return statements are gathered from the function's stub subtree; only those whose stub has
    // an object literal child stub contribute.
    if (function.getStub() != null) {
      Collection<JSReturnStatement> returnStatements = findDescendants(function, JSStubElementTypes.RETURN_STATEMENT);
      for (JSReturnStatement statement : returnStatements) {
        JSReturnStatementStub returnStub = statement.getStub();
        if (returnStub != null) {
          StubElement<JSObjectLiteralExpression> objectLiteralStub = returnStub.findChildStubByType(JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
          if (objectLiteralStub != null) {
            result.add(objectLiteralStub.getPsi());
          }
        }
      }
    }
    else {
      function.acceptChildren(new JSRecursiveWalkingElementVisitor() {
        public void visitJSFunctionExpression(JSFunctionExpression node) {
          // skip
        }

        // The empty body keeps the walker out of a nested function declaration, so its returns are
        // not collected.
        @Override
          public void visitJSFunctionDeclaration(JSFunction node) {
          // skip
        }

        @Override
        public void visitJSReturnStatement(final JSReturnStatement node) {
          final JSExpression expression = node.getExpression();
          // Only a return whose whole expression is an object literal counts; return cond ? {} :
          // {} adds nothing.
          if (expression instanceof JSObjectLiteralExpression) {
            result.add((JSObjectLiteralExpression)expression);
          }
        }
      });
    }
    return result;
  }

  @Nullable
  public static PsiElement getStubOrPsiChild(@NotNull StubBasedPsiElementBase element, @NotNull TokenSet filter) {
    // The first matching child wins: the stub branch looks only at stubbed children, and the AST
    // branch looks at direct AST children.
    StubElement stub = element.getStub();
    if (stub != null) {
      List<StubElement> childrenStubs = stub.getChildrenStubs();
      for (StubElement childStub : childrenStubs) {
        if (filter.contains(childStub.getStubType())) {
          return childStub.getPsi();
        }
      }
      // When a stub exists there is no AST fallback, so a matching child without a stub is not
      // found.
      return null;
    }
    else {
      ASTNode child = element.getNode().findChildByType(filter);
      return child != null ? child.getPsi() : null;
    }
  }

  @Nullable
  public static JSQualifiedNamedElement getInitializedElement(@NotNull JSExpression expression) {
    PsiElement parent = expression.getParent();
    // For an initializer of a property or variable, the owner is returned, cast to a qualified
    // named element.
    if (parent instanceof JSProperty || parent instanceof JSVariable) {
      return (JSQualifiedNamedElement)parent;
    }
    else if (parent instanceof JSAssignmentExpression) {
      JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)parent).getDefinitionExpression();
      // When the expression is the right side of an assignment, the left-side definition is
      // returned; when it is the left side itself, the result is null.
      if (definitionExpression != expression) {
        return definitionExpression;
      }
    }
    return null;
  }
}
