/*
 * Flags PHP function and method calls that pass more arguments than the resolved declaration has
 * parameters, and marks the call's name. Both kinds of call go through one shared inspect routine.
 * It resolves the callee, compares the argument count with the parameter count and skips functions
 * whose last parameter is variadic. Depending on two public option fields, it also skips functions
 * whose last parameter is named "_" and functions whose body calls func_get_arg or func_get_args.
 * An options panel reads these fields and writes them back whenever a check box changes.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public class PhpMethodParametersCountMismatchInspection extends PhpInspection {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFunctionCall(FunctionReference reference) {
        super.visitPhpFunctionCall(reference);

        inspect(reference);
      }

      // Only calls that resolve to a Function and have a parameter list are checked, so an
      // unresolved call reports nothing. Passing too few arguments is never reported; only a
      // strictly larger count is. Example: f($a, $b) against a one-parameter declaration gives 2 >
      // 1, and the message receives 2 and 1.
      private void inspect(FunctionReference reference) {

        PsiElement resolvedElement = reference.resolve();
        // The flag is held in a Ref so that the anonymous processor in checkContainsFunction can
        // clear it.
        final Ref<Boolean> continueFlag = new Ref<Boolean>(true);
        if (resolvedElement instanceof Function) {
          final Function f = (Function) resolvedElement;
          final ParameterList list = reference.getParameterList();
          if (list != null) {
            int numberOfParametersInCall = list.getParameters().length;
            Parameter[] parameters = f.getParameters();
            int numberOfParametersInDeclaration = parameters.length;
            if (DISABLE_FOR_FUNC_ARG) {
              checkContainsFunction(continueFlag, f);
              if (!continueFlag.get()) return;
            }
            // This guard keeps the index from becoming -1. A function with no parameters gets no
            // exemption, so any argument passed to it is reported.
            if (numberOfParametersInDeclaration > 0) {
              if (DISABLE_FOR__PARAMETER && parameters[numberOfParametersInDeclaration -1].getName().equals("_")) return;
              // A variadic last parameter accepts any number of arguments, so no mismatch is
              // possible.
              if (parameters[numberOfParametersInDeclaration - 1].isVariadic()) return;
            }

            if (numberOfParametersInCall > numberOfParametersInDeclaration) {
              ASTNode nameNode = reference.getNameNode();

              // The problem is attached to the name identifier; a call without a name node or name
              // PSI is silently skipped.
              if (nameNode != null) {
                PsiElement nameIdentifier = nameNode.getPsi();
                if (nameIdentifier != null) {
                  holder.registerProblem(
                    nameIdentifier,
                    PhpBundle.message("inspection.method.parameters.count.mismatch", numberOfParametersInCall, numberOfParametersInDeclaration)
                  );
                }
              }
            }
          }
        }
      }

      // Clears the flag when the function body calls func_get_arg/func_get_args
      private void checkContainsFunction(final Ref<Boolean> continueFlag, Function f) {
        // The processor walks the callee's control flow. Returning false from
        // processPhpCallInstruction stops the walk at the first matching call; returning true
        // continues it.
        PhpControlFlowUtil.processFlow(f.getControlFlow(), new PhpInstructionProcessor() {
          @Override
          public boolean processPhpCallInstruction(PhpCallInstruction instruction) {
            if (isFuncNumRef(instruction.getFunctionReference())) {
              continueFlag.set(false);
              return false;
            }
            return true;
          }
        });
      }

      // Method calls reuse inspect, which declares its parameter as a FunctionReference.
      @Override
      public void visitPhpMethodReference(MethodReference reference) {
        super.visitPhpMethodReference(reference);

        inspect(reference);
      }
    };
  }

  /**
   * A call counts only if its name is in FUNC_NUM_NAMES and it resolves to a Function in the root
   * namespace "\\". A same-named function declared in another namespace does not count.
   */
  private static boolean isFuncNumRef(FunctionReference reference) {
    if (ArrayUtil.contains(reference.getName(), FUNC_NUM_NAMES)) {
      PsiElement resolve = reference.resolve();
      if (resolve instanceof Function) {
        Function function = (Function) resolve;
        return function.getNamespaceName().equals("\\");
      }
    }
    return false;
  }

  private static final String[] FUNC_NUM_NAMES = {"func_get_arg", "func_get_args"};

  /**
   * These are per-instance option fields, and both default to true. The options panel reads and
   * writes them directly.
   */
  public boolean DISABLE_FOR__PARAMETER = true;
  public boolean DISABLE_FOR_FUNC_ARG = true;

  public JComponent createOptionsPanel() {
    return new OptionsPanel().getComponent();
  }

  public class OptionsPanel {

    private JBCheckBox myDisableForLastParameter;
    private JPanel myPanel;
    private JBCheckBox myDisableForForFunctionContainingFuncNumCall;
    /**
     * $$$setupUI$$$ must run first because the check box fields stay null until it assigns them.
     * After that, each box starts from the current option value, and its listener copies every
     * state change back to that option.
     */
    public OptionsPanel() {
      $$$setupUI$$$();
      myDisableForForFunctionContainingFuncNumCall.setSelected(DISABLE_FOR_FUNC_ARG);
      myDisableForForFunctionContainingFuncNumCall.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(final ChangeEvent e) {
          DISABLE_FOR_FUNC_ARG = myDisableForForFunctionContainingFuncNumCall.isSelected();
        }
      });
      myDisableForLastParameter.setSelected(DISABLE_FOR__PARAMETER);
      myDisableForLastParameter.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(final ChangeEvent e) {
          DISABLE_FOR__PARAMETER = myDisableForLastParameter.isSelected();
        }
      });
    }

    public JPanel getComponent() {
      return myPanel;
    }

    // Builds the panel with both option check boxes
    private void $$$setupUI$$$() {
      // The layout is a grid of three rows and one column. Row 0 holds the last-parameter box, row
      // 1 holds the func_get_arg box, and row 2 holds a spacer.
      JPanel panel = new JPanel();
      myPanel = panel;
      panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
      panel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
      JBCheckBox lastParameterBox = new JBCheckBox();
      myDisableForLastParameter = lastParameterBox;
      lastParameterBox.setText("Disable for functions/methods with last parameter $_");
      panel.add(lastParameterBox, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
      JBCheckBox funcNumCallBox = new JBCheckBox();
      myDisableForForFunctionContainingFuncNumCall = funcNumCallBox;
      funcNumCallBox.setText("Disable for functions/methods with func_get_arg/func_get_args  call");
      funcNumCallBox.setToolTipText("Ignores functions with \"func_get_arg\", \"func_get_args\" calls inside ");
      panel.add(funcNumCallBox, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Returns the same panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
      return myPanel;
    }
  }
}
