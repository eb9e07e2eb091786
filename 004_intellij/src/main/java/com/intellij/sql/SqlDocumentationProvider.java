/*
 * Supplies hover text and HTML documentation for SQL definitions, function calls and database
 * elements. A definition is documented by its kind, its qualified name and its SQL rendered as
 * HTML. A function call gets a help page for its file's dialect, chosen by prototype through
 * getDocumentation. A completion item for a prototype is turned into a synthetic call so that it
 * can be documented the same way. getCustomDocumentationElement switches the caret's reference to
 * the single database element that findRelatedViewElement resolves, and otherwise falls back to
 * the default.
 */
package com.intellij.sql;

import com.intellij.codeInsight.TargetElementUtilBase;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementImpl;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.Language;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.util.SqlUtil;
import com.intellij.util.ObjectUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDocumentationProvider extends DocumentationProviderEx {

  /**
   * A definition gives its kind and qualified name. A table uses its table type title as the kind
   * instead of the definition type name. A function call gives only the function name. Anything
   * else, including a call with no definition, yields null.
   */
  public String getQuickNavigateInfo(final PsiElement psiElement, final PsiElement originalElement) {
    if (psiElement instanceof SqlDefinition) {
      final SqlDefinition definition = (SqlDefinition)psiElement;
      final String typeName = definition instanceof DatabaseTableLongInfo ? ((DatabaseTableLongInfo)definition).getTableType().getTitle() : definition.getDefinitionType().getName();
      return typeName + " " + SqlUtil.getQualifiedName(definition);
    }
    else if (psiElement instanceof SqlFunctionCallExpression) {
      final SqlFunctionDefinition definition = ((SqlFunctionCallExpression)psiElement).getFunctionDefinition();
      if (definition != null) {
        return definition.getName();
      }
    }
    return null;
  }

  public String generateDoc(final PsiElement psiElement, final PsiElement originalElement) {
    if (psiElement instanceof SqlDefinition) {
      // When the definition sits directly inside an ALTER TABLE instruction, the whole
      // instruction's text is rendered instead of just the definition. A null text is rendered as
      // an empty string.
      final PsiElement textElement = psiElement.getParent() instanceof SqlAlterTableInstruction ? psiElement.getParent() : psiElement;
      final SqlDefinition definition = (SqlDefinition)psiElement;
      final String typeName = definition instanceof DatabaseTableLongInfo ? ((DatabaseTableLongInfo)definition).getTableType().getTitle() : definition.getDefinitionType().getName();
      return typeName + " <b>" + SqlUtil.getQualifiedName(definition) + "</b>" + "<br><pre><code>" + DbSqlUtil.sql2Html(psiElement.getProject(), SqlImplUtil.getSqlDialectSafe(psiElement), ObjectUtils.notNull(textElement.getText(), "")) + "</code></pre>";
    }
    else if (psiElement instanceof SqlFunctionCallExpression) {
      // Help pages are looked up by the class of the containing file's language, so each dialect
      // resolves its own resources.
      Class<? extends Language> dialectClass = psiElement.getContainingFile().getLanguage().getClass();

      SqlFunctionCallExpression callExpression = (SqlFunctionCallExpression)psiElement;
      SqlFunctionDefinition definition = callExpression.getFunctionDefinition();
      if (definition != null) {
        return getDocumentation(definition, SqlFunctionsUtil.chooseTheBestPrototype(callExpression), dialectClass);
      }
    }
    else if (psiElement instanceof DbElementImpl) {
      // the element of a data source that getCustomDocumentationElement names: its own documentation
      return ((DbElementImpl)psiElement).getDocumentation().toString();
    }
    return null;
  }

  @Nullable
  public static String getDocumentation(@NotNull SqlFunctionDefinition definition, @Nullable SqlFunctionDefinition.Prototype prototype, @NotNull Class<? extends Language> dialectClass) {
    // A null prototype counts as id 0, so only the default page is tried.
    int protypeId = prototype == null ? 0 : prototype.getPrototypeId();
    String name = definition.getAliasedFunction();
    // Example: aliased name a@b gives base path functions/a_b.
    String basePath = "functions/" + name.replace('@', '_');

    // A positive prototype id tries a variant page first. For example, id 2 with base
    // functions/max gives functions/max-2.html. If that fails with an IOException,
    // functions/max.html is tried next.
    if (protypeId > 0) {
      try {
        return SqlDialectImplUtil.getDialectHelpResource(dialectClass, basePath + "-" + protypeId + ".html");
      }
      catch (IOException e) {
        // ignore and load default doc
      }
    }

    try {
      return SqlDialectImplUtil.getDialectHelpResource(dialectClass, basePath + ".html");
    }
    catch (IOException e) {
      // If neither page can be read, the exception message is returned as the documentation text
      // instead of the failure being propagated.
      return e.getMessage();
    }
  }

  /**
   * For a completion item that is a function prototype, builds a call expression "name()" in the
   * dialect found at the completion site and marks it with that prototype. Any other object, or a
   * null context element, yields null.
   */
  public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement psiElement) {
    if (object instanceof SqlFunctionDefinition.Prototype && psiElement != null) {
      SqlFunctionDefinition.Prototype prototype = (SqlFunctionDefinition.Prototype)object;
      final SqlExpression expr = SqlPsiElementFactory.createExpressionFromText(prototype.getFunction().getName() + "()",
                                                                               SqlImplUtil.getSqlDialectSafe(psiElement),
                                                                               psiManager.getProject(), null);
      SqlFunctionsUtil.setExplicitPrototype(expr, prototype);
      return expr;
    }
    return null;
  }

  @Override
  @Nullable
  public PsiElement getCustomDocumentationElement(@NotNull final Editor editor, @NotNull final PsiFile file, @Nullable PsiElement contextElement) {
    // The caret's reference may be null and no definition is passed. In that case
    // findRelatedViewElement returns null unless the reference is an SqlReferenceImpl.
    final PsiReference refAt = TargetElementUtilBase.findReference(editor);

    final DbElement element = findRelatedViewElement(refAt, null);
    // If no single database element is found, the default element lookup is used.
    return element == null ? super.getCustomDocumentationElement(editor, file, contextElement) : element;
  }

  /**
   * Resolves the given reference again, or failing that the definition's own name. Returns the
   * database element only when exactly one resolve result is a DbElement; no such result, or more
   * than one, gives null.
   */
  @Nullable
  public static DbElement findRelatedViewElement(@Nullable final PsiReference refAt, @Nullable final SqlDefinition definition) {
    SqlReferenceImpl ref;
    if (refAt instanceof SqlReferenceImpl) {
      ref = (SqlReferenceImpl)refAt;
    }
    else if (definition != null) {
      // Without a usable reference, the definition's name element is asked for one. If that is not
      // an SqlReferenceImpl either, ref stays null and the definition itself is used below.
      SqlNameElement nameElement = definition.getNameElement();
      PsiReference nameRef = nameElement == null ? null : nameElement.getReference();
      ref = nameRef instanceof SqlReferenceImpl ? (SqlReferenceImpl)nameRef : null;
    }
    else {
      return null;
    }

    PsiElement element;
    String refText;
    SqlReferenceElementType refType;
    if (ref != null) {
      element = ref.getElement();
      refText = ref.getCanonicalText();
      refType = ref.getReferenceElementType();
    }
    else {
      // Only the definition branch can leave ref null, so definition is non-null here. A column
      // definition gets a column reference type; any other definition gets a general reference
      // type.
      element = definition;
      refText = SqlUtil.getQualifiedName(definition);
      refType = definition.getDefinitionType() == DbElementType.COLUMN ? SqlCompositeElementTypes.SQL_COLUMN_REFERENCE : SqlCompositeElementTypes.SQL_REFERENCE;
    }

    // A new reference expression is parsed from the text, in the element's dialect and with the
    // element as context, and it is resolved instead of the original. If parsing yields null the
    // original ref is used, and if no reference is left there is nothing to resolve.
    final SqlReferenceExpression newRef = SqlPsiElementFactory.createReferenceFromText(refText, SqlImplUtil.getSqlDialectSafe(element), refType, element);
    PsiPolyVariantReference targetRef = newRef == null ? ref : newRef.getReference();
    if (targetRef == null) return null;

    DbElement selectedElement = null;
    for (ResolveResult result : targetRef.multiResolve(false)) {
      if (result.getElement() instanceof DbElement) {
        // A second DbElement makes the result ambiguous, so null is returned instead of picking
        // one. Results that are not DbElements are ignored.
        if (selectedElement != null) {
          return null;
        }
        selectedElement = (DbElement)result.getElement();
      }
    }
    return selectedElement;
  }
}
