// Stand-in for AndPermission (com.yanzhenjie:permission 2.0.x, JCenter only). The chain
// with(context).runtime().permission(..).rationale(..).onGranted(..).onDenied(..).start() asks Android for the
// permissions not yet granted (through a headless fragment on a FragmentActivity) and calls back with the result;
// runtime().setting().start(code) opens the app's system settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return denied(context, permissions).isEmpty();
    }

    /** True when a permission is refused and Android will no longer show its request ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        if (!(context instanceof Activity)) return false;
        for (String permission : denied(context, permissions)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) return true;
        }
        return false;
    }

    static List<String> denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Relies on checkSelfPermission alone; below Android 6.0, where grants come at
            // install, AndPermission instead tests whether the permission really works.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        return denied;
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Runtime runtime() {
            return new Runtime(context);
        }
    }

    public static class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            return new Request(context, permissions);
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    public static class Setting {
        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public static class Request implements RequestExecutor {
        private final Context context;
        private final String[] permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                dispatch();
            } else if (rationale != null && shouldExplain(missing)) {
                rationale.showRationale(context, missing, this);
            } else {
                execute();
            }
        }

        private boolean shouldExplain(List<String> missing) {
            if (!(context instanceof Activity)) return false;
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) return true;
            }
            return false;
        }

        /** Asks Android; without a FragmentActivity to ask from, answers with the current state. */
        @Override
        public void execute() {
            // The library asks through its own transparent activity, so it can prompt from any
            // Context; this stub prompts only from a live FragmentActivity.
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.request = this;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
            } else {
                dispatch();
            }
        }

        @Override
        public void cancel() {
            dispatch();
        }

        void dispatch() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }

        String[] permissions() {
            return permissions;
        }
    }

    /** Headless fragment that makes the system request and hands the result back to its Request. */
    public static class PermissionFragment extends Fragment {
        static final String TAG = "com.yanzhenjie.permission";
        private static final int REQUEST_CODE = 0x5a17;
        Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.permissions(), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) return;
            Request done = request;
            request = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.dispatch();
        }
    }
}
