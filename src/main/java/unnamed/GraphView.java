package unnamed;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Graph of test dependencies. The data is a list of tests, &lt;object id="" name=""&gt;, each with
 * one &lt;link id=""/&gt; per test it depends on: one box per test (the owner's box highlighted, the
 * tests named in conflicts in red) and one arrow from a test to each test it depends on, laid out
 * by the given layout. It may be drawn over an image (see ImageBackgroundGraphUI), which is kept
 * here rather than as JGraph's own background image so that it is painted once, with its opacity.
 */
public class GraphView extends JGraph {

	private Image imageBackground;
	private ImageScaleMode imageScaleMode = ImageScaleMode.NONE;
	private float backgroundOpacity = 1.0f;

	public GraphView() {
		super(new DefaultGraphModel());
		setUI(new ImageBackgroundGraphUI());
		setEditable(false);
		setConnectable(false);
		setDisconnectable(false);
	}

	public void buildGraph(Node root, Node owner, Vector conflicts, boolean cyclic, JGraphLayout layout) {
		String ownerId = (owner instanceof Element) ? ((Element) owner).getAttribute("id") : "";
		Hashtable cells = new Hashtable();
		Vector objects = children(root, "object");
		Vector all = new Vector();
		for (int i = 0; i < objects.size(); i++) {
			Element object = (Element) objects.get(i);
			DefaultGraphCell cell = new DefaultGraphCell(object.getAttribute("name"));
			Map attributes = cell.getAttributes();
			GraphConstants.setBounds(attributes, new Rectangle2D.Double(20, 20 + 40 * i, 160, 24));
			GraphConstants.setOpaque(attributes, true);
			GraphConstants.setBorderColor(attributes, Color.GRAY);
			Color background = Color.WHITE;
			if ((conflicts != null) && conflicts.contains(object.getAttribute("name"))) {
				background = new Color(0xFF, 0xC0, 0xC0);
			} else if (object.getAttribute("id").equals(ownerId)) {
				background = new Color(0xC0, 0xD8, 0xFF);
			}
			GraphConstants.setBackground(attributes, background);
			cell.addPort();
			cells.put(object.getAttribute("id"), cell);
			all.add(cell);
		}
		for (int i = 0; i < objects.size(); i++) {
			Element object = (Element) objects.get(i);
			DefaultGraphCell source = (DefaultGraphCell) cells.get(object.getAttribute("id"));
			Vector links = children(object, "link");
			for (int j = 0; j < links.size(); j++) {
				DefaultGraphCell target = (DefaultGraphCell) cells.get(((Element) links.get(j)).getAttribute("id"));
				if (target == null) {
					continue;
				}
				DefaultEdge edge = new DefaultEdge();
				edge.setSource(source.getChildAt(0));
				edge.setTarget(target.getChildAt(0));
				GraphConstants.setLineEnd(edge.getAttributes(), GraphConstants.ARROW_CLASSIC);
				GraphConstants.setEndFill(edge.getAttributes(), true);
				if (cyclic) {
					GraphConstants.setLineColor(edge.getAttributes(), Color.RED);
				}
				all.add(edge);
			}
		}
		getGraphLayoutCache().insert(all.toArray());
		if ((layout != null) && !all.isEmpty()) {
			JGraphFacade facade = new JGraphFacade(this);
			layout.run(facade);
			getGraphLayoutCache().edit(facade.createNestedMap(true, true));
		}
	}

	/** The child elements of that name. */
	private static Vector children(Node parent, String name) {
		Vector found = new Vector();
		for (Node child = (parent == null) ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ((child instanceof Element) && child.getNodeName().equals(name)) {
				found.add(child);
			}
		}
		return found;
	}

	/** The image drawn under the graph, scaled as set; null when there is none. */
	public Image getImageBackground() {
		if ((imageBackground == null) || (imageScaleMode == ImageScaleMode.NONE) || (getWidth() <= 0) || (getHeight() <= 0)) {
			return imageBackground;
		}
		int width = getWidth(), height = getHeight();
		if (imageScaleMode == ImageScaleMode.FIT) {
			double ratio = Math.min((double) width / imageBackground.getWidth(null), (double) height / imageBackground.getHeight(null));
			width = (int) (imageBackground.getWidth(null) * ratio);
			height = (int) (imageBackground.getHeight(null) * ratio);
		}
		return imageBackground.getScaledInstance(Math.max(width, 1), Math.max(height, 1), Image.SCALE_SMOOTH);
	}

	public void setImageBackground(Image image, ImageScaleMode scaleMode) {
		imageBackground = image;
		imageScaleMode = (scaleMode != null) ? scaleMode : ImageScaleMode.NONE;
		repaint();
	}

	/** Opacity of the image, 0 (transparent) to 1. */
	public float getBackgroundOpacity() {
		return backgroundOpacity;
	}

	public void setBackgroundOpacity(float opacity) {
		backgroundOpacity = Math.max(0f, Math.min(1f, opacity));
		repaint();
	}
}
