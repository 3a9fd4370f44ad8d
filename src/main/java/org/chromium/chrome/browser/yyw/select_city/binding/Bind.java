/*
 * Runtime-retained field annotation carrying one int, so reflection can read the value while the
 * app runs.
 */
package org.chromium.chrome.browser.yyw.select_city.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    public int value();
}
