package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.impl.JSDefinitionExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.RecursiveTreeElementWalkingVisitor;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.util.CachedValueImpl;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTreeUtil {
  private static final TokenSet SCOPE_TYPES;

  private static final Key<CachedValue<Pair<Set<String>, Set<String>>>> SCOPE_DEFINED_AND_ASSIGNED_NAMES_KEY =
    Key.create("js.scope.defined.and.assigned.names.key");
  private static final Key<CachedValue<Set<String>>> RETURNED_REFERENCES_KEY = Key.create("js.returned.references.key");

  static {
    // Scopes are function declarations and expressions, catch blocks and every registered JS file
    // element type, so each dialect's file root also bounds a scope.
    SCOPE_TYPES = TokenSet.orSet(JSElementTypes.FUNCTION_DECLARATIONS, JSElementTypes.FUNCTION_EXPRESSIONS,
                                 TokenSet.create(JSElementTypes.CATCH_BLOCK),
                                 TokenSet.create(
                                   JSFileElementType.getAll().values().toArray(new IElementType[JSFileElementType.getAll().size()])));
  }

  /**
   * Check name defined (using var) in given scope or any outer scope
   * Current visibility rules, which use this function don't follow full EMCAScript V5 visibility rules. They just say what set of
   * var-defined properties are visible in some node chain
   *
   * @param name         name that we check on visibility
   * @param scopeElement any element from ASTNode hierarchy
   * @return true if name is visible at scopeElement place in code, false if not
   */
  public static boolean definedInScopeAndUp(@NotNull String name, @NotNull ASTNode scopeElement) {
    return definedOrAssignedInScopeAndUp(name, false, scopeElement);
  }

  public static boolean definedOrAssignedInScopeAndUp(@NotNull String name, boolean includeDefinitions, @NotNull ASTNode scopeElement) {
    // The walk starts at the element itself, so a scope node passed in is checked before its
    // ancestors, up to and including the file element.
    for (ASTNode parent = scopeElement; parent != null; parent = parent.getTreeParent()) {
      final IElementType parentType = parent.getElementType();
      if (SCOPE_TYPES.contains(parentType)) {
        // The cast relies on every scope type being a composite node.
        if (definedOrAssignedInScope(name, includeDefinitions, (CompositeElement)parent)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks whether name is defined, or optionally assigned, directly in given scope
   *
   * @param name    name we check defined in given scope
   * @param scope   scope (function, catch block or file)
   * @param includeDefinitions whether names assigned without a declaration are also counted
   * @return true if name defined in given scope
   */
  public static boolean definedOrAssignedInScope(@NotNull String name, boolean includeDefinitions, @NotNull CompositeElement scope) {
    // Only functions, catch blocks and JS-family file elements are accepted as scopes here.
    assert SCOPE_TYPES.contains(scope.getElementType()) : "'scope' don't provide scope";
    return defineOrAssignedInCodeBlockDirect(name, includeDefinitions, scope);
  }

  /**
   * Method check defined or assigned name inside code block, where "code block" can be not
   * JavaScript-specific code block, but just some syntax block. It obey such rules:
   * <ul>
   * <li>
   * if block is already a scope, defined or assigned in block is search
   * </li>
   * <li>
   * if block is located inside some scope, we return false unless name is defined or assigned in that scope, otherwise we
   * search for variables defined in this block or below
   * </li>
   * <li>
   * if block is not located in any scope, we just search for variables defined in this block or below
   * </li>
   * </ul>
   *
   * @param name    name to search definition inside it or below in syntax tree
   * @param block any AST tree element
   * @return true if name is defined inside it or any block element below it in tree
   */
  public static boolean definedOrAssignedInCodeBlock(@NotNull String name, boolean includeDefinitions, final @NotNull CompositeElement block) {
    if (!SCOPE_TYPES.contains(block.getElementType())) {
      // For a block that is not itself a scope, the enclosing scope is checked first. A name
      // unknown to that scope cannot be defined in the block, so a negative answer there ends the
      // search early.
      ASTNode scope = TreeUtil.findParent(block, SCOPE_TYPES);
      // If there is no enclosing scope, the search falls through and only the block's own subtree
      // is searched.
      if (scope instanceof CompositeElement) {
        if (!definedOrAssignedInScope(name, includeDefinitions, (CompositeElement)scope)) {
          return false;
        }
      }
    }
    return defineOrAssignedInCodeBlockDirect(name, includeDefinitions, block);
  }

  private static boolean defineOrAssignedInCodeBlockDirect(@NotNull String name, boolean includeDefinitions, final @NotNull CompositeElement scope) {
    // The cached value is stored in the element's user data under this key, so each scope computes
    // its defined and assigned name sets once until it is modified.
    final Pair<Set<String>, Set<String>> value = ourDefinedAndAssignedNamesCache.get(SCOPE_DEFINED_AND_ASSIGNED_NAMES_KEY, scope, null).getValue();
    final Set<String> definedNames = value.first;
    final Set<String> assignedNames = value.second;
    // The flag named includeDefinitions actually widens the match to bare assignments; declared
    // names always count regardless of it.
    return definedNames.contains(name) || includeDefinitions && assignedNames.contains(name);
  }

  private static final UserDataCache<CachedValue<Pair<Set<String>, Set<String>>>, CompositeElement, Object> ourDefinedAndAssignedNamesCache =
    new UserDataCache<CachedValue<Pair<Set<String>, Set<String>>>, CompositeElement, Object>() {
      @Override
      protected CachedValue<Pair<Set<String>, Set<String>>> compute(final CompositeElement scope, Object p) {
        return new CachedValueImpl<Pair<Set<String>, Set<String>>>(new CachedValueProvider<Pair<Set<String>, Set<String>>>() {
          @Nullable
          @Override
          public Result<Pair<Set<String>, Set<String>>> compute() {
            final Set<String> definedNames = new THashSet<String>();
            final Set<String> assignedNames = new THashSet<String>();
            scope.acceptTree(new RecursiveTreeElementWalkingVisitor() {
              @Override
              protected void visitNode(TreeElement element) {
                ContainerUtil.addIfNotNull(definedNames, JSTreeUtil.getDefinedName(element));
                ContainerUtil.addIfNotNull(assignedNames, JSTreeUtil.getAssignedName(element));
                IElementType type = element.getElementType();
                // Nested scopes (inner functions, catch blocks) are still visited for their own
                // name, so a nested function declaration counts as defined here, but their bodies
                // are skipped because names inside them belong to that inner scope. The scope
                // itself is the one exception, or nothing below the root would ever be walked.
                if (!SCOPE_TYPES.contains(type) || element == scope) {
                  super.visitNode(element);
                }
              }
            });
            // The result is invalidated when the scope's modification count changes, so the cached
            // sets always follow edits made under this scope.
            return new CachedValueProvider.Result<Pair<Set<String>, Set<String>>>(Pair.create(definedNames, assignedNames), new CompositeElementModificationTracker(scope));
          }
        });
      }
    };

  @Nullable
  public static String getDefinedName(@NotNull TreeElement element) {
    final IElementType type = element.getElementType();
    final ASTNode identifier;
    // Only variables and function declarations contribute a defined name; function expressions do
    // not.
    if (JSExtendedLanguagesTokenSetProvider.VARIABLES.contains(type)) {
      identifier = JSVariableBaseImpl.findVariableNameIdentifier(element);
    } else if (JSElementTypes.FUNCTION_DECLARATIONS.contains(type)) {
      identifier = JSPsiImplUtils.findNameIdentifierOfFunction(element);
    }
    else {
      identifier = null;
    }
    return identifier != null ? identifier.getText() : null;
  }

  @Nullable
  public static String getAssignedName(@NotNull TreeElement element) {
    if (element.getElementType() == JSStubElementTypes.DEFINITION_EXPRESSION) {
      final ASTNode expressionNode = JSDefinitionExpressionImpl.getExpressionNode(element);
      // Only a plain unqualified target such as "x = 1" counts as an assignment to a name; "o.x =
      // 1" does not.
      if (expressionNode != null && expressionNode.getElementType() == JSElementTypes.REFERENCE_EXPRESSION &&
          JSReferenceExpressionImpl.getQualifierNode(expressionNode) == null) {
        final ASTNode nameElement = JSReferenceExpressionImpl.getNameElement(expressionNode);
        if (nameElement != null) {
          return nameElement.getText();
        }
      }
    }
    return null;
  }

  public static Language getLanguage(@NotNull final TreeElement element) {
    final FileElement fileElement = TreeUtil.getFileElement(element);
    // The language is taken from the file element type, so every node in a file reports the file's
    // dialect.
    return fileElement.getElementType().getLanguage();
  }

  /**
   * Reports the composite element's own modification count, which cached values use as their
   * dependency.
   */
  public static class CompositeElementModificationTracker implements ModificationTracker {
    private final CompositeElement myElement;

    public CompositeElementModificationTracker(CompositeElement element) {
      myElement = element;
    }

    @Override
    public long getModificationCount() {
      return myElement.getModificationCount();
    }
  }

  /**
   * Returns bare names referenced inside return statements of the function, including those in
   * nested function literals that are themselves returned.
   */
  @NotNull
  public static Set<String> findReturnedReferences(@NotNull CompositeElement function) {
    //noinspection ConstantConditions
    return ourReturnedReferencesCache.get(RETURNED_REFERENCES_KEY, function, null).getValue();
  }

  private static final UserDataCache<CachedValue<Set<String>>, CompositeElement, Object> ourReturnedReferencesCache = new UserDataCache<CachedValue<Set<String>>, CompositeElement, Object>() {
    @Override
    protected CachedValue<Set<String>> compute(final CompositeElement function, Object p) {
      return new CachedValueImpl<Set<String>>(new CachedValueProvider<Set<String>>() {
        @Nullable
        @Override
        public Result<Set<String>> compute() {
          Set<String> result = calculateReturnedReferences(function);
          return new Result<Set<String>>(result, new CompositeElementModificationTracker(function));
        }
      });
    }
  };

  private static Set<String> calculateReturnedReferences(@NotNull final TreeElement function) {
    final Set<String> referencedNames = new THashSet<String>();
    new RecursiveTreeElementWalkingVisitor() {
      int inReturnStatement;

      @Override
      protected void visitNode(TreeElement element) {
        // The root is the function itself, which would otherwise be matched as a function outside
        // a return and pruned before its body was walked.
        if (element == function) {
          super.visitNode(element);
          return;
        }
        final IElementType type = element.getElementType();
        if (type == JSStubElementTypes.RETURN_STATEMENT) {
          // This is a counter rather than a flag so that a return nested inside a function
          // returned from another return keeps the outer one active. elementFinished decrements
          // it, so it falls back to zero once the return subtree has been walked.
          ++inReturnStatement;
        } else if (JSElementTypes.FUNCTION_DECLARATIONS.contains(type) || JSElementTypes.FUNCTION_EXPRESSIONS.contains(type)) {
          // Function bodies outside a return are skipped entirely, while a function literal inside
          // a return is entered, so bare references in its body are collected as well.
          if (inReturnStatement == 0) {
            return;
          }
        } else if (JSElementTypes.EXPRESSIONS.contains(type)) {
          // Expressions outside any return are pruned together with their subtrees; statements are
          // still descended into so nested returns can be found.
          if (inReturnStatement <= 0) {
            return;
          }
          // Only unqualified references that are not the callee of a call are collected. For
          // "return a.b + f() + c" that yields only "c".
          if (type == JSElementTypes.REFERENCE_EXPRESSION && JSReferenceExpressionImpl.getQualifierNode(element) == null &&
              element.getTreeParent().getElementType() != JSStubElementTypes.CALL_EXPRESSION) {
            referencedNames.add(element.getLastChildNode().getText());
          }
        }
        super.visitNode(element);
      }

      @Override
      protected void elementFinished(@NotNull ASTNode element) {
        if (element.getElementType() == JSStubElementTypes.RETURN_STATEMENT) {
          --inReturnStatement;
        }
      }
    }.visitNode(function);
    return referencedNames;
  }

  @Nullable
  public static String getName(@NotNull ASTNode namedElement) {
    final IElementType type = namedElement.getElementType();
    if (JSExtendedLanguagesTokenSetProvider.VARIABLES.contains(type)) {
      ASTNode identifier = JSVariableBaseImpl.findVariableNameIdentifier(namedElement);
      if (identifier != null) {
        return identifier.getText();
      }
    } else if (JSExtendedLanguagesTokenSetProvider.PROPERTIES.contains(type)) {
      ASTNode identifier = JSPropertyImpl.findNameIdentifier(namedElement);
      if (identifier != null) {
        return identifier.getText();
      }
    }
    return null;
  }

  public static boolean withinWithStatement(@NotNull final ASTNode element) {
    return TreeUtil.findParent(element, JSElementTypes.WITH_STATEMENT) != null;
  }

  /**
   * Climbs to the root node before asking for its PSI, so the project comes from the topmost
   * element of the tree.
   */
  public static Project getProject(@NotNull ASTNode node) {
    ASTNode current = node;
    do {
      node = current;
      current = current.getTreeParent();
    } while(current != null);
    return node.getPsi().getProject();
  }
}
