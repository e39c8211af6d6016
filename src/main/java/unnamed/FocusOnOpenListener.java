package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * A listener to set the focus on a {@link JComponent} when a
 * window containing that component opens. Attach it as a
 * {@link java.awt.event.WindowListener} to the window containing the
 * component.
 */
public class FocusOnOpenListener extends WindowAdapter {
  
  private final JComponent component;
  /**
   * Stored only; nothing in this class reads it.
   */
  final OwnerWindow owner;

  /**
   * Creates a new window focus listener
   *
   * @param owner     the owner of this listener
   * @param component the component that should get the
   *                  focus when the containing window is opened
   */
  public FocusOnOpenListener(OwnerWindow owner, JComponent component) {
    this.owner = owner;
    this.component = component;
  }

  /**
   * AWT delivers this the first time the window is made visible. At that point the component is
   * showing and can take the focus.
   */
  public void windowOpened(WindowEvent e) {
    component.requestFocus();
  }

}
