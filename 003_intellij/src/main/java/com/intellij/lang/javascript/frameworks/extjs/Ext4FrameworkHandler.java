/*
 * Feeds Ext JS conventions into the JavaScript stub index. processProperty turns models, stores,
 * views and controllers arrays, ref strings, config objects and alias or xtype values into
 * implicit getter, applier and alias elements. For aliases it also records typedefs whose value is
 * the class name prefixed with '@'. processCallExpression does the same for Ext.reg and
 * Ext.ComponentMgr.registerType calls, which shouldCreateStubForCallExpression picks out from the
 * raw AST. resolveContextFromProperty maps an object literal back to its xtype or $className, and
 * the define literal provider gives classes declared without extend the base type Ext.Base.
 */
package com.intellij.lang.javascript.frameworks.extjs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvider;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Ext4FrameworkHandler extends FrameworkIndexingHandler {
  private static final String MODELS = "models";
  private static final String STORES = "stores";
  private static final String VIEWS = "views";
  private static final String CONTROLLERS = "controllers";
  private static final String REF = "ref";
  private static final String CONFIG = "config";
  private static final String ALIAS = "alias";

  public static final String EXT_XTYPE_PROPERTY = "xtype";
  /**
   * Prefix that marks typedefs created from Ext xtypes.
   */
  static final char EXT_XTYPE_TYPEDEF_MARK = '@';

  /**
   * Returned by interestedMethodNames; createLiteralImplicitElementProvider supplies its own
   * provider only for this name.
   */
  public static final String[] INTERESTED_METHOD_NAMES = new String[]{"define"};

  public static final String CLASS_NAME_PROPERTY = "$className";

  @Override
  public boolean processProperty(String name, @Nullable JSElement value, @NotNull JSElementIndexingData outData) {
    if ((MODELS.equals(name) || STORES.equals(name) || VIEWS.equals(name) || CONTROLLERS.equals(name))
        && value instanceof JSArrayLiteralExpression) {
        String suffix = null;

        for(JSExpression e: ((JSArrayLiteralExpression)value).getExpressions()) {
          if (e instanceof JSLiteralExpression) {
            String s = StringUtil.stripQuotesAroundValue(e.getText());
            // Only non-empty names that are Java identifiers yield getters, so a name such as
            // 'my-store' or a dotted name is skipped.
            if (s.length() > 0 && StringUtil.isJavaIdentifier(s)) {
              if (suffix == null) {
                // The suffix is computed once per property by title-casing the property name and
                // dropping its last letter, so stores becomes Store and 'user' inside a stores
                // array gives getUserStore.
                suffix = StringUtil.toTitleCase(name);
                suffix = suffix.substring(0, suffix.length() - 1);
              }
              s = StringUtil.toTitleCase(s);
              JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder("get" + s + suffix, e).
                setProperties(JSImplicitElement.Property.GetFunction);
              outData.addImplicitElement(new JSImplicitElementImpl(builder));
            }
          }
        }
        // Each recognized property returns false, whether or not any element was added; true is
        // returned only when no branch matched.
        return false;
    }
    else if (REF.equals(name) && value instanceof JSLiteralExpression) {
      String s = StringUtil.stripQuotesAroundValue(value.getText());
      if (s.length() > 0 && StringUtil.isJavaIdentifier(s)) {
        // For example, ref: 'mainPanel' yields an implicit getMainPanel getter anchored on the
        // literal.
        JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder("get" + StringUtil.toTitleCase(s), value).
          setProperties(JSImplicitElement.Property.GetFunction);
        outData.addImplicitElement(new JSImplicitElementImpl(builder));
      }
      return false;
    } else if (CONFIG.equals(name) && value instanceof JSObjectLiteralExpression) {
      JSObjectLiteralExpression objectLiteral = (JSObjectLiteralExpression)value;
      outData.addAccessorsFromObjectLiteral(objectLiteral);

      // Besides the accessors, each identifier-named config property gets an apply element; the
      // processor already receives the title-cased name, so width gives applyWidth.
      JSSymbolUtil.forEachIdentifierProperty(objectLiteral, new JSSymbolUtil.PropertyProcessor() {
        @Override
        public void process(String titleCasedPropName, final JSProperty property) {
          outData.addImplicitElement(new JSImplicitElementImpl("apply" + titleCasedPropName, property));
        }
      });

      return false;
    }
    else if (isXTypeDefinition(name, value)) {
      // alias values must carry the widget. prefix, while xtype values are taken as written.
      boolean isExt = ALIAS.equals(name);
      // The value's grandparent is the object literal that holds this property.
      String className = findExtClassName(value.getParent().getParent());
      // Normalizes the value into a list: an array gives its elements, a single literal gives
      // itself, and anything else gives an empty list.
      List<JSExpression> expressions = value instanceof JSArrayLiteralExpression ?
                                       Arrays.asList(((JSArrayLiteralExpression)value).getExpressions()) :
                                       value instanceof JSLiteralExpression ? Collections.singletonList(((JSLiteralExpression)value)) :
                                       Collections.emptyList();

      for (JSExpression expression: expressions) {
        if (expression instanceof JSLiteralExpression && ((JSLiteralExpression)expression).isQuotedLiteral()) {
          String alias = StringUtil.stripQuotesAroundValue(expression.getText());
          // If no class name can be resolved, nothing is recorded for any alias.
          boolean addAlias = className != null;
          if (isExt) {
            String widgetPrefix = "widget.";
            // For example, alias: 'widget.userlist' records userlist, while 'store.users' is
            // dropped.
            if (alias.startsWith(widgetPrefix)) {
              alias = alias.substring(widgetPrefix.length());
            }
            else {
              addAlias = false;
            }
          }
          if (addAlias) {
            outData.addImplicitElement(new JSImplicitElementImpl(alias, expression));
            // The typedef maps the alias to the marked class name, so userlist maps to
            // @App.view.UserList, a form that isExtXType recognizes.
            outData.addTypedef(alias, markExtXType(className));
          }
        }
      }

      return false;
    }
    return true;
  }

  /**
   * Returns the class name when the config object is the second argument of a define call, as in
   * Ext.define('App.Foo', {...}), which yields App.Foo; otherwise it returns null.
   */
  @Nullable
  private static String findExtClassName(PsiElement configObject) {
    if (!(configObject instanceof JSObjectLiteralExpression)) {
      return null;
    }

    // special case for object returned from function
    PsiElement parent = configObject.getParent();
    // For Ext.define('App.Foo', function() { return {...}; }) it is the enclosing function, not
    // the returned object, that must be the second argument.
    if (parent instanceof JSReturnStatement) {
      parent = PsiTreeUtil.getParentOfType(parent, JSFunction.class);
      if (parent != null) {
        configObject = parent;
        parent = parent.getParent();
      }
    }

    if (parent instanceof JSArgumentList) {
      JSExpression[] arguments = ((JSArgumentList)parent).getArguments();
      // The config must be exactly the second argument, and the first argument must be a quoted
      // string literal.
      if (arguments.length >= 2 && configObject == arguments[1]) {
        if (!(arguments[0] instanceof JSLiteralExpression && ((JSLiteralExpression)arguments[0]).isQuotedLiteral())) {
          return null;
        }

        PsiElement callExpression = parent.getParent();
        if (!(callExpression instanceof JSCallExpression)) {
          return null;
        }

        JSExpression methodExpression = ((JSCallExpression)callExpression).getMethodExpression();
        // Any reference named define qualifies here, qualified or not, whereas isXTypeDefinition
        // requires the exact text Ext.define.
        if (methodExpression instanceof JSReferenceExpression && "define".equals(((JSReferenceExpression)methodExpression).getReferencedName())) {
          return StringUtil.unquoteString(arguments[0].getText());
        }
      }
    }

    return null;
  }

  @Contract("_, null -> false")
  private static boolean isXTypeDefinition(String name, JSElement value) {
    if (value == null) return false;
    // An alias property is accepted anywhere, but an xtype property only in the object literal
    // passed directly to Ext.define.
    if (ALIAS.equals(name)) {
      return true;
    }
    if (!EXT_XTYPE_PROPERTY.equals(name)) {
      return false;
    }

    PsiElement property = value.getParent();
    if (!(property instanceof JSProperty)) return false;
    // The property's parent is the object literal, so that literal's parent has to be the call's
    // argument list.
    PsiElement argumentList = property.getParent().getParent();
    if (!(argumentList instanceof JSArgumentList)) return false;
    PsiElement callExpression = argumentList.getParent();
    if (!(callExpression instanceof JSCallExpression)) return false;

    JSExpression methodExpression = ((JSCallExpression)callExpression).getMethodExpression();

    // The check compares source text, so a reference written any other way than Ext.define does
    // not match.
    return methodExpression instanceof JSReferenceExpression && "Ext.define".equals(methodExpression.getText());
  }

  @Override
  @NotNull
  public String[] interestedProperties() {
    return new String[]{MODELS, CONTROLLERS, VIEWS, STORES, REF, CONFIG, ALIAS, EXT_XTYPE_PROPERTY};
  }

  @Override
  public void processCallExpression(JSCallExpression callExpression, @NotNull JSElementIndexingData outData) {
    JSExpression methodExpression = callExpression.getMethodExpression();
    if (!(methodExpression instanceof JSReferenceExpression)) {
      return;
    }
    JSReferenceExpression referenceExpression = ((JSReferenceExpression)methodExpression);

    if (JSSymbolUtil.isAccurateReferenceExpressionName(referenceExpression, "Ext", "reg") ||
        JSSymbolUtil.isAccurateReferenceExpressionName(referenceExpression, "Ext", "ComponentMgr", "registerType")) {

      JSExpression[] arguments = callExpression.getArguments();
      JSLiteralExpression literalExpression;
      // The call must have exactly two arguments, a quoted xtype and a class reference:
      // Ext.reg('grid', App.Grid) records element grid and typedef @App.Grid.
      if (arguments.length != 2 ||
          !(arguments[0] instanceof JSLiteralExpression) ||
          !(literalExpression = ((JSLiteralExpression)arguments[0])).isQuotedLiteral() ||
          !(arguments[1] instanceof JSReferenceExpression)) {
        return;
      }
      String xtype = StringUtil.stripQuotesAroundValue(literalExpression.getText());
      outData.addImplicitElement(new JSImplicitElementImpl(xtype, literalExpression));
      outData.addTypedef(xtype, markExtXType(arguments[1].getText()));
    }
  }

  @Override
  public boolean shouldCreateStubForCallExpression(ASTNode node) {
    // Works on AST nodes: the callee is the call node's first child, and the callee's last child
    // holds the referenced name.
    ASTNode methodExpression = node.getFirstChildNode();
    if (methodExpression.getElementType() != JSElementTypes.REFERENCE_EXPRESSION) {
      return false;
    }
    ASTNode referencedNameElement = methodExpression.getLastChildNode();
    String referencedName = referencedNameElement.getText();
    if ("reg".equals(referencedName)) {
      ASTNode qualifier = methodExpression.getFirstChildNode();
      // A first child equal to the last child means the qualifier is a single token, so Ext.reg
      // matches but a.Ext.reg does not.
      return qualifier.getElementType() == JSElementTypes.REFERENCE_EXPRESSION &&
             qualifier.getFirstChildNode() == qualifier.getLastChildNode() &&
             "Ext".equals(qualifier.getText());
    }
    else if ("registerType".equals(referencedName)) {
      ASTNode qualifier = methodExpression.getFirstChildNode();
      ASTNode qualifierQualifier = qualifier.getFirstChildNode();
      // For registerType, the qualifier's last part must be ComponentMgr and its own qualifier
      // must be the single token Ext.
      return qualifierQualifier != null &&
             qualifierQualifier.getElementType() == JSElementTypes.REFERENCE_EXPRESSION &&
             qualifierQualifier.getFirstChildNode() == qualifierQualifier.getLastChildNode() &&
             "ComponentMgr".equals(qualifier.getLastChildNode().getText()) &&
             "Ext".equals(qualifierQualifier.getText());
    }
    return false;
  }

  static String markExtXType(@NotNull String typeValue) {
    // For example, App.Grid becomes @App.Grid.
    return EXT_XTYPE_TYPEDEF_MARK + typeValue;
  }

  static boolean isExtXType(@NotNull String typeValue) {
    int nonDigit = 0;
    while (typeValue.length() > nonDigit && Character.isDigit(typeValue.charAt(nonDigit))) {
      nonDigit++;
    }
    return typeValue.length() > nonDigit && typeValue.charAt(nonDigit) == EXT_XTYPE_TYPEDEF_MARK;
  }

  @Override
  public String resolveContextFromProperty(JSObjectLiteralExpression objectLiteralExpression) {
    JSProperty property = objectLiteralExpression.findProperty(EXT_XTYPE_PROPERTY);
    if (property == null) {
      // When the object has no xtype of its own and is the value of a property, the enclosing
      // object literal's xtype is used instead.
      final PsiElement parent = objectLiteralExpression.getParent();
      if (parent instanceof JSProperty) {
        JSObjectLiteralExpression parentObjectLiteral = (JSObjectLiteralExpression)parent.getParent();
        property = parentObjectLiteral.findProperty(EXT_XTYPE_PROPERTY);
      }
    }

    if (property != null) {
      JSExpression value = property.getValue();
      if (value instanceof JSLiteralExpression && ((JSLiteralExpression)value).isQuotedLiteral()) {
        return StringUtil.stripQuotesAroundValue(value.getText());
      }
    }

    // $className is consulted only when no quoted xtype was found on the object or its parent.
    JSProperty classNameProperty = objectLiteralExpression.findProperty(CLASS_NAME_PROPERTY);

    if (classNameProperty != null) {
      JSExpression value = classNameProperty.getValue();
      if (value instanceof JSLiteralExpression && ((JSLiteralExpression)value).isQuotedLiteral()) {
        return StringUtil.stripQuotesAroundValue(value.getText());
      }
    }

    return null;
  }

  @Override
  @NotNull
  public String[] interestedMethodNames() {
    return INTERESTED_METHOD_NAMES;
  }

  @Override
  public JSLiteralImplicitElementProvider createLiteralImplicitElementProvider(@NotNull String calledMethodName) {
    if ("define".equals(calledMethodName)) {
      return new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(@NotNull JSLiteralExpression argument,
                                     @NotNull JSCallExpression callExpression,
                                     @NotNull JSElementIndexingData outIndexingData) {
          JSExpression expression = callExpression.getMethodExpression();
          if (expression instanceof JSReferenceExpression) {
            JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();
            if (qualifier != null && "Ext".equals(qualifier.getText())) {
              JSExpression arguments[] = callExpression.getArguments();

              // The loop stops one short of the end because the matching literal must be followed
              // by the class body argument.
              for(int i = 0; i < arguments.length - 1; ++i) {
                if (arguments[i] == argument) {
                  if (arguments[i+1] instanceof JSObjectLiteralExpression &&
                      ((JSObjectLiteralExpression)arguments[i+1]).findProperty("extend") == null) {
                    String className = StringUtil.stripQuotesAroundValue(argument.getText());
                    if (className != null) {
                      outIndexingData.addBaseType(className, "Ext.Base");
                    }
                    break;
                  }
                  // Once the literal is found the search ends, whether or not a base type was
                  // added.
                  break;
                }
              }
            }
          }
        }
      };
    }
    // Other method names get the default provider from the superclass.
    return super.createLiteralImplicitElementProvider(calledMethodName);
  }
}
