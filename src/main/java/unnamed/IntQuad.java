/*
 * Holds four int edges, left, top, right and bottom.
 */
package unnamed;

class IntQuad {
	
	int left;
	int top;
	int right;
	int bottom;
}
