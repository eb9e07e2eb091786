/*
 * Builds stubs for USE-database statements. All of the statement's used references are joined into
 * one stored string, and the first reference serves as the name element. A factory creates
 * instances that share one reference element type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlUseDatabaseStatementElementType extends SqlNamedStubElementType<SqlUseDatabaseStatement> {

  /**
   * Joins several used references in the stored name, so for the references a and b the stored
   * name is "a||b".
   */
  public static final String SEPARATOR = "||";

  /**
   * Returns a function that builds an element type from a debug name, always with the given
   * reference type.
   */
  public static NotNullFunction<String, SqlUseDatabaseStatementElementType> factory(final SqlReferenceElementType referenceType) {
    return new NotNullFunction<String, SqlUseDatabaseStatementElementType>() {
      @Override public @NotNull SqlUseDatabaseStatementElementType fun(String s) {
        return new SqlUseDatabaseStatementElementType(s, referenceType);
      }
    };
  }

  private SqlReferenceElementType myReferenceType;

  public SqlUseDatabaseStatementElementType(String name, SqlReferenceElementType referenceType) {
    super(name);
    myReferenceType = referenceType;
  }

  @Override
  public SqlNamedElementStub<SqlUseDatabaseStatement> createStub(@NotNull SqlUseDatabaseStatement psi, StubElement parentStub) {
    List<SqlReferenceExpression> useReferences = psi.getUseReferences();
    StringRef ref;
    if (useReferences.isEmpty()) {
      // A statement with no used references gets a stub with no name at all rather than an empty
      // string.
      ref = null;
    }
    else {
      StringBuilder builder = new StringBuilder();
      for (SqlReferenceExpression expression : useReferences) {
        if (builder.length() > 0) {
          builder.append(SEPARATOR);
        }
        String text = expression.getText();
        // Single-quoted names are rewritten in double quotes, so 'db' is stored as "db".
        if (StringUtil.isQuotedString(text) && text.charAt(0) == '\'') {
          text = '"' + StringUtil.unquoteString(text) + '"';
        }
        builder.append(text);
      }
      ref = StringRef.fromString(builder.toString());
    }
    return new SqlNamedElementStub<SqlUseDatabaseStatement>(parentStub, this, ref);
  }

  @Override
  protected SqlNameElement getNameElement(SqlUseDatabaseStatement psi) {
    List<SqlReferenceExpression> useReferences = psi.getUseReferences();
    // Only the first used reference is treated as the name element, even though the stub name
    // joins all of them.
    return (SqlNameElement)ContainerUtil.getFirstItem(useReferences);
  }

  public SqlReferenceElementType getReferenceType() {
    return myReferenceType;
  }
}
