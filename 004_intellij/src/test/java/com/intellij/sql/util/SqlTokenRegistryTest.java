package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.util.NullableFunction;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.assertj.core.api.Assertions.assertThat;

public class SqlTokenRegistryTest {
  interface Reserved {
    SqlTokenType R_SELECT = SqlTokenRegistry.getType("SELECT");
    SqlTokenType R_COMMA = SqlTokenRegistry.getType(",");
  }

  interface Optional {
    SqlTokenType O_SELECT = SqlTokenRegistry.getType("select");
    SqlTokenType O_TOP = SqlTokenRegistry.getType("Top");
  }

  @Test
  public void wordsAreKeywordsInAnyCaseAndOtherTextIsExact() {
    assertThat(SqlTokenRegistry.getType("select")).isSameAs(SqlTokens.SQL_SELECT).isInstanceOf(SqlKeywordTokenType.class);
    assertThat(SqlTokenRegistry.getType("Current_Date")).isSameAs(SqlTokens.SQL_CURRENT_DATE);
    assertThat(SqlTokenRegistry.getType("<=")).isSameAs(SqlTokens.SQL_OP_LE).isNotInstanceOf(SqlKeywordTokenType.class);
    assertThat(SqlTokenRegistry.getType("_")).isSameAs(SqlTokens.SQL_UNDERSCORE).isNotInstanceOf(SqlKeywordTokenType.class);
  }

  @Test
  public void tokenProviderKnowsOnlyTheKeywordsOfItsClass() {
    NullableFunction<String, IElementType> provider = SqlTokenRegistry.getTokenProvider(SqlTokens.class);
    assertThat(provider.fun("sElEcT")).isSameAs(SqlTokens.SQL_SELECT);
    assertThat(provider.fun("customer")).isNull();
    assertThat(provider.fun(",")).isNull();
    assertThat(SqlTokenRegistry.getTokens(SqlTokens.class)).contains("SELECT", "WHERE").doesNotContain(",", "identifier");
  }

  @Test
  public void excludedKeywordsStayOutAndAddedOnesComeIn() {
    SqlTokenRegistry.initTypeMap(Reserved.class, null);
    SqlTokenRegistry.initTypeMap(Optional.class, SqlTokenRegistry.getTokens(Reserved.class));
    assertThat(SqlTokenRegistry.getTokens(Reserved.class)).containsExactly("SELECT");
    assertThat(SqlTokenRegistry.getTokens(Optional.class)).containsExactly("TOP");

    NullableFunction<String, IElementType> provider = SqlTokenRegistry.getTokenProvider(Optional.class);
    assertThat(provider.fun("leading")).isNull();
    SqlTokenRegistry.addTypeMap(Optional.class, List.of("LEADING", "*"));
    assertThat(provider.fun("leading")).isSameAs(SqlTokenRegistry.getType("LEADING"));
    assertThat(SqlTokenRegistry.getTokenSet(Optional.class).contains(SqlTokenRegistry.getType("LEADING"))).isTrue();
    assertThat(SqlTokenRegistry.getTokens(Optional.class)).doesNotContain("*");
  }

  @Test
  public void compositeTypeIsMadeOnceByTheFirstFactory() {
    AtomicInteger made = new AtomicInteger();
    IElementType first = SqlTokenRegistry.getCompositeType("TEST_MADE_ONCE", name -> {
      made.incrementAndGet();
      return new SqlCompositeElementType(name);
    });
    IElementType again = SqlTokenRegistry.getCompositeType("TEST_MADE_ONCE", name -> {
      made.incrementAndGet();
      return new SqlCompositeElementType(name);
    });
    assertThat(again).isSameAs(first).isSameAs(SqlTokenRegistry.getCompositeType("TEST_MADE_ONCE"));
    assertThat(made).hasValue(1);
    assertThat(first.toString()).isEqualTo("TEST_MADE_ONCE");
  }
}
