/*
 * Walks PHP trees child by child to collect classes and functions and to work out an element's
 * namespace. The collectors recurse depth-first, so their lists follow the order of the text.
 * getNamespaceName covers both the braced form and the statement form of namespace, and reads the
 * name straight from the namespace node's tokens.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lookups in PHP trees.
 */
public final class PhpPsiUtil {
  private PhpPsiUtil() {
  }

  /**
   * The children of the element that meet the condition; null for no element.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> List<T> getChildren(@Nullable PsiElement element, @NotNull Condition<PsiElement> condition) {
    // Null in gives null out rather than an empty list, so callers must handle both.
    if (element == null) {
      return null;
    }
    List<T> result = new ArrayList<T>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (condition.value(child)) {
        // The cast is unchecked: only the condition decides. A condition that accepts elements
        // that are not T leads to a ClassCastException later, where the caller uses the list.
        result.add((T)child);
      }
    }
    return result;
  }

  /**
   * The first class of the file (in namespaces too) that meets the condition.
   */
  @Nullable
  public static PhpClass findClass(@NotNull PhpFile file, @NotNull Condition<PhpClass> condition) {
    for (PhpClass aClass : findAllClasses(file)) {
      if (condition.value(aClass)) {
        return aClass;
      }
    }
    return null;
  }

  @NotNull
  public static Collection<PhpClass> findAllClasses(@NotNull PsiElement root) {
    List<PhpClass> result = new ArrayList<PhpClass>();
    collectClasses(root, result);
    return result;
  }

  /**
   * A class is added without its tree being searched, so a class declared anywhere inside a found
   * class is not collected.
   */
  private static void collectClasses(PsiElement element, List<PhpClass> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PhpClass) {
        result.add((PhpClass)child);
      }
      else if (child.getNode() != null && child.getFirstChild() != null) {
        collectClasses(child, result);
      }
    }
  }

  /**
   * The functions declared in the tree (not methods, not closures), those inside other functions and blocks too.
   */
  @NotNull
  public static List<Function> findAllFunctions(@NotNull PsiElement root) {
    List<Function> result = new ArrayList<Function>();
    collectFunctions(root, result);
    return result;
  }

  private static void collectFunctions(PsiElement element, List<Function> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Closures are Function elements too, so the FUNCTION element type is what keeps them out,
      // while the Method check keeps out methods.
      if (child instanceof Function && !(child instanceof Method) && child.getNode().getElementType() == PhpElementTypes.FUNCTION) {
        result.add((Function)child);
      }
      // The recursion also runs after a match, so a function declared inside another function's
      // body is collected after the outer one.
      if (child.getNode() != null && child.getFirstChild() != null) {
        collectFunctions(child, result);
      }
    }
  }

  /**
   * The namespace the element is in, without backslashes around it (A\B; empty for the global one): the namespace
   * block around it, or the last namespace statement before it.
   */
  @NotNull
  public static String getNamespaceName(@NotNull PsiElement element) {
    // Climbs toward the file. At each level it looks back over earlier siblings, so "namespace A;
    // class C {}" is found at the class's own level. Inside "namespace A { ... }" the namespace
    // node is met as a parent. Going backwards, the first namespace node met is the last one
    // before the element in the text.
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (PsiElement s = e.getPrevSibling(); s != null; s = s.getPrevSibling()) {
        if (s.getNode() != null && s.getNode().getElementType() == PhpElementTypes.NAMESPACE) {
          return namespaceName(s);
        }
      }
      PsiElement parent = e.getParent();
      if (parent != null && parent.getNode() != null && parent.getNode().getElementType() == PhpElementTypes.NAMESPACE) {
        return namespaceName(parent);
      }
    }
    // Reached when no namespace node comes before or around the element at any level, which means
    // the global namespace.
    return "";
  }

  private static String namespaceName(PsiElement namespace) {
    StringBuilder name = new StringBuilder();
    for (ASTNode node = namespace.getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      // && binds tighter than ||, so a backslash is kept only after a name part has been read. For
      // "namespace A\B;" the tokens A, \, B give "A\B".
      if (node.getElementType() == PhpTokenTypes.IDENTIFIER || node.getElementType() == PhpTokenTypes.BACKSLASH && name.length() > 0) {
        name.append(node.getText());
      }
      else if (node.getElementType() == PhpTokenTypes.LBRACE || node.getElementType() == PhpTokenTypes.SEMICOLON) {
        // The name ends at the brace or semicolon, so identifiers in a namespace block's body are
        // not read into it.
        break;
      }
    }
    return name.toString();
  }
}
