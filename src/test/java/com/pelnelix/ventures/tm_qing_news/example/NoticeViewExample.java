/*
 * Runs NoticeView end to end under Robolectric and prints what it shows instead of asserting
 * anything. It fills the view with an ordinary notice and two reserved live notices that start
 * tomorrow and in a week, then prints each child's text. It then starts flipping, idles the main
 * looper for five seconds and prints the displayed child. Last, it registers a tap listener and
 * clicks the second child.
 */
package com.pelnelix.ventures.tm_qing_news.example;

import android.app.Activity;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.NoticeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The host app's part, with Robolectric as the device: run with mvn -q test -Dtest=NoticeViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeViewExample {

    private static Information notice(String title, int daysFromNow) {
        Information information = new Information();
        information.informationTitle = title;
        // A daysFromNow of zero or less leaves moduleInfo null, so that notice is an ordinary one
        // with no start label.
        if (daysFromNow > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, daysFromNow);
            information.moduleInfo = new LiveModuleInfo();
            information.moduleInfo.status = 1;
            // Only the date comes from the calendar; the time is always 20:30:00.
            information.moduleInfo.startTime =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(calendar.getTime()) + " 20:30:00";
        }
        return information;
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeView noticeView = new NoticeView(activity);
        activity.setContentView(noticeView);

        List<Information> notices = Arrays.asList(notice("Market opens higher", 0),
                notice("Evening live: rate decision", 1), notice("Next week live: earnings call", 7));
        noticeView.addNotice(notices);
        for (int i = 0; i < noticeView.getChildCount(); i++) {
            System.out.println("notice " + i + " shows: " + ((TextView) noticeView.getChildAt(i)).getText());
        }

        noticeView.startFlipping();
        // NoticeViewTest shows that the first flip falls due at exactly 5000 ms, so after this
        // idle the second notice should be displayed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("after 5 s notice " + noticeView.getDisplayedChild() + " shows");

        noticeView.setOnNoticeClickListener((index, information) ->
                System.out.println("tapped: index " + index + ", " + information.informationTitle));
        // This click should report index 1 with the second notice, as
        // tapReportsTheNoticeAndItsIndex asserts.
        noticeView.getChildAt(1).performClick();
    }
}
