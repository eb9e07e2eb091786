/*
 * Builds JavaScript code-completion lookup items and the text and icons they show.
 * createPrioritizedLookupItem first asks willCreateLookupElement whether a candidate gets an item
 * at all. It then returns a LookupItem whose renderElement takes an icon from getIcon, a type hint
 * from getTypeHint and a tail from getTailText, and whose handleInsert can put the package name in
 * front after insertion. Priority is the shared setting: values at or below
 * MY_LAST_VALUE_WITHOUT_PRIORITY get no type hint and yield no item during smart completion. Icons
 * join a visibility icon with a browser icon taken from doc comments in predefined files, padded
 * with a lazily created empty icon.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.JSParameterInfoHandler;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSItemPresentation;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSIconProvider;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlElement;
import com.intellij.ui.RowIcon;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLookupUtilImpl {
  /**
   * Priorities at or below 1 count as having no priority: getTypeHint returns null for them, and
   * willCreateLookupElement rejects them during smart completion.
   */
  private static final int MY_LAST_VALUE_WITHOUT_PRIORITY = 1;

  /**
   * In renderElement, a priority of 5 or more forces full decoration (icon, type text, strikeout,
   * tail) even when the presentation is not real.
   */
  public static final int MAX_PRIORITY = 5;

  public static final int CONDITIONAL_COMPILATION_CONSTANTS_PRIORITY = 4;
  /**
   * This is above MAX_PRIORITY, so items with it always get full decoration.
   */
  public static final int NEIGHBOUR_REFERENCES_PRIORITY = 7;

  /**
   * Gives a type hint only for priorities above 1. Functions and variables give their presentable
   * type, classes and namespaces give their file name, and implicit elements give their type
   * string; any other element gives null.
   */
  @Nullable
  public static String getTypeHint(PsiElement element, float priority) {
    if (priority > MY_LAST_VALUE_WITHOUT_PRIORITY) {
      if (element instanceof JSFunctionItem) {
        JSFunctionItem fun = (JSFunctionItem) element;
        JSType type = fun.getReturnType();
        // A setter's return type is void, so the hint uses the set accessor's type instead and
        // keeps void when none is found.
        if (type instanceof JSVoidType && fun.isSetProperty()) {
          JSType typeFromSetAccessor = JSResolveUtil.getTypeFromSetAccessor(fun);
          if (typeFromSetAccessor != null) type = typeFromSetAccessor;
        }
        if (isTypeAcceptableForHint(type)) {
          return type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
        }
      }
      else if (element instanceof JSVariable) {
        JSType type = ((JSVariable)element).getType();
        if (isTypeAcceptableForHint(type)) {
          return type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
        }
      }
      else if (element instanceof JSClass || element instanceof JSNamespaceDeclaration) {
        return JSItemPresentation.getFileName(element.getContainingFile());
      }
      else if (element instanceof JSImplicitElement) {
        return ((JSImplicitElement)element).getTypeString();
      }
    }
    return null;
  }

  /**
   * Null, typeof and composite types are never shown as hints.
   */
  private static boolean isTypeAcceptableForHint(JSType type) {
    return type != null && !(type instanceof JSTypeofTypeImpl) && !(type instanceof JSCompositeTypeImpl);
  }

  /**
   * Accepts null and returns true only when the element lives in a predefined library file.
   */
  private static boolean isPredefined(PsiElement element) {
    PsiFile containingFile = element != null ? element.getContainingFile():null;
    return containingFile != null && JSResolveUtil.isFromPredefinedFile(containingFile);
  }

  /**
   * Returns the namespace with a leading space in parentheses, e.g. namespace flash.display gives
   * " (flash.display)". This applies to elements under a package statement or file, to XML-backed
   * classes, and to elements with an explicit namespace. Top-level file elements without a
   * namespace fall back to their presentation location; anything else gives null.
   */
  @Nullable
  private static String getPackageLocationString(final @NotNull JSPsiElementBase elt) {
    final PsiElement parent = elt instanceof JSQualifiedNamedElement ? JSResolveUtil.findParent((JSQualifiedNamedElement)elt):null;
    if (parent instanceof JSPackageStatement || parent instanceof JSFile || elt instanceof XmlBackedJSClass || elt.isNamespaceExplicitlyDeclared()) {
      JSQualifiedName namespace = elt.getNamespace();
      if (namespace != null) {
        return  " (" + namespace.getQualifiedName() + ")";
      }
    }
    // The cast holds because parent is non-null only when elt is a JSQualifiedNamedElement.
    if (parent instanceof JSFile) {
      return getLocationStringFromPresentation((JSQualifiedNamedElement)elt);
    }
    return null;
  }

  /**
   * With ecma set, returns the base icon alone. Otherwise it builds a two-slot row: the base icon
   * in slot 0 and the browser icon in slot 1.
   */
  public static Icon getIcon(PsiElement element, boolean ecma) {
    Icon originalIcon =
      element instanceof JSElement ? element.getIcon(Iconable.ICON_FLAG_VISIBILITY):element instanceof XmlElement ? JSIconProvider.HTML_TAG_ICON:getEmptyIcon();
    if (ecma) return originalIcon;

    // A plain base icon is wrapped in a two-slot row whose second slot is empty, so slot 0 always
    // holds a RowIcon.
    if (!(originalIcon instanceof RowIcon)) {
      Icon oldOriginalIcon = originalIcon;
      originalIcon = new RowIcon(2);
      ((RowIcon)originalIcon).setIcon(oldOriginalIcon, 0);
      ((RowIcon)originalIcon).setIcon(getEmptyIcon(), 1);
    }
    RowIcon icon = new RowIcon(2);
    icon.setIcon(originalIcon, 0);

    final Icon browserIcon = getBrowserIcon(element);
    icon.setIcon(browserIcon, 1);

    return icon;
  }

  @NotNull
  public static Icon getBrowserIcon(final PsiElement element) {
    if (isPredefined(element)) {
      JSDocComment docComment = JSStubBasedPsiTreeUtil.findDocComment(element);
      if (docComment != null ) {
        JSDocComment.BrowserFamily browserFamily = docComment.getBrowserFamily();
        switch (browserFamily) {
          case GECKO:
           return AllIcons.Xml.Browsers.Firefox16;
           case IE:
           return AllIcons.Xml.Browsers.Explorer16;
           case OPERA:
           return AllIcons.Xml.Browsers.Opera16;
        }
      }
    }
    return getEmptyIcon();
  }

  /**
   * Tries, in order, the function parameter list with its location, then the package location of
   * qualified names, then the presentation location string. The last step casts the element to
   * NavigationItem.
   */
  public static String getTailText(@NotNull final PsiElement element) {

    JSFunctionItem possibleFunction = JSPsiImplUtils.calculatePossibleFunction(element);
    if (possibleFunction != null) {
      String functionTailText = getFunctionTailText(possibleFunction, true);
      if (functionTailText != null) return functionTailText;
    }
    if (element instanceof JSQualifiedNamedElement) {
      String packageLocationString = getPackageLocationString((JSQualifiedNamedElement)element);
      if (packageLocationString != null) {
        return packageLocationString;
      }
    }

    return getLocationStringFromPresentation((NavigationItem)element);
  }

  @Nullable
  public static String getFunctionTailText(final JSFunctionItem function, final boolean withLocation) {
    // Getters and setters get no parameter list, so getTailText falls through to the location text
    // for them.
    if (function.isGetProperty() || function.isSetProperty()) return null;

    StringBuilder result = new StringBuilder();
    result.append("(");

    JSParameterItem[] parameters = function.getParameters();
    for(JSParameterItem parameter: parameters) {
      // A length above 1 means something follows the opening parenthesis, so the separator goes
      // only between parameters. For example, parameters a and b give "(a, b)", each part coming
      // from getSignatureForParameter.
      if (result.length() > 1) result.append(", ");
      
      result.append(JSParameterInfoHandler.getSignatureForParameter(parameter));
    }
    result.append(")");
    if (withLocation) {
      String packageLocationString = getPackageLocationString(function);
      if (packageLocationString != null) {
        result.append(packageLocationString);
      }
    }

    return result.toString();
  }

  /**
   * Never returns null: it gives the empty string when there is no presentation or location
   * string, otherwise the location with a leading space.
   */
  private static String getLocationStringFromPresentation(final NavigationItem item) {
    final ItemPresentation presentation = item.getPresentation();
    String result = "";
    if (presentation != null) {
      String locationString = presentation.getLocationString();
      if (locationString != null) result = " " + locationString;
    }
    return result;
  }

  /**
   * During normal completion every priority passes; during smart completion only priorities above
   * 1 pass.
   */
  public static boolean willCreateLookupElement(float priority) {
    return priority > MY_LAST_VALUE_WITHOUT_PRIORITY|| !JSCompletionContributor.getInstance().isDoingSmartCodeCompleteAction();
  }

  /**
   * A generic signature renders as "Vector.<short>", shortening the element type recursively. A
   * plain qualified name loses its package, so "a.b.C" becomes "C". Names containing any of < [ (
   * = { are returned whole, since cutting at the last dot could split them.
   */
  public static String getShortName(String qName) {
    JSResolveUtil.GenericSignature signature = JSResolveUtil.extractGenericSignature(qName);
    String textToRender;
    if (signature != null) {
      textToRender = "Vector.<" + getShortName(signature.genericType) + ">";
    } else if (!StringUtil.containsAnyChar(qName, "<[(={")) {
      textToRender = qName.substring(qName.lastIndexOf('.') + 1);
    } else {
      textToRender = qName;
    }
    return textToRender;
  }

  /**
   * The holder class puts off creating the empty icon until getEmptyIcon is first called; it is
   * sized like the class icon.
   */
  private static class IconHolder {
    private static final Icon ourEmptyIcon = new EmptyIcon(PlatformIcons.CLASS_ICON.getIconWidth(), PlatformIcons.CLASS_ICON.getIconHeight());
  }
  private static Icon getEmptyIcon() {
    return IconHolder.ourEmptyIcon;
  }

  /**
   * Returns null when willCreateLookupElement rejects the priority. The lookup object is the PSI
   * element when given, else the name string; handleInsert checks this to decide whether it may
   * qualify.
   */
  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value, final String name, final int priority, boolean fromClass, final boolean ecma) {
    if (willCreateLookupElement(priority)) {
      // Lets a cancelled completion stop before any item is built.
      ProgressManager.checkCanceled();

      LookupItem item = new LookupItem(value != null ? value : name, name) {
        @Override
        public void renderElement(final LookupElementPresentation presentation) {
          final String presentableText = getPresentableText();

          presentation.setItemText(presentableText);
          // Non-real presentations skip the decoration unless the priority is at least
          // MAX_PRIORITY.
          if (priority >= JSLookupUtilImpl.MAX_PRIORITY || presentation.isReal()) {
            presentation.setIcon(JSLookupUtilImpl.getIcon(value, ecma));
            presentation.setTypeText(JSLookupUtilImpl.getTypeHint(value, priority));
            presentation.setStrikeout(JSDocumentationUtils.isDeprecated(value));

            // getTailText needs a non-null element, so items built from a name alone get no tail.
            if (value != null) presentation.setTailText(JSLookupUtilImpl.getTailText(value), false);
            presentation.setItemTextBold(isBold());
          }
        }

        public void handleInsert(InsertionContext context) {
          final Object object = super.getObject();
          // Items built from a name alone have no element to qualify, so they get the default
          // insertion only.
          if (!(object instanceof PsiElement)) {
            super.handleInsert(context);
            return;
          }
          PsiElement element = (PsiElement)object;
          String qName = element instanceof JSQualifiedNamedElement?((JSQualifiedNamedElement)element).getQualifiedName():null;

          PsiFile file = context.getFile();
          boolean doQualify = false;
          String packageName = null;
          // Qualifies only when the qualified name has a non-empty package and the FORCE_QUALIFY
          // attribute is set; packageName is assigned inside this condition for use later.
          if (qName != null &&
              (packageName = StringUtil.getPackageName(qName)).length() > 0 &&
              getAttribute(FORCE_QUALIFY) != null) {
            doQualify = true;
          }

          // Commits all documents before the default insertion so the PSI matches the text.
          PsiDocumentManager.getInstance(context.getProject()).commitAllDocuments();
          super.handleInsert(context);

          if (doQualify) {
            Editor editor = context.getEditor();
            // Commits again after insertion so findReferenceAt sees the inserted text.
            PsiDocumentManager.getInstance(context.getProject()).commitDocument(editor.getDocument());

            // The caret sits just after the inserted name, so offset minus one lands on its last
            // character and finds its reference.
            PsiReference ref = file.findReferenceAt(editor.getCaretModel().getOffset() - 1);
            if (ref != null) {
              TextRange refRange = ref.getRangeInElement();
              TextRange elementRange = ref.getElement().getTextRange();
              // The insertion point is the element start plus the reference's offset inside it.
              // For example, an element at 100 with the reference at 0 and package flash.display
              // gets "flash.display." inserted at 100.
              editor.getDocument().insertString(elementRange.getStartOffset() + refRange.getStartOffset(), packageName + ".");
            }
          }
        }
      };
      // renderElement reads the name back through getPresentableText.
      item.setPriority(priority).setPresentableText(name);
      // fromClass items render bold through isBold.
      if (fromClass) item.setBold();

      return item;
    }
    return null;
  }
}
