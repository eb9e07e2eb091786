package com.jetbrains.php.lang.psi.resolve;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.impl.FunctionReferenceImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How PHP names resolve: class names through the use statements and the namespace, calls of functions (in the
 * namespace, then the global one) and of methods (on the class of what they are called on), and the types of
 * declarations and of simple expressions.
 */
public final class PhpResolveUtil {
  private static final Set<String> LANGUAGE_TYPES = Set.of(
    "int", "integer", "float", "double", "string", "bool", "boolean", "array", "object", "mixed", "void", "null", "callable",
    "iterable", "false", "true", "never", "resource", "self", "static", "parent");

  private PhpResolveUtil() {
  }

  /**
   * The fully qualified name (\A\B) of a class name written at the context: through the use statements before it,
   * else in its namespace.
   */
  @NotNull
  public static String resolveClassName(@NotNull String written, @NotNull PsiElement context) {
    if (written.startsWith("\\")) {
      return written;
    }
    String namespace = PhpPsiUtil.getNamespaceName(context);
    String prefix = "\\" + (namespace.isEmpty() ? "" : namespace + "\\");
    if (written.toLowerCase().startsWith("namespace\\")) {
      return prefix + written.substring("namespace\\".length());
    }
    int slash = written.indexOf('\\');
    String first = slash < 0 ? written : written.substring(0, slash);
    String imported = useAliases(context).get(first.toLowerCase());
    if (imported != null) {
      return imported + written.substring(first.length());
    }
    return prefix + written;
  }

  /**
   * The names the use statements before the context import: alias (lower case) to fully qualified name.
   */
  @NotNull
  private static Map<String, String> useAliases(@NotNull PsiElement context) {
    Map<String, String> result = new HashMap<String, String>();
    for (PsiElement e = context; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (PsiElement s = e.getPrevSibling(); s != null; s = s.getPrevSibling()) {
        if (s.getNode() != null && s.getNode().getElementType() == PhpElementTypes.USE_LIST) {
          addAliases(s.getText(), result);
        }
      }
    }
    return result;
  }

  private static void addAliases(String statement, Map<String, String> result) {
    String text = statement.trim().replaceFirst("(?i)^use\\s+", "").replaceFirst(";$", "").trim();
    if (text.toLowerCase().startsWith("function ") || text.toLowerCase().startsWith("const ")) {
      return;
    }
    List<String> items = new ArrayList<String>();
    int brace = text.indexOf('{');
    if (brace >= 0) {
      String prefix = text.substring(0, brace).trim();
      for (String item : text.substring(brace + 1, text.lastIndexOf('}') < 0 ? text.length() : text.lastIndexOf('}')).split(",")) {
        if (!item.trim().isEmpty()) items.add(prefix + item.trim());
      }
    }
    else {
      for (String item : text.split(",")) items.add(item.trim());
    }
    for (String item : items) {
      String[] parts = item.split("(?i)\\s+as\\s+");
      String name = parts[0].trim();
      String fqn = "\\" + (name.startsWith("\\") ? name.substring(1) : name);
      String alias = parts.length > 1 ? parts[1].trim() : PhpLangUtil.toShortName(fqn);
      result.put(alias.toLowerCase(), fqn);
    }
  }

  /**
   * The class, interface or trait of the fully qualified name in the project.
   */
  @Nullable
  public static PhpClass findClass(@NotNull Project project, @NotNull String fqn) {
    for (PhpClass aClass : PhpIndex.getInstance(project).getAllClassLikes()) {
      if (PhpLangUtil.equalsClassNames(aClass.getFQN(), fqn)) {
        return aClass;
      }
    }
    return null;
  }

  /**
   * The function a call names: \A\f as written; A\f in the namespace (or through a use statement); f in the namespace,
   * else in the global one.
   */
  @Nullable
  public static Function resolveFunction(@NotNull FunctionReferenceImpl reference) {
    String written = reference.getWrittenName();
    if (written.isEmpty() || reference.getNameNode() == null) {
      return null;
    }
    List<String> candidates = new ArrayList<String>();
    if (written.startsWith("\\") || written.contains("\\")) {
      candidates.add(resolveClassName(written, reference));
    }
    else {
      String namespace = PhpPsiUtil.getNamespaceName(reference);
      if (!namespace.isEmpty()) {
        candidates.add("\\" + namespace + "\\" + written);
      }
      candidates.add("\\" + written);
    }
    for (String fqn : candidates) {
      for (Function function : PhpIndex.getInstance(reference.getProject()).getFunctionsByFQN(fqn)) {
        return function;
      }
    }
    return null;
  }

