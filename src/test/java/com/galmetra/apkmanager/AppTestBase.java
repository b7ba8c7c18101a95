package com.galmetra.apkmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.galmetra.apkmanager.info.DeviceInfo;
import com.galmetra.apkmanager.service.AppListLoader;
import com.galmetra.apkmanager.service.AppListView;
import com.galmetra.apkmanager.service.ServerClient;
import com.galmetra.apkmanager.service.ToolStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric keeps the app's statics from one test to the next: each test starts from a new
 * process's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application context;

    @Before
    public void resetProcessState() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Cleared so that the next getInstance builds the singletons with this test's application.
        setStatic(AppListView.class, "instance", null);
        setStatic(ServerClient.class, "instance", null);
        // Emptied in place, because the app holds these list objects.
        AppListView.getApkList().clear();
        AppListLoader.getApps().clear();
        ToolStore.getTools().clear();
        RefreshReceiver.subprocessInitialized = false;
        DeviceInfo.versionCode = -1;
        // The first-launch eye animation loops until the scan ends: frames run only when a test lets
        // time pass.
        ShadowChoreographer.setPaused(true);
        // Storage is mounted, so the external folders are used; a test can unmount it to reach the
        // fallback.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // The name must match the declared field exactly, or NoSuchFieldException is thrown.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what the main thread has due now and in the next 100 ms. */
    protected static void settle() {
        // With the looper paused, this advances its clock by 100 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the main thread run until the background work that the app started shows its result. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 100 ms looper time plus 10 ms real sleep, giving up after about 50
        // s of looper time. The sleep gives background executors real time to finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the app as the launcher does, with the manifest's receivers in place. */
    protected static MainActivity startMainActivity() {
        // setup takes the activity through create, start, resume and visible. settle then runs
        // posted work, such as the refresh broadcast.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Copies the small APK that the build makes with aapt (package com.example.sample, version 2). */
    protected static File putApk(String relativePath) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Creates nested folders such as a/b. REPLACE_EXISTING lets a test put the same path
        // twice.
        file.getParentFile().mkdirs();
        Files.copy(new File("target/sample.apk").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Installs a package as a user app (system apps carry FLAG_SYSTEM). */
    protected static void install(String packageName, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // For example, version 3 gets "3.0".
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // 0 makes a user app.
        info.applicationInfo.flags = flags;
        info.applicationInfo.name = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
