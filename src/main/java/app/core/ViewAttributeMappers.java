/*
 * Static helpers for two Android platform APIs. Most register a named view property with a
 * view-inspector PropertyMapper and return the int property ID it assigns; three set options on a
 * ShortcutInfo.Builder. Each mapper either takes the attribute ID from the caller or uses a fixed
 * android.R.attr ID. The caller keeps the returned ID to report the property's value later through
 * the matching PropertyReader method. The mapping type used here (object, int, boolean, float or
 * int flag) must therefore match how the value is read.
 */
package app.core;

import android.app.Person;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class ViewAttributeMappers {
  /**
   * Registered with mapObject, so the value must be read as an object under the returned ID.
   */
  public static int mapThumbTint(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("thumbTint", attributeId);
  }

  
  public static int mapThumbTintMode(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("thumbTintMode", attributeId);
  }

  
  public static int mapTrack(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("track", attributeId);
  }

  
  public static int mapTrackTint(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("trackTint", attributeId);
  }

  
  /**
   * Uses the platform weightSum attribute with a float mapping, so the caller passes no attribute
   * ID.
   */
  public static int mapWeightSum(final PropertyMapper propertyMapper) {
    return propertyMapper.mapFloat("weightSum", android.R.attr.weightSum);
  }

  
  public static int mapDivider(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("divider", attributeId);
  }

  
  /**
   * flagNames turns the int value into the set of flag names shown by the inspector, so each bit
   * set in showDividers can be listed by name.
   */
  public static int mapShowDividers(final PropertyMapper propertyMapper, final int attributeId, final IntFunction flagNames) {
    return propertyMapper.mapIntFlag("showDividers", attributeId, flagNames);
  }

  
  /**
   * This helper and the two after it only forward to the builder and return nothing.
   */
  public static void applyLocusId(final ShortcutInfo.Builder builder, final LocusId locusId) {
    builder.setLocusId(locusId);
  }

  
  public static void applyLongLived(final ShortcutInfo.Builder builder, final boolean longLived) {
    builder.setLongLived(longLived);
  }

  
  public static void applyPersons(final ShortcutInfo.Builder builder, final Person[] persons) {
    builder.setPersons(persons);
  }

  
  /**
   * imeOptions is mapped as a plain int against the fixed platform attribute.
   */
  public static int mapImeOptions(final PropertyMapper propertyMapper) {
    return propertyMapper.mapInt("imeOptions", android.R.attr.imeOptions);
  }

  
  public static int mapDividerPadding(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapInt("dividerPadding", attributeId);
  }

  
  public static int mapTrackTintMode(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("trackTintMode", attributeId);
  }

  
  /**
   * Boolean properties such as showText are mapped with mapBoolean and must be read as booleans
   * under the returned ID.
   */
  public static int mapShowText(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapBoolean("showText", attributeId);
  }

  
  public static int mapSplitTrack(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapBoolean("splitTrack", attributeId);
  }

  
  public static int mapSwitchMinWidth(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapInt("switchMinWidth", attributeId);
  }

  
  public static int mapSwitchPadding(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapInt("switchPadding", attributeId);
  }

  
  public static int mapMaxWidth(final PropertyMapper propertyMapper) {
    return propertyMapper.mapInt("maxWidth", android.R.attr.maxWidth);
  }

  
  public static int mapMeasureWithLargestChild(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapBoolean("measureWithLargestChild", attributeId);
  }

  
  /**
   * textOff and textOn use fixed platform attributes and object mappings, because their values are
   * text.
   */
  public static int mapTextOff(final PropertyMapper propertyMapper) {
    return propertyMapper.mapObject("textOff", android.R.attr.textOff);
  }

  
  public static int mapIconifiedByDefault(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapBoolean("iconifiedByDefault", attributeId);
  }

  
  public static int mapTextOn(final PropertyMapper propertyMapper) {
    return propertyMapper.mapObject("textOn", android.R.attr.textOn);
  }

  
  public static int mapQueryHint(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapObject("queryHint", attributeId);
  }

  
  public static int mapThumb(final PropertyMapper propertyMapper) {
    return propertyMapper.mapObject("thumb", android.R.attr.thumb);
  }

  
  public static int mapThumbTextPadding(final PropertyMapper propertyMapper, final int attributeId) {
    return propertyMapper.mapInt("thumbTextPadding", attributeId);
  }
}
