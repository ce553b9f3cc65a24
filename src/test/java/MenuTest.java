/*
 * Drives the in-game menu (state 22), opened from play with the right soft key, and checks each
 * entry by the state it leads to. The save test writes known values into Kernel's statics by
 * reflection, saves, scrambles them, loads, and compares. The pause test swaps another Displayable
 * in and out over a waiting note.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The in-game menu, save and load, pause and resume. */
public class MenuTest extends Game {

	@Test
	public void theGameMenuReturnsToPlayShowsInfoAndEndsTheGame() {
		play(0);
		key(RSK);
		waitState(22);
		// The picks below use entries 0, 4 and 5 of these six.
		assertEquals(6, num("maxmenu"));
		key(RSK);
		waitState(40);
		key(RSK);
		waitState(22);
		pick(4);
		waitState(17);
		until("the dialog", () -> (boolean) get("wait_key"));
		key(RSK);
		waitState(22);
		pick(0);
		waitState(40);
		key(RSK);
		waitState(22);
		pick(5);
		waitState(3);
		assertFalse((boolean) get("Gaming"));
	}

	@Test
	public void aSavedGameLoadsBackWithAllItHeld() throws Exception {
		play(0);
		key(RSK);
		waitState(22);
		byte[] building = bytes("building"), girl = bytes("girl"), man = bytes("man"), ad = bytes("AD");
		Object[] saved = {4321, 222, 7777, 2, "XY", 77};
		String[] names = {"money", "person", "mood", "level", "KingName", "AllTime"};
		for (int i = 0; i < names.length; i++)
			set(names[i], saved[i]);
		// One marked byte per array, at differing indices, shows that each whole array is saved
		// and restored in place.
		building[2] = building[11] = girl[1] = man[2] = ad[3] = 7;
		pick(1);
		note("保存进度成功");
		// A 118-byte record is what loading takes; StartTest shows that a 120-byte one is refused.
		assertEquals(118, record("game").length);
		inPlay();
		key(RSK);
		waitState(22);
		Object[] other = {1, 1, 1, 0, "Q", 1};
		for (int i = 0; i < names.length; i++)
			set(names[i], other[i]);
		for (byte[] b : new byte[][] {building, girl, man, ad})
			Arrays.fill(b, (byte) 0);
		pick(2);
		waitState(40);
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], saved[i], get(names[i]));
		assertArrayEquals(new byte[] {0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 7}, building);
		assertArrayEquals(new byte[] {0, 7, 0, 0, 0}, girl);
		assertArrayEquals(new byte[] {0, 0, 7, 0}, man);
		assertArrayEquals(new byte[] {0, 0, 0, 7}, ad);
		// Title entry 1 loads as well, so the money of 1 set here must come back as the saved
		// 4321.
		toTitle();
		set("money", 1);
		pick(1);
		waitState(40);
		assertEquals(4321, num("money"));
		assertTrue((boolean) get("Gaming"));
	}

	@Test
	public void hidingTheCanvasStopsTheLoopAndShowingItResumesPastTheNote() {
		play(0);
		tick();
		set("AlarmPerson", 1);
		until("a note", () -> num("state") == 18 && (boolean) get("wait_key"));
		Displayable canvas = display().getCurrent();
		display().setCurrent(new Form("call"));
		// Showing the canvas again must return to play, state 40, with the note gone, and the last
		// tick shows the clock runs again.
		until("the loop to stop", () -> SMIDlet.act_stop);
		display().setCurrent(canvas);
		waitState(40);
		tick();
	}
}
