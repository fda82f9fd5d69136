package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dralero.android.AppTest;
import com.dralero.android.R;

import org.junit.Test;

/** The page given in the Intent is shown in the web view; back closes the screen. */
public class WebViewActivityTest extends AppTest {

    @Test
    public void showsGivenPageAndBackCloses() {
        String page = "https://www.example.com/terms";
        WebViewActivity web = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", page));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(web, R.id.back);
        assertTrue(web.isFinishing());
    }
}
