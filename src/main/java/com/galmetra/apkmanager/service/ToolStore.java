/*
 * Keeps an in-memory list of suggested tools rebuilt from JSON saved in the "tools_pref"
 * preferences. saveTools stores the raw JSON. loadTools parses it, skips packages already
 * installed, and fetches each icon over HTTP. getTools returns the live static list, so a later
 * loadTools changes what earlier callers hold. Because icons are downloaded synchronously,
 * loadTools must not run on the main thread.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.info.AppDetails;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolStore {
    private static List<AppDetails> tools = new ArrayList<AppDetails>();

    /**
     * Returns null on a non-200 response or on any exception. Only the connect step has a timeout
     * (5 seconds).
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");

            int respond = connection.getResponseCode();
            if (respond == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static List<AppDetails> getTools() {
        return tools;
    }

    public static void loadTools(Context ctx) {
        // The list is cleared first, so empty prefs leave it empty. A parse error keeps only the
        // entries added before the failing one.
        tools.clear();
        final SharedPreferences pref = ctx.getSharedPreferences("tools_pref", Context.MODE_PRIVATE);
        String tools_json = pref.getString("tools", "");

        if (TextUtils.isEmpty(tools_json)){
            return;
        }

        try {
            JSONObject object = new JSONObject(tools_json);
            JSONArray tools_array = object.getJSONArray("objects");
            // A missing field in any entry throws and abandons all the remaining entries.
            for (int i = 0; i < tools_array.length(); i++) {
                JSONObject tool = tools_array.getJSONObject(i);
                // read only to require the field; the value is not used
                tool.getInt("id");
                String apk_package = tool.getString("package");
                if (AppUtils.isAppInstalled(ctx, apk_package)) {
                    continue;
                }
                String apk_url = tool.getString("apk_url");
                String name = tool.getString("name");
                String apk_md5 = tool.getString("apk_md5");
                String descr = tool.getString("descr");
                JSONArray images = tool.getJSONArray("images");
                // Only the first image is used. An empty images array throws and ends the loop.
                String image_url = images.getJSONObject(0).getString("url");
                images.getJSONObject(0).getString("md5");
                AppDetails app = new AppDetails();
                app.md5 = apk_md5;
                app.label = name;
                app.detail = descr;
                app.apkUrl = apk_url;
                app.packageName = apk_package;
                app.icon = downloadBitmap(image_url);
                tools.add(app);
            }

        } catch (Exception e) {
            Logger.log("load from sp error " + e);
        }
    }

    public static void saveTools(Context ctx, String toolsJson) {
        final SharedPreferences pref = ctx.getSharedPreferences("tools_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // commit writes synchronously, so a following loadTools sees the new JSON.
        editor.putString("tools", toolsJson).commit();
    }
}
