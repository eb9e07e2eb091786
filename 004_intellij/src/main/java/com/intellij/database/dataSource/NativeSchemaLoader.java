package com.intellij.database.dataSource;

import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.util.LoaderContext;
import com.intellij.dbm.common.DBIntrospector;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.openapi.progress.ProgressIndicator;

import java.sql.Connection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.Rdbms;
import org.jetbrains.dba.access.DBFacade;
import org.jetbrains.dba.access.DBProvider;

/**
 * Loads the schema of a data source with the native introspector of its database (dbm) instead of the JDBC
 * metadata, and hands the model to the data source as its new state. Each refresh introspects into a new model: an
 * incremental run into the data source's model would only add and change objects, keeping those the database no
 * longer has (a dropped or renamed table).
 */
final class NativeSchemaLoader {
  static final DBProvider ourDBProvider = new DBProvider();

  private NativeSchemaLoader() {
  }

  static void introspectAndAdapt(@NotNull Rdbms rdbms,
                                 @NotNull Connection connection,
                                 @NotNull LoaderContext context,
                                 @NotNull ModelInfo state,
                                 @NotNull ProgressIndicator indicator) {
    DbmModel model = introspect(rdbms, connection, null);
    DatabaseSchemaLoader.updateUI(context, model);
  }

  /**
   * Introspects the database on the connection into the given model (an incremental run) or into a new one.
   */
  @NotNull
  static DbmModel introspect(@NotNull Rdbms rdbms, @NotNull Connection connection, @Nullable DbmModel model) {
    DBFacade facade = ourDBProvider.provide(rdbms, new SingleConnectionDataSource(connection), 1);
    DBIntrospector introspector = RdbmsServiceFactory.instance().createIntrospector(facade);
    introspector.init(model);
    introspector.introspect();
    return introspector.getModel();
  }
}
