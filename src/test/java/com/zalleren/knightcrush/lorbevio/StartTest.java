package com.zalleren.knightcrush.lorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.com.zalleren.hyhero.sdkname.LuaGLSurfaceView;
import com.zalleren.hyhero.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): the game launched on a phone with an IMEI, then logged in as the
 * engine asks once the game is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

	@Test
	public void launchesTheGameAndLogsInAsGuest() {
		launch(newDevice());
		assertTrue(SdkManager.isSdkInt());
		assertTrue(game.findViewById(android.R.id.content) != null);
		assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof LuaGLSurfaceView);

		SdkManager.login();
		waitFor(() -> SdkManager.isSdkLogin());

		System.out.println("native heard: " + nativeHeard());
		System.out.println("toasts: " + ShadowToast.shownToastCount() + ", last: " + ShadowToast.getTextOfLatestToast());
		assertEquals("nativeLoginResultCallback 0 login", nativeHeard().get(0));
	}
}
