// Stand-in for AlertView (com.bigkoo.alertview), not served on Maven Central: only the members this app calls.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
