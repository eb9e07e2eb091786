/*
 * Checks how SqlTokenRegistry maps text to token types: words map to keyword types in any case,
 * and other text maps only on an exact match. Per-class token maps can exclude another class's
 * keywords and grow later. A composite type is made once per name. A class loader that loads its
 * own copy of the classes checks that a thread asking for a shared name, while another thread is
 * still making the shared types, gets their type.
 */
package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.util.NullableFunction;
import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.assertj.core.api.Assertions.assertThat;

public class SqlTokenRegistryTest {
  /**
   * The tests treat the fields of these interfaces as a class's token list; the comma's type is
   * not a keyword, so Reserved's list ends up holding only SELECT.
   */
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
    // A lone underscore is matched exactly and gets no keyword type, although it is made of a word
    // character.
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
    // Optional is built with Reserved's tokens excluded, so its lower-case select, which maps to
    // the same SELECT keyword, is left out and only TOP remains; Reserved must be built first so
    // that list exists.
    SqlTokenRegistry.initTypeMap(Optional.class, SqlTokenRegistry.getTokens(Reserved.class));
    assertThat(SqlTokenRegistry.getTokens(Reserved.class)).containsExactly("SELECT");
    assertThat(SqlTokenRegistry.getTokens(Optional.class)).containsExactly("TOP");

    // The provider is taken before addTypeMap, and the test expects it to see LEADING afterwards,
    // so it must read the class's current map.
    NullableFunction<String, IElementType> provider = SqlTokenRegistry.getTokenProvider(Optional.class);
    assertThat(provider.fun("leading")).isNull();
    SqlTokenRegistry.addTypeMap(Optional.class, List.of("LEADING", "*"));
    assertThat(provider.fun("leading")).isSameAs(SqlTokenRegistry.getType("LEADING"));
    assertThat(SqlTokenRegistry.getTokenSet(Optional.class).contains(SqlTokenRegistry.getType("LEADING"))).isTrue();
    // The asterisk is not a word, so it does not join the class's keyword list.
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

  /**
   * A fresh copy of the SQL classes: one thread makes the shared types and is held halfway (when it
   * comes to SQL_STATEMENT_BLOCK's class); a second thread asking for that shared name meanwhile
   * waits for the shared types and gets their block type, not a plain one.
   */
  @Test
  public void aSharedNameAskedForWhileTheSharedTypesAreMadeGetsTheirType() throws Exception {
    CountDownLatch held = new CountDownLatch(1);
    CountDownLatch resume = new CountDownLatch(1);
    URL[] path = {SqlTokenRegistry.class.getProtectionDomain().getCodeSource().getLocation(),
      SqlCompositeElementTypes.class.getProtectionDomain().getCodeSource().getLocation(),
      IElementType.class.getProtectionDomain().getCodeSource().getLocation()};
    ClassLoader loader = new HoldingLoader(path, held, resume);
    AtomicReference<Object> type = new AtomicReference<>();
    // Each call goes through reflection into the loader's own copy of SqlTokenRegistry, whose
    // static state is therefore initialised anew, apart from the copy the other tests use.
    Thread first = new Thread(() -> getCompositeType(loader, "TEST_FIRST"), "first");
    Thread second = new Thread(() -> type.set(getCompositeType(loader, "SQL_STATEMENT_BLOCK")), "second");
    first.start();
    assertThat(held.await(30, TimeUnit.SECONDS)).isTrue();
    second.start();
    // The timed join gives the second thread up to a second to run while the first is still held;
    // a plain type returned in that time would fail the final check.
    second.join(1000);
    resume.countDown();
    first.join();
    second.join();
    // The class is compared by name because it comes from the other loader, so it is a different
    // Class from the test's own SqlBlockElementType.
    assertThat(type.get().getClass().getName()).isEqualTo("com.intellij.sql.psi.SqlBlockElementType");
  }

  /** Loads its own copy of the classes on its path; the thread "first" is held when it loads SqlBlockElementType. */
  private static class HoldingLoader extends URLClassLoader {
    static {
      // A parallel-capable loader gives each class name its own loading lock, so the held thread
      // does not block the second thread's loads of other classes.
      registerAsParallelCapable();
    }

    private final CountDownLatch myHeld;
    private final CountDownLatch myResume;

    HoldingLoader(URL[] path, CountDownLatch held, CountDownLatch resume) {
      super(path, SqlTokenRegistryTest.class.getClassLoader());
      myHeld = held;
      myResume = resume;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
      // Only the thread named first is stopped, and only at this class; the wait comes before the
      // name's lock is taken, and the held latch tells the test it has stopped.
      if (name.equals("com.intellij.sql.psi.SqlBlockElementType") && Thread.currentThread().getName().equals("first")) {
        myHeld.countDown();
        try {
          myResume.await();
        }
        catch (InterruptedException e) {
          throw new ClassNotFoundException(name, e);
        }
      }
      synchronized (getClassLoadingLock(name)) {
        // Loading is child first: a class already loaded here is reused, a class found on the path
        // is defined by this loader, and only what the path lacks comes from the parent.
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        try {
          return findClass(name);
        }
        catch (ClassNotFoundException e) {
          return super.loadClass(name, resolve);
        }
      }
    }
  }

  private static Object getCompositeType(ClassLoader loader, String name) {
    try {
      return loader.loadClass(SqlTokenRegistry.class.getName()).getMethod("getCompositeType", String.class).invoke(null, name);
    }
    catch (ReflectiveOperationException e) {
      // The exception is wrapped unchecked because the thread bodies are Runnables, which cannot
      // throw checked exceptions.
      throw new RuntimeException(e);
    }
  }
}
