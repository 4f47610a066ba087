/*
 * Keeps one time shared by all added keyframes: each PsKeyframe adds its key times, the time range
 * runs from the first to the last of them, and every change of the time goes to all keyframes
 * through setTime. The time moves by setTime, by edits of the time that reach update, or by step.
 * The buttons call step once; the thread started by start calls it at every interval until stop.
 * The dialog keeps Play and Stop enabled in line with whether that thread runs.
 */
package jv.anim;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;
import java.util.Vector;

import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDialog;
import jv.object.PsObject;
import jv.object.PsPanel;

/**
 * Animation of keyframes: a time within the range of the key times that is passed to the
 * time listeners, and a thread that steps the time at the sleep interval, wrapping around at
 * the ends of the range. The speed type gives the direction: 0 forward, 1 rewind, 2 fast
 * forward and 3 fast rewind, where fast steps by the page increment instead of the step
 * increment. The animation panel is a window with play, stop and step buttons and the time.
 */
public class PsAnimation extends PsObject implements ActionListener {
	/** Current time, bounded by the first and last key time, with step and page increment. */
	protected PuDouble			m_time;
	/**
	 * Step increment for speed types 0 and 1 and for the step buttons; the page increment serves
	 * types 2 and 3. Set both through the setters, which pass them on to the time.
	 */
	protected double			m_stepIncr		= .1;
	protected double			m_pageIncr		= 1.;
	protected int				m_speedType;
	/** Milliseconds between two steps of the thread. */
	protected int				m_sleepInterval	= 100;
	/** Whether the step buttons jump to the next or previous key time. */
	protected boolean			m_bKeys;
	/** Time listeners and the times of all their keys. */
	protected Vector			m_listeners		= new Vector();
	/**
	 * Sorted union of all listeners' key times; equal times collapse into one entry, and the first
	 * and last entries give the time range.
	 */
	protected TreeSet<Double>	m_keyTimes		= new TreeSet<Double>();
	/** Thread stepping the time, or null if stopped. */
	protected volatile Thread	m_thread;
	protected PsDialog			m_dialog;
	protected Button			m_bPrev, m_bPlay, m_bStop, m_bNext;

	public PsAnimation() {
		m_time = new PuDouble(PsConfig.getMessage(true, 24000, "Time"), this);
	}

	/** Add a keyframe whose time is set by this animation, and extend the time range by its keys. */
	public void addTimeListener(PsKeyframe keys) {
		m_listeners.addElement(keys);
		m_keyTimes.addAll(keys.getTimes());
		// TreeSet.first throws NoSuchElementException on an empty set, so the added keyframe needs
		// at least one key.
		setBounds(m_keyTimes.first().doubleValue(), m_keyTimes.last().doubleValue());
		// Setting the time again fits it into the new range and hands it to the new listener.
		setTime(m_time.getValue());
	}
	private void setBounds(double min, double max) {
		m_time.setBounds(min, max, m_stepIncr, m_pageIncr);
	}
	/** Set the time, clamped to the range of the key times, and pass it to the time listeners. */
	public void setTime(double time) {
		m_time.setValue(time);
		// Listeners receive the value read back from the time after setValue, not the argument
		// itself.
		for (int i=0; i<m_listeners.size(); i++)
			((PsKeyframe)m_listeners.elementAt(i)).setTime(m_time.getValue());
	}
	/** Set the step of the thread and of the step buttons without keys. */
	public void setTimeStepIncr(Double incr) {
		m_stepIncr = incr.doubleValue();
		setBounds(m_time.getMin(), m_time.getMax());
	}
	/** Set the step of fast speed types and the page step of the time slider. */
	public void setTimePageIncr(Double incr) {
		m_pageIncr = incr.doubleValue();
		setBounds(m_time.getMin(), m_time.getMax());
	}
	/** Set the direction and speed of the thread: 0 forward, 1 rewind, 2 fast forward, 3 fast rewind. */
	public void setSpeedType(int type) {
		m_speedType = type;
	}
	/** Set the milliseconds between two steps of the thread. */
	public void setSleepInterval(int ms) {
		m_sleepInterval = ms;
	}
	/** Whether the step buttons jump to the next or previous key time instead of by the step increment. */
	public void enableKeys(boolean flag) {
		m_bKeys = flag;
	}