  /**
   * The method a call names, in the class of what it is called on or the classes that class extends or implements.
   */
  @Nullable
  public static Method resolveMethod(@NotNull MethodReference reference) {
    String name = reference.getName();
    PhpClass aClass = classOf(reference.getClassReference());
    return name == null || aClass == null ? null : findMethod(aClass, name);
  }

  /**
   * The method of the name in the class, else in what it extends, else in its interfaces.
   */
  @Nullable
  public static Method findMethod(@NotNull PhpClass aClass, @NotNull String name) {
    Set<PhpClass> seen = new HashSet<PhpClass>();
    Deque<PhpClass> queue = new ArrayDeque<PhpClass>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      PhpClass next = queue.poll();
      if (!seen.add(next)) continue;
      Method method = next.findOwnMethodByName(name);
      if (method != null) {
        return method;
      }
      PhpClass superClass = next.getSuperClass();
      if (superClass != null) queue.add(superClass);
      queue.addAll(List.of(next.getImplementedInterfaces()));
    }
    return null;
  }

  /**
   * The class of what an expression gives, where it can be told: $this, a new object, a parameter of a class type, a
   * variable last assigned one of those, a call of a function that declares a class as its return type or returns one
   * of those, a class reference (self, static, parent, a name).
   */
  @Nullable
  public static PhpClass classOf(@Nullable PsiElement expression) {
    if (expression == null || expression.getNode() == null) {
      return null;
    }
    ASTNode node = expression.getNode();
    if (node.getElementType() == PhpElementTypes.VARIABLE) {
      return classOfVariable(expression);
    }
    if (node.getElementType() == PhpElementTypes.NEW_EXPRESSION) {
      for (PsiElement child = expression.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof PhpClass) return (PhpClass)child;
        if (child.getNode().getElementType() == PhpElementTypes.CLASS_REFERENCE) return classOfName(child.getText(), child);
      }
      return null;
    }
    if (node.getElementType() == PhpElementTypes.CLASS_REFERENCE) {
      return classOfName(expression.getText(), expression);
    }
    if (node.getElementType() == PhpElementTypes.PARENTHESIZED_EXPRESSION || node.getElementType() == PhpElementTypes.ASSIGNMENT_EXPRESSION) {
      return classOf(lastComposite(expression));
    }
    if (expression instanceof FunctionReference) {
      PsiElement function = ((FunctionReference)expression).resolve();
      if (function instanceof Function) {
        ASTNode type = function.getNode().findChildByType(PhpElementTypes.TYPE);
        return type != null ? classOfType(type, function) : ourGuard.doPreventingRecursion(function, false, () -> classOfReturns(function.getNode()));
      }
    }
    return null;
  }

  private static final RecursionGuard ourGuard = RecursionManager.createGuard("PhpResolveUtil.classOf");

  /**
   * The class of what the first return statement with a class gives, in a function body (functions inside left out).
   */
  @Nullable
  private static PhpClass classOfReturns(ASTNode node) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PhpClass found = null;
      if (child.getElementType() == PhpElementTypes.RETURN) {
        found = classOf(lastComposite(child.getPsi()));
      }
      else if (child.getElementType() != PhpElementTypes.FUNCTION && child.getElementType() != PhpElementTypes.CLOSURE &&
               child.getElementType() != PhpElementTypes.CLASS) {
        found = classOfReturns(child);
      }
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static PhpClass classOfVariable(PsiElement variable) {
    String name = variable.getText();
    if (name.equals("$this")) {
      return PsiTreeUtil.getParentOfType(variable, PhpClass.class);
    }
    Function scope = PsiTreeUtil.getParentOfType(variable, Function.class);
    if (scope != null) {
      for (Parameter parameter : scope.getParameters()) {
        ASTNode type = parameter.getNode().findChildByType(PhpElementTypes.TYPE);
        if (name.equals("$" + parameter.getName()) && type != null) {
          return classOfType(type, parameter);
        }
      }
    }
    ASTNode last = lastAssignment(scope != null ? scope.getNode() : variable.getContainingFile().getNode(), name,
                                  variable.getTextRange().getStartOffset(), null);
    if (last == null && scope != null && scope.getNode().getElementType() == PhpElementTypes.CLOSURE) {
      // a closure sees the variables it uses as they are where it is made
      Function outer = PsiTreeUtil.getParentOfType(scope, Function.class);
      last = lastAssignment(outer != null ? outer.getNode() : scope.getContainingFile().getNode(), name, scope.getTextRange().getStartOffset(), null);
    }
    return last == null ? null : classOf(lastComposite(last.getPsi()));
  }

  /**
   * The last assignment to the variable that ends before the offset, those inside other functions left out.
   */
  private static ASTNode lastAssignment(ASTNode scope, String name, int before, ASTNode found) {
    for (ASTNode child = scope.getFirstChildNode(); child != null && child.getStartOffset() < before; child = child.getTreeNext()) {
      if (child.getElementType() == PhpElementTypes.FUNCTION || child.getElementType() == PhpElementTypes.CLOSURE ||
          child.getElementType() == PhpElementTypes.CLASS_METHOD || child.getElementType() == PhpElementTypes.CLASS) {
        continue;
      }
      found = lastAssignment(child, name, before, found);
      if (child.getElementType() == PhpElementTypes.ASSIGNMENT_EXPRESSION && child.getTextRange().getEndOffset() <= before) {
        ASTNode target = child.getFirstChildNode();
        if (target != null && target.getElementType() == PhpElementTypes.VARIABLE && target.getText().equals(name)) {
          found = child;
        }
      }
    }
    return found;
  }

  /**
   * The class a class name written at the context names: self and static its class, parent the class that extends.
   */
  @Nullable
  private static PhpClass classOfName(String name, PsiElement context) {
    String lower = name.toLowerCase();
    PhpClass containing = PsiTreeUtil.getParentOfType(context, PhpClass.class);
    if (lower.equals("self") || lower.equals("static")) {
      return containing;
    }
    if (lower.equals("parent")) {
      return containing == null ? null : containing.getSuperClass();
    }
    return findClass(context.getProject(), resolveClassName(name, context));
  }

  /**
   * The first class a declared type names.
   */
  @Nullable
  private static PhpClass classOfType(ASTNode type, PsiElement context) {
    for (String name : type.getText().split("[|&?()\\s]+")) {
      if (name.isEmpty() || LANGUAGE_TYPES.contains(name.toLowerCase()) && !Set.of("self", "static", "parent").contains(name.toLowerCase())) {
        continue;
      }
      PhpClass found = classOfName(name, context);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * A declared type: the language's type names in lower case (?T adds null), class names fully qualified.
   */
  @NotNull
  public static PhpType declaredType(@NotNull ASTNode type, @NotNull PsiElement context) {
    PhpType result = new PhpType();
    String text = type.getText().replaceAll("\\s+", "");
    if (text.startsWith("?")) {
      text = text.substring(1) + "|null";
    }
    for (String name : text.split("[|&()]+")) {
      if (name.isEmpty()) continue;
      result.add(LANGUAGE_TYPES.contains(name.toLowerCase()) ? name.toLowerCase() : resolveClassName(name, context));
    }
    return result;
  }

  /**
   * The declared type among the node's children, else the type of the value after its =.
   */
  @NotNull
  public static PhpType declaredOrValueType(@NotNull ASTNode node, @NotNull PsiElement context) {
    ASTNode declared = node.findChildByType(PhpElementTypes.TYPE);
    if (declared != null) {
      return declaredType(declared, context);
    }
    boolean afterEquals = false;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (afterEquals && child.getFirstChildNode() != null) {
        return typeOf(child.getPsi());
      }
      afterEquals |= child.getElementType() == PhpTokenTypes.OPERATION && child.getText().equals("=");
    }
    return new PhpType();
  }

  /**
   * The type of an expression's value where its form tells it: literals, arrays, new objects, closures; else mixed.
   */
  @NotNull
  public static PhpType typeOf(@NotNull PsiElement expression) {
    PhpType type = new PhpType();
    ASTNode node = expression.getNode();
    String text = expression.getText().trim().toLowerCase();
    if (node.getElementType() == PhpElementTypes.NUMBER) {
      boolean isFloat = !text.startsWith("0x") && (text.contains(".") || text.contains("e"));
      return type.add(isFloat ? "float" : "int");
    }
    if (node.getElementType() == PhpElementTypes.STRING) {
      return type.add("string");
    }
    if (node.getElementType() == PhpElementTypes.ARRAY_CREATION_EXPRESSION) {
      return type.add("array");
    }
    if (node.getElementType() == PhpElementTypes.CONSTANT_REF && (text.equals("true") || text.equals("false"))) {
      return type.add("bool");
    }
    if (node.getElementType() == PhpElementTypes.CONSTANT_REF && text.equals("null")) {
      return type.add("null");
    }
    if (node.getElementType() == PhpElementTypes.CLOSURE) {
      return type.add("\\Closure");
    }
    if (node.getElementType() == PhpElementTypes.NEW_EXPRESSION) {
      PhpClass aClass = classOf(expression);
      return type.add(aClass != null ? aClass.getFQN() : "object");
    }
    return type.add("mixed");
  }

  private static PsiElement lastComposite(PsiElement element) {
    PsiElement last = null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() != null && child.getNode().getFirstChildNode() != null) last = child;
    }
    return last;
  }
}
