/*
 * Robolectric shadow for ARouter's class lookup. It lists the classes of a package by asking the
 * class loader for each class-path directory of that package and collecting the .class file names
 * found there. Each resource URL is opened as a plain directory.
 */
package com.oblefen.fastbrowser;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/** ARouter finds its generated route tables by scanning dex files; under Robolectric they are on the class path instead. */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        // getResources returns a match for every class-path root holding the package, so classes
        // split across modules are merged.
        Enumeration<URL> dirs = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            String[] files = new File(dirs.nextElement().toURI()).list();
            // list() gives null when the path is not a readable directory; that case counts as no
            // files.
            for (String f : files == null ? new String[0] : files) {
                // Dropping the six characters of ".class" turns Foo$Bar.class into
                // package.Foo$Bar, so nested classes are included; subpackages are not searched.
                if (f.endsWith(".class")) names.add(packageName + "." + f.substring(0, f.length() - 6));
            }
        }
        return names;
    }
}
