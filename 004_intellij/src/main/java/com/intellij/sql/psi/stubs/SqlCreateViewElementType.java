/*
 * Builds the stub of a CREATE VIEW from its name and the text of its query. The stub is entered
 * under the all-names and table-name keys, just as a table is.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of CREATE VIEW: the stub keeps the name and the text of the view's query; views
 * are found by name in the table index.
 */
public class SqlCreateViewElementType extends SqlStubElementType<SqlCreateViewStub, SqlCreateViewStatement> {
  public static final NotNullFunction<String, SqlCreateViewElementType> FACTORY = new NotNullFunction<String, SqlCreateViewElementType>() {
    @NotNull
    @Override
    public SqlCreateViewElementType fun(String name) {
      return new SqlCreateViewElementType(name);
    }
  };

  public SqlCreateViewElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlCreateViewStub createStub(@NotNull SqlCreateViewStatement psi, StubElement parentStub) {
    // The query may be absent, for example while a statement is still being typed; the stub then
    // keeps null instead of text.
    SqlQueryExpression query = psi.getQueryExpression();
    // Only the query's text is kept, not its tree, so readers of the stub must parse it again to
    // inspect it.
    return new SqlCreateViewStub(parentStub, this, fromNameElement(psi.getNameElement()), query == null ? null : StringRef.fromString(query.getText()));
  }

  @Override
  public void indexStub(@NotNull SqlCreateViewStub stub, @NotNull IndexSink sink) {
    // This type does not extend the definition type, so it writes the all-names entry itself.
    indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
    // Sharing the table-name key means a lookup of tables by name also returns views.
    indexNamedStub(stub, SqlTableNameIndex.KEY, sink);
  }
}
