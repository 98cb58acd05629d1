/*
 * Checks NoticeView under Robolectric through its child TextViews. The tests cover titles in
 * order, the five-second flip, the day-and-time label with its TopSpan and colors, which addNotice
 * calls rebuild the children, and the tap callback. The day helper gives start times relative to
 * today, so the expected labels hold on any run date.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.label.TopSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoticeViewTest {
    /**
     * JUnit creates a fresh instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A notice; with a start, a reserved live one. */
    static Information notice(String title, String startTime) {
        Information information = new Information();
        information.informationTitle = title;
        if (startTime != null) {
            information.moduleInfo = new LiveModuleInfo();
            information.moduleInfo.status = 1;
            information.moduleInfo.startTime = startTime;
        }
        return information;
    }

    /** "yyyy-MM-dd " of today plus days, then time. */
    static String day(int days, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // The space at the end of the pattern separates date and time, so day(1, "20:30:00") gives
        // tomorrow's date followed by 20:30:00.
        return new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINESE).format(calendar.getTime()) + time;
    }

    private static String text(NoticeView view, int index) {
        return ((TextView) view.getChildAt(index)).getText().toString();
    }

    @Test
    public void showsEachTitleInOrderAndFlipsAfterFiveSeconds() {
        for (NoticeView view : new NoticeView[] {new NoticeView(activity),
                new NoticeView(activity, Robolectric.buildAttributeSet().build())}) {
            activity.setContentView(view);
            view.addNotice(Arrays.asList(notice("a", null), notice("b", null)));
            assertEquals(2, view.getChildCount());
            assertEquals("a", text(view, 0));
            assertEquals("b", text(view, 1));
            view.startFlipping();
            // At 4900 ms the view still shows child 0, so the flip has not come early; the next
            // 100 ms reaches 5000 ms and the first flip.
            ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
            assertEquals(0, view.getDisplayedChild());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(1, view.getDisplayedChild());
        }
    }

    @Test
    public void labelsReservedStartsUpToTheDayAfterTomorrow() {
        Information notReserved = notice("f", day(1, "08:00:00"));
        // With status 0 the notice is not reserved, so it gets no label even though it starts
        // tomorrow.
        notReserved.moduleInfo.status = 0;
        NoticeView view = new NoticeView(activity);
        view.addNotice(Arrays.asList(notice("a", day(0, "00:05:00")), notice("b", day(1, "20:30:00")),
                notice("c", day(2, "00:00:00")), notice("d", day(3, "08:00:00")), notice("e", "tonight"),
                notReserved));
        // Starts today, tomorrow and the day after get 今天, 明天 or 后天 plus HH:mm ahead of the title.
        // A start three days out, the unparsable "tonight" and the non-reserved notice all keep
        // the bare title.
        assertEquals("今天00:05a", text(view, 0));
        assertEquals("明天20:30b", text(view, 1));
        assertEquals("后天00:00c", text(view, 2));
        assertEquals("d", text(view, 3));
        assertEquals("e", text(view, 4));
        assertEquals("f", text(view, 5));
        Spanned label = (Spanned) ((TextView) view.getChildAt(1)).getText();
        TopSpan[] spans = label.getSpans(0, label.length(), TopSpan.class);
        assertEquals(1, spans.length);
        // The span covers the seven label characters, two for the day word and five for HH:mm, and
        // does not reach the title.
        assertEquals(0, label.getSpanStart(spans[0]));
        assertEquals(7, label.getSpanEnd(spans[0]));
    }

    @Test
    public void labelIsThemeColorOnItAtAlpha30OrOnTheStoredColorWhenThatCannotBeParsed() throws Exception {
        // Each row pairs a stored color with the expected background. #112233 is expected at alpha
        // 0x30, while #80112233 already carries an alpha and is expected unchanged. The text color
        // is the stored color in both rows.
        for (String[] theme : new String[][] {{"#112233", "#30112233"}, {"#80112233", "#80112233"}}) {
            // This writes the same file and key that TMSharedPUtil reads; commit writes
            // synchronously, so the view built next sees the color.
            activity.getSharedPreferences("tm_shared", Context.MODE_PRIVATE).edit()
                    .putString("theme_color", theme[0]).commit();
            NoticeView view = new NoticeView(activity);
            view.addNotice(Collections.singletonList(notice("a", day(1, "20:30:00"))));
            TopSpan span = ((Spanned) ((TextView) view.getChildAt(0)).getText()).getSpans(0, 7, TopSpan.class)[0];
            assertEquals(Color.parseColor(theme[1]), intField(span, "bgColor"));
            assertEquals(Color.parseColor(theme[0]), intField(span, "textColor"));
        }
    }

    private static int intField(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the class itself, and setAccessible lets
        // the test read a private one.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(object);
    }

    @Test
    public void keepsItsViewsForNullEmptySameOrEqualListsAndRebuildsForANewOne() {
        Information a = notice("a", null);
        Information b = notice("b", null);
        List<Information> list = Arrays.asList(a, b);
        NoticeView view = new NoticeView(activity);
        view.addNotice(list);
        View first = view.getChildAt(0);
        // The same list again, null, an empty list and the two notices reversed all keep the first
        // child, as the assertSame below shows. A list with the new notice c replaces it.
        view.addNotice(list);
        view.addNotice(null);
        view.addNotice(Collections.emptyList());
        view.addNotice(Arrays.asList(b, a));
        assertEquals(2, view.getChildCount());
        assertSame(first, view.getChildAt(0));
        view.addNotice(Arrays.asList(a, notice("c", null)));
        assertNotSame(first, view.getChildAt(0));
        assertEquals("c", text(view, 1));
    }

    @Test
    public void tapReportsTheNoticeAndItsIndex() {
        List<Information> list = Arrays.asList(notice("a", null), notice("b", null));
        NoticeView view = new NoticeView(activity);
        view.addNotice(list);
        Object[] got = new Object[2];
        view.setOnNoticeClickListener((index, information) -> {
            got[0] = index;
            got[1] = information;
        });
        view.getChildAt(1).performClick();
        assertEquals(1, got[0]);
        // assertSame shows that the listener receives the very object from the list.
        assertSame(list.get(1), got[1]);
    }
}
