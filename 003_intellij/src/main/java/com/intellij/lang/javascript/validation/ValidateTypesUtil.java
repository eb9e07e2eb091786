package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the checks of types and signatures share: counting parameters, where a problem is shown, and their fixes.
 */
public class ValidateTypesUtil {
  private ValidateTypesUtil() {
  }

  /** The least and the most arguments the parameters take, and whether a rest parameter takes any number more. */
  public static Trinity<Integer, Integer, Boolean> getMinMaxParameters(JSParameterItem[] parameters) {
    int min = 0;
    int max = 0;
    boolean rest = false;
    for (JSParameterItem parameter : parameters) {
      if (parameter.isRest()) {
        rest = true;
        max = Integer.MAX_VALUE;
      }
      else {
        if (!parameter.isOptional()) min++;
        if (!rest) max++;
      }
    }
    return Trinity.create(min, max, rest);
  }

  /** A call's problem is shown on its arguments (in their parentheses). */
  public static PsiElement getPlaceForSignatureProblem(JSCallExpression call, @Nullable JSArgumentList arguments) {
    return arguments != null ? arguments : call;
  }

  @NotNull
  public static List<JSType> getArgumentTypes(@Nullable JSArgumentList arguments) {
    List<JSType> types = new ArrayList<JSType>();
    if (arguments == null) return types;
    for (JSExpression argument : arguments.getArguments()) types.add(JSResolveUtil.getExpressionJSType(argument));
    return types;
  }

  /** Errors in the languages that are compiled (ActionScript, TypeScript), warnings in JavaScript. */
  public static ProblemHighlightType getHighlightTypeForTypeOrSignatureProblem(PsiElement element) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(element);
    return dialect != null && (dialect.isECMA4 || dialect.isTypeScript) ? ProblemHighlightType.GENERIC_ERROR
                                                                         : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  /** Whether null is given where an ActionScript number is expected (which turns it into 0). */
  public static boolean checkIfNullIsAssignedToNumeric(JSExpression expression, String type, String expressionType) {
    return expression instanceof JSLiteralExpression && "null".equals(expression.getText()) &&
           ("int".equals(type) || "uint".equals(type) || "Number".equals(type));
  }

  public static LocalQuickFix removeASTNodeFix(@NotNull PsiElement element, String key) {
    return JSFixFactory.getInstance().removeASTNodeFix(key, element.getNode());
  }

  /** Casts the problem's expression to the type: {@code <T>x} in TypeScript, {@code T(x)} in ActionScript. */
  public static LocalQuickFix jsInsertCastFix(final String type, final DialectOptionHolder dialect) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return JSBundle.message("javascript.fix.insert.cast", type);
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiElement expression = descriptor.getPsiElement();
        String text = dialect.isTypeScript ? "<" + type + ">" + expression.getText() : type + "(" + expression.getText() + ")";
        expression.replace(JSChangeUtil.createExpressionFromText(project, text, JSUtils.getDialect(expression.getContainingFile())).getPsi());
      }
    };
  }

  /**
   * When the expected type is an interface and the expression's a class of the project that does not implement it, a
   * fix that makes the class implement it; else null.
   */
  @Nullable
  public static LocalQuickFix tryCreateInheritanceFix(final String type, String expressionType, JSExpression expression) {
    PsiElement expected = JSResolveUtil.findType(type, expression, true);
    PsiElement actual = JSResolveUtil.findType(expressionType, expression, true);
    if (!(expected instanceof JSClass) || !((JSClass)expected).isInterface() || !(actual instanceof JSClass) ||
        ((JSClass)actual).isInterface() || !actual.isWritable()) {
      return null;
    }
    final JSClass aClass = (JSClass)actual;
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return JSBundle.message("javascript.fix.implement.interface", aClass.getName(), type);
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        addImplements(aClass, type);
      }
    };
  }

  /** Sets the declared type of a variable, or the return type of a function, to TYPE. */
  public static LocalQuickFix changeTypeFix(final JSNamedElement element, final String type, final String key) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return JSBundle.message(key, element.getName(), type);
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        setDeclaredType(element, type);
      }
    };
  }

  /** Gives the parameters the types the provider says and the function the return type (null: as it is). */
  public static LocalQuickFix changeSignatureFix(final JSFunction function, final Function<JSParameter, String> typeProvider,
                                                 @Nullable final String returnType) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return JSBundle.message("javascript.fix.change.signature", function.getName());
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        for (JSParameter parameter : function.getParameters()) {
          String type = typeProvider.fun(parameter);
          if (type != null) setDeclaredType(parameter, type);
        }
        if (returnType != null) setDeclaredType(function, returnType);
      }
    };
  }

  /** Adds the interface to the class's implements list (made when there is none). */
  public static void addImplements(JSClass aClass, String type) {
    Document document = PsiDocumentManager.getInstance(aClass.getProject()).getDocument(aClass.getContainingFile());
    ASTNode brace = aClass.getNode().findChildByType(JSTokenTypes.LBRACE);
    if (document == null || brace == null) return;
    PsiDocumentManager.getInstance(aClass.getProject()).doPostponedOperationsAndUnblockDocument(document);
    JSReferenceList list = aClass.getImplementsList();
    if (list != null && list.getTextLength() > 0) document.insertString(list.getTextRange().getEndOffset(), ", " + type);
    else document.insertString(brace.getStartOffset(), "implements " + type + " ");
    PsiDocumentManager.getInstance(aClass.getProject()).commitDocument(document);
  }

  /** Writes {@code :TYPE} after the parameter list of a function, or after the name of a variable, instead of what is there. */
  static void setDeclaredType(JSNamedElement element, String type) {
    PsiElement after = element instanceof JSFunction ? ((JSFunction)element).getParameterList() : element.getNameIdentifier();
    String old = element instanceof JSFunction ? ((JSFunction)element).getReturnTypeString()
                                               : element instanceof JSVariable ? ((JSVariable)element).getTypeString() : null;
    if (after == null) return;
    Document document = PsiDocumentManager.getInstance(element.getProject()).getDocument(element.getContainingFile());
    if (document == null) return;
    PsiDocumentManager.getInstance(element.getProject()).doPostponedOperationsAndUnblockDocument(document);
    int start = after.getTextRange().getEndOffset();
    String rest = document.getText(new TextRange(start, element.getTextRange().getEndOffset()));
    int colon = rest.indexOf(':');
    if (old != null && colon >= 0 && rest.substring(0, colon).trim().isEmpty()) {
      int typeStart = rest.indexOf(old, colon);
      if (typeStart >= 0) {
        document.replaceString(start + typeStart, start + typeStart + old.length(), type);
        PsiDocumentManager.getInstance(element.getProject()).commitDocument(document);
        return;
      }
    }
    document.insertString(start, ":" + type);
    PsiDocumentManager.getInstance(element.getProject()).commitDocument(document);
  }
}
