/*
 * Collects the tree's collapsed and selected node paths, storing each path as an array of ids in
 * one of two lists. The getters return the live lists, so changes made through them alter this
 * state.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsbtTreeUiState {

    private final List<Object[]> myCollapsedIds = ContainerUtil.newArrayListWithCapacity(1);
    private final List<Object[]> mySelectedIds = ContainerUtil.newArrayListWithCapacity(1);

    public void addCollapsedIds(Object[] collapsedIds) {
        myCollapsedIds.add(collapsedIds);
    }

    public void addSelectedIds(Object[] selectedIds) {
        mySelectedIds.add(selectedIds);
    }

    @NotNull
    public List<Object[]> getCollapsedIds() {
        return myCollapsedIds;
    }

    @NotNull
    public List<Object[]> getSelectedIds() {
        return mySelectedIds;
    }
}
