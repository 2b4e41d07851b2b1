// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), not served on Maven Central: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** Marks the view a RefreshLayout shows above its content while refreshing. */
public interface RefreshHeader {
}
