/*
 * Reports PHP constants, functions, classes, methods, fields and class constants that have no
 * PhpDoc comment, each kind switched on or off by a public boolean flag. buildVisitor returns a
 * visitor that sends each visited element to checkElement with a message naming its kind.
 * checkElement first lets isDocCommentNeededFor drop functions and methods with no parameters and
 * no return type when the matching skip flag is set. It then flags the element's name with a
 * generate fix, adding a copy-from-base fix when a base doc comment exists. OptionsPanel shows one
 * check box per flag; each box starts from the flag's current value and writes changes straight
 * back to it, so later visits see what the user last ticked.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public class PhpMissingDocCommentInspection extends PhpInspection {
  /**
   * Shared fix arrays reused for every reported problem; checkElement picks the two-fix array only
   * when a base doc comment is found, so the copy fix is never offered with nothing to copy.
   */
  private static final LocalQuickFix[] GENERATE_FIX = new LocalQuickFix[]{
    GeneratePhpDocQuickFix.INSTANCE};
  private static final LocalQuickFix[] GENERATE_AND_COPY_FIXES = new LocalQuickFix[]{
    GeneratePhpDocQuickFix.INSTANCE, PhpAddDocCommentFromBaseQuickFix.INSTANCE
  };


  @Override
  @NotNull
  public PsiElementVisitor  buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly){

    // The anonymous visitor reads the CHECK_* fields of this inspection on every visit, so a flag
    // changed after buildVisitor returns still takes effect for later elements.
    return new PhpElementVisitor() {
        @Override public void visitPhpConstant(Constant constant) {
            if(CHECK_CONSTANT) checkElement(constant, ERROR_BATCH_CONSTANT, holder, isOnTheFly);
        }
        @Override public void visitPhpFunction(Function function) {
            if(CHECK_FUNCTION) checkElement(function, ERROR_BATCH_FUNCTION, holder, isOnTheFly);
        }
        @Override public void visitPhpClass(PhpClass clazz) {
            if(CHECK_CLASS) checkElement(clazz, ERROR_BATCH_CLASS, holder, isOnTheFly);
        }
        @Override public void visitPhpMethod(Method method) {
            if(CHECK_METHOD) checkElement(method, ERROR_BATCH_METHOD, holder, isOnTheFly);
        }
        @Override public void visitPhpField(Field field) {
          // Fields are split by isConstant: constant fields are governed by CHECK_CLASS_CONSTANT
          // and the rest by CHECK_FIELD, and both default to off, so neither is reported unless
          // enabled.
          if (field.isConstant()){
            if (CHECK_CLASS_CONSTANT) checkElement(field, ERROR_BATCH_CLASS_CONSTANT, holder, isOnTheFly);
          }
          else{
            if (CHECK_FIELD) checkElement(field, ERROR_BATCH_FIELD, holder, isOnTheFly);
          }
        }
    };
  }
  /**
   * On-the-fly highlighting uses one fixed message, while batch results use these per-kind
   * messages that pass the element kind as the message argument.
   */
  private static final String ERROR_ON_THE_FLY = PhpBundle.message("inspection.missing.doc.comment.problem");
  private static final String ERROR_BATCH_CONSTANT = PhpBundle.message("inspection.missing.doc.comment.problem.batch", "constant");
  private static final String ERROR_BATCH_FUNCTION = PhpBundle.message("inspection.missing.doc.comment.problem.batch", "function");
  private static final String ERROR_BATCH_CLASS = PhpBundle.message("inspection.missing.doc.comment.problem.batch", "class");
  private static final String ERROR_BATCH_METHOD = PhpBundle.message("inspection.missing.doc.comment.problem.batch", "method");
  private static final String ERROR_BATCH_FIELD = PhpBundle.message("inspection.missing.doc.comment.problem.batch", "field");
    private static final String ERROR_BATCH_CLASS_CONSTANT = PhpBundle.message("inspection.missing.doc.comment.problem.batch", "class constant");

  /**
   * Reports the element only when it has no doc comment and has a name node to attach the problem
   * to; isOnTheFly picks between the fixed message and batchErrorMessage.
   */
  private void checkElement(@NotNull PhpNamedElement namedElement, @NotNull String batchErrorMessage, @NotNull ProblemsHolder holder,
                            boolean isOnTheFly) {
    // Only functions and methods go through the emptiness filter; classes, constants and fields
    // are checked for a doc comment directly.
    if (namedElement instanceof Function && !isDocCommentNeededFor((Function)namedElement))
      return;

    if (namedElement.getDocComment() == null){
      ASTNode nameNode = namedElement.getNameNode();
      // An element without a name node is skipped silently, since the problem is anchored on the
      // name rather than on the whole element.
      if (nameNode != null){
        // The base lookup happens only for elements already known to lack a comment, which keeps
        // it off the path for documented elements.
        PhpDocComment baseDocComment = PhpAddDocCommentFromBaseQuickFix.getBaseDocComment(namedElement);
        LocalQuickFix[] fixes = (baseDocComment == null) ? GENERATE_FIX : GENERATE_AND_COPY_FIXES;
        holder.registerProblem(nameNode.getPsi(), isOnTheFly ? ERROR_ON_THE_FLY : batchErrorMessage, fixes);
      }
    }
  }

  /**
   * Returns true when a doc comment should be required. For a method with SKIP_EMPTY_METHOD set,
   * foo($a) returns true at the parameter check, while foo() whose resolved type prints "void" or
   * is empty returns false and is not reported; with the skip flag off, every function or method
   * returns true at once.
   */
  private boolean isDocCommentNeededFor(Function function) {
    boolean checkForParamsAndReturn = function instanceof Method ?
                                      SKIP_EMPTY_METHOD :
                                      SKIP_EMPTY_FUNCTION;
    if (!checkForParamsAndReturn) return true;

    Parameter[] params = function.getParameters();
    if (params.length > 0) return true;
    
    // The type is resolved with global in the function's project before testing; any other
    // resolved type, such as "int", counts as a return value and requires a comment.
    PhpType retType = function.getType().global(function.getProject());
    if (!"void".equals(retType.toString()) && !retType.isEmpty()) return true;

    return false;
  }
  
  /**
   * Shared mutable settings read by the visitor and written by OptionsPanel: functions, classes
   * and methods are checked by default, while constants, fields and class constants are not. Both
   * skip flags start on.
   */
  public boolean CHECK_CONSTANT = false;
  public boolean CHECK_FUNCTION = true;
  public boolean CHECK_CLASS = true;
  public boolean CHECK_METHOD = true;
  public boolean CHECK_FIELD = false;
  public boolean CHECK_CLASS_CONSTANT = false;
  public boolean SKIP_EMPTY_FUNCTION = true;
  public boolean SKIP_EMPTY_METHOD = true;

  /**
   * A non-static inner class, so its listeners write the flags of the inspection instance that
   * created it.
   */
  public class OptionsPanel {
    private JPanel myOptionsPanel;
    private JCheckBox myFunctionCheckBox;
    private JCheckBox myClassCheckBox;
    private JCheckBox myMethodCheckBox;
    private JCheckBox myFieldCheckBox;
    private JCheckBox myConstantCheckBox;
    private JCheckBox myClassConstantCheckBox;
    private JCheckBox mySkipEmptyFunctionBox;
    private JCheckBox mySkipEmptyMethodBox;

    public OptionsPanel() {
      // Must run first, because it creates every check box that the following lines dereference;
      // calling setSelected before it would throw a NullPointerException.
      $$$setupUI$$$();
      myConstantCheckBox.setSelected(CHECK_CONSTANT);
      // Each listener copies the box state into its flag at once, with no separate apply step, so
      // the flag follows every toggle.
      myConstantCheckBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          CHECK_CONSTANT = myConstantCheckBox.isSelected();
        }
      });

      myFunctionCheckBox.setSelected(CHECK_FUNCTION);
      myFunctionCheckBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          CHECK_FUNCTION = myFunctionCheckBox.isSelected();
        }
      });

      myClassCheckBox.setSelected(CHECK_CLASS);
      myClassCheckBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          CHECK_CLASS = myClassCheckBox.isSelected();
        }
      });

      myMethodCheckBox.setSelected(CHECK_METHOD);
      myMethodCheckBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          CHECK_METHOD = myMethodCheckBox.isSelected();
        }
      });

      // The skip boxes map one-to-one onto SKIP_EMPTY_FUNCTION and SKIP_EMPTY_METHOD, which
      // isDocCommentNeededFor picks between by whether the function is a Method.
      mySkipEmptyFunctionBox.setSelected(SKIP_EMPTY_FUNCTION);
      mySkipEmptyFunctionBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
          SKIP_EMPTY_FUNCTION = mySkipEmptyFunctionBox.isSelected();
        }
      });

      mySkipEmptyMethodBox.setSelected(SKIP_EMPTY_METHOD);
      mySkipEmptyMethodBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
          SKIP_EMPTY_METHOD = mySkipEmptyMethodBox.isSelected();
        }
      });

      myFieldCheckBox.setSelected(CHECK_FIELD);
      myFieldCheckBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          CHECK_FIELD = myFieldCheckBox.isSelected();
        }
      });

      myClassConstantCheckBox.setSelected(CHECK_CLASS_CONSTANT);
      myClassConstantCheckBox.getModel().addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
          CHECK_CLASS_CONSTANT = myClassConstantCheckBox.isSelected();
        }
      });
    }

    /**
     * Returns the same root panel that $$$setupUI$$$ stored, so it is non-null only after the
     * constructor has run.
     */
    public JPanel getComponent() {
      return myOptionsPanel;
    }

    // Builds the check box layout of the options panel
    private void $$$setupUI$$$() {
      JPanel rootPanel = new JPanel();
      myOptionsPanel = rootPanel;
      rootPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
      Container boxesPanel = new JPanel();
      // Six rows hold constant, the function row, class, the method row, field and class constant,
      // in that order by their row indices 0 to 5.
      boxesPanel.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
      rootPanel.add(boxesPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

      JCheckBox constantBox = new JCheckBox();
      myConstantCheckBox = constantBox;
      $$$loadButtonText$$$(constantBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.constant"));
      boxesPanel.add(constantBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));

      JCheckBox fieldBox = new JCheckBox();
      myFieldCheckBox = fieldBox;
      $$$loadButtonText$$$(fieldBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.field"));
      boxesPanel.add(fieldBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));

      JCheckBox classConstantBox = new JCheckBox();
      myClassConstantCheckBox = classConstantBox;
      $$$loadButtonText$$$(classConstantBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.class.constant"));
      // This value is overwritten by the constructor, which sets the box from CHECK_CLASS_CONSTANT
      // after this method returns.
      classConstantBox.setSelected(false);
      boxesPanel.add(classConstantBox, new GridConstraints(5, 0, 1, 1, 8, 0, 3, 0, null, null, null));

      JCheckBox classBox = new JCheckBox();
      myClassCheckBox = classBox;
      $$$loadButtonText$$$(classBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.class"));
      boxesPanel.add(classBox, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));

      // The method box and its skip box share one flow panel, so they sit side by side in a single
      // grid row; the function row below is built the same way.
      Container methodPanel = new JPanel();
      methodPanel.setLayout(new FlowLayout(0, 0, 5));
      boxesPanel.add(methodPanel, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));

      JCheckBox methodBox = new JCheckBox();
      myMethodCheckBox = methodBox;
      $$$loadButtonText$$$(methodBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.method"));
      methodPanel.add(methodBox);

      JCheckBox skipEmptyMethodBox = new JCheckBox();
      mySkipEmptyMethodBox = skipEmptyMethodBox;
      // The method and function skip boxes use the same tooltip and label keys, so they read
      // identically and differ only by which row they sit in.
      skipEmptyMethodBox.setToolTipText(ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.skip.empty.function.tooltip"));
      $$$loadButtonText$$$(skipEmptyMethodBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.check.functions.without.params.and.return"));
      methodPanel.add(skipEmptyMethodBox);

      Container functionPanel = new JPanel();
      functionPanel.setLayout(new FlowLayout(0, 0, 5));
      boxesPanel.add(functionPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));

      JCheckBox functionBox = new JCheckBox();
      myFunctionCheckBox = functionBox;
      $$$loadButtonText$$$(functionBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.function"));
      functionPanel.add(functionBox);

      JCheckBox skipEmptyFunctionBox = new JCheckBox();
      mySkipEmptyFunctionBox = skipEmptyFunctionBox;
      skipEmptyFunctionBox.setToolTipText(ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.options.panel.skip.empty.function.tooltip"));
      $$$loadButtonText$$$(skipEmptyFunctionBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.missing.doc.comment.check.functions.without.params.and.return"));
      functionPanel.add(skipEmptyFunctionBox);

      // Two spacers fill the root grid's remaining cells beside and below the check box panel.
      rootPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
      rootPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    }

    /**
     * Returns the same panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
      return myOptionsPanel;
    }

    // Sets the button text, treating the first single '&' as the mnemonic marker
    private void $$$loadButtonText$$$(AbstractButton button, String text) {
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      // Each '&' is dropped and the next character is copied. For "&Class" the text becomes
      // "Class", with mnemonic 'C' at index 0. For "A&&B" the text becomes "A&B" with no mnemonic,
      // because a doubled '&' is kept as a literal.
      for (int i = 0; i < text.length(); i++) {
        if (text.charAt(i) == '&') {
          i++;
          // A lone trailing '&' is dropped and ends the loop without setting a mnemonic.
          if (i == text.length()) break;
          if (!haveMnemonic && text.charAt(i) != '&') {
            haveMnemonic = true;
            mnemonic = text.charAt(i);
            // The index is taken from the output length, not from i, so it stays correct after
            // earlier '&' characters have been removed.
            mnemonicIndex = result.length();
          }
        }
        result.append(text.charAt(i));
      }
      button.setText(result.toString());
      if (haveMnemonic) {
        button.setMnemonic(mnemonic);
        button.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
  }

  /**
   * Each call builds a new panel whose boxes are initialized from the flags' current values.
   */
  public JComponent createOptionsPanel() {
    return new OptionsPanel().getComponent();
  }
}
