/*
 * Four independent checks of shop helpers. split cuts a list into pages of a fixed size, puts the
 * remainder last and returns nothing for null. GetAreaDataUtil reads the area asset into three
 * parallel lists indexed by province and then by city. The price keyboard is driven through the
 * KeyboardView action listener, fetched by reflection. CommentFun's reply rendering is checked for
 * its text, its clickable spans and the list's visibility.
 */
package com.belvador.buggy.secondhand.shoputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;
import com.belvador.buggy.secondhand.entity.Comment;
import com.belvador.buggy.secondhand.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules of the shop helpers: home-page paging, the area picker's data, the price keyboard and reply rendering. */
@RunWith(RobolectricTestRunner.class)
public class ShopUtilTest {

    @Test
    public void splitPagesInOrderWithTheRestLast() {
        List<List<Integer>> pages = ShopUtil.split(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), 4);
        assertEquals("[[1, 2, 3, 4], [5, 6, 7, 8], [9]]", pages.toString());
        // Eight items in pages of four give exactly two pages, with no empty page after them.
        assertEquals(2, ShopUtil.split(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), 4).size());
        assertEquals(0, ShopUtil.split(null, 4).size());
    }

    @Test
    public void areaListsRunParallelFromTheAsset() {
        GetAreaDataUtil util = new GetAreaDataUtil();
        util.initJsonData(RuntimeEnvironment.getApplication());
        // If the province is not found, p stays -1 and the later get(p) throws instead of passing.
        int p = -1;
        for (int i = 0; i < util.getProvinces().size(); i++) {
            if ("广东省".equals(util.getProvinces().get(i).getPickerViewText())) {
                p = i;
            }
        }
        // The lists are parallel: city list i belongs to province i, and area list [p][c] belongs
        // to city c of province p.
        assertEquals(util.getProvinces().size(), util.getCitys().size());
        assertEquals(util.getCitys().get(p).size(), util.getAreas().get(p).size());
        int c = util.getCitys().get(p).indexOf("深圳市");
        assertTrue(util.getAreas().get(p).get(c).contains("南山区"));
    }

    @Test
    public void priceKeyboardKeepsOneDotAndTwoDecimals() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText price = new EditText(activity);
        MyKeyBoardView keyboard = new MyKeyBoardView(activity, null);
        keyboard.setId(R.id.keyboard_view);
        root.addView(price);
        root.addView(keyboard);
        activity.setContentView(root);
        KeyboardUtil util = new KeyboardUtil(activity);
        final List<String> heard = new ArrayList<>();
        util.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                heard.add("ok");
            }
        });
        util.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancellClick() {
                heard.add("cancel");
            }
        });
        util.attachTo(price);
        // getOnKeyboardActionListener is protected on KeyboardView. Reflection fetches the
        // listener currently set on the keyboard, so key codes can be fed to it directly.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) m.invoke(keyboard);

        // Trace of the input: "1", "2" and "." give "12.", and "3" gives "12.3". The second "." is
        // refused and "4" gives "12.34". The final "5" is refused because it would be a third
        // decimal.
        for (char ch : "12.3.45".toCharArray()) {
            keys.onKey(ch, null);
        }
        assertEquals("12.34", price.getText().toString());
        // -5 is Keyboard.KEYCODE_DELETE, which removes the last character.
        keys.onKey(-5, null);
        assertEquals("12.3", price.getText().toString());
        price.setText("");
        // A dot typed into an empty field becomes "0.", so the value never starts with a dot.
        keys.onKey('.', null);
        assertEquals("0.", price.getText().toString());
        // -4 is Keyboard.KEYCODE_DONE and -3 is KEYCODE_CANCEL. The recorded order shows that each
        // one reaches its own callback.
        keys.onKey(-4, null);
        keys.onKey(-3, null);
        assertEquals("[ok, cancel]", heard.toString());
    }

    @Test
    public void repliesRenderWithClickableUsers() {
        final List<Object> heard = new ArrayList<>();
        CustomTagHandler handler = new CustomTagHandler(RuntimeEnvironment.getApplication(), new CustomTagHandler.OnCommentClickListener() {
            @Override
            public void onCommentatorClick(View view, User commentator) {
                heard.add(commentator);
            }

            @Override
            public void onReceiverClick(View view, User receiver) {
                heard.add(receiver);
            }

            @Override
            public void onContentClick(View view, User commentator, User receiver) {
                heard.add("content");
            }
        });
        User seller = new User(2, "李四");
        // The content holds a tag-like fragment. The expected text shows it is rendered literally,
        // not parsed as markup.
        Comment reply = new Comment(new User(1, "张三"), "好的 <b>", seller);
        // With no commentator or receiver objects, the display name comes from userName and the
        // line reads "name：content" with no reply part.
        Comment fromServer = new Comment(null, "还在吗？", null);
        fromServer.userName = "王五";
        LinearLayout list = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView btn = new TextView(RuntimeEnvironment.getApplication());

        CommentFun.parseCommentList(RuntimeEnvironment.getApplication(), Arrays.asList(reply, fromServer), list, btn, handler);

        assertEquals(View.VISIBLE, list.getVisibility());
        TextView first = (TextView) list.getChildAt(0);
        assertEquals("张三 回复 李四：好的 <b>", first.getText().toString());
        assertEquals("王五：还在吗？", ((TextView) list.getChildAt(1)).getText().toString());
        Spanned text = (Spanned) first.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        for (ClickableSpan span : spans) {
            // Only the span covering the receiver's name is clicked. The first thing heard must be
            // that very seller object.
            if (text.toString().substring(text.getSpanStart(span), text.getSpanEnd(span)).equals("李四")) {
                span.onClick(first);
            }
        }
        assertSame(seller, heard.get(0));

        // An empty comment list hides the container.
        CommentFun.parseCommentList(RuntimeEnvironment.getApplication(), Collections.<Comment>emptyList(), list, btn, handler);
        assertEquals(View.GONE, list.getVisibility());
    }
}
