/*
 * Tells whether a Gson-built object carries no data. It counts the fields annotated with
 * @SerializedName and reports the object as empty when there are no such fields or every one of
 * them is null.
 */
package me.digi.app.mapping;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class ReflectUtils {
  public static <T> boolean isDeserializedObjectNull(T owner) {

    // getDeclaredFields covers only the runtime class itself, so annotated fields inherited from
    // superclasses are not counted.
    Field[] declaredFields = owner.getClass().getDeclaredFields();
    int numberOfDeserializedFields = 0;
    int numberOfDeserializedFieldsNonNull = 0;
    for (Field field : declaredFields) {
      field.setAccessible(true);
      SerializedName annotation = field.getAnnotation(SerializedName.class);
      if (annotation == null) {
        continue;
      }

      numberOfDeserializedFields++;
      // Fields that can't be read count as null.
      try {
        // Primitive fields read back boxed and are never null, so an int commentCount of 0 counts
        // as set.
        Object o = field.get(owner);
        if (o == null) {
          continue;
        }
        numberOfDeserializedFieldsNonNull++;
      } catch (IllegalAccessException e) {
        // ignore
        continue;
      }
    }
    return numberOfDeserializedFields == 0 || numberOfDeserializedFieldsNonNull == 0;
  }
}
