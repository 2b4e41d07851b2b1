// Stand-in for SearchBox (com.wyt.searchbox), not served on Maven Central: only the members this app calls.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {

    void OnSearchClick(String keyword);
}
