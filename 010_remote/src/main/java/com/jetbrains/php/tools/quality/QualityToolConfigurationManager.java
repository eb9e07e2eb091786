package com.jetbrains.php.tools.quality;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.config.interpreters.PhpInterpreter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The configurations of one quality tool in a project: the local one and one per remote interpreter.
 */
public abstract class QualityToolConfigurationManager<C extends QualityToolConfiguration> implements PersistentStateComponent<Element> {
  private List<C> myConfigurations = new ArrayList<C>();

  /** A configuration with the tool's defaults. */
  @NotNull
  public abstract C createConfiguration();

  @NotNull
  protected abstract Class<C> getConfigurationClass();

  /** All configurations, the local one first (made when missing). */
  @NotNull
  public List<C> getAllConfigurations() {
    if (myConfigurations.isEmpty() || myConfigurations.get(0).getInterpreterId() != null) {
      myConfigurations.add(0, createConfiguration());
    }
    return myConfigurations;
  }

  public void setConfigurations(@NotNull List<C> configurations) {
    myConfigurations = configurations;
  }

  /** The configuration the tool runs with for the interpreter: the local one for a local interpreter. */
  @Nullable
  public C getConfiguration(@Nullable PhpInterpreter interpreter) {
    String id = interpreter == null || !interpreter.isRemote() ? null : interpreter.getId();
    for (C configuration : getAllConfigurations()) {
      if (StringUtil.equals(configuration.getInterpreterId(), id)) {
        return configuration;
      }
    }
    return null;
  }

  @Override
  public Element getState() {
    Element root = new Element("root");
    for (C configuration : myConfigurations) {
      root.addContent(XmlSerializer.serialize(configuration, new SkipDefaultValuesSerializationFilters()));
    }
    return root;
  }

  @Override
  public void loadState(Element state) {
    myConfigurations = new ArrayList<C>();
    for (Object child : state.getChildren()) {
      myConfigurations.add(XmlSerializer.deserialize((Element)child, getConfigurationClass()));
    }
  }
}
