/*
 * Mouse adapter that stores a ComponentHost and overrides no mouse handlers.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class ClickHandler extends MouseAdapter
{
   final ComponentHost host;

   ClickHandler(ComponentHost host)
   {
      super();
      this.host = host;
   }
}
