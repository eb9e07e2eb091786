package com.intellij.dbm;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.oracle.OraModel;
import com.intellij.openapi.util.registry.Registry;
import host.Main;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Refreshing an Oracle data source (as the console and the data source's settings do: DataSourceUiUtil) loads its
 * schema with the introspector when the registry key sql.native.loading is on, and with the JDBC metadata when not.
 */
public class DataSourceRefreshTest {
  @After
  public void resetRegistry() {
    Registry.get("sql.native.loading").resetToDefault();
  }

  @Test
  public void refreshHandsTheIntrospectedModelToTheDataSource() throws Exception {
    String url = DbmTestDatabases.oracleDatabase();
    try (Connection fixture = DriverManager.getConnection(url, "SCOTT", "tiger")) {
      LocalDataSource dataSource = oracleDataSource(url);

      Registry.get("sql.native.loading").setValue(true);
      DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, LoaderContext.loadAll(dataSource));
      assertThat(dataSource.getDatabaseProductName()).isEqualTo("Oracle");
      assertThat(dataSource.getModel()).isInstanceOf(OraModel.class);
      DbmModel model = (DbmModel)dataSource.getModel();
      assertThat(model.findSchema("SCOTT").tables().getNames()).containsExactly("DEPT", "EMP");
      assertThat(DbUtil.findElement("EMP", "SCOTT", null, (List<DatabaseTableLongInfo>)dataSource.getTables())).isNotNull();

      // the next refresh reads the database again: a table created is there, one dropped or renamed away is gone
      DbmTestDatabases.execute(fixture, "create table SCOTT.BONUS (ID number(10) primary key)");
      DbmTestDatabases.execute(fixture, "alter table SCOTT.DEPT rename to DEPARTMENT");
      DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, LoaderContext.loadAll(dataSource));
      model = (DbmModel)dataSource.getModel();
      assertThat(model.findSchema("SCOTT").tables().getNames()).containsExactlyInAnyOrder("BONUS", "DEPARTMENT", "EMP");

      Registry.get("sql.native.loading").setValue(false);
      DataSourceUiUtil.refreshDatasource(Main.getProject(), true, true, LoaderContext.loadAll(dataSource));
      assertThat(dataSource.getModel()).isInstanceOf(DataSource.State.class);
      DatabaseTableLongInfo emp = DbUtil.findElement("EMP", "SCOTT", null, ((DataSource.State)dataSource.getModel()).getTables());
      assertThat(emp.getColumns()).extracting(c -> c.getName()).containsExactly("ID", "DEPT_ID", "ENAME", "SAL", "HIRED");
      assertThat(emp.getPrimaryKey().getColumnNames()).containsExactly("ID");
    }
  }

  /** A data source of the stand-in's driver, whose database answers as Oracle, at the fixture's database. */
  private static LocalDataSource oracleDataSource(String url) throws Exception {
    if (Main.getProject() == null) Main.run(new ArrayList<>(List.of(Files.createTempDirectory("refresh").toString())));
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("scott");
    dataSource.setDriverClass("dbstandin.OracleStandInDriver");
    dataSource.setUrl(url + ";USER=SCOTT;PASSWORD=tiger");
    return dataSource;
  }
}
