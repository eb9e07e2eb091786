/*
 * A class-like declaration (class, interface, trait or enum) reads its name, kind, members and
 * supertypes straight from its child nodes. The kind comes from the first class-like keyword among
 * its children. Methods are its direct Method children; fields are found one level down, inside
 * its other children. The superclass and the interfaces come from the class references after
 * extends or implements, resolved through PhpResolveUtil and looked up in the project.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpClassImpl extends PhpPsiElementImpl implements PhpClass {
  public PhpClassImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNode().findChildByType(PhpTokenTypes.IDENTIFIER);
    return name == null ? "" : name.getText();
  }

  @Override
  @NotNull
  public String getFQN() {
    String namespace = getNamespaceName();
    // Example: Foo in namespace A\B gives \A\B\Foo; in no namespace it gives \Foo.
    return "\\" + (namespace.isEmpty() ? "" : namespace + "\\") + getName();
  }

  /**
   * The namespace the class is in: the namespace block around it, or the last namespace statement before it.
   */
  @NotNull
  public String getNamespaceName() {
    return PhpPsiUtil.getNamespaceName(this);
  }

  @Override
  @Nullable
  public ASTNode getNameNode() {
    return getNode().findChildByType(PhpTokenTypes.IDENTIFIER);
  }

  private String classKeyword() {
    // The first keyword that is class, interface, trait or enum wins, case-insensitively; other
    // keywords such as abstract or final are passed over, and with none found the kind is class.
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.KEYWORD) {
        String text = node.getText().toLowerCase();
        if (text.equals("class") || text.equals("interface") || text.equals("trait") || text.equals("enum")) {
          return text;
        }
      }
    }
    return "class";
  }

  @Override
  public boolean isInterface() {
    return classKeyword().equals("interface");
  }

  @Override
  public boolean isTrait() {
    return classKeyword().equals("trait");
  }

  @Override
  @NotNull
  public Collection<Method> getMethods() {
    List<Method> result = new ArrayList<Method>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Method) {
        result.add((Method)child);
      }
    }
    return result;
  }

  @Override
  @NotNull
  public Collection<Field> getFields() {
    List<Field> result = new ArrayList<Field>();
    for (PsiElement declaration = getFirstChild(); declaration != null; declaration = declaration.getNextSibling()) {
      // Each member declaration is searched one level down for Field children, and Method children
      // are skipped, so nothing inside a method is taken as a field.
      for (PsiElement child = declaration.getFirstChild(); child != null && !(declaration instanceof Method); child = child.getNextSibling()) {
        if (child instanceof Field) {
          result.add((Field)child);
        }
      }
    }
    return result;
  }

  @Override
  @Nullable
  public Method findOwnMethodByName(@NotNull String name) {
    for (Method method : getMethods()) {
      // The match ignores case, as PHP method names do: FOO finds foo.
      if (method.getName().equalsIgnoreCase(name)) {
        return method;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public PhpClass getSuperClass() {
    // An interface has no superclass; getImplementedInterfaces reads its extends list as
    // interfaces instead.
    if (isInterface()) {
      return null;
    }
    List<PhpClass> supers = supers("extends");
    // Only the first resolved name after extends is taken.
    return supers.isEmpty() ? null : supers.get(0);
  }

  @Override
  @NotNull
  public PhpClass[] getImplementedInterfaces() {
    return supers(isInterface() ? "extends" : "implements").toArray(new PhpClass[0]);
  }

  /**
   * The classes named after the keyword (extends or implements) that the project has.
   */
  private List<PhpClass> supers(String keyword) {
    List<PhpClass> result = new ArrayList<PhpClass>();
    String last = null;
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.KEYWORD) {
        // last holds the most recent keyword, so each class reference is credited to the keyword
        // before it: in class A extends B implements C, D, B falls under extends and C and D under
        // implements.
        last = node.getText().toLowerCase();
      }
      else if (node.getElementType() == PhpElementTypes.CLASS_REFERENCE && keyword.equals(last)) {
        PhpClass found = PhpResolveUtil.findClass(getProject(), PhpResolveUtil.resolveClassName(node.getText(), this));
        // Names that the project has no class for are dropped, and so is a class that names
        // itself.
        if (found != null && found != this) {
          result.add(found);
        }
      }
    }
    return result;
  }

  @Override
  @NotNull
  public List<String> getSuperNames() {
    List<String> result = new ArrayList<String>();
    for (ASTNode node : getNode().getChildren(null)) {
      if (node.getElementType() == PhpElementTypes.CLASS_REFERENCE) {
        // Unlike supers, this gives the written text of every class reference child, whatever
        // keyword precedes it, without resolving.
        result.add(node.getText());
      }
    }
    return result;
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    PsiElement first = getFirstChild();
    return first instanceof PhpDocComment ? (PhpDocComment)first : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpClass(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    return "PhpClass(" + getName() + ")";
  }
}
