/*
 * Drives the query chain over a simulated Bluetooth link. Each reply moves the chain to its next
 * query, and an unanswered query is resent and then given up. After the display reply the chain
 * ends with current at -1.
 */
package com.garretro.phorcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceLoaderTest {

	@Test
	public void chainAsksInOrderAndMovesOnWithoutReply() throws Exception {
		// Saving the MAC as the last connection before the activity is built makes the app connect
		// at once, without the device list.
		Link link = new Link("Polaphor HD").last();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("?", link.nextLine());
		// the link's second state change asks for the display once more after 300 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("??", link.nextLine());
		link.reply("Polaphor HD Version 2.10");
		assertEquals("?s", link.nextLine());
		link.reply("?sa01004a05037");
		// No visus steps are saved for this device, so the plain CVA query is sent.
		assertEquals("CVA?", link.nextLine());
		link.reply("CVA0.1000.200");
		assertEquals("CV?", link.nextLine());
		// no answer: asked twice again, then given up
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("CV?", link.nextLine());
		assertEquals("CV?", link.nextLine());
		assertEquals("?f", link.nextLine());
		link.reply("?fR0");
		assertEquals("??", link.nextLine());
		link.feed("\u001bS0011000s05037");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// -1 means the chain has run past its last step and stopped.
		assertEquals(-1, activity.t.current);
	}
}
