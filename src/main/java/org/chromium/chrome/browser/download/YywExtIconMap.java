/*
 * Lookup table from lowercase file extensions, without the dot, to icon drawable ids;
 * YywDownloadManager builds it once into getIcon's static map. Several extensions share one icon,
 * and getIcon falls back to the default icon for anything missing here.
 */
package org.chromium.chrome.browser.download;

import java.util.HashMap;

import org.chromium.chrome.R;

final class YywExtIconMap extends HashMap<String, Integer> {
    /**
     * Keys must be lowercase, because getIcon lowercases the extension with Locale.ROOT before the
     * lookup, so an uppercase key would never match.
     */
    YywExtIconMap() {
        put("3gp", new Integer(R.drawable.icon_ext_3gp));
        put("7z", new Integer(R.drawable.icon_ext_7z));
        put("ai", new Integer(R.drawable.icon_ext_ai));
        put("ape", new Integer(R.drawable.icon_ext_ape));
        put("apk", new Integer(R.drawable.icon_ext_apk));
        put("ass", new Integer(R.drawable.icon_ext_ass));
        put("avi", new Integer(R.drawable.icon_ext_avi));
        put("bat", new Integer(R.drawable.icon_ext_bat));
        // Torrent files use the bt icon; the key is the file extension, not the icon name.
        put("torrent", new Integer(R.drawable.icon_ext_bt));
        put("cab", new Integer(R.drawable.icon_ext_cab));
        put("chm", new Integer(R.drawable.icon_ext_chm));
        put("dmg", new Integer(R.drawable.icon_ext_dmg));
        put("doc", new Integer(R.drawable.icon_ext_doc));
        put("exe", new Integer(R.drawable.icon_ext_exe));
        put("fla", new Integer(R.drawable.icon_ext_fla));
        // fla and flax share one icon, as do jpg and jpeg below.
        put("flax", new Integer(R.drawable.icon_ext_fla));
        put("gif", new Integer(R.drawable.icon_ext_gif));
        put("html", new Integer(R.drawable.icon_ext_html));
        put("img", new Integer(R.drawable.icon_ext_img));
        put("iso", new Integer(R.drawable.icon_ext_iso));
        put("jpg", new Integer(R.drawable.icon_ext_jpg));
        put("jpeg", new Integer(R.drawable.icon_ext_jpg));
        put("key", new Integer(R.drawable.icon_ext_keynote));
        put("log", new Integer(R.drawable.icon_ext_log));
        put("mkv", new Integer(R.drawable.icon_ext_mkv));
        put("mov", new Integer(R.drawable.icon_ext_mov));
        put("mp3", new Integer(R.drawable.icon_ext_mp3));
        put("mp4", new Integer(R.drawable.icon_ext_mp4));
        put("msi", new Integer(R.drawable.icon_ext_msi));
        put("pdf", new Integer(R.drawable.icon_ext_pdf));
        put("png", new Integer(R.drawable.icon_ext_png));
        put("ppt", new Integer(R.drawable.icon_ext_ppt));
        put("psd", new Integer(R.drawable.icon_ext_psd));
        put("rar", new Integer(R.drawable.icon_ext_rar));
        put("rm", new Integer(R.drawable.icon_ext_rm));
        put("rmvb", new Integer(R.drawable.icon_ext_rmvb));
        put("srt", new Integer(R.drawable.icon_ext_srt));
        put("ssa", new Integer(R.drawable.icon_ext_ssa));
        put("swf", new Integer(R.drawable.icon_ext_swf));
        put("txt", new Integer(R.drawable.icon_ext_txt));
        put("wma", new Integer(R.drawable.icon_ext_wma));
        put("wmv", new Integer(R.drawable.icon_ext_wmv));
        put("xls", new Integer(R.drawable.icon_ext_xls));
        put("zip", new Integer(R.drawable.icon_ext_zip));

        // source code files
        put("h", new Integer(R.drawable.icon_ext_code));
        // These source-code extensions all share icon_ext_code, including single-letter ones such
        // as h, c and m; a name ending in ".M" also matches m after lowercasing.
        put("cpp", new Integer(R.drawable.icon_ext_code));
        put("c", new Integer(R.drawable.icon_ext_code));
        put("java", new Integer(R.drawable.icon_ext_code));
        put("jsp", new Integer(R.drawable.icon_ext_code));
        put("js", new Integer(R.drawable.icon_ext_code));
        put("asp", new Integer(R.drawable.icon_ext_code));
        put("vbs", new Integer(R.drawable.icon_ext_code));
        put("m", new Integer(R.drawable.icon_ext_code));
        put("css", new Integer(R.drawable.icon_ext_code));
        put("py", new Integer(R.drawable.icon_ext_code));
        put("xml", new Integer(R.drawable.icon_ext_code));
        put("asm", new Integer(R.drawable.icon_ext_code));
        put("php", new Integer(R.drawable.icon_ext_code));
        put("cs", new Integer(R.drawable.icon_ext_code));
    }


}
