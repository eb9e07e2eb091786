/*
 * Builds display text for JavaScript and ActionScript PSI elements (classes, fields, functions,
 * parameters, visibility and packages), and also picks property icons and finds an insertion point
 * among siblings. Option bit flags from PsiFormatUtilBase choose which parts appear. formatField
 * and formatMethod add, in a fixed order, a leading type, a class prefix, the name, the parameters
 * and a trailing type, using formatClass, formatParameter and formatType. The long-description
 * methods format the name with a fixed option set, can HTML-emphasize it, and then choose a
 * JSBundle message key by element kind and context. Every method is static and no state is shared.
 */
package com.intellij.lang.javascript.ui;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiFormatUtilBase;
import com.intellij.util.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFormatUtil extends PsiFormatUtilBase {
  @NotNull
  public static String formatClass(@NotNull final JSClass clazz, final int options) {
    // The qualified name is checked first, so it wins when both SHOW_FQ_NAME and SHOW_NAME are
    // set. With neither flag the result is an empty string, which callers check by length to leave
    // out the class prefix.
    if (testOption(options, SHOW_FQ_NAME)) {
      final String qualifiedName = clazz.getQualifiedName();
      return qualifiedName != null ? qualifiedName : JSBundle.message("class.name.invalid");
    }
    else if (testOption(options, SHOW_NAME)) {
      final String name = clazz.getName();
      return name != null ? name : JSBundle.message("class.name.invalid");
    }
    else {
      return "";
    }
  }

  @NotNull
  public static String formatField( @NotNull final JSVariable field, final int options) {
    // A null override makes the containing class resolve from the field's own context.
    return formatField(field,options,null);
  }
  @NotNull
  public static String formatField(@NotNull final JSVariable field, final int options, @Nullable JSClass parentClassOverrride) {
    final StringBuilder text = new StringBuilder();

    // The type goes before the name only when SHOW_TYPE is set without TYPE_AFTER. A field with no
    // type string is shown as "*" through formatType.
    if (testOption(options, SHOW_TYPE) && !testOption(options, TYPE_AFTER)) {
      String type = getType(field, options);

      if (type != null) {
        text.append(type);
      }
    }

    if (testOption(options, SHOW_CONTAINING_CLASS)) {
      // An explicit parent class takes priority over resolving the class from the element's
      // context.
      JSClass clazz = parentClassOverrride != null? parentClassOverrride: JSResolveUtil.getClassOfContext(field);

      if (clazz != null) {
        final String s = formatClass(clazz, options);
        // An empty class text adds neither a prefix nor a dot.
        if (s.length()>0) {
          appendSpaceIfNeeded(text);
          text.append(s).append('.');
        }
      }
    }

    if (testOption(options, SHOW_NAME)) {
      // The space is skipped when a class prefix was requested, so the name follows the dot
      // directly, as in "Foo.bar".
      if (!testOption(options, SHOW_CONTAINING_CLASS)) appendSpaceIfNeeded(text);
      text.append(field.getName());
    }

    // With SHOW_NAME, SHOW_TYPE and TYPE_AFTER, a field x typed String gives "x:String".
    if (testAll( options, new int[]{SHOW_TYPE, TYPE_AFTER} )) {
      String type = getType(field, options);

      if (type != null) {
        text.append(':');
        text.append(type);
      }
    }

    return text.toString();
  }

  @NotNull
  public static String formatMethod(@NotNull final JSFunction method, final int options, final int parametersOptions) {
    // Overloads without a maxParameters argument cap the parameter list at 7 entries.
    return formatMethod(method, options, parametersOptions, 7, null);
  }
  @NotNull
  public static String formatMethod(@NotNull final JSFunction method,
                                    final int options,
                                    final int parametersOptions,
                                    @Nullable final JSClass parentClassOverrride) {
    return formatMethod(method, options, parametersOptions, 7, parentClassOverrride);

  }
  @NotNull
  public static String formatMethod(@NotNull final JSFunction method,
                                    final int options,
                                    final int parametersOptions,
                                    final int maxParameters,
                                    @Nullable final JSClass parentClassOverrride) {
    final StringBuilder text = new StringBuilder();

    if (testOption(options, SHOW_TYPE) && !testOption(options, TYPE_AFTER)) {
      String returnType = getReturnType(method, options);

      if (returnType != null) {
        appendSpaceIfNeeded(text);
        text.append(returnType);
      }
    }

    if (testOption(options, SHOW_CONTAINING_CLASS)) {
      JSClass clazz = parentClassOverrride != null? parentClassOverrride: JSResolveUtil.getClassOfContext(method);

      if (clazz != null) {
        final String s = formatClass(clazz, options);
        if (s.length() > 0) {
          appendSpaceIfNeeded(text);
          text.append(s).append('.');
        }
      }
    }

    if (testOption(options, SHOW_NAME)) {
      if (!testOption(options, SHOW_CONTAINING_CLASS)) appendSpaceIfNeeded(text);
      String name = method.getName();
      text.append(name == null ? "<anonymous>":name);
    }

    // Getters and setters get no parentheses even when SHOW_PARAMETERS is set, so they read like
    // properties.
    if (testOption(options, SHOW_PARAMETERS) && method.getKind() != JSFunction.FunctionKind.GETTER && method.getKind() != JSFunction.FunctionKind.SETTER) {
      text.append('(');

      // A function with no parameter list still gets "()".
      if (method.getParameterList() != null) {
        boolean first = true;
        final JSParameter[] params = method.getParameterList().getParameters();
        // Only the first maxParameters parameters are written, with no ellipsis. For example, 9
        // parameters with a cap of 7 print 7.
        for(int i=0; i < Math.min(params.length, maxParameters); ++i) {
          if (!first) text.append(", ");
          first = false;
          text.append(formatParameter(params[i], parametersOptions));
        }
      }

      text.append(')');
    }

    if (testAll( options, new int[]{SHOW_TYPE, TYPE_AFTER} )) {
      String returnType = getReturnType(method, options);

      if (returnType != null) {
        text.append(':');
        text.append(returnType);
      }
    }

    return text.toString();
  }

  private static String formatParameter(final JSParameter parameter, int options) {
    // types are only shown for ECMAScript L4 parameters; otherwise fall back to the name
    if (testOption(options, SHOW_TYPE) && !parameter.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
      // Clearing SHOW_TYPE and forcing SHOW_NAME means a non-L4 parameter is shown by its name
      // alone, whatever flags the caller passed.
      options &= ~SHOW_TYPE;
      options |= SHOW_NAME;
    }

    final StringBuilder text = new StringBuilder();

    if (testOption(options, SHOW_TYPE) && !testOption(options, TYPE_AFTER)) {
      // An ActionScript rest parameter is shown as "Array" in place of its type string.
      if (parameter.isRest() && DialectDetector.isActionScript(parameter)) {
        text.append("Array");
      } else {
        text.append(formatType(parameter.getTypeString(), options, parameter));
      }
    }

    if (testOption(options, SHOW_NAME)) {
      appendSpaceIfNeeded(text);
      text.append(parameter.getName());
    }

    // Trailing form, for example "count:int". The same rest-parameter rule applies here.
    if (testAll( options, new int[]{SHOW_TYPE, TYPE_AFTER } )) {
      text.append(':');

      if (parameter.isRest() && DialectDetector.isActionScript(parameter)) {
        text.append("Array");
      } else {
        text.append(formatType(parameter.getTypeString(), options, parameter));
      }
    }
    return text.toString();
  }

  @Nullable
  private static String getReturnType(@NotNull final JSFunction method, final int options) {
    // A setter's type is the type of its first parameter, so a setter shows its property type as a
    // getter does. A setter with no parameters shows no type.
    if (method.getKind() == JSFunction.FunctionKind.SETTER) {
      if (method.getParameterList() != null && method.getParameterList().getParameters().length > 0) {
        return formatType(method.getParameterList().getParameters()[0].getTypeString(), options, method);
      }
      return null;
    }

    // Constructors never show a return type.
    if (method.getKind() == JSFunction.FunctionKind.CONSTRUCTOR) return null;
    final JSType returnType = method.getReturnType();
    // A missing return type becomes null here, and formatType then renders it as "*".
    String returnTypeText = returnType != null ? returnType.getTypeText(JSType.TypeTextFormat.CODE):null;
    return formatType(returnTypeText, options, method);
  }

  @Nullable
  private static String getType(@NotNull final JSVariable field, final int options) {
    return formatType(field.getTypeString(), options, field);
  }

  @Nullable
  private static String formatType(@Nullable String type, final int options, PsiElement context) {
    if (type!=null) {
      // SHOW_FQ_CLASS_NAMES keeps the type text as written; otherwise it is shortened through
      // getShortTypeName.
      return testOption(options, SHOW_FQ_CLASS_NAMES) ?
                    type :
                    JSResolveUtil.getShortTypeName(type,true);
    } else {
      return "*";
    }
  }

  @Nullable
  public static Icon getPropertyIcon(@NotNull JSFunction method, boolean getterAndSetterMerged) {
    // An element with no attribute list counts as non-static.
    boolean isStatic =
      method.getAttributeList() != null && method.getAttributeList().hasModifier(JSAttributeList.ModifierType.STATIC);
    if (method.getKind() == JSFunction.FunctionKind.GETTER) {
      // The read-write icon is used only when merging is requested and the containing class has a
      // setter with the same name; otherwise a getter gets the read-only icon.
      JSClass containingClass = getterAndSetterMerged ? JSUtils.getMemberContainingClass(method) : null;
      if (containingClass != null && containingClass.findFunctionByNameAndKind(method.getName(), JSFunction.FunctionKind.SETTER)!=null) {
        return isStatic ? AllIcons.Nodes.PropertyReadWriteStatic : AllIcons.Nodes.PropertyReadWrite;
      }
      return isStatic ? AllIcons.Nodes.PropertyReadStatic : AllIcons.Nodes.PropertyRead;
    }
    else if (method.getKind() == JSFunction.FunctionKind.SETTER) {
      return isStatic ? AllIcons.Nodes.PropertyWriteStatic : AllIcons.Nodes.PropertyWrite;
    }
    // Functions that are neither getters nor setters get no property icon.
    return null;
  }

  public static String formatVisibility(JSAttributeList.AccessType type) {
    // The label is looked up under a key built from the access keyword.
    return JSBundle.message("javascript.visibility." + JSVisibilityUtil.accessTypeToKeyword(type));
  }

  public static String formatVisibility(PsiElement el) {
    // el must implement JSAttributeListOwner and have a non-null attribute list; otherwise the
    // cast or the call throws.
    return formatVisibility(((JSAttributeListOwner)el).getAttributeList().getAccessType());
  }
  public static String getFunctionLongDescription(final JSFunction jsFunction,
                                                  boolean includeParent,
                                                  boolean htmlEmphasize,
                                                  @Nullable JSClass parentClassOverride) {
    // The parameter options are only SHOW_TYPE, so formatParameter shows L4 parameters by type
    // alone and other parameters by name alone.
    int options = SHOW_PARAMETERS | SHOW_NAME;
    boolean isMethod = JSUtils.getMemberContainingClass(jsFunction) != null;
    // The class prefix is added only for class members and only when includeParent is set.
    if (includeParent && isMethod) {
      options |= SHOW_CONTAINING_CLASS;
    }
    String name = formatMethod(jsFunction, options, SHOW_TYPE, parentClassOverride);

    name = htmlEmphasize? StringUtil.htmlEmphasize(name): name;
    // Getters and setters share the property wording; constructors and other members get their own
    // keys.
    if (isMethod) {
      if (jsFunction.getKind()== JSFunction.FunctionKind.GETTER || jsFunction.getKind()== JSFunction.FunctionKind.SETTER) {
        return JSBundle.message("property.description", name);
      }
      if (jsFunction.getKind()== JSFunction.FunctionKind.CONSTRUCTOR) {
        return JSBundle.message("constructor.description", name);
      }
      return JSBundle.message("method.description", name);
    } else if (includeParent) {
      // A function that is not a member but has a class in its context is described with the
      // class's short name, emphasized the same way as the function name.
      JSClass clazz = parentClassOverride != null? parentClassOverride: JSResolveUtil.getClassOfContext(jsFunction);

      if (clazz != null) {
        String className = formatClass(clazz, SHOW_NAME);
        className = htmlEmphasize? StringUtil.htmlEmphasize(className): className;

        return JSBundle.message("function.in.class.description", name, className);
      }
    }

    // What is left is described as inner when it is file-local, and as a plain function otherwise.
    if (JSResolveUtil.isFileLocalSymbol(jsFunction)) {
      return  JSBundle.message("inner.function.description", name);
    }
    return JSBundle.message("function.description", name);
  }

  public static String getVariableLongDescription(final JSVariable jsVariable,
                                                   boolean includeParent,
                                                   boolean htmlEmphasize,
                                                   @Nullable JSClass parentClassOverride) {
    // Variable descriptions never include a type; only the name and, for fields, the class prefix
    // are shown.
    int options = SHOW_NAME;
    boolean isField = JSUtils.getMemberContainingClass(jsVariable) != null;
    if (includeParent && isField) {
      options |= SHOW_CONTAINING_CLASS;
    }
    String name = formatField(jsVariable, options, parentClassOverride);

    name = htmlEmphasize? StringUtil.htmlEmphasize(name): name;

    if (isField) {
      // isConst chooses between constant and field wording.
      return JSBundle.message(jsVariable.isConst() ? "constant.description":"field.description", name);
    } else if (includeParent) {
      JSClass clazz = parentClassOverride != null? parentClassOverride: JSResolveUtil.getClassOfContext(jsVariable);

      if (clazz != null) {
        String className = formatClass(clazz, SHOW_NAME);
        className = htmlEmphasize? StringUtil.htmlEmphasize(className): className;

        return JSBundle.message(jsVariable.isConst() ?"constant.in.class.description":"variable.in.class.description", name, className);
      }
    }

    String key;
    // This test comes before the file-local test, so a parameter gets parameter wording whether or
    // not it is file-local.
    if (jsVariable instanceof JSParameter) {
      key = "parameter.description";
    }
    else if (JSResolveUtil.isFileLocalSymbol(jsVariable)) {
      key = jsVariable.isConst() ? "inner.constant.description" : "inner.variable.description";
    }
    else {
      key = jsVariable.isConst() ?"constant.description":"variable.description";
    }
    return JSBundle.message(key, name);
  }

  public static String formatPackage(String packageName) {
    // An empty name gives the top-level package label. packageName must not be null.
    return packageName.length() > 0 ? JSBundle.message("package.description", packageName):JSBundle.message("top.level.package");
  }

  public static PsiElement findInsertionPlaceStartingFrom(PsiElement anchor,
                                                          boolean skipFirstWs,
                                                          Function<PsiElement, Boolean> skipFilter) {
    // skipFilter may receive null here and in the loop below when no next sibling exists, so it
    // must accept null.
    if (skipFirstWs && anchor instanceof PsiWhiteSpace) {
      final PsiElement anchorNextSibling = anchor.getNextSibling();
      if ( skipFilter.fun(anchorNextSibling) ) {
        anchor = anchorNextSibling;
      }
    }

    // advance over siblings accepted by the filter, skipping single whitespace elements
    while( true ) {
      PsiElement anchorNext = anchor.getNextSibling();
      PsiElement next = anchorNext;

      // At most one whitespace element is skipped before the filter is asked.
      if ( next instanceof PsiWhiteSpace) next = next.getNextSibling();
      if ( skipFilter.fun(next) ) {
        anchor = next;
      } else {
        // When the filter rejects, the anchor moves to the sibling directly after it, which may be
        // whitespace. Example: for siblings A, ws, B, ws, C with only B accepted and anchor A, the
        // anchor moves to B and the result is the whitespace after B. If there is no next sibling,
        // the anchor stays where it is.
        if ( anchorNext != null ) anchor = anchorNext != next ? anchorNext:next;
        break;
      }
    }
    return anchor;
  }
}
