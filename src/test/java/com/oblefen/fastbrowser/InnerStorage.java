package com.oblefen.fastbrowser;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

/** A phone has a mounted inner storage volume; Robolectric lists none. This one lies at the sandbox's external storage directory. */
@Implements(StorageManager.class)
public class InnerStorage extends ShadowStorageManager {
    @Override
    @Implementation
    public StorageVolume[] getVolumeList() {
        if (getStorageVolumes().isEmpty()) {
            addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(), "内部存储",
                    Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        }
        return super.getVolumeList();
    }
}
