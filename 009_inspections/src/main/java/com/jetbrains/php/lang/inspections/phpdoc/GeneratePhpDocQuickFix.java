/*
 * A quick fix that adds a PHPDoc comment built from a declaration. applyFix goes up from the
 * problem element to the nearest named element, and stops if that element already has a doc
 * comment. Otherwise it builds the text with docCommentFor and inserts it with insertDocComment.
 * INSTANCE holds no state, so it can be shared.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Puts a PHPDoc comment before the declaration whose name the problem is on: @param for each parameter and @return for
 * what a function returns, @var for a field, the kind and name for a class.
 */
public class GeneratePhpDocQuickFix implements LocalQuickFix {
  public static final GeneratePhpDocQuickFix INSTANCE = new GeneratePhpDocQuickFix();

  @Override
  @NotNull
  public String getFamilyName() {
    return PhpBundle.message("quickfix.generate.phpdoc");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // With strict set to false, the problem element itself is taken when it is already a named
    // element.
    PhpNamedElement element = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), PhpNamedElement.class, false);
    if (element != null && element.getDocComment() == null) {
      insertDocComment(element, docCommentFor(element));
    }
  }

  @NotNull
  static String docCommentFor(@NotNull PhpNamedElement element) {
    List<String> lines = new ArrayList<String>();
    if (element instanceof Function) {
      for (Parameter parameter : ((Function)element).getParameters()) {
        PhpType type = parameter.getType();
        // Example: a variadic parameter $a of type int gives "@param int ...$a", and an untyped $a
        // gives "@param $a".
        lines.add("@param " + (type.isEmpty() ? "" : type + " ") + (parameter.isVariadic() ? "..." : "") + "$" + parameter.getName());
      }
      PhpType type = ((Function)element).getType();
      // When the return type is empty, no @return line is written.
      if (!type.isEmpty()) {
        lines.add("@return " + type);
      }
    }
    else if (element instanceof PhpClass) {
      PhpClass aClass = (PhpClass)element;
      // Interface and trait are checked first; any other class gets "Class".
      lines.add((aClass.isInterface() ? "Interface " : aClass.isTrait() ? "Trait " : "Class ") + aClass.getName());
    }
    else if (element instanceof Field && !((Field)element).isConstant()) {
      PhpType type = ((Field)element).getType();
      // An untyped field is documented as mixed.
      lines.add("@var " + (type.isEmpty() ? "mixed" : type.toString()));
    }
    StringBuilder text = new StringBuilder("/**\n");
    for (String line : lines) {
      text.append(" * ").append(line).append('\n');
    }
    if (lines.isEmpty()) {
      text.append(" *\n");
    }
    return text.append(" */").toString();
  }

  /**
   * Puts the doc comment before the declaration of the element (the statement that declares a field or constant), at
   * the declaration's indent.
   */
  static void insertDocComment(@NotNull PhpNamedElement element, @NotNull String docComment) {
    // A field or constant is documented on its parent, the statement that declares it, so the
    // comment goes before the whole statement.
    PsiElement declaration = element instanceof Field || element instanceof Constant ? element.getParent() : element;
    PsiFile file = declaration.getContainingFile();
    String text = file.getText();
    int start = declaration.getTextRange().getStartOffset();
    int lineStart = start;
    // Walks back over the spaces and tabs that come before the declaration on its line.
    while (lineStart > 0 && (text.charAt(lineStart - 1) == ' ' || text.charAt(lineStart - 1) == '\t')) {
      lineStart--;
    }
    // The indent counts only when the line holds nothing before the declaration. Example: "
    // public $x;" starts at 4, lineStart becomes 0, and the indent is four spaces. After other
    // code on the line, the indent is empty.
    String indent = lineStart == 0 || text.charAt(lineStart - 1) == '\n' ? text.substring(lineStart, start) : "";
    // The text goes in at the declaration's start, after its existing indent. Each comment line
    // after the first gets the indent, and a newline plus the indent follows, so the declaration
    // keeps its column.
    PhpCodeEditUtil.replaceText(file, start, start, docComment.replace("\n", "\n" + indent) + "\n" + indent);
  }
}
