/*
 * Option type whose legal values are a fixed list of variants, each wrapping a value. The
 * constructor copies the list and builds a lookup from each value's string form, which fromString
 * uses to parse text. isValidValue and getVariantByValue instead compare typed values with equals,
 * in list order. findVariantByValueOrFail is a static check that an option has this type and
 * contains a given value.
 */
package com.intellij.lang.javascript.linter.option;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OptionEnumType implements OptionType<Object> {
  private final List<OptionEnumVariant> myVariants;
  /**
   * Keyed by getValue().toString(), so fromString matches text rather than typed values; a variant
   * with value Boolean.TRUE is found by "true".
   */
  private final Map<String, OptionEnumVariant> myVariantByValueStr;

  public OptionEnumType(@NotNull List<OptionEnumVariant> variants) {
    myVariants = ImmutableList.copyOf(variants);
    myVariantByValueStr = ContainerUtil.newMapFromValues(variants.iterator(), new Convertor<OptionEnumVariant, String>() {
      @Override
      public String convert(OptionEnumVariant o) {
        return o.getValue().toString();
      }
    });
  }

  @NotNull
  public List<OptionEnumVariant> getVariants() {
    return myVariants;
  }

  @Nullable
  @Override
  public Object fromString(@NotNull String valueStr) {
    // Surrounding quotes are stripped before the lookup, so quoted and unquoted forms of a value
    // map to the same variant; unknown text gives null rather than an exception.
    OptionEnumVariant variant = myVariantByValueStr.get(StringUtil.stripQuotesAroundValue(valueStr));
    return variant == null ? null : variant.getValue();
  }

  @Override
  public boolean isValidValue(@NotNull Object value) {
    OptionEnumVariant variant = getVariantByValue(value);
    return variant != null;
  }

  @Nullable
  public OptionEnumVariant getVariantByValue(@Nullable Object value) {
    // Linear scan in declaration order, so the first variant whose value equals the argument wins;
    // a null argument finds nothing as long as variant values are non-null.
    for(OptionEnumVariant variant : myVariants) {
      if (variant.getValue().equals(value)) {
        return variant;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    List<String> values = ContainerUtil.map(myVariants, new Function<OptionEnumVariant, String>() {
      @Override
      public String fun(OptionEnumVariant variant) {
        return variant.toString();
      }
    });
    // Builds e.g. "enum (a,b)" from each variant's own toString.
    return "enum (" + StringUtil.join(values, ",") + ")";
  }

  @NotNull
  public static OptionEnumVariant findVariantByValueOrFail(@NotNull Option option, @Nullable Object value) {
    // Throws a RuntimeException, rather than returning null, both when the option is not an enum
    // and when the value is not one of its variants.
    if (!OptionTypes.isEnumOption(option)) {
      throw new RuntimeException("Option " + option + " has " + option.getType() + " type, but enum type was expected.");
    }
    OptionEnumType enumType = OptionTypes.getOptionEnumType(option);
    OptionEnumVariant variant = enumType.getVariantByValue(value);
    if (variant == null) {
      throw new RuntimeException("[option '" + option.getKey() + "'] Enum variant not found for " + value);
    }
    return variant;
  }
}
