package com.intellij.lang.javascript.refactoring.introduceParameter;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * What the user chose for a new parameter: its name, value (what the calls pass), whether it is optional (the
 * function then gives it the value itself) and whether the function's JSDoc gets its {@code @param}.
 */
public interface JSIntroduceParameterSettings extends BaseIntroduceSettings {
  boolean addOptionalParameter();

  boolean addJsDoc();

  String getInitialValue();

  /** The function that gets the parameter. */
  JSFunction functionForIntroduceParameter();

  /** Settings for an expression: the parameter goes to the function around it. */
  abstract class Base implements JSIntroduceParameterSettings {
    private final Pair<JSExpression, TextRange> myExpressionDescriptor;

    protected Base(Pair<JSExpression, TextRange> expressionDescriptor) {
      myExpressionDescriptor = expressionDescriptor;
    }

    @Override
    public JSFunction functionForIntroduceParameter() {
      return PsiTreeUtil.getParentOfType(myExpressionDescriptor.first, JSFunction.class);
    }
  }
}
