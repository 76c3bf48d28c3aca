/*
 * Checks that HelpAdapter yields fourteen rows in a fixed order, each with its icon and
 * explanation text, and that it rebinds a row view passed back to it. The list is measured and
 * laid out by hand at a fixed size, so the ListView creates its children without a real screen.
 * Icons are compared through the resource id each drawable was made from.
 */
package com.ralrinor.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinor.sgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAdapterTest {
    /**
     * The expected icon for each row position, in order; its fourteen entries match the child
     * count asserted below.
     */
    private static final int[] ICONS = {R.drawable.ic_health, R.drawable.ic_magnet, R.drawable.ic_x2_gold,
            R.drawable.ic_booster, R.drawable.ic_bomb, R.drawable.ic_shield, R.drawable.ic_daily_gift,
            R.drawable.ic_upgrade, R.drawable.ic_spiner, R.drawable.ic_common_box, R.drawable.ic_epic_box,
            R.drawable.ic_achieve, R.drawable.ic_shop, R.drawable.ic_settings};

    private static int icon(View row) {
        // Robolectric records the resource id that a drawable was created from, which lets the
        // drawable be compared with an R.drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.item_img)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txt_item_explain)).getText().toString();
    }

    @Test
    public void listShowsFourteenRowsWithTheirIconsAndTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new HelpAdapter(activity));
        activity.setContentView(list);
        // An EXACTLY height of 10000 px is tall enough for all fourteen rows, so every position
        // gets a child; a shorter list would create only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);

        assertEquals(14, list.getChildCount());
        for (int i = 0; i < ICONS.length; i++) {
            assertEquals("row " + i, ICONS[i], icon(list.getChildAt(i)));
        }
        // Row texts are several strings joined by single spaces: two for row 0 (health) and three
        // for row 4 (bomb).
        assertEquals(activity.getString(R.string.afc_help_item_health1) + " "
                + activity.getString(R.string.afc_help_item_active_auto), text(list.getChildAt(0)));
        assertEquals(activity.getString(R.string.afc_help_item_bomb1) + " "
                + activity.getString(R.string.afc_help_item_bomb2) + " "
                + activity.getString(R.string.afc_help_item_active_mannual), text(list.getChildAt(4)));

        // Handing row 0 back as convertView for position 13 checks that the adapter returns that
        // same view with its icon and text replaced by the settings row.
        View recycled = list.getChildAt(0);
        assertSame(recycled, list.getAdapter().getView(13, recycled, list));
        assertEquals(R.drawable.ic_settings, icon(recycled));
        assertEquals(activity.getString(R.string.afc_help_item_settings), text(recycled));
    }
}
