package com.dorvenor.plugin.libs.gson;

import com.google.gson.FieldAttributes;

/**
 * This interface defines the contract used to selectively exclude fields and classes from being
 * serialized and deserialized.
 * <p/>
 * If neither {@link #shouldSkipField(FieldAttributes)} nor {@link #shouldSkipClass(Class)} return
 * {@code true} then the field or object will be included in the JSON output
 * or mapped onto the JSON object. That is, <strong>{@code true} SKIPS a field/class, and
 * {@code false} includes a field/class.</strong>
 *
 */
public interface ExclusionStrategy {

  /**
   * @param f the field object that is under test
   * @return true if the field should be ignored; otherwise false
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * @param clazz the class object that is under test
   * @return true if the class should be ignored; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);
}
