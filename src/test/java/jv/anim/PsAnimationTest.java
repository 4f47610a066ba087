/*
 * Tests how an animation drives keyframes. Setting the animation time makes each registered
 * keyframe show the key at or before that time, in one dynamic geometry that is reused. A running
 * thread passes stepped times to listeners, in the direction set by the speed type. The panel
 * buttons Next, Prev, Play and Stop change the time and the thread state. The helpers build keys
 * whose single vertex has an x-coordinate equal to the key time, so the shown x tells which key is
 * active.
 */
package jv.anim;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import jv.geom.PgPointSet;
import jv.object.PsObject;
import jv.project.PgGeometry;

public class PsAnimationTest {
	/** Point set with one vertex whose x-coordinate is given. */
	static PgPointSet key(double x) {
		// Has dimension 3 and a single vertex, which exists only after setNumVertices, so it can
		// be set only then.
		PgPointSet ps = new PgPointSet(3);
		ps.setNumVertices(1);
		ps.getVertex(0).set(x, 0., 0.);
		return ps;
	}
	/** Keyframe with keys at the given times whose vertex x-coordinate equals the time. */
	static PsKeyframe keys(double... times) {
		PsKeyframe keys = new PsKeyframe();
		// Keys may be added out of order: the test below adds 2, 0 and 1, yet it still sees key 0
		// at time 0 and key 1 at time 1.5.
		for (double t : times)
			keys.addKey(t, key(t));
		return keys;
	}
	/**
	 * By construction this x equals the time of the key being shown.
	 */
	static double shownX(PsKeyframe keys) {
		return ((PgPointSet)keys.getDynamic()).getVertex(0).m_data[0];
	}

	@Test
	public void dynamicGeometryShowsKeyOfAnimationTime() {
		PsKeyframe keys = keys(2., 0., 1.);
		PsAnimation ani = new PsAnimation();
		// Registering the keyframe as a time listener is what lets ani.setTime reach it.
		ani.addTimeListener(keys);
		PgGeometry dyn = keys.getDynamic();
		assertSame(PgPointSet.class, dyn.getClass());
		assertEquals(0., shownX(keys), 0.);
		List<Object> events = new ArrayList<>();
		// A parent that records its update events proves that one time change notifies it exactly
		// once, with the dynamic geometry itself as the event.
		dyn.setParent(new PsObject() {
			public boolean update(Object event) {
				events.add(event);
				return true;
			}
		});
		// 1.5 lies between keys 1 and 2, and the key below it is shown as it is, not blended, so x
		// is 1 and not 1.5.
		ani.setTime(1.5);
		assertEquals(1., shownX(keys), 0.);
		// The geometry is changed in place rather than replaced, so references held elsewhere stay
		// valid.
		assertSame(dyn, keys.getDynamic());
		assertEquals(Arrays.asList(dyn), events);
		// 7 is past the last key, 2, so the animation time is clamped to 2.
		ani.setTime(7.);
		assertEquals("time is clamped to the last key", 2., ani.m_time.getValue(), 0.);
		assertEquals(2., shownX(keys), 0.);
		// Calling the keyframe directly skips the animation's clamping; a time before the first
		// key still shows the first key.
		keys.setTime(-1.);
		assertEquals("before the first key", 0., shownX(keys), 0.);
	}

	/** Times passed by a thread of given speed type over keys at 0 and 2 with step 1.5, until n are seen. */
	static List<Double> run(int speedType, int n) throws InterruptedException {
		// A Vector is used because the animation thread appends while this thread polls size();
		// the final copy also locks it.
		List<Double> times = new Vector<>();
		// This override only records times and never touches the shown geometry.
		PsKeyframe keys = new PsKeyframe() {
			public void setTime(double time) {
				times.add(time);
			}
		};
		keys.addKey(0., key(0.));
		keys.addKey(2., key(2.));
		PsAnimation ani = new PsAnimation();
		ani.addTimeListener(keys);
		ani.setTimeStepIncr(1.5);
		ani.setTimePageIncr(2.);
		ani.setSleepInterval(5);
		ani.setSpeedType(speedType);
		ani.start();
		// Polls for at most 400 × 5 ms = 2 s. If fewer than n times arrive, subList throws and the
		// test fails.
		for (int i=0; i<400 && times.size()<n; i++)
			Thread.sleep(5);
		ani.stop();
		synchronized (times) {
			return new ArrayList<>(times.subList(0, n));
		}
	}

	@Test
	public void threadStepsInDirectionOfSpeedTypeAndWraps() throws InterruptedException {
		// Forward: 0, then 1.5, then 3 clamped to the end 2; after the end it wraps to 0. Type 1
		// goes backward: 0 wraps to 2, 2−1.5 = .5, −1 is clamped to 0, then it wraps to 2. Type 2
		// alternates between the two ends.
		assertEquals("the end is reached before wrapping", Arrays.asList(0., 1.5, 2., 0., 1.5), run(0, 5));
		assertEquals(Arrays.asList(0., 2., .5, 0., 2.), run(1, 5));
		assertEquals(Arrays.asList(0., 2., 0., 2.), run(2, 4));
	}

	@Test
	public void stepButtonsJumpToKeysWhenEnabled() {
		PsAnimation ani = new PsAnimation();
		ani.addTimeListener(keys(0., .5, 2.));
		ani.setTimeStepIncr(.1);
		// The panel is requested before the button fields are used as event sources.
		ani.getAnimationPanel();
		ActionEvent next = new ActionEvent(ani.m_bNext, ActionEvent.ACTION_PERFORMED, "");
		ActionEvent prev = new ActionEvent(ani.m_bPrev, ActionEvent.ACTION_PERFORMED, "");
		// With keys not enabled, Next adds the step .1 to time 0.
		ani.actionPerformed(next);
		assertEquals(.1, ani.m_time.getValue(), 1e-12);
		ani.enableKeys(true);
		// With keys enabled, Next jumps from .1 to the next key, .5, instead of stepping.
		ani.actionPerformed(next);
		assertEquals(.5, ani.m_time.getValue(), 0.);
		ani.actionPerformed(next);
		// The time goes from .5 to 2, and from the last key it wraps.
		ani.actionPerformed(next);
		assertEquals("wraps to the first key", 0., ani.m_time.getValue(), 0.);
		// Prev from the first key wraps back to the last key, 2.
		ani.actionPerformed(prev);
		assertEquals(2., ani.m_time.getValue(), 0.);

		// Play disables its own button while playing; Stop enables it again and drops the thread.
		ani.actionPerformed(new ActionEvent(ani.m_bPlay, ActionEvent.ACTION_PERFORMED, ""));
		assertFalse(ani.m_bPlay.isEnabled());
		ani.actionPerformed(new ActionEvent(ani.m_bStop, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(ani.m_bPlay.isEnabled());
		assertNull(ani.m_thread);
	}
}
