package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a named SQL element: its name as written. The reference that spells the name is
 * made from the name when asked for, in the dialect of the stub's file.
 */
public class SqlNamedElementStub<T extends SqlElement> extends StubBase<T> {
  private final StringRef myName;
  private SqlReferenceExpression myNameReference;

  public SqlNamedElementStub(StubElement parent, @NotNull SqlStubElementType elementType, @Nullable StringRef name) {
    super(parent, elementType);
    myName = name;
  }

  @Nullable
  public String getName() {
    return myName == null ? null : myName.getString();
  }

  /** The reference of the type that spells the name, made once. */
  @Nullable
  public SqlNameElement getNameReference(@Nullable SqlReferenceElementType type) {
    if (myNameReference == null) {
      myNameReference = createReference(type, getName());
    }
    return myNameReference;
  }

  /** A reference spelling the name, read as the dialect of the stub's file reads a name. */
  @Nullable
  protected SqlReferenceExpression createReference(@Nullable SqlReferenceElementType type, @Nullable String name) {
    if (name == null || name.isEmpty()) return null;
    StubElement fileStub = getParentStubOfType(SqlFileImpl.class);
    SqlLanguageDialect dialect = fileStub == null ? SqlDialects.GENERIC : ((SqlFileImpl)fileStub.getPsi()).getSqlLanguage();
    SqlExpression expression = SqlPsiElementFactory.createExpressionFromText(name, dialect, getPsi());
    return expression instanceof SqlReferenceExpression ? (SqlReferenceExpression)expression : null;
  }
}
