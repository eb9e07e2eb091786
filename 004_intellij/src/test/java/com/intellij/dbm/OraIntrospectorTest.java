/*
 * Introspects the SCOTT schema of the Oracle fixture and checks the model object by object. The
 * checks cover table and column order, data types, comments, defaults, keys with their index, a
 * foreign key and its delete rule, a check, an index, a view and a sequence. Names are looked up
 * in upper case.
 */
package com.intellij.dbm;

import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.oracle.OraModel;
import com.intellij.dbm.oracle.OraSequence;

import java.sql.Connection;

import org.jetbrains.dba.KnownRdbms;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class OraIntrospectorTest {
  @Test
  public void introspectsWhatWasCreatedInTheSessionSchema() throws Exception {
    try (Connection connection = DbmTestDatabases.oracle()) {
      DbmModel model = DbmTestDatabases.introspect(KnownRdbms.ORACLE, connection, null);

      assertThat(model).isInstanceOf(OraModel.class);
      assertThat(model.getCurrentSchema().getName()).isEqualTo("SCOTT");
      DbmSchema scott = model.findSchema("SCOTT");
      // containsExactly fixes the order too, DEPT before EMP.
      assertThat(scott.tables().getNames()).containsExactly("DEPT", "EMP");
      assertThat(model.getCurrentDatabase().getIntrospectionTimestamp()).isNotNull();

      DbmTable emp = scott.tables().get("EMP");
      DbmColumn sal = emp.columns().get("SAL");
      // Columns must come in the table's defined order, not in name order.
      assertThat(emp.columns().getNames()).containsExactly("ID", "DEPT_ID", "ENAME", "SAL", "HIRED");
      assertThat(sal.getDataType().toString()).isEqualTo("NUMBER(8,2)");
      assertThat(sal.getComment()).isEqualTo("monthly");
      assertThat(emp.columns().get("ENAME").isMandatory()).isTrue();
      assertThat(emp.columns().get("ENAME").getDataType().toString()).isEqualTo("VARCHAR2(40)");
      assertThat(emp.columns().get("HIRED").getDataType().toString()).isEqualTo("DATE");
      // The default is compared ignoring case, so sysdate passes in whatever casing the catalogue
      // returns.
      assertThat(emp.columns().get("HIRED").getDefaultExpression()).isEqualToIgnoringCase("sysdate");

      DbmKey pk = emp.getPrimaryKey();
      assertThat(pk.getName()).isEqualTo("EMP_PK");
      assertThat(pk.getColumnNames()).containsExactly("ID");
      // The primary key must be linked to the index that backs it.
      assertThat(pk.getIndex()).isNotNull();
      assertThat(scott.tables().get("DEPT").keys().get("DEPT_NAME_UK").getColumnNames()).containsExactly("NAME");
      assertThat(scott.tables().get("DEPT").getComment()).isEqualTo("departments");

      DbmForeignKey fk = emp.foreignKeys().get("EMP_DEPT_FK");
      assertThat(fk.getColumnNames()).containsExactly("DEPT_ID");
      // The reference must be the same DEPT object held in this model, not a copy.
      assertThat(fk.getRefTable()).isSameAs(scott.tables().get("DEPT"));
      assertThat(fk.getRefTableSchema()).isEqualTo("SCOTT");
      assertThat(fk.getRefColumnNames()).containsExactly("ID");
      assertThat(fk.getCascadeDeleteRule()).isEqualTo(CascadeRule.delete);
      assertThat(emp.checks().get("EMP_SAL_CK").getPredicate()).contains("SAL");

      DbmIndex index = emp.indices().get("EMP_HIRED_IX");
      // Index columns keep their declared order, HIRED then ENAME, which differs from the table's
      // column order.
      assertThat(index.getColumnNames()).containsExactly("HIRED", "ENAME");
      assertThat(index.isUnique()).isFalse();

      DbmView rich = scott.views().get("RICH");
      assertThat(rich.columns().getNames()).containsExactly("ID", "ENAME", "SAL");
      assertThat(rich.getSourceText()).containsIgnoringCase("5000");

      // The cast expects the Oracle model to hold an OraSequence for EMP_SEQ; the increment and
      // maximum are read through that type.
      OraSequence seq = (OraSequence)scott.sequences().get("EMP_SEQ");
      assertThat(seq.getIncrementBy()).isEqualTo(10);
      assertThat(seq.getMaxValue()).isEqualTo(999999);
    }
  }
}
