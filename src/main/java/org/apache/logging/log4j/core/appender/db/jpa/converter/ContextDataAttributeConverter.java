package org.apache.logging.log4j.core.appender.db.jpa.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.apache.logging.log4j.util.ReadOnlyStringMap;

/**
 * Converter that converts a ReadOnlyStringMap into a String. The format of this String is not defined.
 */
@Converter(autoApply = false)
public class ContextDataAttributeConverter implements AttributeConverter<ReadOnlyStringMap, String> {
    @Override
    public String convertToDatabaseColumn(final ReadOnlyStringMap attribute) {
        // A null map is stored as a null column.
        if (attribute == null) {
            return null;
        }
        // The stored text is whatever toString gives, so it cannot be parsed back.
        return attribute.toString();
    }

    @Override
    public ReadOnlyStringMap convertToEntityAttribute(final String dbData) {
        // Always throws, so attributes using this converter are write-only.
        throw new UnsupportedOperationException("Log events can only be persisted, not extracted.");
    }
}
