/*
 * Checks the start sequence recorded by Game.start, the title menu's keys and entries, the game
 * info dialog, the sound toggle with its record, a new game from difficulty to intro to play, and
 * loading when there is no usable save. Most tests begin and end on the title screen.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The start, the title menu, game info, sound and a new game; loading with no save. */
public class StartTest extends Game {

	static int playerState() {
		return ((Player) get("m_player")).getState();
	}

	@Test
	public void startShowsSplashLogoAndLoadingBarThenTheTitleWithItsTune() {
		// Game.start stops recording at state 3, so this is the whole start sequence, each state
		// in the order it was first painted.
		assertEquals(Arrays.asList(0, 1, 100, 2, 3), states);
		assertEquals(100, num("percent"));
		assertEquals(176, ((Image) get("imgBack")).getWidth());
		assertEquals(162, ((Image) get("imgTitle")).getWidth());
		until("the tune", () -> playerState() == Player.STARTED);
	}

	@Test
	public void titleArrowsCycleTheFiveEntriesAndSelectOrLeftSoftKeyActs() {
		int first = num("menusel");
		for (int i = 1; i <= 6; i++) {
			// Five downs step forward one entry each, wrapping mod 5, and the sixth key, up, steps
			// back one, which is +4 mod 5; from 0 the expected entries are 1, 2, 3, 4, 0, then 4.
			int entry = (first + (i < 6 ? i : 4)) % 5;
			key(i < 6 ? DOWN : UP);
			until("entry " + entry, () -> num("menusel") == entry);
		}
		cursor(2);
		// On entry 2 the left soft key acts like select and opens game info, state 17.
		key(LSK);
		waitState(17);
	}

	@Test
	public void gameInfoScrollsAndTheRightSoftKeyGoesBack() {
		pick(2);
		waitState(17);
		assertEquals("游戏信息", get("InfoTitle"));
		assertTrue(text().startsWith("经营着自己的网吧"));
		until("the dialog", () -> (boolean) get("wait_key"));
		key(DOWN);
		// infoTop is the first line shown, moved one line by each arrow.
		until("a line down", () -> num("infoTop") == 1);
		key(UP);
		until("a line up", () -> num("infoTop") == 0);
		key(RSK);
		waitState(3);
	}

	@Test
	public void soundOffStopsTheTuneAndOnStartsANewOneAndBothAreRemembered() throws Exception {
		pick(3);
		Player before = (Player) get("m_player");
		// Turning sound off returns the same Player to PREFETCHED, whereas turning it on brings a
		// new Player.
		until("the tune to stop", () -> before.getState() == Player.PREFETCHED);
		assertFalse((boolean) get("Snd"));
		// The first byte of record 1 in "para" holds the setting, 0 for off and 1 for on.
		assertEquals(0, record("para")[0]);
		pick(3);
		until("a new tune", () -> get("m_player") != before && playerState() == Player.STARTED);
		assertTrue((boolean) get("Snd"));
		assertEquals(1, record("para")[0]);
	}

	@Test
	public void newGameTakesADifficultyAndANameThenTheIntroThenPlay() {
		pick(0);
		waitState(21);
		key(RSK);
		waitState(3);
		pick(0);
		waitState(21);
		pick(1);
		TextBox box = nameBox();
		// The name box takes at most three characters, enough for the ABC used throughout.
		assertEquals(3, box.getMaxSize());
		command("CmdOK");
		// OK on an empty box stays in state 11 with the box still shown.
		assertEquals(11, num("state"));
		assertSame(box, display().getCurrent());
		command("CmdCancel");
		waitState(21);
		pick(1);
		nameBox().setString("ABC");
		command("CmdOK");
		waitState(16);
		// The intro names the target, 25000G at difficulty 1, and the player.
		assertTrue(text(), text().contains("本关您需要盈利25000G") && text().contains("尊敬的ABC!"));
		Player title = (Player) get("m_player");
		key(RSK);
		inPlay();
		until("the tune anew", () -> get("m_player") != title && playerState() == Player.STARTED);
		// Difficulty 1 starts with 1500 money, 100 visitors and mood 6000.
		assertEquals(1500, num("money"));
		assertEquals(100, num("person"));
		assertEquals(6000, num("mood"));
	}

	@Test
	public void loadingWithNoRecordOrOneOfAnotherLengthNotesNoProgress() throws Exception {
		pick(1);
		note("没有进度");
		RecordStore store = RecordStore.openRecordStore("game", true);
		// A 120-byte record differs from the 118 bytes a save writes, so loading refuses it and
		// leaves state and money as they were.
		store.addRecord(new byte[120], 0, 120);
		store.closeRecordStore();
		set("money", 7);
		pick(1);
		note("没有进度");
		assertEquals(3, num("state"));
		assertEquals(7, num("money"));
	}
}
