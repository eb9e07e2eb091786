package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of synonyms and of the new names of renamed objects: the stub keeps the name and
 * the name of the object it stands for.
 */
public class SqlSynonymDefinitionElementType<T extends SqlSynonymDefinition> extends SqlStubElementType<SqlSynonymDefinitionStub<T>, T> {
  @SuppressWarnings("rawtypes")
  public static final NotNullFunction<String, SqlSynonymDefinitionElementType> FACTORY = new NotNullFunction<String, SqlSynonymDefinitionElementType>() {
    @NotNull
    @Override
    public SqlSynonymDefinitionElementType fun(String name) {
      return new SqlSynonymDefinitionElementType(name);
    }
  };

  public SqlSynonymDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlSynonymDefinitionStub<T> createStub(@NotNull T psi, StubElement parentStub) {
    SqlReferenceExpression target = psi.getTargetReference();
    return new SqlSynonymDefinitionStub<T>(parentStub, this, fromNameElement(psi.getNameElement()), target == null ? null : StringRef.fromString(target.getText()));
  }
}
