/*
 * Describes the Derby SQL dialect: its reserved keywords, supported functions, operators and
 * system variables, plus Derby rules for name resolution, identifier validation, schema imports
 * and auto-increment detection. Function definitions, system variables, reserved tokens and
 * operators live in a nested holder class. Its static fields are initialized on first access to
 * that class, and the function and variable loaders take the singleton as an argument. The
 * identifier and import checks combine Derby-specific rules with the superclass behavior.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.highlighting.QuoteIdentifierQuickFix;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DerbyDialect extends SqlLanguageDialectEx {
  /**
   * LazyData passes this singleton to its loaders, and it is already assigned by the time a
   * dialect method first touches LazyData.
   */
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  public DerbyDialect() {
    super("Derby");
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // The database-side dialect has the same simple name as this class, hence the fully qualified
    // reference.
    return com.intellij.database.dialects.DerbyDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    return LazyData.ourReservedTokens.contains(type);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Unlike the other lookups, this set isn't stored in LazyData; it is read from the registry
    // for DerbyTokens on every call.
    return SqlTokenRegistry.getTokens(DerbyTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean schemaOnly,
                                                 @NotNull SqlScopeProcessor processor) {
    // "session" is offered to the processor as a reference target before the default lookup
    if (name == null || !Comparing.strEqual(name, "session", false) || processor.executeTarget(name, place, SqlType.REFERENCE, false)) {
      // The default lookup runs when the name is null, when it isn't "session" ignoring case, or
      // when the processor accepts "session" and returns true. For example, "SESSION" with
      // executeTarget returning false stops here and yields false without consulting the
      // superclass.
      return super.processReservedEntitiesWithType(name, place, schemaOnly, processor);
    }
    return false;
  }

  @Nullable
  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean isOnTheFly) {
    ASTNode node = identifier.getNode();
    // With assertions disabled, a null node would fail at getText instead.
    assert node != null;
    String text = node.getText();

    // Empty text passes this check. Text whose first character isn't a letter by
    // Character.isLetter, such as "1abc" or "_x", is reported as an error with a quoting fix.
    // Non-ASCII letters count as letters.
    if (text.length() > 0 && !Character.isLetter(text.charAt(0))) {
      return manager.createProblemDescriptor(identifier, SqlMessages.message("identifier.should.start.with.letter"), new QuoteIdentifierQuickFix(this),
                                             ProblemHighlightType.GENERIC_ERROR, isOnTheFly);
    }

    // Identifiers that pass the first-character rule still go through the generic checks.
    return super.checkIdentifierText(identifier, manager, isOnTheFly);
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile file, @NotNull DbElementInfo elementInfo, PsiElement place) {
    // Superclass import rules take precedence, and a true result ends the check immediately.
    if (super.isImportedAtPlace(file, elementInfo, place)) return true;

    // the APP schema is always treated as imported
    if (elementInfo.getType() == DbElementType.SCHEMA && Comparing.equal(elementInfo.getName(), "APP", false)) {
      // The comparison ignores case, so a schema named "app" qualifies too.
      return true;
    }

    // Any other element is imported only if the file's own import checks accept it at this place.
    return SqlDialectImplUtil.checkFileImports(file, elementInfo, place);
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull SqlColumnDefinition column) {
    // Only direct children of the column node are searched, and any generated clause counts,
    // whatever it contains.
    return column.getNode().findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE) != null;
  }

  private static class LazyData {
    /**
     * An unmodifiable view over the loaded definitions, so callers of getSupportedFunctions cannot
     * modify it.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourReservedTokens =
      SqlTokenRegistry.getTokenSet(DerbyReservedKeywords.class);

    /**
     * isOperatorSupported returns false for any operator token missing from this set.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND, SqlTokens.SQL_NOT, SqlTokens.SQL_OR, SqlTokens.SQL_IS, SqlTokens.SQL_LIKE, SqlTokens.SQL_COLLATE, SqlTokens.SQL_IN,
      SqlTokens.SQL_OP_NEQ2
    );
  }
}
