/*
 * Implements the filter contract by accepting every object, whatever it is.
 */
package unnamed;

final class AcceptAllFilter implements FilterListener {

  AcceptAllFilter() {
   // no implementation required
  }

  @Override
  public boolean accept(Object o) {
    return true;
  }
}
