// Stand-in for the host platform's CollectionComboBoxModel: a combo box model over a list.
package com.intellij.ui;

public class CollectionComboBoxModel<T> {
}
