/*
 * Routes a push payload string to an activity. It first tries the payload as an intent URI: if
 * some activity resolves it, the raw string opens in the web view activity. Otherwise a valid JSON
 * object is turned into an explicit activity launch with extras, and strings starting with
 * "command" go to handleCommand. Every failure is printed instead of thrown, so a bad payload
 * never reaches the caller.
 */
package com.prilero.youshengxiaoshuo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push推送跳转
 */
public class PushRouter {

    public static void route(Context context, String uri) {
        Intent intent = null;

        try {
            // On a parse failure intent stays null, and isResolvable(null) returns false, so
            // routing falls through to the JSON check.
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        try {
            if (isResolvable(context, intent)) {
                // The original string is passed on, not the parsed intent.
                ActivityUtil.toWebViewActivity(context, uri);
            } else if (isJson(uri)) {
                startActionFromJson(context, uri);
            } else if (uri.startsWith("command")) {
                handleCommand(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleCommand(Context context, String uri) {


    }

    private static void startActionFromJson(Context context, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        jsonObject.optString("actionUrl");
        // optString returns an empty string when the key is absent, and the isEmpty check below
        // then skips setClassName.
        String className = jsonObject.optString("actionActivity");
        jsonObject.optString("logoUrl");
        jsonObject.optString("title");
        jsonObject.optString("content");

        JSONObject params = jsonObject.optJSONObject("actionParams");

        Intent dummyIntent = new Intent();

        if (!isResolvable(context, dummyIntent)) {
            // When the empty intent resolves to no activity, MainActivity is launched first, ahead
            // of the target activity.
            dummyIntent.setClass(context, MainActivity.class);
            dummyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dummyIntent);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is required because the context may not be an activity, for example a receiver
        // or application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(context, className);
        }

        if (params != null) {
            for (final Iterator keysIterator = params.keys(); keysIterator.hasNext(); ) {
                String key = (String) keysIterator.next();
                // getString coerces non-string values, e.g. {"id":5} gives the extra "id" with
                // value "5".
                String value = params.getString(key);

                if (key != null) {
                    intent.putExtra(key, value);
                }
            }
        }

        // If this intent matches no activity, startActivity throws, and the catch in route absorbs
        // it.
        context.startActivity(intent);
    }

    private static boolean isJson(String json) {
        try {
            // Any exception from parsing counts as "not JSON".
            new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    private static boolean isResolvable(Context context, Intent dummyIntent) {
        if (dummyIntent == null) {
            return false;
        }

        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, which are the ones
        // an implicit startActivity could launch.
        List<ResolveInfo> infos =
                context.getPackageManager()
                        .queryIntentActivities(dummyIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (infos != null && infos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
