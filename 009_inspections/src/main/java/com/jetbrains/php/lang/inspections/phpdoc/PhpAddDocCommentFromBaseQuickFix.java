/*
 * Copies a base declaration's doc comment onto a method, field or class constant that has none.
 * applyFix climbs from the problem's element to the nearest named element. It asks
 * getBaseDocComment for a comment and inserts that comment's text only if the element still has
 * none. getBaseDocComment searches breadth-first through superclasses and implemented interfaces,
 * which supers supplies, and stops at the first same-named member that has a doc comment. A seen
 * set keeps any type from being searched twice, which also stops cycles in the hierarchy.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the doc comment of the declaration a method (or field, or class constant) overrides: the one of the same name
 * in the nearest class it extends or interface it implements that has a doc comment.
 */
public class PhpAddDocCommentFromBaseQuickFix implements LocalQuickFix {
  /**
   * The class has no instance fields, so this one shared instance can serve every problem it is
   * registered for.
   */
  public static final PhpAddDocCommentFromBaseQuickFix INSTANCE = new PhpAddDocCommentFromBaseQuickFix();

  @Override
  @NotNull
  public String getFamilyName() {
    return PhpBundle.message("quickfix.copy.phpdoc.from.base");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // Passing false lets the problem's own element count when it is already a PhpNamedElement.
    PhpNamedElement element = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), PhpNamedElement.class, false);
    PhpDocComment base = element == null ? null : getBaseDocComment(element);
    // The second check leaves an element that meanwhile got a doc comment unchanged, so a repeated
    // fix never adds a second comment.
    if (base != null && element.getDocComment() == null) {
      GeneratePhpDocQuickFix.insertDocComment(element, PhpCodeEditUtil.normalizeIndent(base.getText()));
    }
  }

  /**
   * The doc comment of the base declaration of a class member; null for other elements, or when no base has one.
   */
  @Nullable
  public static PhpDocComment getBaseDocComment(@NotNull PhpNamedElement element) {
    // Only methods and fields (class constants are fields too) have a containing class here, so
    // functions and classes end with null.
    PhpClass aClass = element instanceof Method ? ((Method)element).getContainingClass()
                      : element instanceof Field ? ((Field)element).getContainingClass() : null;
    if (aClass == null) {
      return null;
    }
    // The starting class is marked seen up front, so a hierarchy that leads back to it does not
    // search it.
    Set<PhpClass> seen = new HashSet<PhpClass>();
    seen.add(aClass);
    // Superclass first, then interfaces, one level at a time, so nearer bases win: for C extends B
    // implements I, with B extends A, the order is B, I, A.
    Deque<PhpClass> queue = new ArrayDeque<PhpClass>(supers(aClass));
    while (!queue.isEmpty()) {
      PhpClass base = queue.poll();
      // A type reached twice, such as an interface implemented by two bases, is searched only on
      // its first visit.
      if (!seen.add(base)) {
        continue;
      }
      // Methods match by name among the base's own methods; fields go through findField, which
      // also matches constant-ness.
      PhpNamedElement member = element instanceof Method ? base.findOwnMethodByName(element.getName()) : findField(base, (Field)element);
      // A same-named base member without a doc comment does not end the search; the search goes on
      // to that base's own supertypes.
      if (member != null && member.getDocComment() != null) {
        return member.getDocComment();
      }
      queue.addAll(supers(base));
    }
    return null;
  }

  private static List<PhpClass> supers(PhpClass aClass) {
    List<PhpClass> result = new java.util.ArrayList<PhpClass>();
    if (aClass.getSuperClass() != null) {
      result.add(aClass.getSuperClass());
    }
    result.addAll(List.of(aClass.getImplementedInterfaces()));
    return result;
  }

  @Nullable
  private static Field findField(PhpClass aClass, Field field) {
    for (Field candidate : aClass.getFields()) {
      // Comparing isConstant keeps a field from matching a class constant of the same name, and
      // the reverse.
      if (candidate.isConstant() == field.isConstant() && candidate.getName().equals(field.getName())) {
        return candidate;
      }
    }
    return null;
  }
}
