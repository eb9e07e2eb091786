/*
 * Extends the default JavaScript rename so that accessors and their backing field are renamed
 * together. prepareRenaming adds linked elements to allRenames. Renaming a getter also renames the
 * setter with the same name, and vice versa, along with the field whose name JSRefactoringUtil
 * derives from the accessor name. Renaming a class field renames its matching accessors, after
 * asking the user when not in unit test mode. isFieldWithAccessors repeats the field-to-accessor
 * lookup for the in-place handler. Implicit variables get no substitute element and are skipped
 * when renaming.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ui.UIUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyFunctionRenameProcessor extends JSDefaultRenameProcessor {
  public boolean canProcessElement(@NotNull PsiElement element) {
    // Accepts any variable, but accepts functions only when they are a getter or a setter.
    return element instanceof JSVariable ||
           element instanceof JSFunction && (((JSFunction)element).isGetProperty() || ((JSFunction)element).isSetProperty());
  }

  public void prepareRenaming(final PsiElement element, String newName, final Map<PsiElement, String> allRenames) {
    if (element instanceof JSFunction) {
      final JSFunction function = (JSFunction)element;
      JSFunction.FunctionKind toFind = null;
      // The opposite kind is searched for, so a getter looks for its setter and a setter for its
      // getter. Functions that are neither leave toFind null and add nothing.
      if (function.isGetProperty()) toFind = JSFunction.FunctionKind.SETTER;
      else if (function.isSetProperty()) toFind = JSFunction.FunctionKind.GETTER;

      if (toFind != null) {
        final PsiElement parent = JSResolveUtil.findParent(element);

        // Linked renames are only found inside a class; accessors elsewhere add no entries.
        if (parent instanceof JSClass) {
          final String funName = function.getName();
          final JSFunction oppositePropertyFunction = ((JSClass)parent).findFunctionByNameAndKind(funName, toFind);
          if (oppositePropertyFunction != null) {
            allRenames.put(oppositePropertyFunction, newName);
          }

          final Project project = element.getProject();
          final String expectedFieldName = JSRefactoringUtil.transformAccessorNameToPropertyName(funName, project);

          // When the transform leaves the accessor name unchanged, there is no separate field
          // name, so no field is looked up.
          if (!expectedFieldName.equals(funName)) {
            final JSVariable variable = ((JSClass)parent).findFieldByName(expectedFieldName);
            if (variable != null) {
              // The field gets the new name passed through the same transform, so it keeps the
              // same naming relation to the accessors.
              allRenames.put(variable, JSRefactoringUtil.transformAccessorNameToPropertyName(newName, project));
            }
          }
        }
      }
    } else if (element instanceof JSVariable) {
      final PsiElement parent = JSResolveUtil.findParent(element);

      if (parent instanceof JSClass) {
        final String name = ((JSVariable)element).getName();
        final Project project = element.getProject();
        final String expectedPropertyName = JSRefactoringUtil.transformVarNameToAccessorName(name, project);

        // The same guard in reverse: an accessor name equal to the field name means no accessor
        // lookup.
        if (!expectedPropertyName.equals(name)) {
          JSFunction getter = ((JSClass)parent).findFunctionByNameAndKind(expectedPropertyName, JSFunction.FunctionKind.GETTER);
          JSFunction setter = ((JSClass)parent).findFunctionByNameAndKind(expectedPropertyName, JSFunction.FunctionKind.SETTER);

          final String accessorNewName = JSRefactoringUtil.transformVarNameToAccessorName(newName, project);

          // Any answer other than Yes (0) clears both accessors. In unit test mode the dialog is
          // skipped and any found accessors are renamed.
          if ((getter != null || setter != null) &&
              !ApplicationManager.getApplication().isUnitTestMode() &&
              Messages.showYesNoDialog(
                JSBundle.message("rename.accessors.dialog.text", accessorNewName),
                JSBundle.message("rename.accessors.dialog.title"),
                UIUtil.getQuestionIcon()) != 0) {
            getter = setter = null;
          }
          if (getter != null) {
            allRenames.put(getter, accessorNewName);
          }
          if (setter != null) {
            allRenames.put(setter, accessorNewName);
          }
        }
      }
    }
  }

  /**
   * True only for a field of a class that has a getter or setter under the accessor name derived
   * from the field name.
   */
  public static boolean isFieldWithAccessors(PsiElement element) {
    if (!(element instanceof JSVariable)) {
      return false;
    }
    final String name = ((JSVariable)element).getName();

    final PsiElement parent = JSResolveUtil.findParent(element);

    if (!(parent instanceof JSClass)) {
      return false;
    }
    final JSClass jsClass = (JSClass)parent;
    final String accessorName = JSRefactoringUtil.transformVarNameToAccessorName(name, element.getProject());
    return jsClass.findFunctionByNameAndKind(accessorName, JSFunction.FunctionKind.GETTER) != null ||
           jsClass.findFunctionByNameAndKind(accessorName, JSFunction.FunctionKind.SETTER) != null;
  }

  public PsiElement substituteElementToRename(PsiElement element, @Nullable Editor editor) {
    // Implicit variables get no substitute element. renameElement below also skips them, so they
    // are never modified.
    if (element instanceof ImplicitJSVariableImpl) {
      return null;
    }
    return super.substituteElementToRename(element, editor);
  }

  public void renameElement(PsiElement element, String newName, UsageInfo[] usages, @Nullable RefactoringElementListener listener)
      throws IncorrectOperationException {
    if (element instanceof ImplicitJSVariableImpl) {
      return;
    }
    super.renameElement(element, newName, usages, listener);
  }
}
