/*
 * Checks on the server that a logged-in user's growth and points totals rise after opening an
 * experience set and calling the application's addGrade and integralAdd. Both totals are read
 * before the actions, so only the differences are compared.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;
import com.oblefen.fastbrowser.StartJobs;

import org.junit.Test;

public class PointsJobTest extends StartJobs {

    /** A logged-in user earns growth for reading an experience set and for a share, and points for a daily task, on the server. */
    @Test
    public void actionsEarnGrowthAndPoints() throws Exception {
        login();
        int growth = stat("myLevel", "num"), points = stat("getAuthorInfo", "integral");
        open(YyslExperDetailActivity.class, new Intent().putExtra("group_id", 1));
        BaseApplication.getInstance().addGrade(2);
        BaseApplication.getInstance().integralAdd(3);
        settle(1000);
        // The baseline plus 1 and 3; for example a growth of 10 must read 14 afterwards, and the
        // points rise by 3.
        assertEquals(growth + 1 + 3, stat("myLevel", "num"));
        assertEquals(points + 3, stat("getAuthorInfo", "integral"));
    }

    /**
     * Requests the API path with the login token as the query, then parses data.field as an int.
     */
    private static int stat(String api, String field) throws Exception {
        return JsonParser.parseString(call("/q/api/1.0/android/3.9.9/" + api + "?" + token()))
                .getAsJsonObject().getAsJsonObject("data").get(field).getAsInt();
    }
}
