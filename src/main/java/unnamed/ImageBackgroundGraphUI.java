/*
 * Paints the JGraph background as usual, then draws the view's background image over it, blended
 * at the view's opacity.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import org.jgraph.JGraph;
import org.jgraph.plaf.basic.BasicGraphUI;

/**
 * Allow Image background Graph.
 * 
 */
public class ImageBackgroundGraphUI extends BasicGraphUI {
	/**
	 * Get the current jgraph.
	 * 
	 * @return the Jgraph
	 */
	public JGraph getJGraph() {
		return graph;
	}
	/**
	 * paint the background;
	 * 
	 * @param g
	 *            the graphics object
	 */
	@Override
	protected void paintBackground(Graphics g) {

		// paint image
		Image backgroundImage =((GraphView)getJGraph()).getImageBackground();
		
		// The default background goes first so that the image is drawn on top of it.
		super.paintBackground(g);
		
		if (backgroundImage!=null) {
			Graphics2D g2=(Graphics2D)g;
			AffineTransform af=g2.getTransform();
			Composite oldComposite=g2.getComposite();
			// SRC_ATOP keeps the destination's alpha, and a scales the image, so with an opaque
			// background an opacity of 0.5 shows the image half blended; the graph must be a
			// GraphView or the cast throws.
			g2.setComposite(createComposite(((GraphView)getJGraph()).getBackgroundOpacity()));
			g2.drawImage(backgroundImage,0,0,graph);
			// Transform and composite are restored so that cells painted afterwards are not faded.
			g2.setTransform(af);
			g2.setComposite(oldComposite);
		}
	}
	
	private AlphaComposite createComposite(float a) {
	    return (AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, a));
	}

}
