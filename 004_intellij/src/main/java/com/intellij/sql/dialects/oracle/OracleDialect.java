package com.intellij.sql.dialects.oracle;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle dialect: SQL and PL/SQL. Its keywords are those of its grammar (OraTypes); Oracle's
 * reserved words (OracleReservedKeywords) and the words that open and close PL/SQL blocks cannot be
 * names without quotes. Its functions are in functions.txt beside this class.
 */
public class OracleDialect extends SqlLanguageDialectEx {
  public static final OracleDialect INSTANCE = new OracleDialect("Oracle");

  /** A name without quotes: a letter, then letters, digits, _, $ and #, at most 30 of them. */
  private static final Pattern SIMPLE_NAME = Pattern.compile("[\\p{L}][\\p{L}\\d_$#]{0,29}");

  protected OracleDialect(@NonNls @NotNull String id) {
    super(id);
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Oracle";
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
    return SqlTokenRegistry.getTokens(OracleTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * A problem when a name written without quotes is no Oracle name: it must start with a letter and
   * hold letters, digits, _, $ and # only, 30 at most. Quoted names are taken as written.
   */
  @Nullable
  public ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    String text = o.getText();
    if (text == null || text.isEmpty() || o.isQuotedIdentifier() || SIMPLE_NAME.matcher(text).matches()) return null;
    return manager.createProblemDescriptor(o, "'" + text + "' is no Oracle name without quotes", null, ProblemHighlightType.GENERIC_ERROR, onTheFly);
  }

  private static class LazyData {
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourReservedTokens = TokenSet.orSet(
      SqlTokenRegistry.getTokenSet(OracleReservedKeywords.class),
      TokenSet.create(OraTypes.ORA_BEGIN, OraTypes.ORA_DECLARE, OraTypes.ORA_ELSIF, OraTypes.ORA_END, OraTypes.ORA_EXCEPTION));

    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_BITWISE_XOR_EQ, SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_ASSIGN, OraTypes.ORA_OP_NAMED_PARAM_BINDING,
      OraTypes.ORA_AND, OraTypes.ORA_OR, OraTypes.ORA_NOT, OraTypes.ORA_IS, OraTypes.ORA_IN, OraTypes.ORA_LIKE,
      OraTypes.ORA_BETWEEN, OraTypes.ORA_EXISTS, OraTypes.ORA_PRIOR);
  }
}
