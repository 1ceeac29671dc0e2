package com.example.online;

import static com.example.online.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralmerex.service.DownloadUpdateService;
import com.ralmerex.service.DownloadWifiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent download(Class<? extends android.app.Service> service) {
        Intent i = new Intent().putExtra("url", "http://127.0.0.1:" + TestServer.start().port() + "/Home/Appdload");
        Robolectric.buildService(service, i).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void updateServiceDownloadsTheFileAndOpensTheInstaller() {
        Intent install = download(DownloadUpdateService.class);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(50000, new File(install.getData().getPath()).length());
    }

    @Test
    public void wifiDownloadOffersTheFileItSaved() {
        Intent offer = download(DownloadWifiService.class);
        assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        String path = offer.getStringExtra("file_path");
        assertEquals(50000, new File(path).length());
        UpdateDialogActivity d = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(path, shadowOf(d).getNextStartedActivity().getData().getPath());
    }
}
