package com.cyrelin.app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.common.PptViewFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Documents: a team or club resource's document opens in the document viewer and can be shared. */
@RunWith(RobolectricTestRunner.class)
public class PptViewTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void documentOpensInTheViewerAndIsShared() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_DOCUMENT", "https://footy.test/docs/style.pdf");
        standIn.navController.navigate(R.id.pptViewFragment, args);
        assertTrue(standIn.current() instanceof PptViewFragment);
        WebView web = standIn.current().requireView().findViewById(R.id.webView);
        String loaded = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("viewer?url=https://footy.test/docs/style.pdf"));

        standIn.current().requireView().findViewById(R.id.shareImageView).performClick();
        Intent chooser = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://footy.test/docs/style.pdf", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noDocumentLoadsNothing() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        standIn.navController.navigate(R.id.pptViewFragment, new Bundle());
        WebView web = standIn.current().requireView().findViewById(R.id.webView);
        assertEquals(null, Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
