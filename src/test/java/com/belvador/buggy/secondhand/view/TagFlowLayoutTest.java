/*
 * Builds a TagFlowLayout over four text tags. Its adapter marks one position as initially
 * selected, and the tests check selection under different maximum counts. selected() writes the
 * indexes of the selected children as a digit string, so "13" means tags 1 and 3 are selected.
 * Every click also reaches the OnTagClickListener, which records the position in clicks whether or
 * not the selection changed.
 */
package com.belvador.buggy.secondhand.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Tag selection: single select moves, a max count refuses extra tags, the adapter's initial choice returns on reset. */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    /**
     * Shared by every layout built within one test, and fresh for each test.
     */
    private final List<Integer> clicks = new ArrayList<>();

    private TagFlowLayout layout(int max, final int initiallySelected) {
        TagFlowLayout fl = new TagFlowLayout(RuntimeEnvironment.getApplication());
        fl.setMaxSelectCount(max);
        fl.setAdapter(new TagAdapter<String>(new String[]{"a", "b", "c", "d"}) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                // -1 matches no position, so passing it starts the layout with nothing selected.
                return position == initiallySelected;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicks.add(position);
                return true;
            }
        });
        return fl;
    }

    private static String selected(TagFlowLayout fl) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < fl.getChildCount(); i++) {
            s.append(fl.getChildAt(i).isSelected() ? i : "");
        }
        return s.toString();
    }

    @Test
    public void singleSelectMovesAndResetRestoresTheInitialTag() {
        TagFlowLayout fl = layout(1, 1);
        assertEquals("1", selected(fl));
        fl.getChildAt(3).performClick();
        assertEquals("3", selected(fl));
        // Clicking the selected tag again clears it, leaving no tag selected.
        fl.getChildAt(3).performClick();
        assertEquals("", selected(fl));
        fl.getChildAt(0).performClick();
        // notifyDataChanged asks the adapter again, so its initial choice, tag 1, returns and the
        // selection made by the click on tag 0 is dropped.
        fl.getAdapter().notifyDataChanged();
        assertEquals("1", selected(fl));
        assertEquals("[3, 3, 0]", clicks.toString());
    }

    @Test
    public void maxCountRefusesExtraTagsAndMinusOneHasNoLimit() {
        TagFlowLayout two = layout(2, -1);
        for (int i = 0; i < 4; i++) {
            two.getChildAt(i).performClick();
        }
        // With a maximum of 2, the clicks on tags 2 and 3 are refused, yet all four clicks still
        // reach the listener.
        assertEquals("01", selected(two));
        assertEquals(4, clicks.size());
        // Deselecting tag 0 frees a slot, so the click on tag 3 now succeeds.
        two.getChildAt(0).performClick();
        two.getChildAt(3).performClick();
        assertEquals("13", selected(two));

        TagFlowLayout any = layout(-1, -1);
        for (int i = 0; i < 4; i++) {
            any.getChildAt(i).performClick();
        }
        assertEquals("0123", selected(any));
    }
}
