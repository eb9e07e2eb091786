package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.documentation.JSSymbolPresentationUtils;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the dialogs that extract a super (an interface, a superclass) from a class share: the new name and the members
 * to pull up, one check box each (the member at the caret, else all, ticked); OK extracts them into a declaration put
 * before the class, in the same file.
 */
public abstract class JSExtractSuperBaseDialog extends DialogWrapper {
  protected final Project myProject;
  protected final JSClass myClass;
  private final JTextField myNameField = new JTextField(20);
  private final Map<JSElement, JCheckBox> myMembers = new LinkedHashMap<JSElement, JCheckBox>();

  protected JSExtractSuperBaseDialog(Project project, JSClass aClass, @Nullable JSElement selected, String title, String defaultName) {
    super(project, true);
    myProject = project;
    myClass = aClass;
    setTitle(title);
    myNameField.setText(defaultName);
    List<JSElement> members = new ArrayList<JSElement>();
    for (JSElement member : aClass.getMembers()) {
      if (isMemberToOffer(member)) members.add(member);
    }
    JSElement at = PsiTreeUtil.getNonStrictParentOfType(selected, JSFunction.class, JSVariable.class);
    for (JSElement member : members) {
      myMembers.put(member, new JCheckBox(present(member), at == null || !members.contains(at) || member == at));
    }
    init();
  }

  /** Whether the member may be pulled up. */
  protected boolean isMemberToOffer(JSElement member) {
    if (member instanceof JSFunction && ((JSFunction)member).isConstructor()) return false;
    return member instanceof JSFunction || member instanceof JSVariable;
  }

  /** Makes the super's declaration of the members and changes the class to have it as its super. */
  protected abstract void doRefactoring(@NotNull String name, @NotNull List<JSElement> members, @NotNull Document document);

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    JPanel name = new JPanel(new BorderLayout(5, 5));
    JLabel label = new JLabel(JSBundle.message("javascript.extract.super.name"));
    label.setLabelFor(myNameField);
    name.add(label, BorderLayout.WEST);
    name.add(myNameField, BorderLayout.CENTER);
    panel.add(name, BorderLayout.NORTH);
    JPanel members = new JPanel();
    members.setLayout(new BoxLayout(members, BoxLayout.Y_AXIS));
    members.add(new JLabel(JSBundle.message("javascript.extract.super.members")));
    for (JCheckBox box : myMembers.values()) members.add(box);
    panel.add(members, BorderLayout.CENTER);
    return panel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    String name = myNameField.getText().trim();
    NamesValidator validator = LanguageNamesValidation.INSTANCE.forLanguage(myClass.getLanguage());
    if (name.isEmpty() || validator != null && (!validator.isIdentifier(name, myProject) || validator.isKeyword(name, myProject))) {
      return new ValidationInfo(JSBundle.message("javascript.introduce.not.an.identifier", name), myNameField);
    }
    if (JSResolveUtil.findType(name, myClass, true) != null) {
      return new ValidationInfo(JSBundle.message("javascript.extract.super.exists", name), myNameField);
    }
    return null;
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
    if (!isOK()) return;
    final String name = myNameField.getText().trim();
    final List<JSElement> members = new ArrayList<JSElement>();
    for (Map.Entry<JSElement, JCheckBox> entry : myMembers.entrySet()) {
      if (entry.getValue().isSelected()) members.add(entry.getKey());
    }
    final PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
    final Document document = manager.getDocument(myClass.getContainingFile());
    if (document == null) return;
    WriteCommandAction.runWriteCommandAction(myProject, new Runnable() {
      @Override
      public void run() {
        manager.doPostponedOperationsAndUnblockDocument(document);
        doRefactoring(name, members, document);
        manager.commitDocument(document);
      }
    });
  }

  /** How the member is listed: its signature. */
  protected static String present(JSElement member) {
    if (member instanceof JSFunction) return JSSymbolPresentationUtils.buildFunctionSignaturePresentation((JSFunction)member);
    JSVariable variable = (JSVariable)member;
    return variable.getName() + (variable.getTypeString() != null ? ": " + variable.getTypeString() : "");
  }

  /** The element the class's declaration starts with: the class, or the export that holds it. */
  protected PsiElement declaration() {
    PsiElement parent = myClass.getParent();
    return parent instanceof com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration ? parent : myClass;
  }

  /** The text between the start of the element's line and the element. */
  protected static String indentOf(PsiElement element, Document document) {
    int start = element.getTextRange().getStartOffset();
    String text = document.getText();
    String head = text.substring(text.lastIndexOf('\n', start - 1) + 1, start);
    return head.isBlank() ? head : "";
  }

  /** Whether the class's declaration is exported (so the new one is too). */
  protected boolean isExported() {
    JSAttributeList attributes = myClass.getAttributeList();
    return declaration() != myClass || attributes != null && attributes.getText().contains("export");
  }

  /** Puts the declaration's text before the class, on lines of its own with the class's indent. */
  protected void insertBeforeClass(String declarationText, Document document) {
    PsiElement declaration = declaration();
    String indent = indentOf(declaration, document);
    document.insertString(declaration.getTextRange().getStartOffset(), declarationText.replace("\n", "\n" + indent) + "\n\n" + indent);
  }

  /** The type written for the function's return, else the one it is evaluated to have, else null. */
  @Nullable
  protected static String returnType(JSFunction function) {
    if (function.getReturnTypeString() != null) return function.getReturnTypeString();
    JSType type = function.getReturnType();
    return type != null ? type.getTypeText(JSType.TypeTextFormat.CODE) : null;
  }

  /** The range of the element's text with the doc comment before it. */
  protected static TextRange rangeWithComment(PsiElement element) {
    PsiElement start = element instanceof JSVariable && element.getParent() instanceof com.intellij.lang.javascript.psi.JSVarStatement
                       ? element.getParent() : element;
    PsiElement end = start;
    PsiElement previous = start.getPrevSibling();
    if (previous instanceof com.intellij.psi.PsiWhiteSpace) previous = previous.getPrevSibling();
    if (previous instanceof com.intellij.psi.PsiComment) start = previous;
    return new TextRange(start.getTextRange().getStartOffset(), end.getTextRange().getEndOffset());
  }
}
