/*
 * Runs UI-bound actions against the current activity from AppActivity, queuing them in a shared
 * static queue when no usable activity exists and retrying ones that throw. runOnUIThreadSafe runs
 * an action at once on the main thread, posts it through a main-looper handler from other threads,
 * or queues it; queued tasks run only when flushPendingTasks is called, which no code in this
 * class does. The scene init methods use that path to start SDKs, and the other helpers check for
 * a package, log overlay permission state, or open the app's settings screen.
 */
package my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2dx.cpp.AppActivity;

public class MyMain {
    private static final String TAG = MyMain.class.getSimpleName();

    // 대기열 클래스 도입 (재시도 로직 포함)
    public static class RetryableTask {
        public final SafeUIAction action;
        /**
         * Counts failed runs; a task polled with a count of MAX_RETRY or more is discarded.
         */
        public int retryCount = 0;
        public static final int MAX_RETRY = 3; // 3번 실패 시 폐기

        public RetryableTask(SafeUIAction action) {
            this.action = action;
        }
    }

    /**
     * A concurrent queue, since tasks are offered from any thread and drained by whichever thread
     * calls flushPendingTasks.
     */
    private static final Queue<RetryableTask> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // UI 스레드에서 안전하게 실행할 작업
    public interface SafeUIAction {
        void run(Activity activity);
    }

    // 대기열 비우기
    public static void flushPendingTasks() {
        if(pendingTasks.isEmpty()) {
            return;
        }

        Log.i(TAG, "Flushing " + pendingTasks.size() + " pending tasks.");

        // 반드시 AppActivity에 해당 메서드가 구현되어 있어야 합니다.
        Activity activity = AppActivity.getCurrentActivity();

        // Leaves every task queued, so a later flush can still run them.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "Cannot flush tasks. Activity is not ready yet.");
            return;
        }

