/*
 * Introspects the schemas shop and stock of a fresh PostgreSQL database made by
 * DbmTestDatabases.postgres, which skips the test when no server URL is set. The assertions cover
 * tables, columns, keys, a foreign key, a check, an index, a view, a sequence, two routines and a
 * trigger, plus a foreign key inside stock. Names are looked up in lower case.
 */
package com.intellij.dbm;

import com.google.common.collect.ImmutableList;
import com.intellij.dbm.common.ArgumentDirection;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.RoutineKind;
import com.intellij.dbm.common.TrigEvent;
import com.intellij.dbm.common.TrigTurn;
import com.intellij.dbm.postgre.PostgreModel;

import java.sql.Connection;

import org.jetbrains.dba.KnownRdbms;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class PostgreIntrospectorTest {
  @Test
  public void introspectsTwoSchemasWithTheirObjects() throws Exception {
    try (Connection connection = DbmTestDatabases.postgres()) {
      // Because the scope list is not null, introspect sets IntrospectionOptions limited to these
      // two schemas before it runs.
      DbmModel model = DbmTestDatabases.introspect(KnownRdbms.POSTGRE, connection, ImmutableList.of("shop", "stock"));

      assertThat(model).isInstanceOf(PostgreModel.class);
      DbmSchema shop = model.findSchema("shop");
      DbmSchema stock = model.findSchema("stock");
      // Order is checked as well: customer before orders, item before movement.
      assertThat(shop.tables().getNames()).containsExactly("customer", "orders");
      assertThat(stock.tables().getNames()).containsExactly("item", "movement");

      DbmTable customer = shop.tables().get("customer");
      assertThat(customer.getComment()).isEqualTo("people who buy");
      DbmColumn email = customer.columns().get("email");
      // Types are expected in the long spelling, character varying(80) rather than varchar(80).
      assertThat(email.getDataType().toString()).isEqualTo("character varying(80)");
      assertThat(email.isMandatory()).isTrue();
      assertThat(email.getComment()).isEqualTo("where to write");
      // The default keeps its cast suffix, so it reads 'none'::text rather than just the literal.
      assertThat(customer.columns().get("note").getDefaultExpression()).isEqualTo("'none'::text");
      assertThat(customer.getPrimaryKey().getColumnNames()).containsExactly("id");
      // customer_email_key follows PostgreSQL's default naming for a unique constraint on
      // customer.email, and it is found among the keys.
      assertThat(customer.keys().get("customer_email_key").getColumnNames()).containsExactly("email");

      DbmTable orders = shop.tables().get("orders");
      DbmForeignKey fk = orders.foreignKeys().get("orders_customer_id_fkey");
      assertThat(fk.getColumnNames()).containsExactly("customer_id");
      // Same object as customer, so the reference resolved within this model.
      assertThat(fk.getRefTable()).isSameAs(customer);
      assertThat(fk.getCascadeDeleteRule()).isEqualTo(CascadeRule.delete);
      // A check lists the columns its predicate uses, here amount alone.
      assertThat(orders.checks().get("orders_amount_check").getColumnNames()).containsExactly("amount");

      DbmIndex index = orders.indices().get("orders_placed_idx");
      assertThat(index.getColumnNames()).containsExactly("placed", "amount");
      assertThat(index.isUnique()).isFalse();
      assertThat(orders.columns().get("placed").getDataType().toString()).isEqualTo("timestamp with time zone");

      DbmView view = shop.views().get("big_orders");
      assertThat(view.columns().getNames()).containsExactly("id", "amount");
      assertThat(view.getSourceText()).contains("1000");

      DbmSequence seq = shop.sequences().get("order_seq");
      assertThat(seq.getIncrementBy()).isEqualTo(5);
      assertThat(seq.getMaxValue()).isEqualTo(100000);
      assertThat(seq.getSessionCacheSize()).isEqualTo(10);

      DbmSingleRoutine total = shop.routines().get("order_total");
      assertThat(total.getRoutineKind()).isEqualTo(RoutineKind.FUNC);
      // The OUT argument total is listed among the arguments after cust, and this function has no
      // separate return argument; touch_order, a trigger function, does have one, of type trigger.
      assertThat(total.arguments().getNames()).containsExactly("cust", "total");
      DbmArgument out = total.arguments().get("total");
      assertThat(out.getDirection()).isEqualTo(ArgumentDirection.OUT);
      assertThat(total.getReturnArgument()).isNull();
      assertThat(shop.routines().get("touch_order").getReturnArgument().getDataType().toString()).isEqualTo("trigger");

      DbmTrigger trigger = orders.triggers().get("orders_touch");
      // BEFORE_ROW holds timing and level in one value; the event must be UPDATE alone.
      assertThat(trigger.getTrigTurn()).isEqualTo(TrigTurn.BEFORE_ROW);
      assertThat(trigger.getTrigEvent()).isEqualTo(TrigEvent.UPDATE);
      // The trigger's source text must name the function it calls.
      assertThat(trigger.getSourceText()).contains("touch_order");

      // movement_sku_fkey points at item in the same stock schema, and its reference must resolve
      // to that table object too.
      DbmForeignKey crossFk = stock.tables().get("movement").foreignKeys().get("movement_sku_fkey");
      assertThat(crossFk.getRefTable()).isSameAs(stock.tables().get("item"));
    }
  }
}