	/**
	 * Step the time in given direction, by incr or to the nearest key time if bKey; from the
	 * end of the range go to its other end.
	 */
	protected void step(int dir, double incr, boolean bKey) {
		double time = m_time.getValue();
		// Only a time exactly at the end jumps to the other end. An overshoot, say from 0.9 by 0.3
		// with the end at 1, goes to setTime as it is, so the wrap comes on a later step. higher
		// and lower are strict, so a time on a key moves to the next key.
		if (time == (dir>0 ? m_time.getMax() : m_time.getMin()))
			time = dir>0 ? m_time.getMin() : m_time.getMax();
		else if (bKey)
			time = (dir>0 ? m_keyTimes.higher(Double.valueOf(time)) : m_keyTimes.lower(Double.valueOf(time))).doubleValue();
		else
			time += dir*incr;
		setTime(time);
	}
	/** Start the thread stepping the time, if not running. */
	public void start() {
		if (m_thread != null)
			return;
		m_thread = new Thread("Animation") {
			public void run() {
				// A thread runs only while it is the current one. stop clears the field and a
				// later start replaces it, so an old thread ends after its sleep instead of
				// stepping along.
				while (m_thread == this) {
					try {
						sleep(m_sleepInterval);
					} catch (InterruptedException e) {
						return;
					}
					// Checked again after the sleep so that a stop during it causes no further
					// step. Speed type 3, for example, gives 3%2=1, so direction -1, and fails
					// 3<2, so it steps back by the page increment.
					if (m_thread == this)
						step(m_speedType%2==0 ? 1 : -1, m_speedType<2 ? m_stepIncr : m_pageIncr, false);
				}
			}
		};
		m_thread.setDaemon(true);
		m_thread.start();
		update(this);
	}
	/** Stop the thread stepping the time. */
	public void stop() {
		// The thread is not interrupted; it ends after its current sleep without stepping.
		m_thread = null;
		update(this);
	}

	/**
	 * Update the animation: an edit of the time in its panel is passed to the time listeners,
	 * and the animation panel shows name and state.
	 */
	public boolean update(Object event) {
		if (event == m_time)
			setTime(m_time.getValue());
		if (m_dialog != null) {
			m_dialog.setTitle(getName());
			PsPanel.setEnabled(m_bPlay, m_thread == null);
			PsPanel.setEnabled(m_bStop, m_thread != null);
		}
		return super.update(event);
	}
	/** Window with play, stop and step buttons and the time with its slider, made on first call. */
	public Dialog getAnimationPanel() {
		if (m_dialog == null) {
			m_dialog = new PsDialog(PsConfig.getFrame(), getName(), false);
			Panel buttons = new Panel(new FlowLayout());
			m_bPrev	= addButton(buttons, "Step Back");
			m_bPlay	= addButton(buttons, "Play");
			m_bStop	= addButton(buttons, "Stop");
			m_bNext	= addButton(buttons, "Step Forward");
			m_dialog.add(buttons, BorderLayout.NORTH);
			m_dialog.add(m_time.getInfoPanel(), BorderLayout.CENTER);
			m_dialog.pack();
			update(this);
		}
		return m_dialog;
	}
	private Button addButton(Panel panel, String label) {
		Button button = new Button(PsConfig.getMessage(true, 24000, label));
		button.addActionListener(this);
		panel.add(button);
		return button;
	}
	/** Handle the buttons of the animation panel. */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Buttons are told apart by identity. Step Forward steps in direction 1 and Step Back in
		// -1, using the step increment or, while keys are enabled, the neighbouring key time.
		if (source == m_bPlay)
			start();
		else if (source == m_bStop)
			stop();
		else
			step(source==m_bNext ? 1 : -1, m_stepIncr, m_bKeys);
	}
}
