package com.dorvenor.plugin.libs.gson;

import java.lang.reflect.Field;

/**
 * An interface that can transform the name of a field. One possible use of this class is
 * to translate field names into a consistent naming format.
 *
 */
public interface FieldNamingStrategy {

  /**
   * Translates the field name into its JSON field name representation.
   *
   * @param f the non-null field that is participating in the Json binding process
   * @return the field name to use in the JSON output
   */
  public String translateName(Field f);
}
