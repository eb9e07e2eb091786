/*
 * Runs Extract Interface for a class. The base dialog offers the members that pass
 * isMemberToOffer, and validation first refuses a class that is neither TypeScript nor
 * ActionScript. doRefactoring writes an interface from the chosen members' signatures, adds its
 * name to the class's implements list and inserts the text before the class. The suggested name is
 * "I" plus the class name, so Shape gives IShape.
 */
package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extract Interface: an interface of the chosen public members (their signatures) goes before the class, which then
 * implements it. Interfaces are of TypeScript and ActionScript.
 */
public class JSExtractInterfaceDialog extends JSExtractSuperBaseDialog {
  public JSExtractInterfaceDialog(Project project, JSClass aClass, @Nullable JSElement selected, String title) {
    super(project, aClass, selected, title, "I" + aClass.getName());
  }

  @Override
  protected boolean isMemberToOffer(JSElement member) {
    // A member must pass the base filter and own an attribute list; because && binds tighter than
    // ||, an owner whose list is null is offered, while one with a list must be non-static and
    // neither private nor protected.
    if (!super.isMemberToOffer(member) || !(member instanceof JSAttributeListOwner)) return false;
    JSAttributeList attributes = ((JSAttributeListOwner)member).getAttributeList();
    return attributes == null || !attributes.hasModifier(JSAttributeList.ModifierType.STATIC) &&
                                 attributes.getAccessType() != JSAttributeList.AccessType.PRIVATE &&
                                 attributes.getAccessType() != JSAttributeList.AccessType.PROTECTED;
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    if (!DialectDetector.isTypeScript(myClass) && !DialectDetector.isActionScript(myClass)) {
      return new ValidationInfo(JSBundle.message("javascript.extract.interface.needs.interfaces"));
    }
    return super.doValidate();
  }

  @Override
  protected void doRefactoring(@NotNull String name, @NotNull List<JSElement> members, @NotNull Document document) {
    // "export " is added only when the dialog's export option is set.
    StringBuilder text = new StringBuilder(isExported() ? "export " : "").append("interface ").append(name).append(" {\n");
    String indent = "    ";
    for (JSElement member : members) {
      // A setter whose getter is also chosen is skipped, so the property is written once, on the
      // getter's line; a setter with no chosen getter is still written.
      if (member instanceof JSFunction && ((JSFunction)member).isSetProperty() &&
          hasGetter(members, ((JSFunction)member).getName())) {
        continue;
      }
      text.append(indent);
      if (member instanceof JSFunction) {
        JSFunction function = (JSFunction)member;
        // An accessor is written as a property, its name with no parentheses; its type is added
        // below.
        if (function.isGetProperty() || function.isSetProperty()) {
          text.append(function.getName());
        }
        else {
          text.append(function.getName()).append('(');
          JSParameter[] parameters = function.getParameters();
          for (int i = 0; i < parameters.length; i++) {
            if (i > 0) text.append(", ");
            // A rest parameter gets "..." and never "?", even if it is flagged optional, so the
            // parameters come out like (a, b?: number, ...c: string[]).
            if (parameters[i].isRest()) text.append("...");
            text.append(parameters[i].getName());
            if (parameters[i].isOptional() && !parameters[i].isRest()) text.append('?');
            if (parameters[i].getTypeString() != null) text.append(": ").append(parameters[i].getTypeString());
          }
          text.append(')');
        }
        JSParameter[] setterParameters = function.getParameters();
        // For a setter the property type is its first parameter's type, or none when it has no
        // parameters; for any other function it is what returnType gives.
        String type = !function.isSetProperty() ? returnType(function)
                                                : setterParameters.length > 0 ? setterParameters[0].getTypeString() : null;
        if (type != null) text.append(": ").append(type);
      }
      else {
        // Any chosen member that is not a function is handled as a variable: its name, then its
        // type when it has one.
        JSVariable variable = (JSVariable)member;
        text.append(variable.getName());
        if (variable.getTypeString() != null) text.append(": ").append(variable.getTypeString());
      }
      text.append(";\n");
    }
    // The class is made to implement the new name first, and then the interface text, closed with
    // "}", is inserted before the class.
    ValidateTypesUtil.addImplements(myClass, name);
    insertBeforeClass(text.append("}").toString(), document);
  }

  private static boolean hasGetter(List<JSElement> members, String name) {
    for (JSElement other : members) {
      // A null name matches no getter, so a setter with no name is never skipped.
      if (other instanceof JSFunction && ((JSFunction)other).isGetProperty() && name != null &&
          name.equals(((JSFunction)other).getName())) {
        return true;
      }
    }
    return false;
  }
}
