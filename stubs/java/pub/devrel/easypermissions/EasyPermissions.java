// Stand-in for EasyPermissions (2.x; the served 3.0.0 needs AndroidX): checks and asks for runtime
// permissions, and on the answer tells PermissionCallbacks and runs the @AfterPermissionGranted methods.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Asks straight away; the rationale is not shown here. */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // This asks even when all are granted; EasyPermissions would report them granted at once
        // and run the annotated methods.
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object object : receivers) {
            if (object instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty()) ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
            if (!granted.isEmpty() && denied.isEmpty()) runAnnotatedMethods(object, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode) {
                    if (method.getParameterTypes().length > 0) {
                        throw new RuntimeException("@AfterPermissionGranted method " + method.getName() + " must take no arguments");
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(object);
                    } catch (ReflectiveOperationException e) {
                        // The exception is rethrown here; EasyPermissions logs an annotated
                        // method's failure instead.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
