/*
 * Plain holder for a count, a label and a value, all in public fields.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

public class KeyValueItem {
  public int count;
  public String label;
  public String value;

  public KeyValueItem() {
  }
}
