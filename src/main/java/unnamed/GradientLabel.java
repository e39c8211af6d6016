/*
 * Fills the label's full bounds with a left-to-right gradient, then lets JLabel paint its text and
 * icon over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/** Legend label filled with a horizontal gradient from one colour to another. */
public class GradientLabel extends JLabel {
	private final Color from;
	private final Color to;

	public GradientLabel(Color from, Color to) {
		this.from = from;
		this.to = to;
		setPreferredSize(new Dimension(60, 12));
		// Not opaque, so the super call below paints no background over the gradient.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(0, 0, from, getWidth(), 0, to));
		g2.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
