/*
 * Singleton HTTP client for the app's server. It offers GET and POST helpers and queues network
 * tasks on two three-thread pools, one for tools and version checks and one for feedback.
 * fetchResponse decrypts a successful body with AppUtils and returns null on any failure. postJson
 * encrypts the JSON before sending and reports only whether the status was 200 or 201. fetchTools
 * saves a fresh tool list through ToolStore when one arrives, then calls ToolStore.loadTools
 * either way.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.info.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerClient {

    private Context context;
    private ExecutorService executor;
    private ExecutorService feedbackExecutor;

    /**
     * Double-checked locking creates a single instance. Later calls ignore their context argument,
     * so the first caller's context is kept for the life of the instance.
     */
    public static ServerClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerClient.class) {
                if (instance == null) {
                    instance = new ServerClient(context);
                }
            }
        }
        return instance;

    }

    /**
     * volatile, so a thread that sees a non-null instance also sees its fully constructed fields.
     */
    private static volatile ServerClient instance = null;

    /**
     * The server's address: the system property "apkmanager.server" where it is set, else the
     * address the app names.
     */
    static String serverUrl() {
        return System.getProperty("apkmanager.server", "http://203.0.113.10:8080");
    }

    private ServerClient(Context context){
        this.context = context;
        executor = Executors.newFixedThreadPool(3);
        // A separate pool keeps feedback posts from queuing behind tool and version requests.
        feedbackExecutor = Executors.newFixedThreadPool(3);
    }

    /**
     * Returns the decrypted body, or null for any status other than 200 or 201, an I/O error or a
     * decryption failure. Each line is rejoined with a newline before decryption, so "a" and "b"
     * become "a\nb\n".
     */
    String fetchResponse(URL url) {
        String returnValue = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("X-Package", context.getPackageName());
            // If DeviceInfo.init has not run, readVersionCode fails and this header carries -1.
            conn.setRequestProperty("X-Version", DeviceInfo.getVersionCode() + "");
            conn.connect();
            Logger.log("code = " + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                returnValue = AppUtils.decryptAes(AppUtils.getKeyA(), AppUtils.getKeyB(), buffer.toString());
                reader.close();
            }
        } catch (Exception e) {
            Logger.logError("getJsonResponse error = ", e);
        }
        return returnValue;
    }

    /**
     * Returns true only for status 200 or 201. The response body is read and discarded, and every
     * failure, including encryption, yields false.
     */
    boolean postJson(URL url, String jsonString) {
        boolean returnValue = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);//允许输入流
            conn.setDoOutput(true);//允许输出流
            conn.setRequestMethod("POST");
            conn.setUseCaches(false); //不允许使用缓存
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            // Encrypted with the same AppUtils keys that fetchResponse uses to decrypt, then
            // written as bytes in the platform charset.
            String encryptJsonString = AppUtils.encryptAes(AppUtils.getKeyA(), AppUtils.getKeyB(), jsonString);
            conn.getOutputStream().write(encryptJsonString.getBytes());
            conn.getOutputStream().flush();
            conn.getOutputStream().close();

            // Reading the response code waits for the server's reply, so it comes after the body
            // has been written and the stream closed.
            Logger.log("response code = " + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                reader.close();
                returnValue = true;
            }
        } catch (Exception e) {
            Logger.log("postJsonToGetResponse = " + e);
        }
        return returnValue;
    }

    /**
     * Queues fetchTools with no notification.
     */
    public void loadTools() {
        executor.execute(new ToolsTask(this));
    }

    /**
     * Because fetchTools catches its own exceptions, onToolsLoaded is still called when the fetch
     * fails.
     */
    public void loadToolsWithCallback(ToolsCallback callback) {
        executor.execute(new ToolsTaskWithCallback(this, callback));
    }

    public void getLatestVersion(VersionCallback callback, boolean isManualCheck) {
        executor.execute(new LatestVersionTask(this, callback, isManualCheck));
    }

    public void sendFeedback(final String strMessage) {
        feedbackExecutor.execute(new FeedbackTask(this, strMessage));
    }

    /**
     * A null response skips saving, but loadTools still runs, so loading happens whether or not a
     * fresh list arrived.
     */
    public void fetchTools() {
        try {
            URL url = new URL(serverUrl() + "/tools");
            String responseJsonString = fetchResponse(url);
            if (responseJsonString != null) {
                ToolStore.saveTools(context, responseJsonString);
            }
            ToolStore.loadTools(context);
        } catch (Exception e) {
            Logger.logError("getTools fail = " + e, e);
        }
    }
}
