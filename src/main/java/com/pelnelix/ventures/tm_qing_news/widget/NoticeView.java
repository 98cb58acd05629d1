/*
 * Shows a list of Information items as rotating single-item TextViews, switching to the next child
 * every 5000 ms with the loaded in and out animations. addNotice rebuilds every child from a new
 * list unless, once a list is stored, the new one is null, empty, the same instance, or the same
 * size with all its items already present. For items whose moduleInfo status is 1, reserveTime
 * builds a day label plus HH:mm prefix that a TopSpan badges. Each row keeps its list index as a
 * tag, so onClick maps a tap back into mNotices and passes it to the listener.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.label.TopSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class NoticeView extends ViewFlipper implements View.OnClickListener {
    private OnNoticeClickListener mOnNoticeClickListener;
    private Context mContext;
    private List<Information> mNotices;
    /**
     * Parses the start time string; timeFormat gives the HH:mm shown, and dateFormat gives the
     * date each 23:59:59 boundary in reserveTime is built from.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);


    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Milliseconds each notice stays visible before the flipper moves to the next child.
        setFlipInterval(5000);
        setPadding(dp2px(5),dp2px(5),dp2px(5),dp2px(5));
        Animation outAnim = AnimationUtils.loadAnimation(mContext, R.anim.tm_qing_news_notify_out);
        Animation inAnim = AnimationUtils.loadAnimation(mContext, R.anim.tm_qing_news_notify_in);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }

    /**
     * 添加消息内容
     */
    public void addNotice(List<Information> notices) {

        // These skip checks run only after a list has been stored; until then any list goes
        // straight to the rebuild.
        if (mNotices != null){
            if (notices == null || notices.isEmpty() || notices == mNotices)
                return;
            // With equal sizes, containsAll decides by Information equality, so a list such as [B,
            // A] against the stored [A, B] is skipped and the old row order stays.
            if (notices.size() == mNotices.size()){
                if (mNotices.containsAll(notices))
                    return;
            }
        }
        // Old rows are dropped first so child positions and tags line up with the new list.
        removeAllViews();
        // Keeps the caller's list reference; onClick reads items from it by index later.
        mNotices = notices;

        for (int i = 0; i < notices.size(); i++) {
            String showDate = "";
            LiveModuleInfo moduleInfo = notices.get(i).moduleInfo;
            // Only status 1 gets a time prefix; an empty showDate (parse failure or a date past
            // the day after tomorrow) falls back to the plain title.
            if (moduleInfo != null &&  moduleInfo.status == 1){
                //预约
                showDate = reserveTime(moduleInfo.startTime);
            }
            TextView tv = new TextView(mContext);
            if (TextUtils.isEmpty(showDate)){
                tv.setText(notices.get(i).informationTitle);
            } else {
                String title = showDate + notices.get(i).informationTitle;
                SpannableString spannableString = new SpannableString(title);
                Context context = tv.getContext();
                int topBgColor = 0;
                try {
                    // Prepends the alpha byte 30 to the theme colour, e.g. "#FF0000" becomes
                    // "#30FF0000", about 19% opacity; any exception falls back to the opaque theme
                    // colour.
                    topBgColor = Color.parseColor("#30" + TMSharedPUtil.getTMThemeColor(context)
                            .replace("#", ""));
                } catch (Exception e) {
                    topBgColor = ServerConfig.getThemeColor(context);
                }
                TopSpan topSpan = new TopSpan(context, topBgColor, ServerConfig.getThemeColor(context));
                // Seven characters is exactly the prefix, two for the day label plus five for
                // HH:mm, e.g. "今天18:50", so the badge covers the prefix but not the title.
                spannableString.setSpan(topSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            }

            // Text is 16dp, limited to two lines, and ends with an ellipsis when longer.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            //文字垂直居中
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The tag is the position in mNotices, read back by onClick.
            tv.setTag(i);
            tv.setOnClickListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(tv, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in addNotice.
        int index = (int) v.getTag();
        Information information = mNotices.get(index);
        // With no listener set, the tap is ignored after the lookup.
        if (mOnNoticeClickListener != null)
            mOnNoticeClickListener.onNotieClick(index,information);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        mOnNoticeClickListener = onNoticeClickListener;
    }

    public interface OnNoticeClickListener {
        void onNotieClick(int index,Information information);
    }

    /**
     * Converts dp to pixels and truncates, e.g. 5dp at density 2.0 gives 10.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Returns "今天", "明天" or "后天" plus HH:mm by comparing the start with three end-of-day instants;
     * any start before today's 23:59:59, past times included, gets "今天", a start exactly on a
     * boundary or after the third day gets "", and a parse failure is logged and returns "".
     */
    private String reserveTime(String reserveStartTime){
        String showDate = "";
        try{
            Date startDate = dateTimeFormat.parse(reserveStartTime);
            String time = timeFormat.format(startDate);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            // Adding zero days leaves the calendar on the current date for the first boundary.
            calendar.add(Calendar.DAY_OF_MONTH,0);
            // Formats the date alone and appends 23:59:59, so the boundary is the last second of
            // that day.
            Date todayEnd = dateTimeFormat.parse(dateFormat.format(calendar.getTime()) + " 23:59:59");
            calendar.add(Calendar.DAY_OF_MONTH,1);
            Date tomorrowEnd = dateTimeFormat.parse(dateFormat.format(calendar.getTime()) + " 23:59:59");
            calendar.add(Calendar.DAY_OF_MONTH,1);
            Date dayAfterEnd = dateTimeFormat.parse(dateFormat.format(calendar.getTime()) + " 23:59:59");
            if(todayEnd.after(startDate)){
                showDate = "今天" + time;
            }else if(startDate.after(todayEnd) && startDate.before(tomorrowEnd)){
                showDate = "明天" + time;
            }else if(startDate.after(tomorrowEnd) && startDate.before(dayAfterEnd)){
                showDate = "后天" + time;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return showDate;
    }
}
