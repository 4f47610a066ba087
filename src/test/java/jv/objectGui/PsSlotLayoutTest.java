/*
 * Lays out four fixed-size canvases in a five-slot layout and checks their bounds. Each slot count
 * takes that share of the width, a row ends when the next component no longer fits, and the last
 * row takes the remaining height.
 */
package jv.objectGui;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import org.junit.Test;

public class PsSlotLayoutTest {
	private static Canvas box(int height) {
		Canvas c = new Canvas();
		c.setPreferredSize(new Dimension(10, height));
		return c;
	}

	@Test
	public void slotsSplitColumnsAndWrapRows() {
		// With 5 slots over width 100, slot "1" gives a width of 20 and "4" a width of 80, filling
		// the first row. Its height is the tallest preferred height, 30.
		Panel p = new Panel(new PsSlotLayout(5));
		Canvas a = box(20), b = box(30), c = box(10), d = box(10);
		p.add("1", a);
		p.add("4", b);
		p.add("2", c);
		p.add("2", d);
		p.setSize(100, 100);
		p.doLayout();
		assertEquals(new Rectangle(0, 0, 20, 30), a.getBounds());
		assertEquals(new Rectangle(20, 0, 80, 30), b.getBounds());
		// the last row takes the remaining height
		assertEquals(new Rectangle(0, 30, 40, 70), c.getBounds());
		// The two "2" components take 40 each in the second row. The preferred height adds the row
		// heights, 30 + 10 = 40.
		assertEquals(new Rectangle(40, 30, 40, 70), d.getBounds());
		assertEquals(40, p.getPreferredSize().height);
	}
}
