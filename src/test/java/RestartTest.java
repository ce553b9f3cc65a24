import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** Job 16: a later start over the same record store pre-fills the name box with the last name. */
public class RestartTest extends Game {

	@Test
	public void aLaterStartRemembersThePlayer() throws Exception {
		pick(0);
		waitState(21);
		pick(0);
		nameBox().setString("ABC");
		command("CmdOK");
		waitState(16);
		until("the canvas", () -> display().getCurrent() instanceof Kernel); // the host hides only what it shows
		MIDletBridge.getMIDletAccess().destroyApp(true);
		until("the loop to stop", () -> {
			set("WaitPaint", false); // a pass may wait for a paint that the closed display never gives
			return SMIDlet.act_stop;
		});
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitState(3);
		pick(0);
		waitState(21);
		pick(0);
		assertEquals("ABC", nameBox().getString());
	}
}
