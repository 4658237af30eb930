/*
 * Collects static helpers for the cartoon bookstore module: dp and sp to pixel conversion, URL and
 * query-string building, timestamp and calendar checks, number and duration formatting for
 * display, reflective field and method access, and small view tweaks. getVersionCode resolves a
 * version number once, through the getMethod reflective lookup or else the package manager, and
 * caches it in a static field. Every isAbove... check compares against that cached value. The two
 * typefaces and the debug flag are filled lazily on first request. They and the two swipe flags
 * live in static fields shared by every caller in the process.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.ui.listener.PauseOnScrollListener;
import com.torbedor.utils.AppMemeryLevelUtils;
import com.torbedor.utils.ContextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class CartoonUtil {
    /**
     * Zero until getVersionCode succeeds. Any positive value short-circuits later lookups, so a
     * failed lookup is retried on the next call.
     */
    private static int cachedVersionCode;
    /**
     * Loaded from assets on first request, then reused for the life of the process.
     */
    private static Typeface numberTypeface;
    private static Typeface customTypeface;//自定义字体

    /**
     * Converts through TypedValue, then adds 1 before truncating. At density 2.0, 10 dp gives 20.0
     * + 1 = 21 px, while dipToPixel2 gives 20 for the same input.
     */
    public static final int dipToPixel(Context context, int dip) {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return (int) (scale + 1);
    }

    /**
     * Same +1 truncation as the int overload. 1.5 dp at density 2.0 gives 3.0 + 1 = 4 px.
     */
    public static final int dipToPixel(Context context, float dip) {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return (int) (scale + 1);
    }
    /**
     * Same formula as the Context overloads, but reads the metrics from a Resources object passed
     * in directly.
     */
    public static final int dipToPixel(final Resources resources, final int dip) {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
        return (int) (scale + 1);
    }

    /**
     * Returns the exact float pixel value, without the +1 offset or truncation used by dipToPixel.
     */
    public static final float dipToPixel3(Context context, float dip) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Multiplies by density and rounds half up: 15 dp at density 1.5 gives 22.5 + 0.5 = 23. When
     * Resources or its metrics are null, scale stays 0 and the result is 0 instead of an
     * exception.
     */
    public static final int dipToPixel2(Context context, final int dp) {
        final float scale;
        if (context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            scale = 0.0f;
        } else {
            scale = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * scale + 0.5f);
    }

    /**
     * SP units include the user's font scale as well as density. The result is truncated after
     * adding 1, so 14 sp at a combined scale of 3.0 gives 42 + 1 = 43.
     */
    public static final int spToPixel(Context context, int sp) {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return (int) (scale + 1);
    }

    /**
     * Empty or null input yields 0. Text that does not match the pattern makes parse throw
     * ParseException, which reaches the caller. A new formatter is built on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public static final long getMillsTime(String time) throws Exception {
        if (TextUtils.isEmpty(time))
            return 0;

        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz").parse(time).getTime();
    }

    /**
     * Picks '&' when the url already has a '?' and '?' otherwise: "a?x=1" plus "y=2" gives
     * "a?x=1&y=2", and "a" gives "a?y=2". param is appended as given, without encoding. A null or
     * empty url returns null.
     */
    public static String pinUrlParam(String url, String param) {
        if (TextUtils.isEmpty(url))
            return null;

        if (url.indexOf('?') >= 0) {
            url += "&" + param;
        } else {
            url += "?" + param;
        }

        return url;
    }

    /*获取哪个版本*/

    public static int getVersionCode() {
        if (cachedVersionCode > 0)
            return cachedVersionCode;

        // Looks for a static getAPIVersion on PluginRely or its superclasses and invokes it with a
        // null receiver. Any failure, including unboxing a null result, is swallowed and falls
        // through to the package manager.
        Method m = getMethod(PluginRely.class, "getAPIVersion");
        if (m != null) {
            try {
                cachedVersionCode = (Integer) m.invoke(null);
                return cachedVersionCode;
            } catch (Throwable e) {
            }
        }

        // Falls back to the versionCode the package manager reports for the application context's
        // own package.
        if (cachedVersionCode <= 0) {
            Context context = APP.getAppContext();
            try {
                cachedVersionCode = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
        }
        // Only the package-manager path reaches this step; a reflective result returns earlier
        // unchanged. Values above 1000 are replaced, so 7510000 becomes 730 here.
        if (cachedVersionCode > 1000)
            cachedVersionCode = 730;

        return cachedVersionCode;
    }

    /**
     * Each isAbove... helper compares the cached getVersionCode result with a fixed threshold. The
     * first call of any of them may trigger the reflective or package-manager lookup.
     */
    public static boolean isAbove7510000() {
        return getVersionCode() >= 7510000;
    }

    public static boolean isVersionAbove7470000() {
        return getVersionCode() >= 7470000;
    }

    public static boolean isAbove790() {
        return getVersionCode() >= 79000;
    }

    public static boolean isAbove7400000() {
        return getVersionCode() >= 7400000;
    }

    public static boolean isAbove7410000() {
        return getVersionCode() >= 7410000;
    }

    /**
     * 730 is the value getVersionCode substitutes for large package versions, so a replaced value
     * passes this check.
     */
    public static boolean isAbove730() {
        return getVersionCode() >= 730;
    }

    public static boolean isAbove7100000() {
        return getVersionCode() >= 7100000;
    }

    public static boolean isAbove7120000() {
        return getVersionCode() >= 7120000;
    }

    public static boolean isAbove7250000() {
        return getVersionCode() >= 7250000;
    }

    public static boolean isAbove7260000() {
        return getVersionCode() >= 7260000;
    }

    public static boolean isAbove7270000() {
        return getVersionCode() >= 7270000;
    }

    public static boolean isAbove7290000() {
        return getVersionCode() >= 7290000;
    }

    public static boolean isAbove7110000() {
        return getVersionCode() >= 7110000;
    }

    public static boolean isAbove7150000() {
        return getVersionCode() >= 7150000;
    }

    public static boolean isAbove7160000() {
        return getVersionCode() >= 7160000;
    }

    public static boolean isAbove7160100() {
        return getVersionCode() >= 7160100;
    }

    public static boolean isAbove7170000() {
        return getVersionCode() >= 7170000;
    }

    public static boolean isAbove7180003() {
        return getVersionCode() >= 7180003;
    }

    public static boolean isAbove7530000() {
        return getVersionCode() >= 7530000;
    }

    public static boolean isAbove7530100() {
        return getVersionCode() >= 7530100;
    }

    public static boolean isAbove7550000() {
        return getVersionCode() >= 7550000;
    }

    /**
     * The threshold is 772 * 10000, i.e. 7720000.
     */
    public static boolean isVersionAbove772() {
        return getVersionCode() >= 772 * 10000;
    }

    /**
     * Stays null when no context or application info is available, so isDebug retries the lookup
     * on its next call.
     */
    private static volatile Boolean debugFlag = null;

    /**
     * Reads the FLAG_DEBUGGABLE bit once and caches it. Returns false while the flag is still
     * unresolved.
     */
    public static synchronized boolean isDebug() {
        if (debugFlag == null) {
            Context context = APP.getAppContext();
            if (debugFlag == null && context != null && context.getApplicationInfo() != null)
                debugFlag = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return debugFlag != null && debugFlag;
    }

    /*
     * 获取y轴基线
     */
    public static int getVerticalBaseLineY(View view, Paint p) {
        // Font top is negative and bottom positive relative to the baseline, so the first part is
        // the gap above the centred text box; subtracting top then moves from the box top down to
        // the baseline. With height 100, top -20, bottom 5: (100 - 5 - 20) / 2 = 37, and 37 + 20 =
        // 57. Uses measured height, so the view must be measured first.
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        return (view.getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
    }

    /**
     * 将参数转为字符串
     */
    public static final String getUrledParamStr(Map<String, String> params) {
        StringBuilder param = new StringBuilder(10);
        param.setLength(0);
        // Entries with an empty key or value are dropped. Only values are URL-encoded, using the
        // one-argument encode and the platform default charset; keys go in as-is. {a=1, b=x y}
        // yields a=1&b=x+y in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                String keyStr = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(keyStr) && !TextUtils.isEmpty(value))
                    param.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue()) + "&");
            }
        }
        String str = param.toString();

        /** 移除参数最后一个 & */
        if (str.length() > 0)
            str = str.substring(0, str.length() - 1);
        else
            str = "";
        return str;
    }

    /**
     * 判断字符串是否为空或为 "null"
     */
    public static boolean isEmptyNull(String src) {
        // Blank strings count as empty because isEmpty trims. "NULL" and "Null" also match through
        // the case-insensitive compare, but " null " does not, since that compare uses the
        // untrimmed string.
        boolean flag = isEmpty(src);
        if (!flag) {
            flag = src.equalsIgnoreCase("null");
        }
        return flag;
    }

    public static boolean isEmpty(String src) {
        return (src == null) || (src.trim().length() == 0);
    }

    /**
     * Builds a new drawable on each call so views don't share state. The pressed entry is added
     * before the empty catch-all state set because StateListDrawable uses the first set that
     * matches.
     */
    public static Drawable getItemBackground() {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{
                        android.R.attr.state_pressed},
                new ColorDrawable(APP.getResources().getColor(R.color.item_pressed_color))
        );
        listDrawable.addState(new int[]{}, new ColorDrawable(APP.getResources().getColor(R.color.transparent)));
        return listDrawable;
    }

    /**
     * Walks from the runtime class up through its superclasses until a field of that name is
     * declared, so private fields of parents are reachable, and the nearest declaration wins over
     * same-named ones higher up. A null object or empty name does nothing. A missing field only
     * prints to stderr, and a failed set, such as a value of the wrong type, prints the stack
     * trace.
     */
    public static void setField(Object object, String filedName, Object value) {
        if (null == object || TextUtils.isEmpty(filedName)) {
            return;
        }
        Field field = null;
        Class<?> cls = object.getClass();
        while (field == null && null != cls) {
            try {
                field = cls.getDeclaredField(filedName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable e) {
            }
            if (field == null) {
                cls = cls.getSuperclass();
            }
        }
        if (field != null) {
            try {
                field.set(object, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        System.err.print(filedName + " is not found in " + object.getClass().getName());
    }

    /**
     * Uses the same upward search as setField. Returns null for a null object, a missing field or
     * a failed read, so null cannot tell a missing field from a field holding null.
     */
    public static Object getField(Object object, String filedName) {
        if (null == object) {
            return null;
        }

        Field field = null;
        Object result = null;
        Class<?> cls = object.getClass();
        while (field == null && null != cls) {
            try {
                field = cls.getDeclaredField(filedName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (field == null) {
                cls = cls.getSuperclass();
            }
        }
        if (field != null) {
            try {
                result = field.get(object);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Matches exact parameter types, checking each class and then its superclass. Interfaces are
     * never searched. Returns null when nothing matches. Pass no parTypes to find a no-argument
     * method.
     */
    public static Method getMethod(Class<?> cls, String methodName, Class<?>... parTypes) {
        Method method = null;
        while (method == null && null != cls) {
            try {
                method = cls.getDeclaredMethod(methodName, parTypes);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (method == null) {
                cls = cls.getSuperclass();
            }
        }
        return method;
    }

    /*
     * 计算两个坐标点之间的距离
     */
    public static int calculateA2B(Point A, Point B) {
        // Euclidean distance truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1)
        // gives 1 from 1.414.
        int x = A.x - B.x;
        int y = A.y - B.y;
        //distance——距离
        int distance = (int) Math.sqrt(x * x + y * y);
        return distance;
    }

    public static String makePluginUrl(String url) {
        // Only prefixes the scheme; url is not encoded or checked.
        return "plugin://" + url;
    }

    /**
     * Returns the raw width for the current orientation, unlike getDisplayWidth, which always
     * returns the shorter side.
     */
    public static int DisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /*
     * 获取带透明度的颜色
     */
    public static int getAlphaColor(int color, float alpha) {
        // Scales the colour's existing alpha rather than replacing it. Alpha 0x80 with factor 0.5
        // gives 64, and an opaque colour with 0.5 gives 127 from 127.5.
        int aColor = Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        return aColor;
    }

    public static String filterSpecChar(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Trims the ends, then removes every newline, carriage return and tab anywhere in the
            // string. Null or empty input returns "".
            return str.trim().replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
        }
        return "";
    }


    /**
     * Stops at the first null entry and leaves it and every later view untouched: (a, null, c)
     * hides only a.
     */
    public static void hideView(View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                return;
            }
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * Same early stop as hideView: the first null ends the loop, so (a, null, c) shows only a.
     */
    public static void showViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                return;
            }
            views[i].setVisibility(View.VISIBLE);
        }
    }


    /**
     * 在北京时间0点的时间戳，用于计算所在时区的时间。
     *
     * @param timeMillis 时间戳（单位：毫秒）
     */
    public static long getStartTimestamp(long timeMillis) {
        // 北京时间 UTC+8
        long remainder = (8L * 60 * 60 * 1000 + timeMillis) % ((long) (24) * 60 * 60 * 1000);
        // Adding eight hours before the modulo makes remainder the time since midnight at UTC+8;
        // subtracting it gives that midnight as epoch milliseconds. For timeMillis 0: 28800000 %
        // 86400000 = 28800000, so the result is -28800000, midnight at UTC+8 of that day.
        return (timeMillis - remainder);
    }

    /**
     * 两个时间戳是否是同一周
     */
    public static boolean isSameWeeK(long date1, long date2) {
        // Weeks start on Monday in the default time zone and locale, and a negative timestamp
        // gives false. For adjacent years, weeks are compared only when the earlier-year date
        // falls in December, where WEEK_OF_YEAR can already read 1 for the week running into
        // January.
        boolean result = false;
        if (date1 >= 0 && date2 >= 0) {
            Date d1 = new Date(date1);
            Date d2 = new Date(date2);
            Calendar calOne = Calendar.getInstance();
            Calendar calTwo = Calendar.getInstance();
            calOne.setFirstDayOfWeek(Calendar.MONDAY);
            calTwo.setFirstDayOfWeek(Calendar.MONDAY);

            calOne.setTime(d1);
            calTwo.setTime(d2);

            int diff = calOne.get(Calendar.YEAR) - calTwo.get(Calendar.YEAR);

            if (diff == 0) {
                int weekOne = calTwo.get(Calendar.WEEK_OF_YEAR);
                int weekTwo = calOne.get(Calendar.WEEK_OF_YEAR);

                if (weekOne == weekTwo) {
                    result = true;
                }
            } else if (diff == 1) {
                if (calTwo.get(Calendar.MONTH) == Calendar.DECEMBER) {
                    int weekOne = calOne.get(Calendar.WEEK_OF_YEAR);
                    int weekTwo = calTwo.get(Calendar.WEEK_OF_YEAR);

                    if (weekOne == weekTwo) {
                        result = true;
                    }
                }

            } else if (diff == -1) {
                if (calOne.get(Calendar.MONTH) == Calendar.DECEMBER) {
                    int weekOne = calOne.get(Calendar.WEEK_OF_YEAR);
                    int weekTwo = calTwo.get(Calendar.WEEK_OF_YEAR);

                    if (weekOne == weekTwo) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 两个时间戳是否是同一月
     */
    public static boolean isSameMonth(long date1, long date2) {
        // Compares calendar year and month in the default time zone, so two instants a minute
        // apart around a month boundary differ. A negative timestamp gives false.
        boolean result = false;
        if (date1 >= 0 && date2 >= 0) {
            Date d1 = new Date(date1);
            Date d2 = new Date(date2);
            Calendar calOne = Calendar.getInstance();
            Calendar calTwo = Calendar.getInstance();

            calOne.setTime(d1);
            calTwo.setTime(d2);

            int diffYear = calOne.get(Calendar.YEAR) - calTwo.get(Calendar.YEAR);
            int diffMonth = calOne.get(Calendar.MONTH) - calTwo.get(Calendar.MONTH);
            if (diffYear == 0 && diffMonth == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取系统当前时间戳（单位：秒）
     */
    public static Long getCurrentTimeTump() {
        // Whole seconds, truncated and boxed into a Long.
        return System.currentTimeMillis() / 1000;

    }

    /**
     * 判断时间戳是否已经过了该时间
     *
     * @param nowTime 当前时间的时间戳 单位/秒
     * @param oldTime 过去需要判断的时间戳 单位/秒
     * @return 当前时间大于旧的时间则返回true
     */
    public static boolean isOutTime(Long nowTime, Long oldTime) {
        // Strictly greater, so equal times count as not passed. Unboxing a null argument throws
        // NullPointerException.
        return nowTime - oldTime > 0;
    }

    /*获取现在到第二天0点的秒数*/
    public static Long getSecondsTobeforedawn() {
        // Rolls the calendar to the same time tomorrow in the default zone, then zeroes every time
        // field to reach midnight. The difference from now is truncated to whole seconds.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        //现在到明天0点的时间差秒数
        final long nowToTomorrow = (c.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        return nowToTomorrow;
    }


/*获取我的的数字字体*/

    public static Typeface getNumberTypeFace() {
        // Created from the asset once and kept in numberTypeface for later calls.
        if (numberTypeface == null) {
            numberTypeface = Typeface.createFromAsset(APP.getAppContext().getAssets(), "fonts/mine_detail_number.ttf");
        }
        return numberTypeface;
    }


    /**
     * Null and zero-size collections are both treated as empty.
     */
    public static boolean isEmpty(Collection datas) {
        if (datas == null || datas.size() == 0) {
            return true;
        }
        return false;
    }

    public static long getCurrentDayTimestamp() {
        long current = System.currentTimeMillis();
        // Floors now to a whole UTC day, then subtracts the zone's raw offset. For UTC+8, 00:00
        // UTC minus eight hours is 16:00 UTC the day before, which is 00:00 local. The day floored
        // is the current UTC date, and the raw offset ignores daylight saving.
        long currentDay = (current / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000);
        currentDay = currentDay - TimeZone.getDefault().getRawOffset();
        return currentDay;
    }


    /**
     * 判断当前包名是否为 com.vellelor.iReader
     */
    public static boolean isRunningInVivo() {
        // True only when the running package name matches this fixed string exactly.
        if (TextUtils.equals(ContextUtils.getContext().getPackageName(), "com.vellelor.iReader"))
            return true;
        return false;
    }

    /**
     * 获取当前客户端版本
     *
     */
    public static int getVerionCodeReal() {
        // Reads versionCode straight from the package manager, with no cache and no replacement
        // step, unlike getVersionCode. Returns -1 when the package is not found.
        try {
            PackageInfo info = ContextUtils.getContext().getPackageManager().getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getTodayDate() {
        // Formats the current date in the default time zone with year, month and day markers, e.g.
        // four-digit year then two-digit month and day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        String curDate = simpleDateFormat.format(date);
        return curDate;
    }

    public static Typeface customTypeface() {
        if (customTypeface == null) {
            // Loaded lazily from a font at the root of the assets folder and cached in
            // customTypeface.
            customTypeface = Typeface.createFromAsset(APP.getAppContext().getAssets(), "FZXSSJW.TTF");
        }
        return customTypeface;
    }

    /**
     * 比较两个list里面的内容是否一样
     */
    public static <E> boolean isListEquals(List<E> a, List<E> b) {
        // The same reference, including both null, counts as equal, and null equals an empty list.
        // Otherwise sizes must match and a must contain every element of b, so element order is
        // ignored.
        if (a == b) {
            return true;
        }
        if ((a == null && b != null && b.size() == 0) || (b == null && a != null && a.size() == 0)) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }

        if (!a.containsAll(b)) {
            return false;
        }

        return true;
    }

    /*
    * 只有在文案更改的时候才去设置TextView的值*/
    public static void setText(TextView textView, CharSequence text) {
        // Skips setText when the shown text already equals the new one, avoiding a needless
        // relayout. A null text clears the view only when it currently shows something.
        if (text == null) {
            if (!TextUtils.isEmpty(textView.getText()))
                textView.setText(text);
        } else {
            if (!text.equals(textView.getText()))
                textView.setText(text);
        }
    }

    /*bitmap 是否回收了或者为空*/
    public static boolean isRecycle(Bitmap bitmap) {
        // A null bitmap is reported as recycled, so callers can use one check before drawing.
        if (bitmap == null) {
            return true;
        } else {
            return bitmap.isRecycled();
        }
    }

    public static int getDisplayWidth() {
        DisplayMetrics dm = ContextUtils.getContext().getResources().getDisplayMetrics();
        // Takes the shorter screen side, so 1920x1080 and 1080x1920 both give 1080 whatever the
        // orientation.
        int wid = (dm.widthPixels > dm.heightPixels) ? dm.heightPixels : dm.widthPixels;
        return wid;
    }

    public static String formatNumber(int number) {
        // At 10000 and above, shows one decimal of ten-thousands with the 万 suffix, so 12345 gives
        // "1.2万". Below 10, negatives included, a fixed text is returned, and 10 to 9999 are shown
        // as plain digits. String.format uses the default locale, which sets the decimal
        // separator.
        if (number >= 10000) {
            return String.format("%.1f", number / 10000.0f) + "万";
        } else if (number < 10) {
            return "少于10";
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Up to 9999, and for negatives, plain digits. 10000 to 9999999 show one decimal, so 56789
     * gives "5.7万". 10000000 to 99999999 use integer division with no decimal, so 12345678 gives
     * "1234万". From 100000000 upward, one decimal of hundreds of millions with 亿.
     */
    public static String formatNumberNew(int number) {
        if (number >= 100000000) {
            return String.format("%.1f", number / 1E08f) + "亿";
        } else if (number >= 10000000) {
            number = number /10000;
            return String.format("%d", number) + "万";
        } else if (number >= 10000) {
            return String.format("%.1f", number / 10000.0f) + "万";
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * duration is in seconds, and hours are folded back into minutes. 3725 gives h=1, m=2, s=5 and
     * the output 62′5″. Under a minute only seconds are shown, so 45 gives 45″.
     */
    public static String getFormatDuration(long duration) {
        int h = (int) (duration / 3600);
        int m = (int) ((duration - h * 3600) / 60);
        int s = (int) (duration % 60);
        if (h > 0) {
            return h * 60 + m + "′" + s + "″";
        }
        return (m > 0 ? m + "′" : "") + s + "″";
    }

    public static String getDate(long time) {
        // time is in seconds and is widened to milliseconds before formatting a two-digit year,
        // month and day in the default zone.
        Date date = new Date(time * 1000L);
        return new SimpleDateFormat("yy年MM月dd日").format(date);
    }

    public static String getMonthAndDay(long time) {
        Date date = new Date(time * 1000L);
        // Same seconds-to-milliseconds step as getDate, formatting only month and day.
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    public static void removeView(View removeView) {
        if (removeView == null) {
            return;
        }
        // Detaches the view so it can be added to another parent. The cast assumes the parent is a
        // ViewGroup.
        ViewParent parent = removeView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(removeView);
        }
    }

    /*
    **
    * scrollListener 会被包装进 PauseOnScrollListener 后添加到 recyclerView
    * */
    public static void setPauseOnScrollListener(RecyclerView recyclerView, RecyclerView.OnScrollListener scrollListener) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("view 不能为空");
        }
        RecyclerView.OnScrollListener onScrollListener = null;
        // 根据内存等级决定滚动时是否暂停加载
        int type = AppMemeryLevelUtils.getAppMemeryLevel(APP.getAppContext());
        // Memory levels 3, 2 and 1 select the wrapper flag pairs (false,false), (false,true) and
        // (true,true). The caller's listener is passed to the wrapper as its third argument.
        if (type == 3) {
            onScrollListener = new PauseOnScrollListener(false, false, scrollListener);
        } else if (type == 2) {
            onScrollListener = new PauseOnScrollListener(false, true, scrollListener);
        } else if (type == 1) {
            onScrollListener = new PauseOnScrollListener(true, true, scrollListener);
        }
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public static String getNumber(int number) {
        // Pads 0 to 9 with a leading zero, so 7 gives "07". Negatives and values of 10 or more are
        // returned unchanged.
        if (number < 10 && number >= 0) {
            return "0" + String.valueOf(number);
        }
        return String.valueOf(number);
    }

    public static String getSpecificationNum(int clickCount, TextView textView) {
        // Returns only the number and writes the unit label into textView when one is given. 100
        // or less returns "" and leaves the label alone. 101 to 9999 return the digits with the
        // per-person label. Above 10000, "#.0" formats ten-thousands, so 15000 gives "1.5".
        // Exactly 10000 falls through to the last lines and gives "1".
        if (clickCount <= 100) {
            return "";
        }
        if (clickCount > 100 && clickCount <= 9999) {
            if (textView != null) {
                textView.setText("人在读");
            }
            return clickCount + "";
        }
        if (clickCount > 10000) {
            float b = clickCount / 10000f;
            if (textView != null) {
                textView.setText("万人在读");
            }
            return new DecimalFormat("#.0").format(b) + "";
        }
        if (textView != null) {
            textView.setText("万人在读");
        }
        return clickCount / 10000 + "";
    }


    /*
    * 规范化点击数字说明
    * 1.点击数不大于10000 显示xxxx人在读
    * 2.点击数大于10000 显示 xx.x万人在读
    * */
    public static String getSpecificationNum(int clickCount) {
        // Same thresholds as the two-argument overload, but the label is appended to the result:
        // 50 gives "50人在读", 25000 gives "2.5万人在读", and exactly 10000 gives "1万人在读".
        if (clickCount <= 100) {
            return clickCount + "人在读";
        }
        if (clickCount > 100 && clickCount <= 9999) {
            return clickCount + "人在读";
        }
        if (clickCount > 10000) {
            float b = clickCount / 10000f;
            return new DecimalFormat("#.0").format(b) + "万人在读";
        }

        return clickCount / 10000 + "万人在读";
    }


    /*同时设置左右手势滑动是否可用*/
    public static void setEnableGestrueScroll(boolean enable) {
        setEnableScrollToLeft(enable);
        setEnableScrollToRight(enable);
    }

    /**
     * Process-wide swipe flags, both true until changed. They are only stored and read here.
     */
    private static boolean enableScrollToLeft = true;
    private static boolean enableScrollToRight = true;

    public static void setEnableScrollToLeft(boolean enable) {
        enableScrollToLeft = enable;
    }

    public static void setEnableScrollToRight(boolean enable) {
        enableScrollToRight = enable;
    }

    public static boolean getEnableScrollToLeft() {
        return enableScrollToLeft;
    }

    public static boolean getEnableScrollToRigh() {
        return enableScrollToRight;
    }


    //渐变值
    public static int getColor(float fraction, int startValue, int endValue) {
        // Interpolates each ARGB channel linearly. Alpha uses the unsigned shift so 0xFF reads as
        // 255, not a negative number. Each step truncates toward zero: fraction 0.5 from
        // 0xFF000000 to 0xFFFFFFFF gives 127 for red, green and blue, i.e. 0xFF7F7F7F. Fraction 0
        // returns startValue and 1 returns endValue.
        int startA = (startValue >>> 24);
        int startR = (startValue >> 16 & 0xff);
        int startG = (startValue >> 8 & 0xff);
        int startB = (startValue & 0xff);

        int endA = (endValue >>> 24);
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }


}
