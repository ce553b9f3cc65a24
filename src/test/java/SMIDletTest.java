/*
 * Calls SMIDlet's static helpers directly: LineChar's break points, BuildInfo's wrapped lines in
 * Kernel.InfoLines, the little-endian int and two-byte char conversions, and the reader's handling
 * of a stream that fails.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** SMIDlet's text wrapping, byte helpers and reader, which notes, dialogs, records and replies rest on. */
public class SMIDletTest extends Game {

	@Test
	public void lineCharBreaksAtNewlinesAndWidthAndBuildInfoWrapsWithin() {
		Font font = Kernel.DefaultFont;
		int three = font.charWidth('a') * 3;
		// When the whole text fits, LineChar returns 0 rather than the text's length.
		assertEquals(0, SMIDlet.LineChar("aaa", font, three, false));
		assertEquals(3, SMIDlet.LineChar("aaaaa", font, three, false));
		// The newline is counted in the returned length: "ab\n" gives 3.
		assertEquals(3, SMIDlet.LineChar("ab\ncd", font, 1000, false));
		assertEquals(1, SMIDlet.LineChar("\nab", font, 1000, false));
		String words = "ab cdef";
		int fits = 0;
		for (char c : "ab cd".toCharArray())
			fits += font.charWidth(c);
		// With word breaking on, the break falls after "ab " at 3, not mid-word at 5.
		assertEquals(3, SMIDlet.LineChar(words, font, fits, true));
		assertEquals(5, SMIDlet.LineChar(words, font, fits, false));

		String text = "经营着自己的网吧，需要不断扩张规模\n购买新的设备";
		SMIDlet.BuildInfo(text, 60);
		StringBuilder joined = new StringBuilder();
		boolean brokeAtNewline = false;
		for (Object line : Kernel.InfoLines) {
			int width = 0;
			for (char c : line.toString().toCharArray())
				width += font.charWidth(c);
			assertTrue(line + " fits", width <= 60);
			joined.append(line);
			// The joined length equals the newline's index only when a line ended exactly there,
			// which also shows the newline is dropped from the lines.
			brokeAtNewline |= joined.length() == text.indexOf('\n');
		}
		assertEquals(text.replace("\n", ""), joined.toString());
		assertTrue(brokeAtNewline);
	}

	@Test
	public void intsAndTextRoundTripThroughLittleEndianBytes() {
		byte[] data = new byte[12];
		SMIDlet.Int2Byte(data, 0, -2);
		SMIDlet.Int2Byte(data, 4, 0x12345678);
		assertEquals(-2, SMIDlet.Byte2Int(data, 0));
		assertEquals(0x12345678, SMIDlet.Byte2Int(data, 4));
		// 0x10 and 0x27, low byte first, make 0x2710, which is 10000.
		assertEquals(10000, SMIDlet.Byte2Int(new byte[] {0x10, 0x27, 0, 0}, 0));
		byte[] name = Arrays.copyOf(SMIDlet.Unicode2Byte("王A"), 8);
		// Each char becomes two bytes, low byte first: 王 is U+738B and gives 0x8b then 0x73.
		assertArrayEquals(new byte[] {(byte) 0x8b, 0x73, 'A', 0}, Arrays.copyOf(name, 4));
		assertEquals("王A", SMIDlet.Byte2Unicode(name, 0, 7));
	}

	@Test
	public void aStreamThatFailsToReadFailsTheReaderWithAnIOException() throws Exception {
		SMIDlet midlet = (SMIDlet) MIDletBridge.getCurrentMIDlet();
		// EasyReader only takes the stream; the failure must show at readAll as an IOException.
		midlet.EasyReader(new InputStream() {
			public int read() throws IOException {
				throw new IOException("the connection dropped");
			}
		}, "UTF8");
		try {
			midlet.readAll();
			fail("read nothing, and said nothing");
		} catch (IOException expected) {
		}
	}
}
