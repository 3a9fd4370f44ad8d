// Stand-in for EasyPermissions' pub.devrel.easypermissions.AfterPermissionGranted (only an AndroidX build is served).
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method EasyPermissions runs again once every permission of the request code is granted. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
