/*
 * Introspects the Oracle fixture before and after a batch of DDL and checks that ModelComparison
 * reports each change. collect walks the DeltaObject tree depth first and turns each node below
 * the database into a line of kind, name and outcome, so the assertions can match plain strings.
 */
package com.intellij.dbm;

import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DeltaObject;
import com.intellij.dbm.common.ModelComparison;
import com.intellij.dbm.common.ObjectKind;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.dba.KnownRdbms;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class ModelComparisonTest {
  @Test
  public void listsWhatAnAlterAddedDroppedChangedAndRenamed() throws Exception {
    try (Connection connection = DbmTestDatabases.oracle()) {
      DbmModel before = DbmTestDatabases.introspect(KnownRdbms.ORACLE, connection, null);
      // The statements run in order on the same connection; emp_sal_ck is dropped before sal, the
      // column it tests.
      DbmTestDatabases.execute(connection,
                               "drop view rich",
                               "alter table emp add bonus number(6)",
                               "alter table emp drop constraint emp_sal_ck",
                               "alter table emp drop column sal",
                               "alter table emp modify ename varchar2(80)",
                               "alter index emp_hired_ix rename to emp_name_ix",
                               "create table audit_log (id number(9))");
      DbmModel after = DbmTestDatabases.introspect(KnownRdbms.ORACLE, connection, null);

      DeltaObject delta = ModelComparison.compare(before.getCurrentDatabase(), after.getCurrentDatabase());
      List<String> lines = new ArrayList<>();
      collect(delta, lines);

      assertThat(lines).contains("column BONUS created", "column SAL deleted", "check EMP_SAL_CK deleted", "column ENAME modified",
                                 "table AUDIT_LOG created", "view RICH deleted", "index EMP_NAME_IX renamed");
      // DEPT is untouched and EMP is only altered, so neither may show up as modified or as
      // created.
      assertThat(lines).doesNotContain("table DEPT modified", "table EMP created");
      // A database compared with itself must give a delta that counts as equal.
      assertThat(ModelComparison.compare(before.getCurrentDatabase(), before.getCurrentDatabase()).areEqual()).isTrue();
    }
  }

  /** One line a changed object: its kind, name and what happened to it. */
  private static void collect(DeltaObject delta, List<String> lines) {
    // The outcome is picked in the order created, deleted, renamed, else modified, so a node with
    // several flags reports the first that matches.
    String what = delta.isCreated() ? "created" : delta.isDeleted() ? "deleted" : delta.isRenamed() ? "renamed" : "modified";
    // For a rename the name comes from objectB, the later model's side; EMP_HIRED_IX renamed to
    // EMP_NAME_IX gives EMP_NAME_IX.
    String name = delta.isRenamed() ? delta.objectB.getName() : delta.getName();
    // The database root gives no line, but its inner nodes are still visited below.
    if (delta.kind != ObjectKind.DATABASE) lines.add(delta.kind + " " + name + " " + what);
    for (DeltaObject inner : delta.inner) collect(inner, lines);
  }
}
