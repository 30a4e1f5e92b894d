/*
 * Drives the mall tab and the screens it opens without a real browser. page fetches each page from
 * the backend, call reads from the HTML the bridge calls its script would make, and bridge plays
 * them into the app's SalesJSAndroid object. until advances the main looper's clock while it
 * polls, and next picks out a started activity of a given class. Other job tests import these
 * helpers, so any change to them affects those tests too.
 */
package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.InitSystem;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.ActionActivity;
import com.ralrinex.repaircar.activity.ActionCarActivity;
import com.ralrinex.repaircar.activity.ActionShuxingActivity;
import com.ralrinex.repaircar.activity.CityChoiceActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The mall tab loads the region's shop, the city picker switches it; category, product, cart. */
@RunWith(AppTestRunner.class)
public class MallJobTest {

    @Test
    public void mallTabLoadsTheRegionShopAndTheCityPickerSwitchesIt() throws Exception {
        // A stored wid of 5 selects the region, and it appears as wid=5 in the shop URL.
        SharedPreferencesHelper.putString(RuntimeEnvironment.getApplication(), "wid", "5");
        MainActivity main = mall();
        WebView shop = shopView(main);
        assertTrue(url(shop), url(shop).startsWith("https://shop.example/shop/index.aspx?wid=5&"));
        assertTrue(page(url(shop)).contains("保养套餐"));

        main.findViewById(R.id.ll_actionnewlist_left).performClick();
        // The city picker is started for a result, so its reply is delivered back to main by hand
        // further on.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        CityChoiceActivity city = Run.open(pick.intent);
        ListView list = city.findViewById(R.id.lv_citylist_bendi);
        until(() -> list.getAdapter().getCount() > 0);
        View rows = list.getAdapter().getView(0, null, list);
        String shown = Run.texts(rows);
        assertTrue(shown, shown.contains("深圳市") && shown.contains("杭州市") && shown.contains("B\n北京市"));
        textView(rows, "深圳市").performClick(); // a hot city
        assertEquals("6", shadowOf(city).getResultIntent().getStringExtra("wid"));

        // Once main receives the picker's result, the shop WebView reloads with wid 6 and the city
        // label changes.
        shadowOf(main).receiveResult(pick.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertTrue(url(shop), url(shop).startsWith("https://shop.example/shop/index.aspx?wid=6&"));
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_actionnewlist_city)).getText().toString());

        main.findViewById(R.id.ll_actionnewlist_left).performClick(); // again, for a lettered city
        CityChoiceActivity again = Run.open(shadowOf(main).getNextStartedActivityForResult().intent);
        ListView letters = again.findViewById(R.id.lv_citylist_bendi);
        until(() -> letters.getAdapter().getCount() > 0);
        letters.getAdapter().getView(0, null, letters).findViewById(R.id.ll_cttyname_textgo).performClick(); // B 北京市
        assertEquals("8", shadowOf(again).getResultIntent().getStringExtra("wid"));
    }

    @Test
    public void aCategorySortedByPriceOpensAProductThatGoesIntoTheCart() throws Exception {
        Accounts.signIn("13915000021", "mall21");
        SharedPreferencesHelper.putString(RuntimeEnvironment.getApplication(), "wid", "5");
        MainActivity main = mall();
        WebView shop = shopView(main);
        // The first openCategory call's text is split on the quote-comma-quote separator, and only
        // its first argument is passed on.
        bridge(shop, "openCategory", call(page(url(shop)), "openCategory", 0).split("','")[0]); // 保养套餐
        ActionActivity category = Run.open(next(main, ActionActivity.class));
        WebView list = category.findViewById(R.id.webview);
        // orderby=1 is the category's default order; the price sort switches it to 3, which puts
        // the cheaper pack first.
        assertTrue(url(list), url(list).endsWith("&orderby=1&keys="));
        category.findViewById(R.id.ll_action_px_jg).performClick();
        assertTrue(url(list), url(list).endsWith("&orderby=3&keys="));
        assertTrue(page(url(list)).indexOf("小保养套餐") < page(url(list)).indexOf("大保养套餐"));

        bridge(list, "showDetail", call(page(url(list)), "showDetail", 0));
        ActionShuxingActivity product = Run.open(next(category, ActionShuxingActivity.class));
        WebView detail = product.findViewById(R.id.wv_actionshuxing_type);
        String[] sku = call(page(url(detail)), "setSkuID", 1).split("','"); // the second specification: 0W-20 229
        bridge(detail, "setSkuID", sku);
        bridge(detail, "setNum", "2");
        product.findViewById(R.id.rl_actionshuxing_jr).performClick();
        until(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        product.findViewById(R.id.rl_actionshuxing_gwc).performClick();
        ActionCarActivity cart = Run.open(next(product, ActionCarActivity.class));
        ListView rows = ((com.ralrinex.ui.PullToRefreshListViewSwipe) cart.findViewById(R.id.ptrv_actionlist_list)).getRefreshableView();
        until(() -> rows.getAdapter().getCount() > 0);
        String line = Run.texts(rows.getAdapter().getView(0, null, rows));
        // The quantity 2 stands on a line of its own in the row's text, hence the newline on both
        // sides.
        assertTrue(line, line.contains("小保养套餐（机油+机滤）") && line.contains("0W-20 4升") && line.contains("￥229.0") && line.contains("\n2\n"));
    }

    // ---------------------------------------------------------------- what the run does between the app's steps

    /** The main screen on the mall tab, its fragments registered as the splash screen registers them. */
    public static MainActivity mall() {
        new InitSystem().LoadPage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showAction switches main to the mall tab; the shop WebView is created only after that.
        main.showAction(null);
        return main;
    }

    public static WebView shopView(MainActivity main) throws Exception {
        until(() -> main.findViewById(R.id.wv_newlist_list) != null);
        return main.findViewById(R.id.wv_newlist_list);
    }

    public static String url(WebView v) {
        // This is the URL last passed to the WebView, not a rendered page, which is why page
        // fetches the content separately.
        return shadowOf(v).getLastLoadedUrl();
    }

    /** The page the backend serves at a URL, as the WebView would get it. */
    public static String page(String url) throws Exception {
        // The URL is posted through Accounts with no parameters, and the backend's reply is taken
        // as the page.
        return Accounts.post(url);
    }

    /** The arguments of the n-th call of a bridge method written in a page (between the quotes), as the page's script would pass them. */
    public static String call(String html, String method, int n) {
        // The non-greedy group stops at the first quote followed by a closing parenthesis; for n 1
        // the loop finds twice and returns the second call's arguments, and a missing call fails
        // the assertion.
        Matcher m = Pattern.compile("SalesJSAndroid\\." + method + "\\('(.*?)'\\)").matcher(html);
        for (int i = 0; i <= n; i++) {
            assertTrue(method + " #" + n, m.find());
        }
        // &amp; is decoded last, so a double-escaped "&amp;lt;" becomes "&lt;" and not "<".
        return m.group(1).replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** Plays the page: calls the bridge object the app gave the WebView as "SalesJSAndroid". */
    public static void bridge(WebView v, String method, String... args) throws Exception {
        Object o = shadowOf(v).getJavascriptInterface("SalesJSAndroid");
        // Every parameter is assumed to be a String, so only bridge methods whose parameters are
        // all strings can be found, and the argument count selects the overload.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = o.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(o, (Object[]) args);
    }

    /** The next activity of that class the screen started (the loading overlay BufferActivity is passed over). */
    public static Intent next(Activity from, Class<?> c) throws Exception {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent i;
            // Intents of other classes are consumed and dropped during the scan, so a later call
            // on the same activity will not see them.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lets the main looper run, its clock going on, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        Run.until(30, () -> {
            // Each poll advances the main looper by 100 ms, so delayed messages the app posted
            // come due, within Run.until's limit of 30.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** A list's own items, without the header and footer views the pull-to-refresh lists add. */
    public static android.widget.ListAdapter items(ListView l) {
        android.widget.ListAdapter a = l.getAdapter();
        // Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter; unwrapping it keeps
        // the counts and positions free of header and footer views.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static View textView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // The search is depth-first, and the first exact match wins; it returns that
            // TextView's parent, which the city test then clicks, or null when nothing matches.
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = textView(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
