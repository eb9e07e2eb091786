/*
 * Defines the SQL*Plus variant of the Oracle dialect as a shared INSTANCE with its own display
 * name. It relaxes the identifier check in two cases: inside a tool instruction, and for names
 * made of "&" followed by digits.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.psi.SqlExternalToolInstruction;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlQueryExpression;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrapDialect extends OracleDialect {
  public final static OrapDialect INSTANCE = new OrapDialect();

  public OrapDialect() { super("OracleSqlPlus"); }

  @NotNull
  @Override
  public String getDisplayName() { return "Oracle SQL*Plus";}

  @Nullable
  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // With two classes, the nearest ancestor of either kind is returned. An identifier in a query
    // nested inside an instruction is therefore still checked.
    if (PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class, SqlExternalToolInstruction.class) instanceof SqlExternalToolInstruction) {
      return null;
    }
    // The pattern is compiled on each call, and matches() needs the whole name, so "&12" is
    // skipped while "&1x" or "&a" goes on to the Oracle check.
    Pattern regex = Pattern.compile("&\\d+");
    if (regex.matcher(o.getName()).matches()) {
      return null;
    }
    return super.checkIdentifierText(o, manager, onTheFly);
  }
}
