package com.jetbrains.php.run;

/**
 * The settings bean of a PHP run configuration, stored with the configuration by XmlSerializer.
 */
public interface PhpRunConfigurationSettings {
}