        // A task that throws goes back to the tail and can run again in the same flush: starting
        // at 0, it fails at counts 0, 1 and 2, reaches 3, and is dropped on its fourth poll, so it
        // runs three times.
        while(!pendingTasks.isEmpty()) {
            RetryableTask task = pendingTasks.poll();
            if (task != null) {
                if (task.retryCount >= RetryableTask.MAX_RETRY) {
                    Log.e(TAG, "Task dropped after exceeding max retries (" + RetryableTask.MAX_RETRY + ").");
                    continue; // 폐기
                }
                
                try {
                    task.action.run(activity);
                } catch (Exception e) {
                    Log.e(TAG, "Exception during UI task execution. Re-queuing.", e);
                    task.retryCount++;
                    pendingTasks.offer(task); // 예외 발생 시 다시 대기열로
                }
            }
        }
    }
    
    // 시작 씬에서 기본 SDK들을 UI 스레드에서 초기화.
    public static void initCorporateIdentityScene() {
        Log.w(TAG, "MyMain: initCorporateIdentityScene CraftManager");

        // All four SDK inits run in order inside one action; if any throws, the whole action is
        // retried, so the SDKs before it are initialised again.
        runOnUIThreadSafe(TAG + ".initCorporateIdentityScene", activity -> {
            // UI 컨텍스트를 보장받는 블록 안에서만 고통받는 SDK 초기화.
            MyGooglePlay.init(activity);
            MyFirebase.init(activity);
            MyFacebook.init(activity);
            MyGoogleAdMob.init(activity);

            Log.d(TAG, "initCorporateIdentityScene All SDKs initialized successfully on UI thread.");
        });
    }

    // 메인 타이틀 씬에서 결제 SDK 초기화.
    public static void initMainTitleScene() {
        Log.w(TAG, "MyMain: initMainTitleScene CraftManager");

        runOnUIThreadSafe(TAG + ".initMainTitleScene", activity -> {
            // UI 컨텍스트를 보장받는 블록 안에서만 고통받는 SDK 초기화.
            MyGoogleIAP.init(activity);

            Log.d(TAG, "initMainTitleScene All SDKs initialized successfully on UI thread.");
        });
    }

    public static void runOnUIThreadSafe(String tag, SafeUIAction action) {
        Activity activity = AppActivity.getCurrentActivity(); // 반드시 AppActivity의 Getter 사용

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.d(tag, "Activity is not ready. Queuing task to preserve order.");
            
            // 대기열에 보관하여 순서 유지
            pendingTasks.offer(new RetryableTask(action)); 
            return;
        }
      
        // 이미 UI 스레드이면 즉시 실행
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                action.run(activity);
            } catch (Exception e) {
                Log.e(tag, "Exception during immediate UI task execution. Re-queuing for retry.", e);
                RetryableTask retryTask = new RetryableTask(action);
                // Starts at 1 because the immediate attempt already counts as a failure; a flush
                // then allows runs at 1 and 2 before dropping it at 3, three runs in total.
                retryTask.retryCount = 1;
                pendingTasks.offer(retryTask);
            }
            return;
        } 

        Log.d(tag, "Routing to UI Thread via global handler.");
        // 메인 스레드 Handler로 전달
        mainHandler.post(() -> {
            // Fetched again because the activity can change between posting and running; a failure
            // here is requeued with count 1 like the immediate path.
            Activity safeActivity = AppActivity.getCurrentActivity();
            if (safeActivity != null && !safeActivity.isFinishing() && !safeActivity.isDestroyed()) {
                try {
                    action.run(safeActivity);
                } catch (Exception e) {
                    Log.e(tag, "Exception during routed UI task execution. Re-queuing for retry.", e);
                    RetryableTask retryTask = new RetryableTask(action);
                    retryTask.retryCount = 1;
                    pendingTasks.offer(retryTask);
                }
            } else {
                Log.w(tag, "Activity state changed at execution moment. Backing up to queue.");
                pendingTasks.offer(new RetryableTask(action));
            }
        });
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed or not
            // visible to this app, and that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    // 시스템 오버레이 권한 디버깅 유틸리티
    public static void logOverlayAndPopupPermissions(Context context) {
        Log.w(TAG, "=== [Permission Check] Start ===");
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        // 1. 표준 오버레이 권한 확인
        boolean canDrawOverlays = Settings.canDrawOverlays(context);
        Log.w(TAG, "Settings.canDrawOverlays (표준 오버레이 권한): " + canDrawOverlays);

        // 2. AppOps 권한 상태 확인
        android.app.AppOpsManager appOpsManager = (android.app.AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager != null) {
            try {
                // API 29 이상은 unsafeCheckOpNoThrow 사용
                int mode;
                String opString = android.app.AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW;
                int uid = android.os.Process.myUid();
                String pkgName = context.getPackageName();

                if (currentApiVersion >= android.os.Build.VERSION_CODES.Q) {
                    mode = appOpsManager.unsafeCheckOpNoThrow(opString, uid, pkgName);
                } else {
                    mode = appOpsManager.checkOpNoThrow(opString, uid, pkgName);
                }

                String modeStr = "UNKNOWN";
                // Modes other than these four leave the text as UNKNOWN.
                switch (mode) {
                    case android.app.AppOpsManager.MODE_ALLOWED: modeStr = "MODE_ALLOWED (0 - 허용됨)"; break;
                    case android.app.AppOpsManager.MODE_IGNORED: modeStr = "MODE_IGNORED (1 - 무시됨/차단됨)"; break;
                    case android.app.AppOpsManager.MODE_ERRORED: modeStr = "MODE_ERRORED (2 - 에러)"; break;
                    case android.app.AppOpsManager.MODE_DEFAULT: modeStr = "MODE_DEFAULT (3 - 기본값)"; break;
                }
                Log.w(TAG, "AppOps SYSTEM_ALERT_WINDOW 상태: " + modeStr);

            } catch (Exception e) {
                // Failures of the AppOps query are only logged, so the method still reaches its
                // closing log line.
                Log.e(TAG, "AppOps check failed: " + e.getMessage());
            }
        }

        Log.w(TAG, "=== [Permission Check] End ===");
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "MyGooglePlay: onCreate called.");

    }


    /**
     * Opens the system app-details screen for this app's package, or only logs when there is no
     * current activity.
     */
    public static void onOpenSettings() {
        Activity activity = AppActivity.getCurrentActivity();
        if (activity == null) {
            Log.e(TAG, "onOpenSettings: activity is null");
            return;
        }
        
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Started from an activity context, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
