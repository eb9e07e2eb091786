/*
 * Stores a synonym definition's name and optional target name in a stub, and builds the target
 * reference from the stored text when it is asked for. getReferenceType decides which kind of
 * reference both the name and the target use, based on whether the stub sits inside an alter
 * statement.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class SqlSynonymDefinitionStub<T extends SqlSynonymDefinition> extends SqlNamedElementStub<T> {

  private final StringRef myTargetName;
  /**
   * Created lazily on the first call to getTargetReference and kept from then on.
   */
  private SqlReferenceExpression myTargetReference;

  protected SqlSynonymDefinitionStub(StubElement parent, @NotNull SqlStubElementType elementType, StringRef name, StringRef targetName) {
    super(parent, elementType, name);
    myTargetName = targetName;
  }

  public String getTargetName() {
    return myTargetName == null ? null : myTargetName.getString();
  }

  public SqlReferenceExpression getTargetReference() {
    if (myTargetReference == null) {
      myTargetReference = createReference(getReferenceType(), getTargetName());
    }
    return myTargetReference;
  }

  public SqlNameElement getNameReference() {
    return super.getNameReference(getReferenceType());
  }

  /**
   * Walks every ancestor and keeps overwriting alterType, so the outermost alter statement wins.
   * Without one the result is SQL_REFERENCE. With a table-targeting alter and a stored target
   * name, the result is SQL_COLUMN_SHORT_REFERENCE.
   */
  public SqlReferenceElementType getReferenceType() {
    SqlAlterStatementStubElementType alterType = null;

    StubElement p = getParentStub();
    while (p != null) {
      if (p.getStubType() instanceof SqlAlterStatementStubElementType) {
        alterType = (SqlAlterStatementStubElementType)p.getStubType();
      }
      p = p.getParentStub();
    }
    if (alterType == null) return SqlElementTypes.SQL_REFERENCE;
    if (myTargetName == null) return alterType.getTargetReferenceType();

    return alterType.getTargetReferenceType() == SqlElementTypes.SQL_TABLE_REFERENCE
           ? SqlElementTypes.SQL_COLUMN_SHORT_REFERENCE
           : SqlCompositeElementTypes.SQL_REFERENCE;
  }
}
