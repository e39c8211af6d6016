/*
 * Holds a public value and label for an ItemHelper owner; toString renders the label followed by
 * the value in parentheses, so "High" and "3" give "High (3)".
 */
package unnamed;

/**
 * A value with its display label.
 */
public class LabeledValue {
 public String value;
 public String label;
 final ItemHelper owner;
 
 
 public LabeledValue (ItemHelper owner, String value, String label) {
  this.owner = owner;
  this.value = value;
  this.label = label;
 }
 
 
 /**
  * toString.
  */
 @Override
 public String toString () {

  return label + " (" + value + ")";
 }
}
