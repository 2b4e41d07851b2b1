/*
 * Tests the category screens. TypeListActivity, opened with the name, id and thumb extras of
 * category 1, lists its subcategories, and clicking one starts TypeTreeActivity with that
 * subcategory's id, whose grid then lists its live rooms; TypeTreeActivity on its own shows its
 * name.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.widget.GridView;

import com.qcloud.phonelive.AppTest;
import com.qcloud.phonelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TypeListActivityTest extends AppTest {

    @Test
    public void browsesSubcategoriesThenTheirLiveRooms() {
        final TypeListActivity list = Robolectric.buildActivity(TypeListActivity.class,
                new Intent().putExtra("name", "农产品").putExtra("id", "1").putExtra("thumb", "")).setup().get();
        final GridView types = (GridView) list.findViewById(R.id.type_name_list);
        // The grid fills only after the server answers, so wait for both subcategories before
        // reading row 0.
        waitFor(() -> types.getAdapter().getCount() == 2);
        assertEquals("水果", texts(types.getAdapter().getView(0, null, types)).trim());

        // performItemClick with a null view still runs the grid's item listener for position 0;
        // Robolectric records the started intent without launching it, so it is fed to
        // buildActivity by hand.
        types.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("id"));
        TypeTreeActivity tree = Robolectric.buildActivity(TypeTreeActivity.class, next).setup().get();
        final GridView lives = (GridView) tree.findViewById(R.id.typethree_name_list);
        waitFor(() -> lives.getAdapter().getCount() == 1);
        assertTrue(texts(lives.getAdapter().getView(0, null, lives)).contains("果园现摘红富士"));
    }

    @Test
    public void aSubcategoryShowsItsName() {
        TypeTreeActivity tree = Robolectric.buildActivity(TypeTreeActivity.class,
                new Intent().putExtra("name", "水果").putExtra("id", "11").putExtra("thumb", "")).setup().get();
        // texts ends each text with a newline, as the expected string shows.
        assertEquals("水果\n", texts(tree.findViewById(R.id.typethree_name)));
    }
}
